/*
 * Shows each PlanBean as a row with its start and end time and weekday text, and forwards taps to
 * a PlanActionListener. A plain tap and a confirmed delete both report the row position captured
 * when the row was bound. A long press opens a delete popup at the last recorded touch point,
 * unless only one plan remains.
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

public class PlanTimeAdapter extends BaseRecyclerAdapter<PlanBean> {
    /**
     * Shared by all rows: the raw screen point of the most recent ACTION_DOWN, used to anchor the
     * delete popup.
     */
    private float downX;
    private float downY;
    private PlanActionListener listener;

    public PlanTimeAdapter(Context context, int layoutID, PlanActionListener listener, @Nullable List<PlanBean> dataList) {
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
                // Not consuming the touch keeps the normal click and long-click handling working.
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
                // A single remaining item is protected: the long press is swallowed and nothing
                // can be deleted.
                if (items.size() == 1) {
                    return true;
                }
                // The adapter must be created with a DeviceSettingModifyActivity as its context,
                // or this cast throws.
                final AnchoredPopupWindow dialog = new AnchoredPopupWindow((DeviceSettingModifyActivity) context, R.layout.dialog_delete_item, v, (int) downX, (int) downY);
                dialog.setContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            // Passes the bound position; for example, a long press on the third
                            // row deletes position 2.
                            listener.onDelete(position);
                        }
                    }
                });
                return true;
            }
        });
    }

    public interface PlanActionListener {
        void onDelete(int position);

        void onSelect(int position);
    }
}
