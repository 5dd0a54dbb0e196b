/*
 * Binds a reorderable list of device groups, each row showing the group name and its device count
 * in parentheses. Touching down on or long-pressing the move handle asks the DragStarter to start
 * dragging that row's holder. Taps and long presses on the row itself go to the ItemClickListener
 * along with the holder's current layout position.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.GroupBean;

import java.util.List;

public class DeviceGroupListAdapter extends RecyclerView.Adapter<DeviceGroupListAdapter.GroupViewHolder> {
    private List<GroupBean> groups;
    private ItemClickListener itemListener;
    private DragCallback.DragStarter dragStarter;

    public DeviceGroupListAdapter(List<GroupBean> groups, ItemClickListener listener,
                                  DragCallback.DragStarter dragStarter) {
        this.groups = groups;
        this.itemListener = listener;
        this.dragStarter = dragStarter;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_devicegroup_list_item, viewGroup, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(groups.get(position).getName());
        // Example: a group with 4 devices shows "(4)".
        viewHolder.countView.setText("(" + groups.get(position).getDeviceCount() + ")");

        // Both this long-click and the ACTION_DOWN touch listener below call startDrag, so
        // dragging begins as soon as the handle is touched.
        viewHolder.moveImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dragStarter.startDrag(viewHolder);
                return false;
            }
        });

        viewHolder.moveImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragStarter.startDrag(viewHolder);
                }
                // Returning false leaves the touch unconsumed, so the view's own handling,
                // including the long click, still runs.
                return false;
            }
        });

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time instead of the captured position,
                // which can go stale after rows are moved by dragging without being rebound.
                itemListener.onItemClick(v, viewHolder.getLayoutPosition());
            }
        });

        viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemListener.onItemLongClick(v, viewHolder.getLayoutPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView moveImage;
        public TextView nameView;
        public TextView countView;
        public RelativeLayout itemLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);
            moveImage = itemView.findViewById(R.id.devicegroup_move_image);
            nameView = itemView.findViewById(R.id.devicegroup_item_name);
            countView = itemView.findViewById(R.id.devicegroup_item_device_count);
            itemLayout = itemView.findViewById(R.id.devicegroup_item_layout);
        }
    }
}
