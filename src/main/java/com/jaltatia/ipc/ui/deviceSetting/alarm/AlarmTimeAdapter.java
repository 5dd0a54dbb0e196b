/*
 * Shows alarm-time beans as recycler rows and passes row gestures to an AlarmTimeListener.
 * bindItem fills the time and content text and wires the on/off switch to flip the bean's flag in
 * place. It also stores each touch-down point in adapter-wide fields, so a later long press can
 * open a delete popup at that spot on the screen. Clicks, toggles and delete confirmations all
 * report the position that was captured when the row was bound.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.SettingAlarmTimeBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;

import java.util.List;

public class AlarmTimeAdapter extends BaseRecyclerAdapter<SettingAlarmTimeBean> {

    /**
     * Every callback receives the adapter position; onEnabledChanged receives the flag after it
     * has already been flipped on the bean.
     */
    public interface AlarmTimeListener{

        void onItemClick(int pos);

        void onItemDelete(int pos);

        void onEnabledChanged(int pos, boolean enable);
    }

    private AlarmTimeListener listener;

    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any row, shared by all rows and read by
     * the long-press handler.
     */
    private float touchDownX;

    private float touchDownY;

    public AlarmTimeAdapter(Context context, int resource, AlarmTimeListener listener, @Nullable List<SettingAlarmTimeBean> data) {
        super(context, resource, data);
        this.listener = listener;
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, final int position) {
        final SettingAlarmTimeBean alarm = items.get(position);
        TextView alarmTimeTV = holder.getView(R.id.alarm_time_tv);
        TextView alarmContentTV = holder.getView(R.id.alarm_time_content_tv);

        alarmTimeTV.setText(alarm.getShowAlarmTime());
        alarmContentTV.setText(alarm.getAlarmContent());
        final AnimationSwitch alarmSwitch = holder.getView(R.id.alarm_time_switch);
        // Shows the bean's current state when the row is bound; animateSwitch below follows a user
        // toggle.
        alarmSwitch.animateDelayed(alarm.isAlarm());
        alarmSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap changes nothing, so the bean and the switch stay as
                // they were bound.
                if (listener != null) {
                    alarm.setIsAlarm(!alarm.isAlarm());
                    listener.onEnabledChanged(position, alarm.isAlarm());
                    alarmSwitch.animateSwitch(alarm.isAlarm());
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
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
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
                // The cast requires the adapter to be built with a DeviceSettingModifyActivity
                // context, and the popup is placed at the stored touch-down point.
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
                // Returning true consumes the long press, so the row's click listener does not
                // fire as well.
                return true;
            }
        });
    }
}
