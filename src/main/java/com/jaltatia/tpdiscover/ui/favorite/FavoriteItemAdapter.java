/*
 * Binds either favorite news items or favorite videos into one shared row layout for a
 * RecyclerView; which of the two depends on the constructor used. Every bind goes through the
 * payload overload. After the full bind, that overload shows either a navigation arrow or, in
 * select mode, a checkbox whose image mirrors each item's isFavor flag. Row clicks and long clicks
 * are passed to the listener with the row's current adapter position. Long clicks also carry the
 * raw screen coordinates of the last touch-down seen on any row.
 */
package com.jaltatia.tpdiscover.ui.favorite;

import com.jaltatia.tpdiscover.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tpdiscover.ResourceIds;
import com.jaltatia.tpdiscover.entity.InformationItem;
import com.jaltatia.tpdiscover.entity.VideoListItem;

import com.bumptech.glide.Glide;

import java.util.List;

public class FavoriteItemAdapter extends RecyclerView.Adapter<FavoriteItemAdapter.FavoriteItemViewHolder> {

    /**
     * Only one of the two lists is set, matching itemType, and the other stays null, so every
     * access branches on itemType. The list instance is the caller's, so changes the caller makes
     * appear here after a notify call.
     */
    private List<InformationItem> infoList;
    private List<VideoListItem> videoList;
    private Context context;
    private FavoriteItemListener listener;
    private boolean selectMode;


    /**
     * 列表类型：0-资讯列表 1-视频列表
     */
    private int itemType;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any row. One pair is shared by all rows,
     * and the long click that follows the touch-down reports it.
     */
    private float lastTouchX;
    private float lastTouchY;

    public FavoriteItemAdapter(List<InformationItem> infoList, Context c, FavoriteItemListener l) {
        this.infoList = infoList;
        context = c;
        this.selectMode = false;
        listener = l;
        this.itemType = 0;
    }

    public FavoriteItemAdapter(Context c, List<VideoListItem> list, FavoriteItemListener l) {
        this.videoList = list;
        context = c;
        this.selectMode = false;
        listener = l;
        this.itemType = 1;
    }

    @NonNull
    @Override
    public FavoriteItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both item kinds inflate the same layout. viewType is ignored because each adapter
        // instance holds only one kind of item.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_favorite_info_item, parent, false);
        return new FavoriteItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteItemViewHolder holder, int position) {
        if (itemType==0) {
            InformationItem informationItem = infoList.get(position);

            // Only the first thumbnail is shown, so an info item needs at least one thumbnail
            // entry here. The play badge appears when previewMode is 3 and is hidden otherwise;
            // video rows never change its visibility.
            Glide.with(context).load(informationItem.getThumbnails().get(0)).into(holder.thumbImage);
            holder.titleView.setText(informationItem.getTitle());
            if (informationItem.getPreviewMode() == 3) {
                holder.playImage.setVisibility(View.VISIBLE);
            } else {
                holder.playImage.setVisibility(View.GONE);
            }
        } else if (itemType==1) {
            VideoListItem videoListItem = videoList.get(position);
            Glide.with(context).load(videoListItem.getThumbnail()).into(holder.thumbImage);
            holder.titleView.setText(videoListItem.getTitle());
        }

        // The position is read when the event fires rather than captured at bind time, so a row
        // shifted by earlier removals reports its current index.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
        holder.itemView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchX = motionEvent.getRawX();
                lastTouchY = motionEvent.getRawY();
            }
            // Returning false leaves the event unconsumed, so click and long-click detection still
            // run after the coordinates are recorded.
            return false;
        });
        holder.itemView.setOnLongClickListener(view -> {
            listener.onItemLongClick(holder.getAdapterPosition(), view, (int) lastTouchX, (int) lastTouchY);
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation calls the two-argument bind, so content and listeners are
        // refreshed before the checkbox state is applied.
        super.onBindViewHolder(holder, position, payloads);
        updateItemCheck(holder, position, selectMode);
    }

    /**
     * 设置是否为编辑模式
     *
     * @param selectionMode true-编辑模式 false-正常模式
     */
    public void setSelectMode(boolean selectionMode) {
        selectMode = selectionMode;
        // The payload string itself is never inspected; any payload makes RecyclerView use the
        // payload overload. The range covers every row of whichever list this instance holds.
        notifyItemRangeChanged(0, itemType==0? infoList.size(): videoList.size(), "info_payloads");
    }

    /**
     * In select mode the arrow is swapped for a checkbox: the checked image when isFavor is true,
     * the unchecked one otherwise. Outside select mode isFavor is not consulted.
     */
    private void updateItemCheck(FavoriteItemViewHolder holder, int position, boolean isSelectedMode) {
        if (isSelectedMode) {
            holder.nextImage.setVisibility(View.GONE);
            holder.selectImage.setVisibility(View.VISIBLE);

            if (itemType==0) {
                InformationItem info = infoList.get(position);
                if (info.isFavor()) {
                    holder.selectImage.setImageResource(R.drawable.checkbox_pressed);
                } else {
                    holder.selectImage.setImageResource(R.drawable.checkbox_uncheck_normal);
                }
            } else if (itemType==1) {
                VideoListItem videoListItem = videoList.get(position);
                if (videoListItem.isFavor()) {
                    holder.selectImage.setImageResource(R.drawable.checkbox_pressed);
                } else {
                    holder.selectImage.setImageResource(R.drawable.checkbox_uncheck_normal);
                }
            }

        } else {
            holder.nextImage.setVisibility(View.VISIBLE);
            holder.selectImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Any itemType other than 1 counts the info list.
        return itemType==1 ? videoList.size() : infoList.size();
    }

    public interface FavoriteItemListener {
        void onItemClick(int position);

        /**
         * 长按了条目
         *
         * @param position 长按条目的位置
         * @param listItem 选中的条目view
         * @param touchX   Touch点的X坐标
         * @param touchY   Touch点的Y坐标
         */
        void onItemLongClick(int position, View listItem, int touchX, int touchY);

    }

    /**
     * Holds the row's five views, looked up once per inflated row and used for both item kinds.
     */
    static class FavoriteItemViewHolder extends RecyclerView.ViewHolder {

        ImageView selectImage;
        TextView titleView;
        ImageView thumbImage;
        ImageView nextImage;
        ImageView playImage;

        FavoriteItemViewHolder(@NonNull View view) {
            super(view);
            selectImage = view.findViewById(ResourceIds.favorite_item_select_iv);
            titleView = view.findViewById(ResourceIds.favorite_item_title_tv);
            thumbImage = view.findViewById(ResourceIds.favorite_item_thumb_iv);
            nextImage = view.findViewById(ResourceIds.favorite_item_next_iv);
            playImage = view.findViewById(ResourceIds.favorite_item_thumb_play_iv);
        }
    }
}
