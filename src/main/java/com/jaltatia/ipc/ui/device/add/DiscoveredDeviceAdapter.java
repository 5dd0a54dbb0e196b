/*
 * Lists devices found on the network, one row each. Each row has an icon chosen by the device's
 * sub type and an add button whose text, look and enabled state follow whether the device is
 * already added. What the two text lines show depends on the hosting screen: a
 * DisplayDevDiscoverActivity context gets the alias and the MAC, and any other context gets the
 * type name and the IP. Pressing an enabled button reports the row's current adapter position to
 * the listener.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;

import java.util.ArrayList;

public class DiscoveredDeviceAdapter extends RecyclerView.Adapter<DiscoveredDeviceAdapter.DiscoveredDeviceViewHolder> {

    private OnDeviceAddClickListener itemClickListener;

    private ArrayList<DeviceBeanFromOnvif> deviceList;
    private Context context;
    /**
     * Keyed by sub type code: 0, 1, 3, 4 and 5 have entries, and any other code makes get return
     * 0.
     */
    private SparseIntArray typeTextIds;
    private SparseIntArray typeIconIds;

    public DiscoveredDeviceAdapter(Context context, ArrayList<DeviceBeanFromOnvif> deviceBeanFromOnvifs, OnDeviceAddClickListener itemClickListener) {
        this.context = context;
        this.deviceList = deviceBeanFromOnvifs;
        this.itemClickListener = itemClickListener;

        typeTextIds = new SparseIntArray();
        typeTextIds.append(0, R.string.device_add_type_ipc);
        typeTextIds.append(1, R.string.device_add_type_nvr2);
        typeTextIds.append(4, R.string.device_add_type_doorbell);
        typeTextIds.append(3, R.string.device_add_type_camera_display);
        typeTextIds.append(5, R.string.device_add_type_solar_controller);

        typeIconIds = new SparseIntArray();
        typeIconIds.append(0, R.drawable.device_add_ipc_wire);
        typeIconIds.append(1, R.drawable.device_add_nvr);
        typeIconIds.append(4, R.drawable.door_ipc);
        typeIconIds.append(3, R.drawable.device_add_camera_display);
        typeIconIds.append(5, R.drawable.solar_energy_control_for_device_add);
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @Override
    public void onBindViewHolder(final DiscoveredDeviceViewHolder holder, int position) {
        DeviceBeanFromOnvif deviceBeanFromOnvif = deviceList.get(position);
        holder.iconView.setImageResource(typeIconIds.get(deviceBeanFromOnvif.getSubType()));
        // 显示设备：名称为alias，第二行为mac；其他设备：名称为设备类型，第二行为ip
        if (context instanceof DisplayDevDiscoverActivity) {
            holder.typeText.setText(deviceBeanFromOnvif.getAlias());
            // Both visibility states are set because holders are recycled. A holder that last
            // showed a row with no MAC would otherwise stay hidden.
            if (deviceBeanFromOnvif.getMac() == null) {
                holder.ipText.setVisibility(View.GONE);
            } else {
                holder.ipText.setVisibility(View.VISIBLE);
                // The MAC is passed as a format argument to a string resource, which places it
                // inside the line's text.
                String text = context.getString(R.string.camera_display_add_channel_mac, deviceBeanFromOnvif.getMac());
                holder.ipText.setText(text);
            }
        } else {
            holder.typeText.setText(typeTextIds.get(deviceBeanFromOnvif.getSubType()));
            holder.ipText.setText(deviceBeanFromOnvif.getIp());
        }
        // Text, background and enabled state are all reset in each branch, so a recycled holder
        // does not keep the previous row's button state. A disabled button also gets no clicks, so
        // its listener does not fire.
        if (deviceBeanFromOnvif.isAdded()) {
            holder.addButton.setText(context.getString(R.string.device_add_already));
            holder.addButton.setBackground(context.getResources().getDrawable(R.drawable.shape_device_already_add_item_button));
            holder.addButton.setEnabled(false);
        } else {
            holder.addButton.setText(context.getString(R.string.device_add));
            holder.addButton.setBackground(context.getResources().getDrawable(R.drawable.selector_device_add_item_button));
            holder.addButton.setEnabled(true);
        }
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not from the bind argument, because later
                // inserts or removals shift rows. NO_POSITION drops the click.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemAddClick(index);
                }
            }
        });
    }

    @Override
    public DiscoveredDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as DeviceTypeAdapter. attachToRoot is false so that
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_add_list_item, parent, false);
        return new DiscoveredDeviceViewHolder(view);
    }

    static class DiscoveredDeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView typeText;
        TextView ipText;
        Button addButton;

        DiscoveredDeviceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.device_add_list_left_iv);
            typeText = itemView.findViewById(R.id.device_add_list_type_tv);
            ipText = itemView.findViewById(R.id.device_add_list_ip_tv);
            addButton = itemView.findViewById(R.id.device_add_list_btn);
        }
    }

    public interface OnDeviceAddClickListener {
        void onItemAddClick(int index);
    }
}
