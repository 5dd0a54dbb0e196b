/*
 * Lists Wi-Fi networks from a scan so the user can pick one. Each row shows the SSID, a signal
 * icon and, for secured networks, an encrypted icon. A row whose text equals the device_add_others
 * string gets neither icon. Tapping anywhere on a row reports its current position to the
 * listener.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.bean.TPWifiScanResult;

import java.util.ArrayList;

public class WifiScanAdapter extends RecyclerView.Adapter<WifiScanAdapter.WifiScanViewHolder> {

    private ArrayList<TPWifiScanResult> wifiList;
    private OnWifiItemClickListener itemClickListener;
    private Context context;

    public WifiScanAdapter(Context context, ArrayList<TPWifiScanResult> wifiList, OnWifiItemClickListener itemClickListener) {
        this.context = context;
        this.wifiList = wifiList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    @Override
    public void onBindViewHolder(final WifiScanViewHolder holder, int position) {
        TPWifiScanResult onboardingAPInfo = wifiList.get(position);
        holder.ssidText.setText(onboardingAPInfo.getSsid());
        // The check compares the text just bound, so it is an exact, case-sensitive match against
        // that string resource.
        if (!holder.ssidText.getText().toString().equals(context.getString(R.string.device_add_others))) {
            holder.signalIcon.setVisibility(View.VISIBLE);
            int rssi = onboardingAPInfo.getRssi();
            // The value is treated as a level from 0 to 4, and anything outside that range falls
            // back to 0. A reading of -1 or 7 therefore shows the level-0 icon.
            if (rssi < 0 || rssi > 4) {
                rssi = 0;
            }
            holder.signalIcon.setImageResource(getSignalIconResId(rssi));
            // Any nonzero auth value counts as secured and shows the encrypted icon. Both branches
            // set visibility because holders are recycled.
            if (onboardingAPInfo.getAuth() != 0) {
                holder.encryptedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.encryptedIcon.setVisibility(View.GONE);
            }
        } else {
            // Both icons are hidden explicitly so that a recycled holder from a real network does
            // not keep them.
            holder.signalIcon.setVisibility(View.GONE);
            holder.encryptedIcon.setVisibility(View.GONE);
        }
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time. NO_POSITION, for a row being removed or
                // awaiting layout, drops the click.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public WifiScanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_add_wifi_list_item, parent, false);
        return new WifiScanViewHolder(view);
    }

    static class WifiScanViewHolder extends RecyclerView.ViewHolder {
        ImageView encryptedIcon;
        TextView ssidText;
        ImageView signalIcon;
        RelativeLayout selectLayout;

        WifiScanViewHolder(View itemView) {
            super(itemView);
            encryptedIcon = itemView.findViewById(R.id.device_add_onboarding_wifi_item_encrypted_iv);
            ssidText = itemView.findViewById(R.id.device_add_onboarding_wifi_item_tv);
            signalIcon = itemView.findViewById(R.id.device_add_onboarding_wifi_item_iv);
            selectLayout = itemView.findViewById(R.id.device_add_onboarding_wifi_select_layout);
        }
    }

    /**
     * Builds a drawable name from a prefix string resource plus the level, so level 3 gives the
     * prefix followed by 3. It then resolves that name, with the resource type also read from a
     * string resource. getIdentifier returns 0 if no such resource exists.
     */
    private int getSignalIconResId(int rssiGap) {
        String resPre = context.getString(R.string.onboarding_device_add_select_icon_pre_string);
        String resPlace = context.getString(R.string.onboarding_device_add_select_icon_place);
        String resName = resPre + rssiGap;
        return context.getResources().getIdentifier(resName, resPlace, context.getPackageName());
    }

    public interface OnWifiItemClickListener {
        void onItemClick(int index);
    }
}
