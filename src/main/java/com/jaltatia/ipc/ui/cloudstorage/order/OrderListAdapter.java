/*
 * Binds a list of cloud-storage orders into recycler rows that show the device, product, order
 * number, price and, for unpaid orders, a pay countdown and button. onBindContentViewHolder reads
 * one CloudStorageOrderBean and writes every row view on each bind, because holders are reused and
 * earlier state would otherwise carry over between orders. OrderViewHolder keeps the default
 * colours and icon so that binding can restore them. Row clicks, long-press deletes, pay taps and
 * expired unpaid orders are reported through four optional listeners set after construction. The
 * touchLocked flag, set by setTouchLocked, mutes the click, long-press and pay handlers together.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.DisplayUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderListAdapter extends HeaderFooterRecyclerAdapter<OrderListAdapter.OrderViewHolder> {

    private Context context;
    private ArrayList<CloudStorageOrderBean> orders;
    private ItemClickListener itemClickListener;
    private PayClickListener payClickListener;
    private DeleteListener deleteListener;
    private PayTimeoutListener payTimeoutListener;
    /**
     * Maps product IDs to square product icons. Several IDs share one drawable, and IDs missing
     * from the map fall back to a default icon at bind time.
     */
    private SparseIntArray iconResIds;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any row. All rows share them, and the
     * long-press handler reads them to place the delete popup.
     */
    private float downX;
    private float downY;
    /**
     * While true, item clicks, long presses and pay taps do nothing, but a long press is still
     * consumed.
     */
    private boolean touchLocked;

    /**
     * The list is kept by reference, so the row count and contents follow later changes to it once
     * the adapter is notified.
     */
    public OrderListAdapter(Context context, ArrayList<CloudStorageOrderBean> orders, ItemClickListener itemClickListener) {
        this.context = context;
        this.orders = orders;
        this.itemClickListener = itemClickListener;
        iconResIds = new SparseIntArray();
        iconResIds.append(57, R.drawable.prodcut_7_year_m_squre);
        iconResIds.append(58, R.drawable.prodcut_7_halfyear_m_squre);
        iconResIds.append(59, R.drawable.prodcut_7_month_m_squre);
        iconResIds.append(60, R.drawable.prodcut_30_year_m_squre);
        iconResIds.append(61, R.drawable.prodcut_30_halfyear_m_squre);
        iconResIds.append(62, R.drawable.prodcut_30_month_m_squre);
        iconResIds.append(69, R.drawable.prodcut_90_year_m_squre);
        iconResIds.append(70, R.drawable.prodcut_90_halfyear_m_squre);
        iconResIds.append(71, R.drawable.prodcut_180_year_m_squre);
        iconResIds.append(72, R.drawable.prodcut_180_halfyear_m_squre);
        iconResIds.append(73, R.drawable.prodcut_360_year_m_squre);
        iconResIds.append(74, R.drawable.prodcut_360_halfyear_m_squre);
        iconResIds.append(63, R.drawable.product_10_square);
        iconResIds.append(64, R.drawable.product_20_square);
        iconResIds.append(65, R.drawable.product_40_square);
        iconResIds.append(66, R.drawable.product_60_square);
        iconResIds.append(67, R.drawable.product_80_square);
        iconResIds.append(68, R.drawable.product_100_square);
        iconResIds.append(79, R.drawable.prodcut_7_2year_m_square);
        iconResIds.append(80, R.drawable.prodcut_30_2year_m_squre);
        iconResIds.append(104, R.drawable.prodcut_ai_m_square);
        iconResIds.append(105, R.drawable.prodcut_ai_m_square);
        iconResIds.append(106, R.drawable.prodcut_ai_m_square);
        iconResIds.append(108, R.drawable.product_update);
        iconResIds.append(109, R.drawable.product_flow_card_2g);
        iconResIds.append(110, R.drawable.product_flow_card_5g);
        iconResIds.append(111, R.drawable.product_flow_card_2g);
        iconResIds.append(113, R.drawable.product_flow_card_10g);
        iconResIds.append(114, R.drawable.product_flow_card_30g);
        iconResIds.append(115, R.drawable.product_flow_card_100g);
    }

    @Override
    public int getContentItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_order_list_item, parent, false));
    }

    @Override
    public void onBindContentViewHolder(final OrderViewHolder holder, final int position) {
        final CloudStorageOrderBean order = orders.get(position);
        // Two fixed decimals, e.g. 12.5 becomes "12.50". The integer part comes from casting the
        // price (12), and the fraction is the text after the locale's decimal separator ("50").
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String totalStr = decimalFormat.format(order.getTotalPrice());
        // The separator is read from this format's own symbols, so the fraction split below also
        // works in locales that print a comma.
        char decimalSeparator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
        String[] deviceNames = order.getDeviceAlias();
        String[] deviceIds = order.getDeviceIDs();
        String iccidNum = order.getIccID();
        // A null or empty alias array clears the name, so a reused row does not keep the previous
        // order's device. Several aliases show the first alias plus the count.
        if (deviceNames != null && deviceNames.length > 0) {
            if (deviceNames.length == 1) {
                holder.deviceName.setText(deviceNames[0]);
            } else {
                holder.deviceName.setText(context.getString(R.string.order_batch_device_name, deviceNames[0],
                        deviceNames.length));
            }
        } else {
            holder.deviceName.setText("");
        }
        // Unknown product IDs get product_default_square. For example, IDs 104, 105 and 106 all
        // resolve to the same drawable, while an unmapped ID such as 1 gets the default.
        holder.productIcon.setImageResource(iconResIds.get(order.getProductID(), R.drawable.product_default_square));
        holder.productName.setText(order.getProductName());
        // For orders with an ICCID and more than one unit, the plain product name is replaced by a
        // formatted name that includes the amount.
        if (!TextUtils.isEmpty(iccidNum)) {
            if (order.getAmount() > 1) {
                holder.productName.setText(context.getString(R.string.order_flow_card_name_format, order.getProductName(), order.getAmount()));
            }
        }
        holder.orderNumber.setText(context.getString(R.string.order_number, order.getOrderID()));
        // Cancelled orders show the money block and hide the amount block, and every other type
        // does the reverse, so exactly one of the two is visible.
        holder.moneyLayout.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderCancel ? View.VISIBLE : View.GONE);
        holder.mealMoney.setText(context.getString(R.string.order_money, totalStr));
        holder.moneyInt.setText(context.getString(R.string.order_money_int, String.valueOf((int) order.getTotalPrice())));
        // The "0.00" pattern always emits a separator, so indexOf finds it and the substring is
        // the two digits after it.
        holder.moneyDec.setText(totalStr.substring(totalStr.indexOf(decimalSeparator) + 1));
        holder.amountLayout.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderCancel ? View.GONE : View.VISIBLE);
        holder.amountLabel.setText(R.string.order_money_only);
        // The amount label gets the highlight colour only for orders awaiting payment.
        holder.amountLabel.setTextColor(context.getResources().getColor(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? R.color.order_pay_money_amount : R.color.black_60));
        holder.amountInt.setText(context.getString(R.string.order_money_int, String.valueOf((int) order.getTotalPrice())));
        holder.amountDec.setText(totalStr.substring(totalStr.indexOf(decimalSeparator) + 1));
        // Finished orders get greyed amounts. Open status 2 or 1 adds its own failure tip, and any
        // other status hides the tip.
        if (order.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish) {
            holder.amountInt.setTextColor(context.getResources().getColor(R.color.black_60));
            holder.amountDec.setTextColor(context.getResources().getColor(R.color.black_60));
            if (order.getOpenStatus() == 2) {
                holder.openStatus.setText(R.string.order_open_status_part_fail_tip);
                holder.openStatus.setVisibility(View.VISIBLE);
            } else if (order.getOpenStatus() == 1) {
                holder.openStatus.setText(R.string.order_open_status_all_fail_tip);
                holder.openStatus.setVisibility(View.VISIBLE);
            } else {
                holder.openStatus.setVisibility(View.GONE);
            }
        } else {
            // Restores the colours captured when the holder was built, undoing any grey set when a
            // finished order was bound earlier into this holder.
            holder.amountInt.setTextColor(holder.defaultAmountIntColors);
            holder.amountDec.setTextColor(holder.defaultAmountDecColors);
            holder.openStatus.setVisibility(View.GONE);
        }

        // This block must run after the device-name step. If there is no first device ID, the row
        // shows the ICCID text and a SIM icon in place of the name. Business order type 2
        // overrides the product name and icon set above.
        if (!TextUtils.isEmpty(iccidNum)) {
            if (deviceIds.length == 0 || TextUtils.isEmpty(deviceIds[0])) {
                holder.deviceName.setText(context.getString(R.string.order_iccid_number, iccidNum));
                holder.ipcIcon.setImageResource(R.drawable.order_simcard);
            } else {
                holder.ipcIcon.setImageResource(R.drawable.order_ipc);
            }
            if (order.getBizOrderType() == 2) {
                holder.productName.setText(context.getString(R.string.order_flow_card_upgrade));
                holder.productIcon.setImageResource(R.drawable.product_flow_card_upgrade);
            }
        } else {
            // Puts back the layout's original device icon that was saved in the holder.
            holder.ipcIcon.setImageDrawable(holder.defaultIpcIcon);
        }

        if (order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay) {
            // an unpaid order can be paid within one hour of its creation
            long timeLeft = order.getCreateTime() + 60 * 60 * 1000 - IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
            // Example: an order created at 10:00 and bound at 10:45 has 900000 ms left, so the
            // countdown is shown. Binding at 11:00 or later reports it as timed out.
            if (timeLeft <= 0) {
                // The timeout is posted to the row's message queue instead of being called inline,
                // so a listener that changes the list does not do so in the middle of binding.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (payTimeoutListener != null) {
                            payTimeoutListener.onPayTimeout(order);
                        }
                    }
                });
            } else {
                // The countdown text is only set during a bind, so it changes only when the row is
                // bound again.
                holder.cancelTime.setText(context.getString(R.string.order_time_to_pay, formatPayCountdown(order)));
            }
        }
        // The operation area and pay button appear only for orders awaiting payment.
        holder.operateLayout.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        holder.payButton.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        // The position captured at bind time is what the listeners receive. A null listener means
        // the event is dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchLocked) return;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // This handler only records where the finger went down. It returns false so the view still
        // handles the event and the click and long-click listeners keep working.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                return false;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Returning true while locked still consumes the long press, so no click follows
                // it.
                if (touchLocked) return true;
                // The context is cast here, so the adapter must be built with an OrderActivity.
                // The popup is anchored at the last recorded touch point.
                final AnchoredPopupWindow popup = new AnchoredPopupWindow((OrderActivity) context, R.layout.dialog_delete_item, v,
                        (int) downX, (int) downY);
                popup.setContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed before the delete callback receives the row
                        // position.
                        popup.dismiss();
                        if (deleteListener != null) {
                            deleteListener.onDelete(position);
                        }
                    }
                });
                return true;
            }
        });
        // The pay button background is rebuilt on every bind. It is made from two DisplayUtils
        // round-rect drawables sized from 90 dp, one in the normal and one in the pressed pay
        // colour, and combined by createSelectorDrawable.
        holder.payButton.setBackground(DisplayUtils.createSelectorDrawable(DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(90, context),
                context.getResources().getColor(R.color.order_pay_money_click_normal)),
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(90, context), context.getResources().getColor(R.color.order_pay_money_click_prs)), null, null));
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchLocked) return;
                if (payClickListener != null) {
                    payClickListener.onPay(position);
                }
            }
        });
    }

    @Override
    public int getContentItemViewType(int position) {
        // All order rows share one view type.
        return 0;
    }

    /**
     * Each row view is looked up once. The default amount colours and device icon are captured
     * here, before any bind changes them, so that binding can restore them.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        ImageView ipcIcon;
        TextView deviceName;
        ImageView productIcon;
        TextView productName;
        TextView orderNumber;
        TextView openStatus;
        LinearLayout moneyLayout;
        TextView mealMoney;
        TextView moneyInt;
        TextView moneyDec;
        LinearLayout amountLayout;
        TextView amountLabel;
        TextView amountInt;
        TextView amountDec;
        ColorStateList defaultAmountIntColors;
        ColorStateList defaultAmountDecColors;
        Drawable defaultIpcIcon;
        LinearLayout operateLayout;
        TextView cancelTime;
        TextView payButton;

        OrderViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.order_detail_ipc_tv);
            ipcIcon = itemView.findViewById(R.id.order_detail_ipc_iv);
            defaultIpcIcon = ipcIcon.getDrawable();
            productIcon = itemView.findViewById(R.id.order_meal_iv);
            productName = itemView.findViewById(R.id.order_meal_name_tv);
            // The product name is set to bold once per holder rather than on every bind.
            productName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            orderNumber = itemView.findViewById(R.id.order_meal_number_tv);
            openStatus = itemView.findViewById(R.id.order_meal_open_status_tv);
            moneyLayout = itemView.findViewById(R.id.order_meal_money_layout);
            mealMoney = itemView.findViewById(R.id.order_meal_money_tv);
            moneyInt = itemView.findViewById(R.id.order_money_int_tv);
            moneyDec = itemView.findViewById(R.id.order_money_dec_tv);
            amountLayout = itemView.findViewById(R.id.order_money_layout);
            amountLabel = itemView.findViewById(R.id.order_money_mount_tv);
            amountInt = itemView.findViewById(R.id.order_money_mount_int_tv);
            amountDec = itemView.findViewById(R.id.order_money_mount_dec_tv);
            defaultAmountIntColors = amountInt.getTextColors();
            defaultAmountDecColors = amountDec.getTextColors();
            operateLayout = itemView.findViewById(R.id.order_operate_layout);
            cancelTime = itemView.findViewById(R.id.cancel_time_tv);
            payButton = itemView.findViewById(R.id.order_pay_btn);
        }
    }

    /**
     * Receives the position that was bound to the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface PayClickListener {
        void onPay(int position);
    }

    public interface DeleteListener {
        void onDelete(int position);
    }

    /**
     * Receives the order itself rather than a position, once its one-hour pay window has passed at
     * bind time.
     */
    public interface PayTimeoutListener {
        void onPayTimeout(CloudStorageOrderBean order);
    }

    public void setPayClickListener(PayClickListener listener) {
        this.payClickListener = listener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setPayTimeoutListener(PayTimeoutListener payTimeoutListener) {
        this.payTimeoutListener = payTimeoutListener;
    }

    /**
     * Handlers that are already attached see the change, because they read the field when the
     * event fires.
     */
    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
    }

    /**
     * Recomputes the time left the same way the bind does. It formats that value with a GMT date
     * format built from playback_time_formatter, passed to DisplayUtils.formatTime.
     */
    private String formatPayCountdown(CloudStorageOrderBean order) {
        String countdown = DisplayUtils.formatTime(IpcCommonUtils.createGmtDateFormat(context.getString(R.string.playback_time_formatter)),
                order.getCreateTime() + 60 * 60 * 1000 - IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        return countdown;
    }
}
