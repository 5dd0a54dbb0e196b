/*
 * Shows a grid of device photos whose thumbnails arrive over time from the shared
 * ThumbnailDownloader, with optional check marks for selection. On construction the adapter
 * registers as an observer of the downloader for the given device and list type. Each download
 * result updates the matching ParamBean and triggers a partial rebind with PAYLOAD_STATUS, which
 * swaps the loading or failed icon for the image. A ParamBean's IParam0 is the id sent to the
 * downloader, StrParam0 is the local file path once downloaded, and IParam1 is set to 6 on
 * failure. Check marks read the caller's checkedPositions list and are redrawn in place through
 * notifyAllChanged.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseRecyclerAdapter<ParamBean> implements ThumbnailDownloader.AppEventObserver {

    /**
     * Distinct object instances used as payload markers. Object equals compares identity, so only
     * these exact objects match in onBindViewHolder.
     */
    private final Object PAYLOAD_CHECK = new Object();
    private final Object PAYLOAD_STATUS = new Object();

    /**
     * Shared with the caller and read on each bind. The caller edits it and calls notifyAllChanged
     * to redraw the marks.
     */
    private ArrayList<Integer> checkedPositions;
    private ThumbnailDownloader thumbDownloader;

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public interface OnPhotoCheckListener {
        void onPhotoCheck(int position);
    }

    private OnPhotoClickListener clickListener;
    private OnPhotoCheckListener checkListener;

    public PhotoGridAdapter(Context context, int itemLayout, List<ParamBean> dataList, OnPhotoClickListener clickListener, OnPhotoCheckListener checkListener, ArrayList<Integer> checkedPositions, long deviceId, int listType) {
        super(context, itemLayout);
        this.items = dataList;
        this.clickListener = clickListener;
        this.checkListener = checkListener;
        this.checkedPositions = checkedPositions;
        thumbDownloader = ThumbnailDownloader.getInstance(deviceId, listType);
        thumbDownloader.registerObserver(this);
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, final int position) {
        final ImageView cover = holder.getView(R.id.display_photo_iv);
        final ParamBean picInfo = items.get(position);
        final BaseRecyclerViewHolder TempHolder = holder;
        // An item marked 6 shows the failed icon, which can be tapped to retry. Any other value
        // shows the loading icon until a path arrives.
        boolean isFailed = picInfo.getIParam1() == 6;
        holder.getView(R.id.cover_loading_iv).setVisibility(isFailed ? View.GONE : View.VISIBLE);
        holder.getView(R.id.cover_failed_iv).setVisibility(isFailed ? View.VISIBLE : View.GONE);
        // A non-empty path loads the image and hides the loading icon. With no path the cover is
        // cleared, so a recycled cell does not keep an older photo.
        if (picInfo.getStrParam0() != null && !picInfo.getStrParam0().equals("")) {
            loadPhoto(holder, picInfo.getStrParam0());
        } else {
            cover.setImageDrawable(null);
        }
        // The unchecked frame is shown only when a check listener exists.
        holder.getView(R.id.album_grid_list_item_unchecked_iv).setVisibility(checkListener != null ? View.VISIBLE : View.GONE);
        (holder.getView(R.id.album_grid_list_item_checked_iv)).setVisibility(checkedPositions != null && checkedPositions.contains(position) ? View.VISIBLE : View.GONE);
        // Uses the position captured at bind time. If both listeners are set, both fire.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPhotoClick(position);
                }
                if (checkListener != null) {
                    checkListener.onPhotoCheck(position);
                }
            }
        });
        holder.getView(R.id.cover_failed_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading icon, queues the id again and resets the failed mark to
                // 0, so a later full rebind shows loading instead of failed.
                TempHolder.getView(R.id.cover_loading_iv).setVisibility(View.VISIBLE);
                TempHolder.getView(R.id.cover_failed_iv).setVisibility(View.GONE);
                thumbDownloader.enqueue(items.get(position).getIParam0());
                items.get(position).setIParam1(0);
            }
        });
    }

    /**
     * Redraws only the check marks of every cell, without reloading images.
     */
    public void notifyAllChanged() {
        notifyItemRangeChanged(0, items.size(), PAYLOAD_CHECK);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the full bind runs. With payloads only the named parts are updated, so
        // a check change does not reload images.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        }
        for (Object payload : payloads) {
            if (payload.equals(PAYLOAD_CHECK) && checkedPositions != null) {
                (holder.getView(R.id.album_grid_list_item_checked_iv)).setVisibility(checkedPositions.contains(position) ? View.VISIBLE : View.GONE);
            }
            if (payload.equals(PAYLOAD_STATUS)) {
                // After a status event, a non-empty path means the download succeeded. An empty
                // path means it failed, since the failure branch in onAppEvent clears the path.
                if (items.get(position).getStrParam0() != null &&  !items.get(position).getStrParam0().equals("")) {
                    loadPhoto(holder, items.get(position).getStrParam0());
                } else {
                    holder.getView(R.id.cover_loading_iv).setVisibility(View.GONE);
                    holder.getView(R.id.cover_failed_iv).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void loadPhoto(BaseRecyclerViewHolder holder, String photoPath) {
        holder.getView(R.id.cover_loading_iv).setVisibility(View.GONE);
        ImageView cover = holder.getView(R.id.display_photo_iv);
        ImageLoadOptions options = new ImageLoadOptions();
        // Caching is turned off, so the file at the path is read again on each load.
        options.setCacheEnabled(false);
        ImageLoader.getInstance().load(IPCApplication.INSTANCE, photoPath, cover, options);
    }

    @Override
    public void onAppEvent(IPCAppEvent.AppEvent event, int id) {
        // Only the first item with a matching id is updated. Code 5 carries the saved path in the
        // event buffer, decoded with the platform default charset. Code 6 marks failure and clears
        // the path. Any other code still triggers a refresh with no data change.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIParam0() == id) {
                if (event.param0 == 5) {
                    String photoPath = new String(event.buffer);
                    items.get(i).setStrParam0(photoPath);
                } else if (event.param0 == 6) {
                    items.get(i).setIParam1(6);
                    items.get(i).setStrParam0("");
                }
                refreshItem(i);
                break;
            }
        }

    }

    private void refreshItem(int position) {
        notifyItemChanged(position, PAYLOAD_STATUS);
    }
}
