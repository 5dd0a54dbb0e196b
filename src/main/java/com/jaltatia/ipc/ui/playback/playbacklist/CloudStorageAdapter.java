/*
 * Backs a RecyclerView grid of cloud storage recording events, where each group takes one title
 * slot showing its date, followed by one slot per item, after any header rows of the base adapter.
 * Position helpers convert between flat slots and {group, item} Points, which serve both as item
 * view tags and as keys into the shared checkedPoints list. Cover work goes through an
 * ItemRenderer chosen from PlaybackDataManager's cloud flag: one shows a cached cover or requests
 * one, the other shows a cached thumbnail as a GIF or queues it for decoding. Partial rebinds use
 * three payload objects, for the check mark, the selection frame and the thumbnail. Request
 * results come back through ItemClickListener.onEvent.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.business.playbacklist.CloudStorageABTestManager;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageAdapter extends HeaderFooterRecyclerAdapter<RecyclerView.ViewHolder> {
    public static final String TAG = CloudStorageAdapter.class.getSimpleName();

    /**
     * Sentinel payloads: Object.equals is identity, so the payload bind can tell which partial
     * update was asked for; several may arrive in one bind and each is applied.
     */
    private final Object selectionPayload = new Object();
    private final Object currentPayload = new Object();
    private final Object thumbnailPayload = new Object();

    /**
     * While true, the dimming layer stays hidden on every item.
     */
    private boolean isPlaybackActive = false;

    /**
     * Set through setScrolling; while true, the renderers' bindItem starts no downloads, and the
     * thumbnail renderer also skips loading the image, leaving the loading icon up.
     */
    private boolean isScrolling = false;

    /**
     * Item infos are cast to CloudStorageEvent wherever they are read, so each entry must be one.
     */
    private ArrayList<CloudStorageRecordGroupInfo> groups = new ArrayList<>();
    /**
     * {group, item} Points of checked items, matched by value through Point.equals against the
     * Point computed at bind time.
     */
    private ArrayList<Point> checkedPoints = new ArrayList<>();

    /**
     * Matched against items by start timestamp when binding and when finding its slot.
     */
    private CloudStorageEvent selectedEvent = null;
    /**
     * Receives decode jobs from the thumbnail renderer when no decoded GIF exists yet.
     */
    private GifDecodeQueue<GifDecodeBean> gifDecoder;
    private ItemClickListener itemClickListener;
    private boolean isCheckMode;
    private String deviceId;
    private int channelId;
    private boolean isFishEyeDevice;

    /**
     * Chosen in the constructor and by refreshRenderer; all cover binding and image loading goes
     * through it.
     */
    private ItemRenderer renderer;

    public CloudStorageAdapter(ItemClickListener itemClickListener, ArrayList<CloudStorageRecordGroupInfo> groups,
                               ArrayList<Point> checkedPoints, long currentTimeStamp, String deviceId,
                               int channelId, boolean isCheckMode, int couldPathId,
                               GifDecodeQueue<GifDecodeBean> gifDecoder) {
        this.itemClickListener = itemClickListener;
        this.groups = groups;
        this.checkedPoints = checkedPoints;
        this.isCheckMode = isCheckMode;
        this.deviceId = deviceId;
        this.channelId = channelId;
        // isPlaybackActive starts equal to check mode, and nothing in this class assigns it again.
        this.isPlaybackActive = this.isCheckMode;
        // The device lookup runs once here, so isFishEyeDevice keeps this value for the adapter's
        // lifetime.
        this.isFishEyeDevice = IPCApplication.INSTANCE.getAppContext()
          .devGetDeviceBeanByCloudId(this.deviceId, 0, this.channelId).isSupportFishEye();
        this.renderer = createRenderer();
        this.gifDecoder = gifDecoder;
    }

    @Override
    public int getContentItemViewType(int position) {
        // Type 1 marks a group title and type 2 an event item; onCreateContentViewHolder inflates
        // by the same values.
        return isTitlePosition(position) ? 1 : 2;
    }

    /**
     * Uses findGroupOffset only as a starting guess, then walks back to the last group whose title
     * slot does not exceed the position; the slot is a title exactly when it equals that title
     * slot. With group sizes [3, 2], title slots are 0 and 4, so slot 4 gives true and slot 5
     * gives false.
     */
    private boolean isTitlePosition(int position) {
        int adapterPosition = position - getHeaderCount();

        final int totalNum = getTotalEventCount();
        int index;
        // Titles also take slots, so a slot can reach or pass the event count; such slots start
        // from the last group.
        if (adapterPosition >= totalNum) {
            index = groups.size() - 1;
        } else {
            int[] result = findGroupOffset(adapterPosition);
            index = result[0];
        }
        int i = index;
        // flatIndex(i, 0) + i is the slot of group i's title: the items of all earlier groups plus
        // one title each.
        while (i >= 0 && flatIndex(i, 0) + i > adapterPosition) {
            i--;
        }
        // the slot right before a group's first item is the group title
        return flatIndex(i, 0) + i == adapterPosition;

    }

    /**
     * Counts the items of the groups before group and adds index, without title slots; with sizes
     * [3, 2], flatIndex(1, 1) = 4.
     */
    public int flatIndex(int group, int index) {
        int flatIndex = index;
        for (int i = 0; i < group; i++) {
            flatIndex += groups.get(i).getItemInfos().size();
        }
        return flatIndex;
    }

    /**
     * Throws for a title slot, where findGroupOffset reports offset -1, and for any other negative
     * result; title binding passes position + 1 to land on the group's first item.
     */
    public Point toPoint(int position) {
        int[] result = findGroupOffset(position);
        if (result == null || result.length < 2 || result[0] < 0 || result[1] < 0) {
            throw new IllegalStateException("Could not find related position "
                    + position + " total num " + getTotalEventCount());
        }
        return new Point(result[0], result[1]);
    }

    // Maps a position to {group, item}; {0, 0} when the position is past the last group
    public int[] findGroupAndItem(int position) {
        int adapterPosition = position - getHeaderCount();
        // With sizes [3, 2] and no header, slot 3 gives index 4, which exactly uses up group 0 (3
        // items plus title) and returns {0, 2}; slot 2 gives index 3, takes the else branch and
        // returns {0, 1}; a title slot such as 0 returns {0, -1}.
        int index = adapterPosition + 1;
        for (int count = 0; count < groups.size(); count++) {
            if (index - (groups.get(count).getItemInfos().size() + 1) >= 0) {
                index -= groups.get(count).getItemInfos().size() + 1;
                if (index == 0) {
                    index = groups.get(count).getItemInfos().size();
                    return new int[]{count, index - 1};
                }
            } else {
                index -= 1;
                return new int[]{count, index - 1};
            }
        }
        return new int[]{0, 0};
    }

    /**
     * Sums item counts only, without titles; linear in the number of groups.
     */
    public int getTotalEventCount() {
        int totalNum = 0;
        for (CloudStorageRecordGroupInfo i : groups) {
            totalNum += i.getItemInfos().size();
        }
        return totalNum;
    }

    /**
     * Re-reads the cloud flag; items already bound keep what the old renderer set until they are
     * rebound.
     */
    public void refreshRenderer() {
        this.renderer = createRenderer();
    }

    public void refreshGroupAt(int group) {
        // toAdapterPosition(group, 0) - 1 is the group's title slot; adding the header count gives
        // the full position, so only the title row is redrawn, with no payload.
        int i = toAdapterPosition(group, 0);
        notifyItemChanged(getHeaderCount() + i - 1);
    }

    @Override
    public int getContentItemCount() {
        // One slot per event plus one title per group.
        return getTotalEventCount() + groups.size();
    }

    /**
     * Takes a full adapter position, headers included, which is the scale of the holder position
     * the thumbnail renderer records when it queues a GIF decode; on rebind only the thumbnail
     * branch runs.
     */
    public void notifyThumbnailChanged(int position) {
        notifyItemChanged(position, thumbnailPayload);
    }

    public void notifySelectionChanged(Point point) {
        // point.x is the group and point.y the item; the header count is added to reach the full
        // position, and only the check mark is refreshed.
        int position = toAdapterPosition(point.x, point.y);
        notifyItemChanged(getHeaderCount() + position, selectionPayload);
    }

    // Maps a position to {group, offset}; past the end it gives the last group and offset 0
    public int[] findGroupOffset(int position) {
        // Walks the cumulative group ends (items plus title); the first group whose end passes
        // position holds it, and the offset is position minus that group's first item slot. With
        // sizes [3, 2], slot 1 gives {0, 0}, slot 5 gives {1, 0} and title slot 4 gives {1, -1};
        // with no groups it gives {0, 0}.
        int group = 0;
        int offset = 0;
        for (int i = 0; i < groups.size(); i++) {
            offset += groups.get(i).getItemInfos().size() + 1;
            if (offset > position) {
                offset = offset - position;
                offset = groups.get(i).getItemInfos().size() - offset;
                return new int[]{i, offset};
            }
            group = i;
        }
        return new int[]{group, 0};
    }

    /**
     * Inverse of findGroupOffset for item slots: earlier items plus one title per group, up to and
     * including this one; with sizes [3, 2], toAdapterPosition(1, 0) is 5. Headers are not added.
     */
    private int toAdapterPosition(int group, int index) {
        return group + flatIndex(group, index) + 1;
    }

    /**
     * Takes the first item whose start timestamp equals the event's, so two events with the same
     * start share one slot; returns the content slot, or -1 for null or no match.
     */
    private int findEventPosition(CloudStorageEvent event) {
        if (event == null) {
            return -1;
        }
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getItemInfos().size(); j++) {
                if (((CloudStorageEvent) groups.get(i).getItemInfos().get(j)).getStartTimeStamp() ==
                        event.getStartTimeStamp()) {
                    return toAdapterPosition(i, j);
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the list reference without touching checkedPoints or selectedEvent, then redraws
     * everything.
     */
    public void setGroups(ArrayList<CloudStorageRecordGroupInfo> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridItemViewHolder) {
            // Item slots: resolve the Point, bind the visuals and check state, then let
            // bindClickListener run the renderer and install the retry handler.
            Point point = toPoint(position);
            CloudStorageEvent item = (CloudStorageEvent) groups.get(point.x).getItemInfos().get(point.y);
            GridItemViewHolder viewHolder = (GridItemViewHolder) holder;
            viewHolder.bind(point, itemClickListener, checkedPoints.contains(point));
            final View view = holder.itemView;
            bindClickListener(view, viewHolder, item);
        } else if (holder instanceof TitleViewHolder) {
            // A title slot maps to offset -1, which toPoint rejects, so the next slot, the group's
            // first item, supplies the group index.
            final Point point = toPoint(position + 1);
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            TextView titleView = viewHolder.titleView;
            titleView.setText(groups.get(point.x).getDate());
            viewHolder.updateTheme();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.leftMargin = 0;
            titleView.setLayoutParams(params);
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A null or empty payload list falls back to the base full bind.
        if (payloads == null || payloads.size() == 0) {
            super.onBindContentViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Each branch recomputes the Point from the position; title holders ignore every
                // payload.
                if (payload.equals(selectionPayload) && holder instanceof GridItemViewHolder) {
                    Point point = toPoint(position);
                    ((GridItemViewHolder) holder).setCheckedVisible(checkedPoints.contains(point));
                }
                if (payload.equals(currentPayload) && holder instanceof GridItemViewHolder) {
                    Point point = toPoint(position);
                    CloudStorageEvent item = (CloudStorageEvent) groups.get(point.x).getItemInfos().get(point.y);
                    ((GridItemViewHolder) holder).setSelectedRectVisible(selectedEvent != null
                            && selectedEvent.getStartTimeStamp() == item.getStartTimeStamp());
                }
                if (payload.equals(thumbnailPayload) && holder instanceof GridItemViewHolder) {
                    Point point = toPoint(position);
                    CloudStorageEvent item = (CloudStorageEvent) groups.get(point.x).getItemInfos().get(point.y);
                    // Passes type 1, as the other thumbnail loads do, so the thumbnail renderer
                    // redoes the scale type and the GIF lookup.
                    renderer.loadImage((GridItemViewHolder) holder, item, 1);
                }
            }
        }
    }

    /**
     * Runs on each full item bind: clears the request id left on this view by an earlier download,
     * lets the renderer bind the cover, and installs a retry handler on the failure image.
     */
    private void bindClickListener(final View view, final GridItemViewHolder holder, final CloudStorageEvent event) {
        // Key 67108863 is where the renderers' onRequest callbacks store the request id.
        view.setTag(67108863, null);
        bindPlaceholder(view, holder, event);
        holder.failedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Retries only when the failure image carries code -15, which showLoadFailure
                // stores under this key.
                if ((int) holder.failedImage.getTag(50331647) == -15) {
                    bindPlaceholder(view, holder, event);
                    // The event is looked up again by timestamp because the list can change after
                    // this listener was installed; if no item matches, the click is not forwarded.
                    int eventPosition = findEventPosition(event);
                    if (eventPosition >= 0) {
                        // The clicked failure view gets the Point under the same key bind() sets
                        // on the item view, before the shared click listener runs.
                        v.setTag(83886079, toPoint(findEventPosition(event)));
                        itemClickListener.onClick(v);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Values match getContentItemViewType; any other value throws.
        switch (viewType) {
            case 1: {
                View v = layoutInflater.inflate(R.layout.listitem_cloud_storage_downloading_title_item, parent, false);
                return new CloudStorageAdapter.TitleViewHolder(v);
            }
            case 2: {
                View v = layoutInflater.inflate(R.layout.cloud_storage_record_grid_list_itemview, parent, false);
                return new CloudStorageAdapter.GridItemViewHolder(v);
            }
            default:
                throw new IllegalStateException("Unknown type");
        }

    }

    public CloudStorageEvent getEventAt(Point position) {
        // position.x is the group and position.y the item; out-of-range values throw from the
        // list.
        return (CloudStorageEvent) groups.get(position.x).getItemInfos().get(position.y);
    }

    public void setSelectedEvent(CloudStorageEvent event) {
        // Reference check only: a different object with the same start timestamp still triggers
        // the notifications.
        if (event == selectedEvent) {
            return;
        }
        // 清空上一次的选中状态
        int oldEventPos = findEventPosition(selectedEvent);
        // The old slot is found before the field changes and notified after, so its rebind sees
        // the new selection and hides the frame.
        selectedEvent = event;
        if (oldEventPos >= 0) {
            notifyItemChanged(getHeaderCount() + oldEventPos, currentPayload);
        }

        // Nothing is notified for the new event when it is null or no item shares its start
        // timestamp.
        if (findEventPosition(event) >= 0) {
            notifyItemChanged(getHeaderCount() + findEventPosition(event), currentPayload);
        }
    }

    public ItemRenderer createRenderer() {
        // Cloud enabled selects thumbnails; otherwise covers are used.
        return PlaybackDataManager.getInstance().isCloudEnabled()
                ? new ThumbnailItemRenderer() : new CoverItemRenderer();
    }

    private void bindPlaceholder(View view, GridItemViewHolder holder, CloudStorageEvent event) {
        // Delegates to the renderer's bindItem, not to its bindPlaceholder.
        renderer.bindItem(view, holder, event);
    }

    public void bindItem(View view, GridItemViewHolder holder, CloudStorageEvent event) {
        // Delegates to the renderer's bindPlaceholder.
        renderer.bindPlaceholder(view, holder, event);
    }

    public void loadImage(GridItemViewHolder holder, CloudStorageEvent event, int type) {
        renderer.loadImage(holder, event, type);
    }

    public void setScrolling(boolean scrolling) {
        // Only affects binds made while it is set; nothing here rebinds items when scrolling
        // stops.
        isScrolling = scrolling;
    }

    /**
     * One object handles item clicks, long clicks and, through onEvent, the results of cover and
     * thumbnail requests.
     */
    public abstract static class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {
        public abstract void onEvent(BaseEvent event);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.status_tv);
        }

        public void updateTheme() {
            // Dark mode is read at each bind, so titles match the theme current at that bind.
            if (DisplayUtils.isDarkMode(IPCApplication.INSTANCE)) {
                titleView.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.white));
            } else {
                titleView.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.black_80));
            }
            itemView.setBackgroundColor(IPCApplication.INSTANCE.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Non-static so bind() can read the adapter's groups, check mode, selection and playback flag.
     */
    public class GridItemViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        ImageView coverImage;
        ImageView checkedImage;
        ImageView uncheckedImage;
        ImageView loadingImage;
        ImageView failedImage;
        ImageView selectedRectImage;
        ImageView humanImage;

        private GridItemViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.album_grid_list_item_cover_iv);
            loadingImage = itemView.findViewById(R.id.album_grid_list_item_cover_loading_iv);
            failedImage = itemView.findViewById(R.id.album_grid_list_item_cover_failed_iv);
            checkedImage = itemView.findViewById(R.id.album_grid_list_item_checked_iv);
            uncheckedImage = itemView.findViewById(R.id.album_grid_list_item_unchecked_iv);
            selectedRectImage = itemView.findViewById(R.id.album_grid_list_item_selected_rect_iv);
            LinearLayout mask = itemView.findViewById(R.id.album_grid_list_item_video_layout);
            humanImage = itemView.findViewById(R.id.album_grid_list_item_human_iv);
            durationView = itemView.findViewById(R.id.album_grid_list_item_video_time_tv);
        }

        public void bind(Point groupAndItem, ItemClickListener listener, boolean isChecked) {
            CloudStorageEvent itemBean = (CloudStorageEvent) groups.get(groupAndItem.x).getItemInfos().get(groupAndItem.y);
            // Tags the item view with its {group, item} Point and installs the shared listener for
            // both kinds of click.
            itemView.setTag(83886079, groupAndItem);
            itemView.setOnClickListener(listener);
            itemView.setOnLongClickListener(listener);

            // Caps the cover at a square of (screen width - 32dp) / span count; a 1080 px screen
            // at density 3 with a span of 3 gives (1080 - 96) / 3 = 328 px.
            int itemMaxWidth = (DisplayUtils.getScreenSize(IPCApplication.INSTANCE)[0]
                    - DisplayUtils.dpToPx(32, IPCApplication.INSTANCE))
                    / IPCApplication.INSTANCE.getResources().getInteger(R.integer.cloud_storage_list_grid_span_num);
            coverImage.setMaxWidth(itemMaxWidth);
            coverImage.setMaxHeight(itemMaxWidth);

            // Before a cover is loaded, the loading drawable serves as background; a loaded cover
            // is read from coverImgpath with memory and disk caches off.
            if (!itemBean.coverLoaded) {
                coverImage.setBackground(IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.msg_pic_loading));
            } else {
                ImageLoader loader = ImageLoader.getInstance();
                ImageLoadOptions options = new ImageLoadOptions();
                options.setMemoryCacheEnabled(false);
                options.setDiskCacheEnabled(false);
                loader.load(IPCApplication.INSTANCE, itemBean.coverImgpath, coverImage, options);
            }
            setCheckedVisible(isChecked);
            setCheckVisible(isCheckMode);

            setSelectedRectVisible(selectedEvent != null &&
                    selectedEvent.getStartTimeStamp() == itemBean.getStartTimeStamp());

            View inactiveLayer = itemView.findViewById(R.id.inactive_cover_layer);
            // The dimming layer shows only in check mode, for unchecked items, while
            // isPlaybackActive is false.
            inactiveLayer.setVisibility(
                    isPlaybackActive || (!isCheckMode || isChecked) ? View.GONE : View.VISIBLE);

            TextView timeTextView = itemView.findViewById(R.id.album_grid_list_item_timestamp_tv);
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(IpcCommonUtils.createGmt8DateFormat(
                    IPCApplication.INSTANCE.getString(R.string.cloud_storage_timestamp_hh_mm_format)
            ).format(itemBean.getStartTimeStamp()));

            // Duration is divided by 1000 with integer division before formatting, so 65400
            // becomes 65.
            durationView.setText(DisplayUtils.formatDuration(itemBean.getDuration() / 1000));
            // The duration label shows only when the source type is 0 and the AB test flag is on,
            // though its text is always set.
            boolean isCloudStorageService = PlaybackDataManager.getInstance().getSourceType() == 0;
            boolean cloudStorageABState = CloudStorageABTestManager.INSTANCE.isEnabled();
            boolean showDurationView = isCloudStorageService && cloudStorageABState;
            ViewUtils.setViewsVisibility(showDurationView ? View.VISIBLE : View.GONE, new View[]{durationView});
        }

        public void setCheckedVisible(boolean visible) {
            checkedImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setSelectedRectVisible(boolean visible) {
            this.selectedRectImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Toggles the unchecked ring and the check layout together; the checked image is handled
         * by setCheckedVisible.
         */
        public void setCheckVisible(boolean visible) {
            uncheckedImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            ViewUtils.setViewsVisibility(visible ? View.VISIBLE : View.GONE,
                    new View[]{itemView.findViewById(R.id.album_grid_list_check_layout)});
        }
    }

    /**
     * Has no behaviour: each method throws NullPointerException through throw null, so a renderer
     * must override all three, as both subclasses here do.
     */
    public class ItemRenderer {
        public void bindItem(final View root, final GridItemViewHolder holder, final CloudStorageEvent item) {
            throw null;
        }

        public void loadImage(GridItemViewHolder holder, CloudStorageEvent item, int type) {
            throw null;
        }

        public void bindPlaceholder(final View root, final GridItemViewHolder holder, final CloudStorageEvent item) {
            throw null;
        }
    }

    /**
     * Covers are paths taken from PlaybackDataManager's cache by start timestamp; coverLoaded and
     * coverImgpath on the event remember them across binds.
     */
    public class CoverItemRenderer extends ItemRenderer {
        @Override
        public void bindPlaceholder(final View view, GridItemViewHolder holder, final CloudStorageEvent event) {
            // An already loaded cover needs no request; otherwise a request starts, even while
            // scrolling.
            if (event.coverLoaded) {
                return;
            }
            downloadCover(view, event);
        }

        @Override
        public void bindItem(final View view, GridItemViewHolder holder, final CloudStorageEvent event) {
            // All three status views are reset first, so a recycled holder shows only what this
            // branch turns on.
            resetViews(holder);
            if (!event.coverLoaded) {
                String imagePath = PlaybackDataManager.getInstance().getCachedImagePath(event.getStartTimeStamp());

                // A cached path is written back to the event, so later binds take the loaded
                // branch.
                if (imagePath != null && !imagePath.isEmpty()) {
                    event.coverLoaded = true;
                    event.coverImgpath = imagePath;
                    holder.coverImage.setVisibility(View.VISIBLE);
                    ImageLoader loader = ImageLoader.getInstance();
                    ImageLoadOptions options = new ImageLoadOptions();
                    options.setMemoryCacheEnabled(false);
                    options.setDiskCacheEnabled(false);
                    loader.load(IPCApplication.INSTANCE, event.coverImgpath, holder.coverImage, options);
                } else {
                    holder.loadingImage.setVisibility(View.VISIBLE);
                    // no cached cover: request one unless the list is scrolling
                    if (!isScrolling) {
                        downloadCover(view, event);
                    }
                }
            } else {
                holder.coverImage.setVisibility(View.VISIBLE);
                ImageLoader loader = ImageLoader.getInstance();
                ImageLoadOptions options = new ImageLoadOptions();
                options.setMemoryCacheEnabled(false);
                options.setDiskCacheEnabled(false);
                loader.load(IPCApplication.INSTANCE, event.coverImgpath, holder.coverImage, options);
            }
        }

        @Override
        public void loadImage(GridItemViewHolder holder, CloudStorageEvent item, int type) {
            resetViews(holder);
            holder.coverImage.setVisibility(View.VISIBLE);
            // Unlike bindItem, marks the cover loaded even when the cached path is null or empty;
            // type is not used.
            if (!item.coverLoaded) {
                item.coverImgpath = PlaybackDataManager.getInstance().getCachedImagePath(item.getStartTimeStamp());
                item.coverLoaded = true;
            }
            ImageLoader loader = ImageLoader.getInstance();
            ImageLoadOptions options = new ImageLoadOptions();
            options.setMemoryCacheEnabled(false);
            options.setDiskCacheEnabled(false);
            loader.load(IPCApplication.INSTANCE, item.coverImgpath, holder.coverImage, options);
        }

        /**
         * Requests the event's index in PlaybackDataManager; the request id is stored on the view,
         * which bindClickListener clears on rebind, and both success and failure go to
         * itemClickListener.onEvent.
         */
        private void downloadCover(final View view, final CloudStorageEvent item) {
            RequestTask task = new RequestTask();
            task.prepare();
            task.setCallback(new RequestCallback() {
                @Override
                public void onRequest(int requestId) {
                    view.setTag(67108863, requestId);
                }

                @Override
                public void onFailure(BaseEvent event) {
                    itemClickListener.onEvent(event);
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    itemClickListener.onEvent(event);
                }
            });
            task.execute(PlaybackDataManager.getInstance().indexOfEvent(item));
        }
    }

    public class ThumbnailItemRenderer extends ItemRenderer {
        @Override
        public void bindPlaceholder(final View view, GridItemViewHolder holder, final CloudStorageEvent item) {
            CloudThumbnailInfo thumb = PlaybackDataManager.getInstance().getCachedThumbnail(item.getStartTimeStamp());
            // An invalid cached thumbnail is requested again and still shown, because the second
            // test checks only for null.
            if (thumb == null || !thumb.isValid()) {
                downloadThumbnail(view, item);
            }
            if (thumb != null) {
                loadImage(holder, item, 1);
            }
        }

        @Override
        public void bindItem(final View view, GridItemViewHolder holder, final CloudStorageEvent item) {
            resetViews(holder);
            // The loading icon stays visible until loadImage finds a decoded GIF and resets the
            // views.
            holder.loadingImage.setVisibility(View.VISIBLE);
            CloudThumbnailInfo thumb = PlaybackDataManager.getInstance().getCachedThumbnail(item.getStartTimeStamp());
            if (thumb == null || !thumb.isValid()) {
                // no valid cached thumbnail: request one unless the list is scrolling
                if (!isScrolling) {
                    downloadThumbnail(view, item);
                }
            }
            if (thumb != null) {
                // While scrolling nothing is loaded, so the loading icon remains until the item is
                // rebound.
                if (!isScrolling) {
                    loadImage(holder, item, 1);
                }
            }
        }

        @Override
        public void loadImage(GridItemViewHolder holder, CloudStorageEvent item, int type) {
            CloudThumbnailInfo thumbnailInfo = PlaybackDataManager.getInstance().getCachedThumbnail(item.getStartTimeStamp());
            // Without a cached thumbnail nothing changes, not even the human icon.
            if (thumbnailInfo == null) {
                return;
            }
            // Only type 1 changes the cover; any call that passes the null check updates the human
            // icon.
            if (type == 1) {
                // Fish-eye devices keep the aspect ratio on a black rounded 2dp background; others
                // stretch to fill the view.
                if (isFishEyeDevice) {
                    holder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.coverImage.setBackground(DisplayUtils.createRoundRectDrawable(
                            DisplayUtils.dpToPx(2, IPCApplication.INSTANCE),
                            IPCApplication.INSTANCE.getResources().getColor(R.color.black)));
                } else {
                    holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.coverImage.setBackground(IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.msg_pic_loading));
                }
                // Looks for a GIF already decoded under a name derived from the thumbnail file.
                String gifPath = IpcCommonUtils.getGifPath(DisplayUtils.toFileName(thumbnailInfo.getPath()));
                if (gifPath == null || gifPath.isEmpty()) {
                    // No GIF yet: queues a decode with the holder's position in the whole adapter,
                    // the scale notifyThumbnailChanged takes; the loading icon stays up meanwhile.
                    gifDecoder.add(new GifDecodeBean(thumbnailInfo.getPath(), "", holder.getAdapterPosition(), type));
                } else {
                    ImageLoader loader = ImageLoader.getInstance();
                    ImageLoadOptions options = new ImageLoadOptions();
                    options.setMemoryCacheEnabled(false);
                    options.setDiskCacheEnabled(false);
                    options.setDecodeAsGif(true);
                    loader.load(IPCApplication.INSTANCE, gifPath, holder.coverImage, options);
                    // resetViews runs after the load starts so that it hides the loading and
                    // failure icons; the cover is then made visible again.
                    resetViews(holder);
                    holder.coverImage.setVisibility(View.VISIBLE);
                }
            }
            // The human icon follows whether hasEventType finds 21 in the item's event type.
            ViewUtils.setViewsVisibility(IpcCommonUtils.hasEventType(item.getEventType(), 21) ? View.VISIBLE : View.GONE,
                    new View[]{holder.humanImage});
        }

        /**
         * Same request flow as downloadCover, also keyed by the event's index.
         */
        private void downloadThumbnail(final View view, final CloudStorageEvent item) {
            RequestTask task = new RequestTask();
            task.prepare();
            task.setCallback(new RequestCallback() {
                @Override
                public void onRequest(int requestId) {
                    view.setTag(67108863, requestId);
                }

                @Override
                public void onFailure(BaseEvent event) {
                    itemClickListener.onEvent(event);
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    itemClickListener.onEvent(event);
                }
            });
            task.execute(PlaybackDataManager.getInstance().indexOfEvent(item));
        }
    }

    private void resetViews(GridItemViewHolder holder) {
        // INVISIBLE keeps the cover's layout space while the loading or failure icon shows; the
        // other two use GONE.
        holder.coverImage.setVisibility(View.INVISIBLE);
        holder.loadingImage.setVisibility(View.GONE);
        holder.failedImage.setVisibility(View.GONE);
    }

    /**
     * Records the code on the failure icon under 50331647, where bindClickListener's retry handler
     * reads it; -15 and unknown codes share the default drawable, but only -15 enables a retry.
     */
    public void showLoadFailure(GridItemViewHolder holder, int errorCode) {
        Logger.log(TAG, "onLoadFail # failReason: " + errorCode);
        resetViews(holder);
        holder.failedImage.setVisibility(View.VISIBLE);
        holder.failedImage.setTag(50331647, errorCode);
        switch (errorCode) {
            case -25:
                holder.failedImage.setImageResource(R.drawable.message_download_pic_not_exist_error);
                break;
            case -24:
                holder.failedImage.setImageResource(R.drawable.message_download_sdcard_error);
                break;
            case -19:
                holder.failedImage.setImageResource(R.drawable.message_download_device_offline_error);
                break;
            case -15:
            default:
                holder.failedImage.setImageResource(R.drawable.load_cloud_cover_failed_default);
                break;
        }
    }
}
