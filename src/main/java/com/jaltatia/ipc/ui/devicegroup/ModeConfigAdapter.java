/*
 * Supplies the content rows of a header and footer list showing each group camera's protection
 * settings. For an online camera it loads the cover and shows the notification, alarm and
 * lens-mask icons only for supported features, each with its on or off image for the current
 * state. It also makes the row report its position when tapped. An online camera that supports
 * none of the three shows a not-supported hint instead. Offline cameras get a gray cover, an
 * offline hint, and neither settings nor the next arrow.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;

import java.util.List;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

public class ModeConfigAdapter extends HeaderFooterRecyclerAdapter<ModeConfigAdapter.ModeConfigViewHolder> {
    private List<GroupCameraBean> cameras;
    private ModeItemClickListener listener;

    public ModeConfigAdapter(List<GroupCameraBean> cameras, ModeItemClickListener listener) {
        this.cameras = cameras;
        this.listener = listener;
    }

    @Override
    public int getContentItemCount() {
        return cameras.size();
    }

    @Override
    public ModeConfigViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_devicegroup_mode_config_list_item, parent, false);
        return new ModeConfigViewHolder(v);
    }

    @Override
    public void onBindContentViewHolder(ModeConfigViewHolder holder, final int position) {
        GroupCameraBean groupCameraBean = cameras.get(position);
        holder.nameView.setText(groupCameraBean.getName());
        // 根据设备在线情况展示欧不同
        if (groupCameraBean.isOnline()) {
            // 1.展示
            holder.settingView.setVisibility(View.VISIBLE);
            holder.notSupportHint.setVisibility(View.GONE);

            holder.offlineHint.setVisibility(View.GONE);
            holder.nextIcon.setVisibility(View.VISIBLE);

            // An empty cover URI falls back to bundled images as in the camera grid: device type 5
            // gets the solar control icon, and any other type gets the generic cover.
            if (!groupCameraBean.getCoverUri().isEmpty()) {
                if (groupCameraBean.isCoverFitCenter()) {
                    // Fit-center covers may not fill the frame, so they get a black rounded
                    // background behind them; other covers are stretched with FIT_XY over the
                    // plain rounded shape.
                    holder.cover.setBackgroundResource(R.drawable.shape_device_cover_black_with_corner);
                    holder.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    holder.cover.setBackgroundResource(R.drawable.shape_device_cover_with_corner);
                    holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                ImageLoadOptions options = new ImageLoadOptions();
                options.setCacheEnabled(false);
                options.setAnimationEnabled(false);
                ImageLoader.getInstance().load(IPCApplication.INSTANCE,
                        groupCameraBean.getCoverUri(),
                        holder.cover,
                        options);
            } else if (groupCameraBean.getDeviceType() == 5) {
                holder.cover.setBackgroundResource(R.drawable.shape_light_gray_1_with_2dp_corner);
                holder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.cover.setImageResource(R.drawable.solar_energy_control);
            } else {
                holder.cover.setImageResource(R.drawable.device_cover_m_light);
            }

            // Visibility follows support and the image follows the current state, so a supported
            // feature that is turned off shows its off icon.
            holder.motionIcon.setVisibility(groupCameraBean.isSupportAlarmPush() ? View.VISIBLE : View.GONE);
            holder.motionIcon.setImageResource(groupCameraBean.isAlarmPush() ? R.drawable.ipc_notification : R.drawable.ipc_notification_off);
            holder.alarmIcon.setVisibility(groupCameraBean.isSupportAlarm() ? View.VISIBLE : View.GONE);
            holder.alarmIcon.setImageResource(groupCameraBean.isAlarm() ? R.drawable.ipc_alert : R.drawable.ipc_alert_off);
            holder.lensMaskIcon.setVisibility(groupCameraBean.isSupportLensMask() ? View.VISIBLE : View.GONE);
            holder.lensMaskIcon.setImageResource(groupCameraBean.isLenMask() ? R.drawable.ipc_shelter : R.drawable.ipc_shelter_off);

            // 2.展示后对content做处理
            if (!groupCameraBean.isSupportAlarmPush() && !groupCameraBean.isSupportAlarm() && !groupCameraBean.isSupportLensMask()) {
                // 2.1 不显示设置, 显示暂不支持
                holder.settingView.setVisibility(View.GONE);
                holder.notSupportHint.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(false);
            } else {
                //2.2 显示设置, 可点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the bind-time content index, which indexes cameras.
                        listener.onCameraClick(position);
                    }
                });
            }
        } else {
            // 离线设备： 不能操作并显示“离线”
            holder.offlineHint.setVisibility(View.VISIBLE);
            // Offline rows get a flat gray color instead of a loaded cover.
            holder.cover.setImageResource(R.color.gray_60);

            holder.nextIcon.setVisibility(View.GONE);
            holder.notSupportHint.setVisibility(View.GONE);
            holder.settingView.setVisibility(View.GONE);
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public int getContentItemViewType(int position) {
        return 0;
    }

    public class ModeConfigViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView nameView;
        public ImageView motionIcon;
        public ImageView alarmIcon;
        public ImageView lensMaskIcon;
        public TextView offlineHint;
        public TextView notSupportHint;
        public ImageView nextIcon;

        /**
         * Container for the three feature icons, hidden for offline cameras and for cameras that
         * support none of them.
         */
        public LinearLayout settingView;

        public ModeConfigViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.devicegroup_mode_set_camera_cover);
            nameView = itemView.findViewById(R.id.devicegroup_mode_set_camera_name);
            motionIcon = itemView.findViewById(R.id.motion_detect_iv);
            alarmIcon = itemView.findViewById(R.id.alarm_iv);
            lensMaskIcon = itemView.findViewById(R.id.len_mask_iv);
            offlineHint = itemView.findViewById(R.id.offline_hint_tv);
            nextIcon = itemView.findViewById(R.id.next_iv);
            notSupportHint = itemView.findViewById(R.id.device_not_support_tv);
            settingView = itemView.findViewById(R.id.devicegroup_setting_view);
        }
    }

    /**
     * Receives the content index of a tapped online camera that supports at least one feature.
     */
    public interface ModeItemClickListener {
        void onCameraClick(int position);
    }
}
