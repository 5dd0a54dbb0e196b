/*
 * Supplies and binds the view holder for one extra row (header, footer or empty);
 * BaseWrapperAdapter calls both methods by reserved view type.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface ExtraItemHandler{

    class ExtraViewHolder extends RecyclerView.ViewHolder{

        public ExtraViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(RecyclerView.ViewHolder viewHolder);
}
