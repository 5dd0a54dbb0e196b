/*
 * Fills a ListView with one row per WifiSonBean showing its name and current firmware version, and
 * marks position 0 as the main router. setUpdateMode switches rows between a plain list and an
 * update view. The update view shows each router's status, the newest version and its log, and an
 * update button whose clicks reach UpdateClickListener with the row position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.cloudrouter.entity.WifiSonBean;

import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;

import java.util.List;

public class RouterUpdateAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<WifiSonBean> routers;
    /**
     * Off gives a compact list joined by separator lines; on shows every line plus a bottom margin
     * and the update controls.
     */
    private boolean updateMode;
    private UpdateClickListener listener;

    public RouterUpdateAdapter(Context context){
        this.context = context;
    }

    /**
     * Stores the list by reference and does not notify; call notifyDataSetChanged after changing
     * it or the mode.
     */
    public void setRouters(List<WifiSonBean> routers){
        this.routers = routers;
    }

    public List<WifiSonBean> getRouters() {
        return this.routers;
    }

    public void setUpdateMode(boolean updateMode) {
        this.updateMode = updateMode;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the ListView never asks getView or getItem for a
        // position until routers is set.
        return routers == null ? 0 : routers.size();
    }

    @Override
    public Object getItem(int position) {
        return routers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UpdateRouterHolder holder;
        // A new row inflates the layout once and caches its views in a holder stored as the tag;
        // recycled rows read the holder back.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_update_router, null);
            holder = new UpdateRouterHolder();
            holder.topLine = convertView.findViewById(ViewIds.view_item_router_top_line);
            holder.middleLine = convertView.findViewById(ViewIds.view_item_router_middle_line);
            holder.bottomLine = convertView.findViewById(ViewIds.view_item_router_bottom_line);
            holder.bottomMargin = convertView.findViewById(ViewIds.view_item_router_bottom_margin);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_item_router_name);
            holder.mainRouterView = (TextView) convertView.findViewById(ViewIds.tv_item_router_main_router);
            holder.currentVersionView = (TextView) convertView.findViewById(ViewIds.tv_item_router_current_version);
            holder.updateButton = (Button) convertView.findViewById(ViewIds.btn_item_router_version_update);
            holder.updateStatusView = (TextView) convertView.findViewById(ViewIds.tv_item_router_update_status);
            holder.contentLayout = convertView.findViewById(ViewIds.layout_item_router_update_content);
            holder.newVersionView = (TextView) convertView.findViewById(ViewIds.tv_item_router_new_version);
            holder.newVersionLogView = (TextView) convertView.findViewById(ViewIds.tv_item_router_new_version_log);
            convertView.setTag(holder);
        }else{
            holder = (UpdateRouterHolder) convertView.getTag();
        }

        final WifiSonBean son = routers.get(position);

        // Outside update mode the rows form one block: the top line shows only on the first row,
        // the middle line on all but the last, and the bottom line only on the last. With 3 rows,
        // row 0 shows top and middle, row 1 only middle, and row 2 only bottom; in update mode all
        // three lines show.
        holder.topLine.setVisibility((!updateMode && position != 0) ? View.GONE : View.VISIBLE);
        holder.middleLine.setVisibility((!updateMode && position == getCount()-1) ? View.GONE : View.VISIBLE);
        holder.bottomLine.setVisibility((!updateMode && position != (getCount() - 1)) ? View.GONE : View.VISIBLE);
        holder.bottomMargin.setVisibility(updateMode ? View.VISIBLE : View.GONE);
        holder.nameView.setText(son.name);
        holder.mainRouterView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.currentVersionView.setText(context.getString(StringResources.device_update_firmware_current_version_id) + son.cur_fw_version);

        // updateStatus picks the controls: 1 shows the update button, 2 and 0 show a status text
        // reading updating or already latest, and any other value shows neither.
        holder.updateButton.setVisibility(updateMode && son.updateStatus == 1 ? View.VISIBLE : View.GONE);
        holder.updateStatusView.setVisibility(updateMode && (son.updateStatus == 2 || son.updateStatus == 0) ?
                View.VISIBLE : View.GONE);
        holder.updateStatusView.setText(son.updateStatus == 2 ? context
                .getString(StringResources.update_updating) : son.updateStatus == 0 ? context
                .getString(StringResources.update_already_latest) : "");

        // The new-version block shows for every status except 0, so a router already on the latest
        // version shows no log.
        holder.contentLayout.setVisibility(updateMode && son.updateStatus != 0 ? View.VISIBLE : View.GONE);

        holder.newVersionView.setText(context.getString(StringResources.device_update_firmware_new_version_id) + son.newest_fw_version);
        holder.newVersionLogView.setText(son.updateLog);

        // Rebound on every getView so a recycled button reports the position it now shows rather
        // than its previous one.
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onUpdateClick(position);
            }
        });

        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    public void setListener(UpdateClickListener listener) {
        this.listener = listener;
    }

    public interface UpdateClickListener {
        void onUpdateClick(int position);
    }

    static class UpdateRouterHolder {
        View topLine;
        View middleLine;
        View bottomLine;
        View bottomMargin;
        TextView nameView;
        TextView mainRouterView;
        TextView currentVersionView;
        Button updateButton;
        TextView updateStatusView;
        View contentLayout;
        TextView newVersionView;
        TextView newVersionLogView;
    }
}
