/*
 * Shows a caller-owned list of ReceiptDeliveryBean rows and reports taps back through
 * AddressClickListener as row positions, which the caller maps into its own list. The mark on a
 * row comes from comparing each delivery id with selectedId, which the caller sets. Changing it
 * redraws nothing by itself, so the caller must notify the adapter afterwards for the mark to
 * move.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;

import java.util.List;

/**
 * The delivery addresses of the account: name, phone and full address of each, a mark on the one
 * the invoice uses now, and an edit button. Tapping a row picks it; the edit button opens it.
 */
public class OrderAddressAdapter extends RecyclerView.Adapter<OrderAddressAdapter.AddressViewHolder> {

    /**
     * Both methods receive the holder's adapter position at tap time, so the index follows the
     * list as it is then, not as it was when the row was bound.
     */
    public interface AddressClickListener {
        void onAddressSelect(int index);

        void onAddressEdit(int index);
    }

    private final List<ReceiptDeliveryBean> deliveryList;
    private final AddressClickListener listener;
    /**
     * A delivery id, not a row position; it is -1 at the start.
     */
    private int selectedId = -1;

    public OrderAddressAdapter(List<ReceiptDeliveryBean> deliveryList, AddressClickListener listener) {
        this.deliveryList = deliveryList;
        this.listener = listener;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_order_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AddressViewHolder holder, int position) {
        ReceiptDeliveryBean bean = deliveryList.get(position);
        holder.nameTv.setText(bean.getName());
        holder.numberTv.setText(bean.getPhone());
        // Region and address are joined with nothing between them.
        holder.addressTv.setText(bean.getRegion() + bean.getAddress());
        // INVISIBLE rather than GONE keeps the mark's space in every row, so rows keep the same
        // layout whether or not they are marked.
        holder.selectIv.setVisibility(bean.getDeliveryId() == selectedId ? View.VISIBLE : View.INVISIBLE);
        // Listeners are set again on every bind because a holder is reused for other rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddressSelect(holder.getAdapterPosition());
            }
        });
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddressEdit(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return deliveryList.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView numberTv;
        final TextView addressTv;
        final ImageView selectIv;
        final View editLayout;

        AddressViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.address_manager_name_tv);
            numberTv = itemView.findViewById(R.id.address_manager_number_tv);
            addressTv = itemView.findViewById(R.id.address_manager_address_tv);
            selectIv = itemView.findViewById(R.id.address_select_iv);
            editLayout = itemView.findViewById(R.id.address_edit_layout);
        }
    }
}
