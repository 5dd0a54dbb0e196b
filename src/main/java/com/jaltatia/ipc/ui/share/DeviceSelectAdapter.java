/*
 * Adapter for choosing business-share devices, with optional multi-select and an optional cap on
 * the selection size. Selection is stored twice, as each item's checked flag and in
 * selectedDevices, and selectAll, toggleItem and clearSelection update both. listMode controls the
 * dividers and the click behaviour: mode 1 forwards taps to ItemClickListener, while mode 2
 * toggles rows in select mode and offers a delete popup on long-press outside it. setListMode and
 * setCurrentDevice do not redraw, so they should be called before rows bind or followed by a
 * refresh.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;
import com.jaltatia.ipc.ui.common.RoundImageView;
import com.jaltatia.ipc.util.CoverLoader;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;

public class DeviceSelectAdapter extends BaseRecyclerAdapter<BusinessShareDeviceBean> {
    /**
     * Enforced only after setMaxSelectCount has set limitEnabled.
     */
    private int maxSelectCount;
    private boolean limitEnabled;
    /**
     * Holds the selected items in the order they were selected; getSelectedDevices hands out this
     * same list.
     */
    private ArrayList<BusinessShareDeviceBean> selectedDevices = new ArrayList<>();

    private boolean selectMode;
    /**
     * Device and channel pair of the row marked as the current device; both must match.
     */
    private long selectedDeviceId;
    private int selectedChannelId;

    /**
     * Kept on the adapter rather than on each holder, so it holds the last ACTION_DOWN point of
     * any row in mode 2.
     */
    private float touchRawX;
    private float touchRawY;
    // 1: card list, 2: plain list with long-click delete
    private int listMode;

    public interface SelectionListener {
        void onItemChecked(int position, boolean isChecked);

        void onLimitExceeded();

        void onDeleteItem(int position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private SelectionListener selectionListener;
    private ItemClickListener itemClickListener;

    public DeviceSelectAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public int getSelectedCount() {
        return selectedDevices.size();
    }

    public ArrayList<BusinessShareDeviceBean> getSelectedDevices() {
        return selectedDevices;
    }

    /**
     * Checks unchecked items in list order until the cap would be passed. For example, with a cap
     * of 3, one item already selected and four unchecked, it checks two, then reports
     * onLimitExceeded on the third and stops. No onItemChecked callbacks are made here.
     */
    public void selectAll() {
        for (BusinessShareDeviceBean item : items) {
            if (!item.isChecked()) {
                if (limitEnabled && selectedDevices.size() + 1 > maxSelectCount) {
                    if (selectionListener != null) {
                        selectionListener.onLimitExceeded();
                    }
                    notifyDataSetChanged();
                    return;
                }
                item.setChecked(true);
                selectedDevices.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the flag first and then checks the cap, undoing the flip if the cap is exceeded. For
     * example, with a cap of 2 and two selected, tapping an unchecked row gives 2 + 1 > 2, so the
     * flag goes back to false and the listener gets onItemChecked(position, false) followed by
     * onLimitExceeded. Positions past the end are ignored.
     */
    private void toggleItem(int position) {
        if (position >= items.size()) {
            return;
        }
        BusinessShareDeviceBean item = items.get(position);
        item.setChecked(!item.isChecked());
        if (item.isChecked()) {
            if (limitEnabled && selectedDevices.size() + 1 > maxSelectCount) {
                item.setChecked(false);
                // 这里回调通知外部已选数量变化（虽然实际没变）
                if (selectionListener != null) {
                    selectionListener.onItemChecked(position, item.isChecked());
                    selectionListener.onLimitExceeded(); // 超限回调
                }
                return;
            }
            selectedDevices.add(item);
        } else {
            // Removes by the list's equality lookup, so the order of the remaining items is kept.
            selectedDevices.remove(item);
        }
        notifyItemChanged(position);
        // 回调通知外部已选中数量变化
        if (selectionListener != null) {
            selectionListener.onItemChecked(position, item.isChecked());
        }
    }

    /**
     * Unchecks every item and empties selectedDevices, then redraws everything without any
     * listener callbacks.
     */
    public void clearSelection() {
        for (BusinessShareDeviceBean item : items) {
            item.setChecked(false);
            selectedDevices.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public void bindItem(BaseRecyclerViewHolder holder, int position) {
        BusinessShareDeviceBean shareDeviceBean = items.get(position);
        // The DeviceBean is fetched from the application context by ID on each bind; the name, the
        // cover and the NVR or multi-sensor test all depend on it.
        DeviceBean deviceBean = IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanById(shareDeviceBean.getDeviceID(), 0);
        TextView deviceNameTv = (TextView) holder.getView(R.id.share_device_name_tv);
        TextView deviceShareStatusTv = (TextView) holder.getView(R.id.share_device_share_status_tv);
        Button deviceAddBtn = (Button) holder.getView(R.id.share_device_add_btn);
        RoundImageView deviceCoverIv = (RoundImageView) holder.getView(R.id.share_device_cover_iv);
        TPSettingCheckBox itemCb = (TPSettingCheckBox) holder.getView(R.id.share_device_cb);
        TextView currentDeviceTv = (TextView) holder.getView(R.id.share_device_current_device_tv);
        View divider = holder.getView(R.id.share_device_divider);
        View cardDivider = holder.getView(R.id.share_card_device_divider);

        // NVR and multi-sensor devices are named per channel; other devices use their alias.
        String deviceName = deviceBean.isNVR() || deviceBean.isSupportMultiSensor() ? IpcCommonUtils.getChannelDisplayName(deviceBean, shareDeviceBean.getChannelID()) : deviceBean.getAlias();

        deviceNameTv.setText(deviceName);
        CoverLoader.loadDeviceCover(this.context, deviceBean, shareDeviceBean.getChannelID(), deviceCoverIv);

        if (selectedDeviceId == shareDeviceBean.getDeviceID() && selectedChannelId == shareDeviceBean.getChannelID()) {
            currentDeviceTv.setVisibility(View.VISIBLE);
        } else {
            currentDeviceTv.setVisibility(View.GONE);
        }

        deviceShareStatusTv.setVisibility(shareDeviceBean.isSharing() ? View.VISIBLE : View.GONE);
        // The add button is always hidden in this adapter.
        deviceAddBtn.setVisibility(View.GONE);
        // The checkbox appears only in select mode; setSelectMode redraws all rows so this is
        // applied again.
        itemCb.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        itemCb.setImageResources(R.drawable.checkbox_uncheck_normal, R.drawable.checkbox_normal, R.drawable.checkbox_uncheck_disable);
        itemCb.setChecked(items.get(position).isChecked());

        final int adapterPosition = position;

        itemCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleItem(adapterPosition);
            }
        });

        // In card mode (1), every row except the one at getItemCount() - 1 shows the card divider;
        // in other modes only the plain divider shows.
        if (listMode == 1) {
            divider.setVisibility(View.GONE);
            if (position == getItemCount() - 1) {
                cardDivider.setVisibility(View.GONE);
            } else {
                cardDivider.setVisibility(View.VISIBLE);
            }
        } else {
            cardDivider.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }


        // 点击侦听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listMode == 1) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(adapterPosition);
                    }
                } else {
                    if (selectMode) {
                        toggleItem(adapterPosition);
                    }
                }
            }
        });

        // In mode 2, the touch listener records where the finger went down so the long-press popup
        // can open at that point.
        if (listMode == 2) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = ev.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        touchRawX = ev.getRawX();
                        touchRawY = ev.getRawY();
                    }
                    return false;
                }
            });

            // Outside select mode, the long-press shows the popup and returns true so no tap
            // follows. In select mode it returns false, leaving the tap to toggle the row.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!selectMode) {
                        // The adapter's context is cast to ShareBusinessDeviceActivity, so this
                        // path needs the adapter to be built with that activity.
                        final AnchoredPopupWindow popup = new AnchoredPopupWindow(((ShareBusinessDeviceActivity) context), R.layout.dialog_delete_item, v, (int) touchRawX, (int) touchRawY);

                        popup.setContentClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The popup is dismissed before onDeleteItem is reported for the
                                // bind-time position.
                                popup.dismiss();
                                if (selectionListener != null) {
                                    selectionListener.onDeleteItem(adapterPosition);
                                }

                            }
                        });

                        return true;
                    }
                    return false;
                }
            });
        }

    }

    public void setListMode(int mode) {
        listMode = mode;
    }

    public void setCurrentDevice(long deviceId, int channelId) {
        selectedDeviceId = deviceId;
        selectedChannelId = channelId;
    }


    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Once called, the cap stays enabled; no shown method turns limitEnabled off.
     */
    public void setMaxSelectCount(int max) {
        this.limitEnabled = true;
        this.maxSelectCount = max;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
