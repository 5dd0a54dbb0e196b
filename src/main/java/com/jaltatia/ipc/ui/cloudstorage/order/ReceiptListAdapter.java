/*
 * Binds receipt entries into rows that show a name, a taxpayer id and, on the selected row, a
 * check mark. Taps are reported back through ReceiptSelectListener. The selected position is fixed
 * at construction: tapping a row does not move the check mark, it only tells the listener which
 * position was tapped.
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
import com.jaltatia.ipc.bean.ReceiptBean;

import java.util.List;

public class ReceiptListAdapter extends RecyclerView.Adapter<ReceiptListAdapter.ReceiptViewHolder> {

    private List<ReceiptBean> receipts;
    /**
     * Index of the row that shows the check icon; an index outside the list shows it on no row.
     */
    private int selectedPosition;
    private ReceiptSelectListener listener;

    public ReceiptListAdapter(List<ReceiptBean> receipts, int selectedPosition, ReceiptSelectListener listener) {
        this.receipts = receipts;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return receipts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiptViewHolder holder, int position) {
        ReceiptBean receiptBean = receipts.get(position);
        // Kind 1 entries show their title; every other kind shows the company name in the same
        // text view.
        if (receiptBean.getKind() == 1) {
            holder.companyText.setText(receiptBean.getTitle());
        } else {
            holder.companyText.setText(receiptBean.getCompany());
        }
        holder.taxpayerIdText.setText(receiptBean.getTaxpayerId());
        holder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the row was bound, not one read again at
                    // click time.
                    listener.onReceiptSelected(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ReceiptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_history_invoices_item,
                parent, false);
        return new ReceiptViewHolder(itemView);
    }

    class ReceiptViewHolder extends RecyclerView.ViewHolder {

        TextView companyText;
        TextView taxpayerIdText;
        ImageView checkIcon;

        ReceiptViewHolder(View itemView) {
            super(itemView);

            companyText = itemView.findViewById(R.id.order_history_invoices_item_company);
            taxpayerIdText = itemView.findViewById(R.id.order_history_invoices_item_taxpayerId);
            checkIcon = itemView.findViewById(R.id.order_history_invoices_item_check_iv);

        }
    }

    /**
     * Package-private, so it can only be implemented from inside this package, as
     * ReceiptPopupWindow does.
     */
    interface ReceiptSelectListener {
        void onReceiptSelected(int position);
    }

}
