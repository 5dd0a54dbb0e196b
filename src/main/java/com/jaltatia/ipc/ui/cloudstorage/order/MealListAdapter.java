/*
 * Binds one row per service and keeps at most one row expanded, the one held by expandedPosition.
 * A row tap, taken only while the activity's canOperate is true, toggles that row, rebinds all
 * rows and tells the listener. An expanded row shows the function action and, for service types 0
 * and 5, the transfer action; both report the row's current adapter position to the listener.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;

import java.util.List;

/**
 * The rows of the services to be used: each service's package and its days. Where the page may
 * operate on them, a tap on a row shows its actions (move to another device for cloud storage and
 * AI assistant, and the service's functions, which hold the cancelling).
 */
public class MealListAdapter extends BaseRecyclerAdapter<CloudStorageServiceInfo> {

    public interface MealItemListener {
        void onListChanged();

        void onTargetSelected(int position);

        void onUpgradeClick(int position);
    }

    private final CloudMealListActivity activity;
    private final MealItemListener listener;
    private final int serviceType;
    /**
     * -1 means no row is expanded; tapping row 2 sets 2, tapping it again sets -1, and tapping row
     * 4 after row 2 moves it to 4.
     */
    private int expandedPosition = -1;

    public MealListAdapter(CloudMealListActivity activity, List<CloudStorageServiceInfo> services, MealItemListener listener, int serviceType) {
        super(activity, R.layout.listitem_meal_list, services);
        this.activity = activity;
        this.listener = listener;
        this.serviceType = serviceType;
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, int position) {
        CloudStorageServiceInfo service = items.get(position);
        holder.<android.widget.TextView>getView(R.id.meal_item_name_tv).setText(service.getProductName());
        holder.<android.widget.TextView>getView(R.id.meal_item_days_tv)
                .setText(context.getString(R.string.meal_item_days, service.getRemainDay()));
        // canOperate is also checked at bind time, so once it turns false the next rebind
        // collapses every row.
        boolean expanded = activity.canOperate() && position == expandedPosition;
        View transfer = holder.getView(R.id.meal_item_transfer_tv);
        transfer.setVisibility(expanded && (serviceType == 0 || serviceType == 5) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.meal_item_func_tv).setVisibility(expanded ? View.VISIBLE : View.GONE);
        // The position is read at click time, so it stays right when rows have moved since the
        // bind.
        transfer.setOnClickListener(v -> listener.onTargetSelected(holder.getAdapterPosition()));
        holder.getView(R.id.meal_item_func_tv).setOnClickListener(v -> listener.onUpgradeClick(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> {
            if (!activity.canOperate()) {
                return;
            }
            int clicked = holder.getAdapterPosition();
            expandedPosition = expandedPosition == clicked ? -1 : clicked;
            // A full rebind is needed so the row expanded before collapses as well.
            notifyDataSetChanged();
            listener.onListChanged();
        });
    }
}
