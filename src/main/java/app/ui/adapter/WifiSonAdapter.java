/*
 * Supplies a RecyclerView with one row per WifiSonBean showing name, IP and MAC, plus a button
 * that reboots or resets depending on mode. The adapter itself is the button's click listener:
 * each bind stores the row position in the button's tag, and onClick hands that position to
 * RebootClickListener. Partial binds with a payload only switch the button between its idle label
 * and a busy, disabled state.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.entity.WifiSonBean;

import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;

import java.util.List;

public class WifiSonAdapter extends RecyclerView.Adapter<WifiSonAdapter.WifiSonHolder> implements View.OnClickListener{

    private Context context;
    private List<WifiSonBean> sons;
    private RebootClickListener listener;
    /**
     * 0 selects reboot labels; any other value selects reset labels.
     */
    private int mode;

    public WifiSonAdapter(Context context, int mode){
        this.context = context;
        this.mode = mode;
    }

    /**
     * Stored by reference without notifying the adapter.
     */
    public void setSons(List<WifiSonBean> sons){
        this.sons = sons;
    }

    @Override
    public int getItemCount() {
        return sons == null ? 0 : sons.size();
    }

    @Override
    public void onClick(View v) {
        // Only the reboot button is handled; its tag must hold the Integer position set during
        // binding.
        if(v.getId() == ViewIds.tv_reboot) {
            if(listener != null)
                listener.onRebootClick((Integer)v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(WifiSonHolder holder, int position) {
        WifiSonBean son = sons.get(position);
        // The first row shows the top line and the main-router label, and the last row swaps the
        // middle line for the bottom line; with one row, both top and bottom lines show and the
        // middle line hides.
        holder.topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.middleLine.setVisibility(position == (getItemCount() - 1) ? View.GONE : View.VISIBLE);
        holder.bottomLine.setVisibility(position == (getItemCount() - 1) ? View.VISIBLE : View.GONE);
        holder.mainRouterView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.nameView.setText(son.name);
        // The string resources serve as format patterns that receive the IP or MAC through
        // String.format.
        holder.ipView.setText(String.format(context.getString(StringResources.ip_with_address), son.ip));
        holder.macView.setText(String.format(context.getString(StringResources.mac_with_address), son.mac));
        // 路由器重启
        holder.rebootButton.setText(mode == 0 ?
                StringResources.wifi_son_reboot_lable : StringResources.wifi_son_reset_lable);
        holder.rebootButton.setTag(position);
        holder.rebootButton.setOnClickListener(this);
    }

    @Override
    public WifiSonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WifiSonHolder(View.inflate(parent.getContext(), LayoutIds.item_reboot_list, null));
    }

    @Override
    public void onBindViewHolder(WifiSonHolder holder, final int position, List<Object> payloads) {
        // With no payload the full bind runs; otherwise the first payload must be a Boolean
        // telling whether the router is rebooting or resetting.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else{ // 局部刷新取消后，需要将listener以及position一并更新
            boolean isRebooting = (boolean) payloads.get(0);
            Log.e("adapter", "rebooting:"+isRebooting);
            if(mode == 0) {
                holder.rebootButton.setText(isRebooting ?
                        StringResources.router_rebooting : StringResources.wifi_son_reboot_lable);
            }else{
                holder.rebootButton.setText(isRebooting ?
                        StringResources.router_resetting : StringResources.wifi_son_reset_lable);
            }
            // The button is disabled while busy so it cannot be pressed again; tag and listener
            // are set again here because the full bind is skipped.
            holder.rebootButton.setEnabled(!isRebooting);
            holder.rebootButton.setTag(position);
            holder.rebootButton.setOnClickListener(this);
        }
    }

    public void setRebootListener(RebootClickListener listener) {
        this.listener = listener;
    }

    public interface RebootClickListener {
        void onRebootClick(int position);
    }

    static class WifiSonHolder extends RecyclerView.ViewHolder {
        private View topLine;
        private View middleLine;
        private View bottomLine;
        private TextView nameView;
        private TextView mainRouterView;
        private TextView ipView;
        private TextView macView;
        private TextView rebootButton;

        WifiSonHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(ViewIds.view_top_line);
            middleLine = itemView.findViewById(ViewIds.view_item_line);
            bottomLine = itemView.findViewById(ViewIds.view_bottom_line);
            nameView = (TextView) itemView.findViewById(ViewIds.tv_item_router_name);
            mainRouterView = (TextView) itemView.findViewById(ViewIds.tv_item_router_main_router);
            ipView = (TextView) itemView.findViewById(ViewIds.tv_item_router_ip);
            macView = (TextView) itemView.findViewById(ViewIds.tv_item_router_mac);
            rebootButton = (TextView) itemView.findViewById(ViewIds.tv_reboot);
        }
    }
}
