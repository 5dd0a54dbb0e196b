/*
 * Binds each PlanBean to a list row that shows its time range and repeat days, and turns taps into
 * calls on a PlanIndexActionListener. A tap reports the row position through onSelect. A long
 * press opens a delete popup at the recorded touch point, and confirming it reports the plan's own
 * index through onDelete. The touch coordinates are adapter fields shared by all rows, so the
 * popup is placed at the latest press on any row.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;

import java.util.List;

public class PlanIndexTimeAdapter extends BaseRecyclerAdapter<PlanBean> {
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any row; both stay 0 until a row is
     * touched.
     */
    private float downX;
    private float downY;
    private PlanIndexActionListener listener;

    public PlanIndexTimeAdapter(Context context, int layoutID, PlanIndexActionListener listener, @Nullable List<PlanBean> dataList) {
        super(context, layoutID, dataList);
        this.listener = listener;
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder viewHolder, final int position) {
        final PlanBean bean = items.get(position);
        TextView timeText = viewHolder.getView(R.id.plan_time_tv);
        TextView repeatDayText = viewHolder.getView(R.id.plan_repeat_day_tv);
        timeText.setText(context.getString(R.string.setting_msg_time_plan_time, bean.getStartTimeString(context), bean.getEndTimeString(context)));
        repeatDayText.setText(bean.getWeekdaysString(context));
        // Remember where the finger went down so the delete popup can be placed there
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners below still fire.
                return false;
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With one plan left, the long press is consumed but no popup opens, so the last
                // plan cannot be deleted from here.
                if (items.size() == 1) {
                    return true;
                }
                // The context must be a DeviceSettingModifyActivity, or this cast throws when the
                // popup is requested.
                final AnchoredPopupWindow dialog = new AnchoredPopupWindow((DeviceSettingModifyActivity) context, R.layout.dialog_delete_item, v, (int) downX, (int) downY);
                dialog.setContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            // Reports the plan index taken from the bean, not the row position, so
                            // the listener deletes by plan identity.
                            listener.onDelete(bean.getPlanIndex());
                        }
                    }
                });
                return true;
            }
        });
    }

    public interface PlanIndexActionListener {
        void onDelete(int planIndex);

        void onSelect(int position);
    }
}
