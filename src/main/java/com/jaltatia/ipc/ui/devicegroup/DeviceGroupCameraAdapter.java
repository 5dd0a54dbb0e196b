/*
 * Feeds a RecyclerView grid of group cameras, optionally followed by add and remove tiles.
 * getItemCount decides how many positions exist from displayMode and the camera count.
 * getItemViewType maps each position to a camera tile (1), the tile right after the cameras (2) or
 * anything later (3). onCreateViewHolder then builds either a camera holder or an action holder,
 * and the action holder turns type 2 into add and type 3 into remove. Taps on the action icons go
 * to the ActionListener; camera tiles get no click handling here.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.GroupCameraBean;

import java.util.List;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

public class DeviceGroupCameraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupCameraBean> cameras;
    /**
     * 1 lists only the cameras; any other value appends the action tiles.
     */
    private int displayMode;
    private ActionListener listener;

    public DeviceGroupCameraAdapter(List<GroupCameraBean> cameras, int displayMode, ActionListener listener) {
        this.cameras = cameras;
        this.displayMode = displayMode;
        this.listener = listener;
    }

    public interface ActionListener {
        void onRemoveClick();

        void onAddClick();
    }

    @Override
    public int getItemViewType(int position) {
        int cameraCount = cameras.size();
        if (position < cameraCount) {
            return 1;
        }
        if (position == cameraCount) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getItemCount() {
        // display mode shows only the cameras, without the add/remove items
        if (displayMode == 1) {
            return cameras.size();
        }

        if (cameras.size() > 0) {
            return cameras.size() + 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1:
                v = inflater.inflate(R.layout.view_devicegroup_camera_grid, viewGroup, false);
                return new CameraViewHolder(v);
            case 2:
            case 3:
                v = inflater.inflate(R.layout.view_devicegroup_change_camera_list_grid, viewGroup, false);
                return new ActionViewHolder(v, viewType);
        }

        // Reached only for a view type other than 1 to 3, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CameraViewHolder) {
            CameraViewHolder cameraVH = (CameraViewHolder) viewHolder;
            cameraVH.name.setText(cameras.get(position).getName());
            // Restores the defaults captured when the holder was created, since a recycled holder
            // may still carry the solar device's background and scale type.
            cameraVH.cover.setBackground(cameraVH.defaultCoverBackground);
            cameraVH.cover.setScaleType(cameraVH.defaultCoverScaleType);

            // An empty cover URI falls back to bundled images: device type 5 gets the solar
            // control icon centered on a gray rounded background, and any other type gets the
            // generic cover.
            if (!cameras.get(position).getCoverUri().isEmpty()) {
                // Fit-center covers keep their aspect ratio; other covers are stretched to fill
                // the tile with FIT_XY.
                if (cameras.get(position).isCoverFitCenter()) {
                    cameraVH.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    cameraVH.cover.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                ImageLoadOptions options = new ImageLoadOptions();
                options.setCacheEnabled(false);
                options.setAnimationEnabled(false);
                ImageLoader.getInstance().load(IPCApplication.INSTANCE,
                        cameras.get(position).getCoverUri(),
                        cameraVH.cover,
                        options);
            } else if (cameras.get(position).getDeviceType() == 5) {
                cameraVH.cover.setBackgroundResource(R.drawable.shape_light_gray_1_with_2dp_corner);
                cameraVH.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cameraVH.cover.setImageResource(R.drawable.solar_energy_control);
            } else {
                cameraVH.cover.setImageResource(R.drawable.device_cover_m_light);
            }
        } else {
            // actionType 1 binds the add tile and any other value binds remove; the click listener
            // is replaced on each bind, so a recycled holder never keeps the other action.
            int actionType = ((ActionViewHolder) viewHolder).actionType;
            if (actionType == 1) {
                ((ActionViewHolder) viewHolder).icon.setImageResource(R.drawable.selector_devicegroup_add_camera);
                ((ActionViewHolder) viewHolder).icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAddClick();
                    }
                });
                ((ActionViewHolder) viewHolder).title.setText(R.string.devicegroup_add_camera);
            } else {
                ((ActionViewHolder) viewHolder).icon.setImageResource(R.drawable.selector_devicegroup_remove_camera);
                ((ActionViewHolder) viewHolder).icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRemoveClick();
                    }
                });
                ((ActionViewHolder) viewHolder).title.setText(R.string.devicegroup_remove_camera);
            }
        }
    }

    /**
     * Keeps the cover's background and scale type from the inflated layout so each bind can reset
     * them.
     */
    public class CameraViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;
        private Drawable defaultCoverBackground;
        private ImageView.ScaleType defaultCoverScaleType;

        public CameraViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.devicegroup_camera_cover);
            defaultCoverBackground = cover.getBackground();
            defaultCoverScaleType = cover.getScaleType();
            name = itemView.findViewById(R.id.devicegroup_camera_name);
        }
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {
        // 1:add, 2:remove
        public int actionType;
        public ImageView icon;
        public TextView title;

        /**
         * Maps view type 2 to action 1 (add) and any other type to action 2 (remove).
         */
        public ActionViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 2) {
                actionType = 1;
            } else {
                actionType = 2;
            }
            icon = itemView.findViewById(R.id.devicegroup_operate_camera);
            title = itemView.findViewById(R.id.devicegroup_operate_camera_text);
        }
    }
}
