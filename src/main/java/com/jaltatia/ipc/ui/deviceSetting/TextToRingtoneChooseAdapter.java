/*
 * Lists text choices, puts a check mark on the row at the selected index and reports taps by
 * position. The selected index is fixed at construction. A tap only calls the listener and does
 * not move the check mark, so the owner has to rebuild or refresh the list to show a new choice.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;

import java.util.List;

public class TextToRingtoneChooseAdapter extends RecyclerView.Adapter<TextToRingtoneChooseAdapter.ChooseItemViewHolder> {

    private List<String> items;
    /**
     * Index of the checked row; a value outside 0 to size minus 1, such as -1, leaves every row
     * unchecked.
     */
    private int selectedIndex;
    private OnItemClickListener listener;

    public TextToRingtoneChooseAdapter(List<String> items, int selectedIndex, OnItemClickListener listener) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseItemViewHolder holder, int position) {
        holder.label.setText(items.get(position));
        holder.checkIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ChooseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_setting_text_to_ringtone_choose_item, parent, false));
    }

    class ChooseItemViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ImageView checkIcon;

        ChooseItemViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_tv);
            checkIcon = itemView.findViewById(R.id.item_check_iv);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
