/*
 * Adapter for device search results that draws one row layout for every result type. Each
 * DeviceSearchBean picks which parts of the row appear: an optional section title (a fixed label,
 * or a parent's highlighted name with an arrow), the item row, and a status line. updateData swaps
 * in new results and the keyword to highlight. Clicks on a row or on a clickable title go to
 * SearchItemListener.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.DisplayUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceSearchBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.ui.common.DeviceSearchCover;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchAdapter extends HeaderFooterRecyclerAdapter<DeviceSearchAdapter.SearchViewHolder> {

    /**
     * onItemClick fires for any visible item row. onTitleNextClick fires only for channel and
     * NVR-only titles, the ones that show the arrow.
     */
    interface SearchItemListener {
        void onTitleNextClick(DeviceSearchBean bean);

        void onItemClick(DeviceSearchBean bean);
    }

    private Context context;
    private SearchItemListener listener;
    private List<DeviceSearchBean> items;
    private String keyword;

    /**
     * When set to 1, every bound cover hides its status and hint. The default, 0, leaves the
     * cover's own state unchanged.
     */
    private int mode = 0;

    public DeviceSearchAdapter(Context context, List<DeviceSearchBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Every result uses the same layout, so the header and footer base class only has to tell
        // content rows apart from its own.
        return 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(SearchItemListener listener) {
        this.listener = listener;
    }

    /**
     * A null list becomes an empty one, so getContentItemCount returns 0 instead of failing. The
     * keyword is stored for highlight, and the whole list is redrawn.
     */
    public void updateData(List<DeviceSearchBean> items, String keyword) {
        if (null == items) items = new ArrayList<>();
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Colors the parts of targetStr that match the current keyword, using the theme's highlight
     * color for light backgrounds.
     */
    private SpannableString highlight(String targetStr) {
        return com.jaltatia.tpdiscover.util.DisplayUtils.highlightKeywords(context.getResources().getColor(R.color.theme_highlight_on_bright_bg), targetStr, keyword);
    }

    @Override
    public SearchViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_devicelist_search, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindContentViewHolder(SearchViewHolder holder, int position) {
        final DeviceSearchBean searchBean = items.get(position);

        if (mode == 1) {
            holder.cover.setStatusVisible(false);
            holder.cover.setHintVisible(false);
        }

        holder.cover.bindBean(searchBean);

        // The row is made visible again on every bind. NVR-only results hide it, and a recycled
        // holder would otherwise keep it hidden.
        holder.itemLayout.setVisibility(View.VISIBLE);
        switch (searchBean.getType()) {
            case IPC:
            // Devices and controllers share this layout. The title, when shown, is a fixed
            // "devices" label with no icon or arrow, and an empty status string hides the whole
            // status line.
            case CONTROLLER: {
                if (searchBean.isShowTitle()) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleIconText.setVisibility(View.GONE);
                    holder.titleNextIcon.setVisibility(View.GONE);
                    holder.titleText.setText(R.string.devicelist_search_item_title_device);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                DeviceBean bean = searchBean.getDeviceBean();
                holder.nameText.setText(highlight(bean.getAlias()));
                String status = bean.getDeviceStatusString();
                if (TextUtils.isEmpty(status)) {
                    holder.subLayout.setVisibility(View.GONE);
                } else {
                    holder.subLayout.setVisibility(View.VISIBLE);
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.subIcon.setVisibility(View.VISIBLE);
                    holder.subIcon.setImageResource(bean.getDeviceStatusResource());
                    holder.subText.setText(status);
                }
            }
            break;
            // A channel's title is its parent device's highlighted alias, with the icon and arrow,
            // so tapping it can open that device. The status line shows the channel's sharing
            // status.
            case CHANNEL: {
                ChannelBean bean = searchBean.getChannelBean();
                if (searchBean.isShowTitle()) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleIconText.setVisibility(View.VISIBLE);
                    holder.titleNextIcon.setVisibility(View.VISIBLE);
                    holder.titleText.setText(highlight(bean.getRelatedDevice().getAlias()));
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                holder.nameText.setText(highlight(bean.getAlias()));
                String status = bean.getDeviceShareStatusString();
                if (TextUtils.isEmpty(status)) {
                    holder.subLayout.setVisibility(View.GONE);
                    holder.subText.setVisibility(View.GONE);
                    holder.subIcon.setVisibility(View.GONE);
                } else {
                    holder.subLayout.setVisibility(View.VISIBLE);
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.subIcon.setVisibility(View.VISIBLE);
                    holder.subIcon.setImageResource(bean.getDeviceShareStatusResource());
                    holder.subText.setText(status);
                }
            }
            break;
            // Groups always show a status line, with the device count as text and no icon.
            case GROUP: {
                if (searchBean.isShowTitle()) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleIconText.setVisibility(View.GONE);
                    holder.titleNextIcon.setVisibility(View.GONE);
                    holder.titleText.setText(R.string.devicelist_search_item_title_group);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                GroupBean bean = searchBean.getGroupBean();
                holder.nameText.setText(highlight(bean.getName()));
                holder.subLayout.setVisibility(View.VISIBLE);
                holder.subText.setVisibility(View.VISIBLE);
                holder.subIcon.setVisibility(View.GONE);
                holder.subText.setText(context.getString(R.string.devicelist_search_item_device_count, bean.getDeviceCount()));
            }
            break;
            // An NVR-only result is just a header: the title with the NVR's alias, and the item
            // row hidden. Control then falls through to default, which only breaks.
            case NVRONLY: {
                DeviceBean bean = searchBean.getDeviceBean();
                if (searchBean.isShowTitle()) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleIconText.setVisibility(View.VISIBLE);
                    holder.titleNextIcon.setVisibility(View.VISIBLE);
                    holder.titleText.setText(highlight(bean.getAlias()));
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                holder.itemLayout.setVisibility(View.GONE);
            }
            default:
                break;
        }

        // The title text's left margin follows the title icon: 16dp when the icon is hidden and
        // 4dp when it shows. For example, a channel title sits 4dp after its icon, while a device
        // section label sits 16dp from the edge.
        RelativeLayout.LayoutParams titleTextLayoutParams = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
        if (holder.titleIconText.getVisibility() == View.GONE) {
            titleTextLayoutParams.leftMargin = DisplayUtils.dpToPx(16, IPCApplication.INSTANCE);
        } else {
            titleTextLayoutParams.leftMargin = DisplayUtils.dpToPx(4, IPCApplication.INSTANCE);
        }
        holder.titleText.setLayoutParams(titleTextLayoutParams);

        // New listeners are set on every bind, so a recycled holder always reports the bean at its
        // current position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onItemClick(searchBean);
            }
        });

        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title types that show the next arrow react to a title click. Device and
                // group section labels ignore it.
                if (searchBean.getType() == DeviceSearchBean.Type.CHANNEL || searchBean.getType() == DeviceSearchBean.Type.NVRONLY) {
                    if (null != listener)
                        listener.onTitleNextClick(searchBean);
                }
            }
        });
    }

    /**
     * Holds the search row's child views, found once when the row is inflated.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        DeviceSearchCover cover;
        TextView nameText;
        View subLayout;
        ImageView subIcon;
        TextView subText;
        View itemLayout;
        View titleLayout;
        TextView titleIconText;
        ImageView titleNextIcon;
        TextView titleText;

        public SearchViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.devicelist_cover_view);
            nameText = itemView.findViewById(R.id.devicelist_item_name_tv);
            subLayout = itemView.findViewById(R.id.devicelist_item_sub_layout);
            subIcon = itemView.findViewById(R.id.devicelist_item_sub_iv);
            subText = itemView.findViewById(R.id.devicelist_item_sub_tv);
            itemLayout = itemView.findViewById(R.id.devicelist_item_layout);
            titleLayout = itemView.findViewById(R.id.devicelist_title_layout);
            titleIconText = itemView.findViewById(R.id.devicelist_title_icon_tv);
            titleNextIcon = itemView.findViewById(R.id.devicelist_title_next_iv);
            titleText = itemView.findViewById(R.id.devicelist_title_tv);
        }
    }
}
