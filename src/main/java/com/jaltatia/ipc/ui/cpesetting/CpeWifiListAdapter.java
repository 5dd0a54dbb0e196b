/*
 * Lists Wi-Fi scan results, one row per CPEWifiScanResult, with SSID, model name, BSSID, signal
 * icon and a lock icon for encrypted networks. A row whose SSID equals the "others" string shows
 * only its name. Each row's detail text shows or hides a collapsed BSSID section. A tap on the row
 * reports its adapter position to the ItemClickListener. The constructor stores the given list
 * reference, so the adapter reads whatever the caller's list holds.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CPEWifiScanResult;

import java.util.ArrayList;

public class CpeWifiListAdapter extends RecyclerView.Adapter<CpeWifiListAdapter.WifiItemViewHolder> {
  private ArrayList<CPEWifiScanResult> scanResults;
  private Context context;
  private ItemClickListener itemClickListener;

  static class WifiItemViewHolder extends RecyclerView.ViewHolder {
    ImageView encryptedIcon;
    TextView modelText;
    LinearLayout macLayout;
    TextView macText;
    TextView ssidText;
    ImageView signalIcon;
    TextView detailText;
    RelativeLayout itemLayout;

    WifiItemViewHolder(@NonNull View itemView) {
      super(itemView);
      encryptedIcon = itemView.findViewById(R.id.cpe_fast_setting_scan_item_encrypted_iv);
      modelText = itemView.findViewById(R.id.cpe_fast_setting_scan_item_model_tv);
      macLayout = itemView.findViewById(R.id.cpe_fast_setting_scan_item_mac_layout);
      macText = itemView.findViewById(R.id.cpe_fast_setting_scan_item_mac_tv);
      ssidText = itemView.findViewById(R.id.cpe_fast_setting_scan_item_ssid_tv);
      signalIcon = itemView.findViewById(R.id.cpe_fast_setting_scan_item_signal_iv);
      detailText = itemView.findViewById(R.id.cpe_fast_setting_scan_item_detail_tv);
      itemLayout = itemView.findViewById(R.id.cpe_wifi_item_layout);
      // The BSSID section starts collapsed. The toggle listener is attached once per view here,
      // not on every bind.
      macLayout.setVisibility(View.GONE);
      detailText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Flips between collapsed and expanded and swaps the label. INVISIBLE matches neither
          // case and is left unchanged.
          switch (macLayout.getVisibility()) {
            case View.VISIBLE:
              macLayout.setVisibility(View.GONE);
              detailText.setText(R.string.cpe_fast_setting_scan_detail);
              break;
            case View.GONE:
              macLayout.setVisibility(View.VISIBLE);
              detailText.setText(R.string.setting_firmware_upgrade_unfold_info);
              break;
            default:
              break;
          }
        }
      });
    }
  }

  public CpeWifiListAdapter(Context context, ArrayList<CPEWifiScanResult> scanResults, ItemClickListener itemClickListener) {
    this.context = context;
    this.itemClickListener = itemClickListener;
    this.scanResults = scanResults;
  }

  @NonNull
  @Override
  public WifiItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new WifiItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_cpe_wifi_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull WifiItemViewHolder holder, int position) {
    // An empty list binds nothing.
    if (scanResults.size() <= 0) {
      return;
    }
    CPEWifiScanResult item = scanResults.get(position);
    holder.ssidText.setText(item.getSsid());
    // The comparison uses the displayed text. A row matching the "others" string hides every extra
    // view.
    if (holder.ssidText.getText().toString().equals(context.getString(R.string.device_add_others))) {
      holder.signalIcon.setVisibility(View.GONE);
      holder.encryptedIcon.setVisibility(View.GONE);
      holder.macLayout.setVisibility(View.GONE);
      holder.detailText.setVisibility(View.GONE);
      holder.modelText.setVisibility(View.GONE);
    } else {
      holder.macText.setText(context.getString(R.string.cpe_fast_setting_scan_mac, item.getBssid()));
      holder.signalIcon.setVisibility(View.VISIBLE);
      holder.detailText.setVisibility(View.VISIBLE);
      holder.modelText.setVisibility(View.VISIBLE);
      holder.modelText.setText(item.mDeviceName);
      // Integer division maps RSSI to a level. For example, 70 gives 3, 100 gives 4 and 105 gives
      // 5, which resets to 0. A negative value such as -50 gives -2, which also resets to 0.
      int level = item.getRssi() / 21;
      if (level < 0 || level > 4) {
        level = 0;
      }
      // The icon is looked up by name for the computed level.
      holder.signalIcon.setImageResource(getSignalIconId(level));
      if (item.getEncryption() != 0) {
        holder.encryptedIcon.setVisibility(View.VISIBLE);
      } else {
        holder.encryptedIcon.setVisibility(View.GONE);
      }
    }
    // The position is read when the click happens, so rows that moved after binding report their
    // current position. NO_POSITION, for example during removal, is ignored.
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
          itemClickListener.onItemClick(pos);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return scanResults.size();
  }

  /**
   * Builds a resource name from a prefix string plus the level, then looks it up by name under the
   * given resource type. getIdentifier returns 0 when no such resource exists.
   */
  private int getSignalIconId(int level) {
    String prefixStr = context.getString(R.string.onboarding_device_add_select_icon_pre_string);
    return context.getResources().getIdentifier(prefixStr + level, context.getString(R.string.onboarding_device_add_select_icon_place), context.getPackageName());
  }

  /**
   * Receives the adapter position of a tapped row.
   */
  public interface ItemClickListener {
    void onItemClick(int position);
  }
}
