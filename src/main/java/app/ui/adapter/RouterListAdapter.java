/*
 * Supplies rows to a RecyclerView through BaseWrapperAdapter, listing bound routers first and
 * unbound routers after them, all in one layout. bindItem maps each position onto one of the two
 * lists and fills in the alias, MAC address and offline state. It also attaches click handlers
 * that pass the row's DeviceInfo to a RouterClickListener. Bound rows get a more button, and the
 * first unbound row can carry a section title with the unbound count.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceInfo;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;

import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.StringUtil;

import java.util.ArrayList;

public class RouterListAdapter extends BaseWrapperAdapter<RouterListAdapter.RouterHolder> {

    private ArrayList<DeviceInfo> unboundRouters;
    private ArrayList<DeviceInfo> boundRouters;

    /**
     * Null lists become empty lists, so getDataCount and bindItem can call size() without checks;
     * non-null lists are kept by reference, not copied.
     */
    public RouterListAdapter(ArrayList<DeviceInfo> unbound, ArrayList<DeviceInfo> bound) {
        if(unbound == null){
            unboundRouters = new ArrayList<>();
        }else{
            unboundRouters = unbound;
        }
        if(bound == null){
            boundRouters = new ArrayList<>();
        }else{
            boundRouters = bound;
        }
    }

    /**
     * Neither setter notifies the adapter, so callers must trigger a refresh before the new list
     * shows.
     */
    public void setUnboundRouters(ArrayList<DeviceInfo> list) {
        if(list == null){
            unboundRouters = new ArrayList<>();
        }else{
            unboundRouters = list;
        }
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return unboundRouters.size() + boundRouters.size();
    }

    public void setBoundRouters(ArrayList<DeviceInfo> list) {
        if(list == null){
            boundRouters = new ArrayList<>();
        }else {
            boundRouters = list;
        }
    }

    @Override
    public RouterHolder createItemHolder(ViewGroup parent, int viewType) {
        return new RouterHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.router_discover_item, parent, false));
    }

    @Override
    public void bindItem(RouterHolder holder, int position) {
        boolean isBoundRouter = false;
        DeviceInfo device;
        // Positions below the bound count index boundRouters; the rest are shifted down by that
        // count. With 2 bound and 3 unbound, position 3 maps to unboundRouters index 1.
        if(position < boundRouters.size()){
            device = boundRouters.get(position);
            isBoundRouter = true;
        }else{
            device = unboundRouters.get(position - boundRouters.size());
        }
        holder.modelView.setText(device.getAlias());
        holder.ipView.setText(device.macAddress);

        // A status of 0 shows the offline icon and text; every other status hides them.
        if(device.status == 0){
            holder.offlineIcon.setVisibility(View.VISIBLE);
            holder.offlineView.setVisibility(View.VISIBLE);
        }else{
            holder.offlineIcon.setVisibility(View.GONE);
            holder.offlineView.setVisibility(View.GONE);
        }

        // The click handlers are reattached on every bind because holders are recycled. listener
        // is read at click time, so setting it later still applies to rows already bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onRouterClick(device);
            }
        });
        if(isBoundRouter) { // 是绑定的路由器
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onRouterMoreClick(device);
                }
            });
            // Bound rows never show the section title; each branch sets every visibility because a
            // recycled holder keeps the previous row's state.
            holder.titleView.setVisibility(View.GONE);
            // The last bound row hides its divider only when unbound rows follow it: with 2 bound
            // and 1 unbound, position 1 hides it, but with no unbound rows it stays.
            if(position == boundRouters.size() - 1 && unboundRouters.size() > 0) {
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }else{ // 是未绑定的路由器
            holder.moreIcon.setVisibility(View.GONE);

            // The title also needs a non-null cloud access token from AppPreferences, and its text
            // formats the unbound count into a string resource.
            if(position == boundRouters.size() && AppPreferences.getCloudAccessToken() != null) { // 显示 未绑定路由器数量 标题
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(StringUtil.getFormattedString(StringResources.router_select_find_unbind_device, unboundRouters.size()));
            }else{
                holder.titleView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * May be null; each click handler checks it before calling.
     */
    private RouterClickListener listener;
    public void setListener(RouterClickListener listener) {
        this.listener = listener;
    }

    public interface RouterClickListener {
        void onRouterClick(DeviceInfo device);
        void onRouterMoreClick(DeviceInfo device);
    }

    class RouterHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView modelView;
        TextView ipView;
        ImageView offlineIcon;
        TextView offlineView;
        ImageView moreIcon;
        View divider;

        public RouterHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(ViewIds.router_item_title_tv);
            ImageView imageView = (ImageView) itemView.findViewById(ViewIds.router_item_image);
            modelView = (TextView) itemView.findViewById(ViewIds.router_item_model);
            ipView = (TextView) itemView.findViewById(ViewIds.router_item_ip);
            offlineIcon = (ImageView) itemView.findViewById(ViewIds.router_item_offline_iv);
            offlineView = (TextView) itemView.findViewById(ViewIds.router_item_offline_tv);
            moreIcon = (ImageView) itemView.findViewById(ViewIds.router_item_more_iv);
            divider = itemView.findViewById(ViewIds.router_item_divider);
        }
    }
}
