/*
 * Fills a RecyclerView with one row per Wi-Fi scan result, each with an icon, a type label, the
 * result's SSID and an add button. The icon and label come from the type of the device being
 * added, held in the shared producer, not from the row's own item, so every row shows the same
 * type. Pressing a row's button hands that row's current position to the click listener.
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
import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import java.util.ArrayList;

public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.DeviceTypeViewHolder> {

    private OnDeviceTypeClickListener itemClickListener;

    /**
     * The list is assigned, not copied. The row count and SSIDs are read from it at bind time, so
     * the owner must notify the adapter after changing it.
     */
    private ArrayList<TPWifiScanResult> scanResults;
    /**
     * Both maps are keyed by device type code. There is no entry for 2, and SparseIntArray.get
     * returns 0 for any missing key.
     */
    private SparseIntArray typeTextIds;
    private SparseIntArray typeIconIds;

    public DeviceTypeAdapter(Context context, ArrayList<TPWifiScanResult> deviceBeanFromOnvifs, OnDeviceTypeClickListener itemClickListener) {
        this.scanResults = deviceBeanFromOnvifs;
        this.itemClickListener = itemClickListener;

        typeTextIds = new SparseIntArray();
        typeTextIds.append(0, R.string.device_add_type_ipc);
        typeTextIds.append(1, R.string.device_add_type_nvr2);
        // Keys are appended out of ascending order here. SparseIntArray.append falls back to a
        // sorted insert in that case, so lookups still work.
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
        return scanResults.size();
    }

    @Override
    public void onBindViewHolder(final DeviceTypeViewHolder holder, int position) {
        TPWifiScanResult onboardingAPInfo = scanResults.get(position);
        // The type is looked up on each bind rather than once, so a change to the producer's
        // device bean shows on the next rebind.
        holder.iconView.setImageResource(typeIconIds.get(BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType));
        holder.typeText.setText(typeTextIds.get(BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType));
        holder.ipText.setText(onboardingAPInfo.getSsid());
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured from the bind, because rows can
                // move after binding. NO_POSITION means the row is being removed or the data
                // changed before layout, and the click is dropped.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public DeviceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_add_list_item, parent, false);
        return new DeviceTypeViewHolder(view);
    }

    static class DeviceTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView typeText;
        TextView ipText;
        Button addButton;

        DeviceTypeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.device_add_list_left_iv);
            typeText = itemView.findViewById(R.id.device_add_list_type_tv);
            ipText = itemView.findViewById(R.id.device_add_list_ip_tv);
            addButton = itemView.findViewById(R.id.device_add_list_btn);
        }
    }

    public interface OnDeviceTypeClickListener {
        void onItemClick(int index);
    }
}
