/*
 * Shows receipt entries in a full-screen action-sheet popup and reports which one the user ended
 * on. Tapping a row stores its position and dismisses the popup; tapping the mask or the cancel
 * view just dismisses it. Every dismissal goes through onDismiss, which passes the stored position
 * to InvoiceDismissListener. As a result, cancelling reports the position given at construction,
 * not a "no choice" value.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.common.BaseActionSheetPopupWindow;

import java.util.List;

public class ReceiptPopupWindow extends BaseActionSheetPopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private List<ReceiptBean> receipts;
    /**
     * Starts as the caller's selection and is overwritten only by a row tap, so it is the value
     * the dismiss listener receives.
     */
    private int selectedPosition;

    private InvoiceDismissListener listener;

    private RecyclerView invoiceList;

    public ReceiptPopupWindow(Context context, List<ReceiptBean> receipts, int selectedPosition, InvoiceDismissListener listener) {
        // Inflated with no parent and sized to match the parent in both directions, so the mask
        // view can cover the screen around the content.
        super(LayoutInflater.from(context).inflate(R.layout.popup_window_order_history_invoices, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.receipts = receipts;
        this.selectedPosition = selectedPosition;
        this.listener = listener;

        initViews();

    }

    private void initViews() {
        View contentView = getContentView();
        contentView.findViewById(R.id.mask_view).setOnClickListener(this);
        contentView.findViewById(R.id.order_history_invoices_cancel).setOnClickListener(this);
        invoiceList = contentView.findViewById(R.id.order_history_invoices_rv);
        invoiceList.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        invoiceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Every row gets the small divider height below it and the first row also gets it
                // above, so the list has equal spacing at both ends.
                outRect.bottom = parent.getResources().getDimensionPixelOffset(R.dimen.common_small_divider_height);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = parent.getResources().getDimensionPixelOffset(R.dimen.common_small_divider_height);
                }

            }
        });
        ReceiptListAdapter adapter = new ReceiptListAdapter(receipts, selectedPosition, new ReceiptListAdapter.ReceiptSelectListener() {
            @Override
            public void onReceiptSelected(int position) {
                // The position is saved before dismiss so that onDismiss reports the new choice.
                selectedPosition = position;
                dismiss();
            }
        });
        invoiceList.setAdapter(adapter);

        // Registered last so that every dismissal path, whether row tap, mask or cancel, ends in
        // onDismiss.
        setOnDismissListener(this);
    }

    @NonNull
    @Override
    protected View getContentContainer() {
        // Supplies the inner panel view to the base popup class; the mask view is returned
        // separately below.
        return getContentView().findViewById(R.id.order_history_invoices_content);
    }

    @Nullable
    @Override
    protected View getMaskView() {
        return getContentView().findViewById(R.id.mask_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mask_view:
            case R.id.order_history_invoices_cancel:
                dismiss();
                break;
            default:
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onInvoiceChosen(selectedPosition);
        }
    }


    public interface InvoiceDismissListener {
        void onInvoiceChosen(int position);
    }

}
