/*
 * Contract for building and releasing RecyclerView view holders. Its plain item, header and footer
 * holder classes only wrap the view they are given.
 */
package com.jaltatia.ipc.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface CellViewHolderFactory {
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
    /**
     * Counterpart of createViewHolder, for holders it produced.
     */
    void releaseViewHolder(RecyclerView.ViewHolder holder);
}
