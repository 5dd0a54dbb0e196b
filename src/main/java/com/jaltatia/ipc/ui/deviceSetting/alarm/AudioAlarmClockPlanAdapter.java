/*
 * Shows audio alarm-clock plans as recycler rows and passes row gestures to an AudioAlarmListener.
 * bindItem fills the time text and builds the content line from the plan's comment, repeat days
 * and audio name. It wires a switch that flips the plan's enabled flag in place. The last
 * touch-down point is kept in adapter-wide fields so that a long press can anchor a delete popup
 * there. setPlanEnabled lets a caller change a plan's flag from outside and redraw its row.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;

import java.util.List;

public class AudioAlarmClockPlanAdapter extends BaseRecyclerAdapter<AudioAlarmClockPlanBean> {

    /**
     * Callbacks receive the adapter position captured at bind time; onEnabledChanged receives the
     * flag after it has been flipped on the bean.
     */
    public interface AudioAlarmListener{

        void onItemClick(int pos);

        void onItemDelete(int pos);

        void onEnabledChanged(int pos, boolean enable);
    }

    private AudioAlarmListener listener;

    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any row; the long-press handler
     * uses them to position the popup.
     */
    private float touchDownX;

    private float touchDownY;

    public AudioAlarmClockPlanAdapter(Context context, int layoutId, AudioAlarmListener listener,
                                      @Nullable List<AudioAlarmClockPlanBean> data){
        super(context, layoutId, data);
        this.listener = listener;
    }

    /**
     * Writes the flag onto the bean and rebinds that row, so the switch reads the new value
     * through animateDelayed; pos must be a valid index into items.
     */
    public void setPlanEnabled(final int pos, boolean enabled){
        items.get(pos).setEnabled(enabled);
        notifyItemChanged(pos);
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, final int position) {
        final AudioAlarmClockPlanBean plan = items.get(position);
        TextView alarmTimeTV = holder.getView(R.id.alarm_time_tv);
        TextView alarmContentTV = holder.getView(R.id.alarm_time_content_tv);

        alarmTimeTV.setText(plan.getPlanShowTime());

        // The comment and its separator appear only when a comment is set. A plan with comment
        // "Wake" gives "Wake", separator, repeat info, separator, audio name; without a comment
        // the line starts at the repeat info.
        StringBuilder contentSB = new StringBuilder();
        if (!TextUtils.isEmpty(plan.getPlanComment())){
            contentSB.append(plan.getPlanComment()).append(IPCApplication.INSTANCE.getString(R.string.setting_alarm_day_text_separate));
        }
        contentSB.append(plan.getDayRepeatInfo(plan.getRepeatDate())).append(IPCApplication.INSTANCE.getString(R.string.setting_alarm_day_text_separate))
                .append(plan.getAudioName());

        alarmContentTV.setText(contentSB.toString());
        final AnimationSwitch alarmSwitch = holder.getView(R.id.alarm_time_switch);
        // Sets the switch from the bean on every bind, so a recycled row does not keep the
        // previous plan's state.
        alarmSwitch.animateDelayed(plan.isEnabled());
        alarmSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is ignored entirely when no listener is set, which leaves the bean
                // unchanged.
                if (listener != null) {
                    plan.setEnabled(!plan.isEnabled());
                    listener.onEnabledChanged(position, plan.isEnabled());
                    alarmSwitch.animateSwitch(plan.isEnabled());
                }
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                }
                // Not consuming the event lets the click and long-click listeners still run after
                // the coordinates are recorded.
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The context must be a DeviceSettingModifyActivity for this cast to succeed.
                final AnchoredPopupWindow popup = new AnchoredPopupWindow(
                        ((DeviceSettingModifyActivity) context),
                        R.layout.dialog_delete_item,v, (int)touchDownX,(int)touchDownY);
                popup.setContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        if (listener != null){
                            listener.onItemDelete(position);
                        }
                    }
                });
                // Consuming the long press stops the ordinary item click from also firing.
                return true;
            }
        });
    }
}
