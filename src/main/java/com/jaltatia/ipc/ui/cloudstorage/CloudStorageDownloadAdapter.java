/*
 * Displays cloud-storage downloads as a two-level list on top of TreeListAdapter, with each group
 * header row followed by its item rows. A full bind fills a row from its CloudStorageDownloadItem.
 * Payload binds routed through onBindViewHolder redraw only the progress, status, thumbnail or
 * checkbox parts of a row. The edit-mode flag and the shared recordGroups list are read at every
 * bind, so setEditMode and expandAllGroups change the state and then notify the affected rows.
 * Thumbnails come from an application-level cache, and user actions are forwarded to a
 * DownloadActionListener.
 */
package com.jaltatia.ipc.ui.cloudstorage;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.common.DownloadProgressBar;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.TreeListAdapter;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.ViewUtils;
import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

import java.util.List;
import java.util.Locale;

public class CloudStorageDownloadAdapter extends TreeListAdapter<CloudStorageRecordGroupInfo, CloudStorageDownloadAdapter.DownloadGroupViewHolder, CloudStorageDownloadAdapter.DownloadItemViewHolder>  {

    /**
     * Held by reference, not copied, so changes the owner makes to this list show up at the next
     * bind or notify; the group count and every position sum below read it live.
     */
    private List<CloudStorageRecordGroupInfo> recordGroups;
    /**
     * Read at every bind: when true, checkboxes are shown and the download status layout and the
     * header action text are hidden.
     */
    private boolean editMode;

    /**
     * May be null; every call through it is null-checked first.
     */
    private DownloadActionListener actionListener;
    /**
     * Receives decode requests from bindThumbnail when a valid thumbnail yields no GIF path.
     */
    private GifDecodeQueue<GifDecodeBean> gifDecodeQueue;

    /**
     * Payload tokens are plain Objects, so List.contains matches them by identity; callers must
     * pass these exact instances to notifyItemChanged.
     */
    public static final Object PAYLOAD_STATUS = new Object();
    public static final Object PAYLOAD_THUMBNAIL = new Object();
    public static final Object PAYLOAD_CHECKED = new Object();
    public static final Object PAYLOAD_PROGRESS = new Object();

    CloudStorageDownloadAdapter(boolean editMode, List<CloudStorageRecordGroupInfo> recordGroups, DownloadActionListener actionListener, GifDecodeQueue<GifDecodeBean> queue) {
        this.editMode = editMode;
        this.recordGroups = recordGroups;
        this.actionListener = actionListener;
        this.gifDecodeQueue = queue;

        // Only child clicks act: in edit mode they go to onItemDelete with the group and item
        // index; group clicks and expand changes do nothing, and interceptGroupExpand and
        // onGroupLongClick return false.
        setTreeItemListener(new TreeItemListener<CloudStorageRecordGroupInfo>() {
            @Override
            public void onGroupClick(CloudStorageRecordGroupInfo group) {

            }

            @Override
            public boolean interceptGroupExpand(CloudStorageRecordGroupInfo group, boolean isExpand) {
                return false;
            }

            @Override
            public void onChildClick(CloudStorageRecordGroupInfo group, int item) {
                // The field is read at click time, so the current mode applies, not the one passed
                // to the constructor.
                if (CloudStorageDownloadAdapter.this.editMode) {
                    if (CloudStorageDownloadAdapter.this.actionListener != null) {
                        CloudStorageDownloadAdapter.this.actionListener.onItemDelete(group, item);
                    }
                }
            }

            @Override
            public void onGroupExpandChanged(CloudStorageRecordGroupInfo group, boolean isExpand) {

            }

            @Override
            public boolean onGroupLongClick(CloudStorageRecordGroupInfo group) {
                return false;
            }


        });
    }

    @Override
    public CloudStorageRecordGroupInfo getGroup(int group) {
        // The group index must be within the list's bounds, or List.get throws.
        return recordGroups.get(group);
    }

    @Override
    public int getGroupCount() {
        return recordGroups.size();
    }

    @Override
    public DownloadGroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the child
        // holder below is created the same way.
        return new DownloadGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_cloud_storage_downloading_title_item, parent, false));
    }

    @Override
    public DownloadItemViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return new DownloadItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_cloud_storage_downloading_sub_item, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(DownloadGroupViewHolder holder, CloudStorageRecordGroupInfo groupInfo, boolean hasItems) {
        bindGroupHeader(holder, editMode, groupInfo, actionListener);
    }

    @Override
    public void onBindChildViewHolder(final DownloadItemViewHolder holder, final CloudStorageRecordGroupInfo groupInfo, final int position) {
        // Here position is the item index inside the group, not the adapter position; the cast
        // requires every item of these groups to be a CloudStorageDownloadItem.
        final CloudStorageDownloadItem downloadItem = (CloudStorageDownloadItem) groupInfo.getItemInfos().get(position);
        // Start time goes through the format from createGmt8DateFormat, built with the pattern in
        // the chart_heatmap_osd_format string.
        holder.startTimeText.setText(DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(IPCApplication.INSTANCE.getString(R.string.chart_heatmap_osd_format)), downloadItem.getStartTime()));
        // Status 3 rows show the error message in red where the size would be; other rows show the
        // size in megabytes to one decimal, e.g. 5,242,880 / 1,048,576 = 5.0, printed as "5.0M"
        // with the default locale's separator.
        if (downloadItem.getStatus() == 3) {
            holder.fileSizeText.setText(downloadItem.getErrorMsg());
            holder.fileSizeText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
        } else {
            // File size in megabytes
            holder.fileSizeText.setText(String.format(Locale.getDefault(), "%.1fM", downloadItem.getFileSize() * 1.00 / (1024 * 1024)));
            holder.fileSizeText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.black_60));
        }

        // The checkbox is visible only in edit mode, and its image follows isChecked.
        holder.checkImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkImage.setImageResource(downloadItem.isChecked() ? R.drawable.checkbox_normal : R.drawable.checkbox_uncheck_normal);
        // Stores the raw screen coordinates of ACTION_DOWN on the holder and returns false so the
        // touch goes on to the long-click handling; the long-click listener then reports where the
        // press started.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.touchRawX = event.getRawX();
                    holder.touchRawY = event.getRawY();
                }
                return false;
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    // The stored float coordinates are truncated to int, so a press at 120.7 is
                    // passed as 120.
                    actionListener.onItemLongClick(v, groupInfo, position, (int) holder.touchRawX, (int) holder.touchRawY);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // The progress bar and the restart image both forward a tap as onItemClick with the group
        // and the item index.
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(groupInfo, position);
                }
            }
        });

        holder.restartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(groupInfo, position);
                }
            }
        });

        // The status layout is hidden in edit mode and shown otherwise; the checked payload path
        // sets it the same way.
        if (editMode) {
            holder.itemView.findViewById(R.id.download_status_layout).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.download_status_layout).setVisibility(View.VISIBLE);
        }

        // Status 0 and 1 show the bar with the pause bitmap, with the waiting text shown only for
        // 0; status 2 shows the start bitmap and the paused text; status 3 shows the restart image
        // and hides the bar and text. Any other status leaves these views as the recycled holder
        // last had them.
        if (downloadItem.getStatus() == 0 || downloadItem.getStatus() == 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(downloadItem.getPercent());
            holder.progressBar.setBitmap(((BitmapDrawable) IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.download_pause)).getBitmap());
            holder.restartImage.setVisibility(View.GONE);
            holder.waitingText.setVisibility(downloadItem.getStatus() == 0 ? View.VISIBLE : View.GONE);
            ViewUtils.setText(holder.waitingText, IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_waiting));
        } else if (downloadItem.getStatus() == 2) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(downloadItem.getPercent());
            holder.progressBar.setBitmap(((BitmapDrawable) IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.download_start)).getBitmap());
            holder.restartImage.setVisibility(View.GONE);
            ViewUtils.setViewsVisibility(View.VISIBLE, holder.waitingText);
            ViewUtils.setText(holder.waitingText, IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_paused));
        } else if (downloadItem.getStatus() == 3) {
            holder.restartImage.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.waitingText.setVisibility(View.GONE);
        }

        // The thumbnail is bound last, after the text and status views.
        bindThumbnail(holder, downloadItem);
    }

    /** Payload binds of item rows go to onBindItemViewHolderWithPayloads; other binds are the full ones. */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // place[0] is used as the group index and place[1] as the item index inside that group; a
        // null result or a negative item index goes to the superclass bind.
        int[] place = locate(position);
        if (payloads.isEmpty() || place == null || place[1] < 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only item positions reach this branch, so the cast to DownloadItemViewHolder holds.
            onBindItemViewHolderWithPayloads((DownloadItemViewHolder) holder, getGroup(place[0]), place[1], payloads);
        }
    }

    protected void onBindItemViewHolderWithPayloads(DownloadItemViewHolder holder, CloudStorageRecordGroupInfo groupInfo, int item, List<Object> payloads) {
        // Null or empty payloads fall back to the full child bind.
        if (payloads == null || payloads.size() == 0) {
            onBindChildViewHolder(holder, groupInfo, item);
        } else {
            CloudStorageDownloadItem downloadItem = (CloudStorageDownloadItem) groupInfo.getItemInfos().get(item);
            // A progress payload is applied on its own, before the others: it redraws the bar with
            // the pause bitmap and the waiting text, as the full bind does for status 0 and 1.
            if (payloads.contains(PAYLOAD_PROGRESS)) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(downloadItem.getPercent());
                holder.progressBar.setBitmap(((BitmapDrawable) IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.download_pause)).getBitmap());
                holder.restartImage.setVisibility(View.GONE);
                holder.waitingText.setVisibility(downloadItem.getStatus() == 0 ? View.VISIBLE : View.GONE);
                ViewUtils.setText(holder.waitingText, IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_waiting));
            }
            // Status, thumbnail and checked payloads form an else-if chain, so only the first one
            // present in that order is applied; a list with PAYLOAD_STATUS and PAYLOAD_THUMBNAIL
            // redraws the status only.
            if (payloads.contains(PAYLOAD_STATUS)) {
                // Same branches as in the full bind, repeated so a status change skips rebinding
                // text and thumbnail.
                if (downloadItem.getStatus() == 0 || downloadItem.getStatus() == 1) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(downloadItem.getPercent());
                    holder.progressBar.setBitmap(((BitmapDrawable) IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.download_pause)).getBitmap());
                    holder.restartImage.setVisibility(View.GONE);
                    holder.waitingText.setVisibility(downloadItem.getStatus() == 0 ? View.VISIBLE : View.GONE);
                    ViewUtils.setText(holder.waitingText, IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_waiting));
                } else if (downloadItem.getStatus() == 2) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(downloadItem.getPercent());
                    holder.progressBar.setBitmap(((BitmapDrawable) IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.download_start)).getBitmap());
                    holder.restartImage.setVisibility(View.GONE);
                    ViewUtils.setViewsVisibility(View.VISIBLE, holder.waitingText);
                    ViewUtils.setText(holder.waitingText, IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_paused));
                } else if (downloadItem.getStatus() == 3) {
                    holder.restartImage.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.waitingText.setVisibility(View.GONE);
                }
            } else if (payloads.contains(PAYLOAD_THUMBNAIL)) {
                bindThumbnail(holder, downloadItem);
            } else if (payloads.contains(PAYLOAD_CHECKED)) {
                holder.checkImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
                holder.checkImage.setImageResource(downloadItem.isChecked() ? R.drawable.checkbox_normal : R.drawable.checkbox_uncheck_normal);
                // Toggling the status layout here is what lets setEditMode switch item rows
                // between modes without a full bind.
                holder.itemView.findViewById(R.id.download_status_layout).setVisibility(editMode ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void bindThumbnail(DownloadItemViewHolder holder, CloudStorageDownloadItem downloadItem) {
        // The cache is keyed by device id, channel id and start timestamp; a null or invalid entry
        // means no thumbnail is ready yet.
        CloudThumbnailInfo thumbnailInfo = IPCApplication.INSTANCE.getAppContext().downloaderGetCachedCloudThumb(downloadItem.getDeviceID(), downloadItem.getChannelID(), downloadItem.getStartTimeStamp());
        // When the device bean reports fish-eye support, the cover is fit centered over a black
        // color drawable built with 2 dp; otherwise it is stretched with FIT_XY over the loading
        // drawable.
        if (IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanByCloudId(downloadItem.getDeviceID(), 0, downloadItem.getChannelID()).isSupportFishEye()) {
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Drawable drawable = DisplayUtils.createColorDrawable(DisplayUtils.dpToPx(2, IPCApplication.INSTANCE), IPCApplication.INSTANCE.getResources().getColor(R.color.black));
            holder.coverImage.setBackground(drawable);
        } else {
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.coverImage.setBackground(IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.msg_pic_loading));
        }

        // Without a valid thumbnail the placeholder is shown and a load is requested only while
        // the item's snapshotUrlReqID is still 0; the returned id is stored, so later binds of the
        // same item do not request again unless that id is 0.
        if (thumbnailInfo == null || !thumbnailInfo.isValid()) {
            holder.coverImage.setImageResource(R.drawable.msg_pic_loading);
            // The human icon is shown only when the item's event type includes 21; the same rule
            // is applied again at the end of the method.
            ViewUtils.setViewsVisibility(IpcCommonUtils.hasEventType(downloadItem.getEventType(), 21) ? View.VISIBLE : View.GONE, holder.humanImage);
            if (downloadItem.getSnapshotUrlReqID() == 0) {
                downloadItem.setSnapshotUrlReqID(IPCApplication.INSTANCE.getAppContext().downloaderReqLoadCloudThumb(downloadItem.getDeviceID(), downloadItem.getChannelID(), downloadItem.getStartTimeStamp(), downloadItem.getModule(), 0));
            }
        }

        // Nothing more can be drawn until a valid thumbnail is cached.
        if (thumbnailInfo == null || !thumbnailInfo.isValid()) return;

        // The GIF path is looked up from the file name of the thumbnail path.
        String snapshotPath = IpcCommonUtils.getGifPath(DisplayUtils.toFileName(thumbnailInfo.getPath()));
        if (snapshotPath != null && !snapshotPath.isEmpty()) {
            ImageLoadOptions options = new ImageLoadOptions();
            options.setCircle(false);
            // Memory caching is disabled and disk caching enabled for this load.
            options.setMemoryCacheEnabled(false);
            options.setDiskCacheEnabled(true);
            ImageLoader.getInstance().load(IPCApplication.INSTANCE, snapshotPath, holder.coverImage, options);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else {
            holder.coverImage.setImageResource(R.drawable.msg_pic_loading);
            // Without a GIF path the placeholder stays, and the queue receives the full thumbnail
            // path and the row's flat adapter position, not the item index.
            gifDecodeQueue.add(new GifDecodeBean(thumbnailInfo.getPath(), "", holder.getAdapterPosition(), 1));
        }

        ViewUtils.setViewsVisibility(IpcCommonUtils.hasEventType(downloadItem.getEventType(), 21) ? View.VISIBLE : View.GONE, holder.humanImage);
    }

    /**
     * Item rows are refreshed through PAYLOAD_CHECKED, and group headers by a full rebind.
     */
    public void setEditMode(boolean editMode) {
        // Each header is notified without a payload so bindGroupHeader runs again and shows or
        // hides the action text.
        this.editMode = editMode;
        for (int i = 0; i < recordGroups.size(); i ++) {
            notifyItemChanged(getGroupHeaderPosition(i));
            for (int j = 0; j < recordGroups.get(i).getItemInfos().size(); j ++) {
                // Item rows directly follow their group header, so item j of a group sits at the
                // header position + j + 1. For example, a header at 4 puts item 0 at 5 and item 2
                // at 7. The header itself is notified above without a payload.
                notifyItemChanged(getGroupHeaderPosition(i) + j + 1, PAYLOAD_CHECKED);
            }
        }
    }

    /** Every group is shown with its items: called once the group list has been rebuilt. */
    public void expandAllGroups() {
        // Puts every group into the expanded set and redraws everything, so each group's items sit
        // directly after its header, as getGroupHeaderPosition and setEditMode count them.
        expandedGroups.clear();
        expandedGroups.addAll(recordGroups);
        notifyDataSetChanged();
    }

    /** The adapter position of a group's header row: each group before it takes its header and item rows. */
    private int getGroupHeaderPosition(int groupIndex) {
        // Every earlier group adds its header plus all its items, including hidden headers of
        // empty groups; with groups of 2 and 3 items, group 0 is at 0, group 1 at 3 and group 2 at
        // 7.
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += 1 + recordGroups.get(i).getItemInfos().size();
        }
        return position;
    }

    /**
     * Group header holder; onExpandChanged is empty, so expanding or collapsing changes no view in
     * the header.
     */
    static class DownloadGroupViewHolder extends CommonItemViewHolder {
        TextView titleText;
        TextView actionText;

        DownloadGroupViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.status_tv);
            actionText = itemView.findViewById(R.id.edit_tv);
            // Only the row view is disabled; View.setEnabled does not pass down to children, so
            // actionText keeps handling its own clicks.
            itemView.setEnabled(false);
        }

        @Override
        protected void onExpandChanged(boolean isExpand, RecyclerView.Adapter adapter, ListItem groupItem) {
        }
    }

    /**
     * Item row holder; touchRawX and touchRawY keep the last ACTION_DOWN position for the
     * long-click callback.
     */
    static class DownloadItemViewHolder extends RecyclerView.ViewHolder {
        TextView startTimeText;
        TextView fileSizeText;
        ImageView coverImage;
        ImageView checkImage;
        DownloadProgressBar progressBar;
        ImageView restartImage;
        TextView waitingText;
        ImageView humanImage;
        float touchRawX;
        float touchRawY;

        DownloadItemViewHolder(View itemView) {
            super(itemView);
            startTimeText = itemView.findViewById(R.id.download_item_start_time_tv);
            fileSizeText = itemView.findViewById(R.id.download_item_file_size_tv);
            coverImage = itemView.findViewById(R.id.download_item_cover_iv);
            checkImage = itemView.findViewById(R.id.download_item_check_iv);
            progressBar = itemView.findViewById(R.id.download_item_progress_bar);
            restartImage = itemView.findViewById(R.id.download_item_restart_iv);
            waitingText = itemView.findViewById(R.id.download_item_waiting_tv);
            humanImage = itemView.findViewById(R.id.download_item_human_iv);
            // Below API 24 the human icon is hidden when the holder is created.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                humanImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Item callbacks receive the group and the item index inside it, not the adapter position;
     * onItemLongClick also gets the raw screen coordinates of the press.
     */
    public interface DownloadActionListener {
        void onClearGroup(CloudStorageRecordGroupInfo groupInfo);
        void onStartGroup(CloudStorageRecordGroupInfo groupInfo);
        void onPauseGroup(CloudStorageRecordGroupInfo groupInfo);
        void onItemClick(CloudStorageRecordGroupInfo groupInfo, int position);
        void onItemLongClick(View view, CloudStorageRecordGroupInfo groupInfo, int position, int rawX, int rawY);
        void onItemDelete(CloudStorageRecordGroupInfo groupInfo, int position);
    }

    /**
     * Public and static, taking the edit flag and listener as arguments instead of reading adapter
     * fields.
     */
    public static void bindGroupHeader(DownloadGroupViewHolder holder, boolean isEdit, final CloudStorageRecordGroupInfo groupInfo,
                                       final DownloadActionListener actionListener) {
        // A group with null or no items hides its header and returns early; the row still takes a
        // position, which getGroupHeaderPosition counts.
        if (groupInfo.getItemInfos() == null || groupInfo.getItemInfos().isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // The title is the group's date label followed by the item count, e.g. a label with 3
        // items gives "label(3)".
        holder.titleText.setText(groupInfo.getDate() + "(" + groupInfo.getItemInfos().size() + ")");
        if (isEdit) {
            holder.actionText.setVisibility(View.GONE);
        } else {
            holder.actionText.setVisibility(View.VISIBLE);
        }

        // A group whose date equals the cloud_storage_download_FAIL string gets a red clear-all
        // action calling onClearGroup; other groups get start or pause.
        if (groupInfo.getDate().equals(IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_FAIL))) {
            holder.actionText.setText(IPCApplication.INSTANCE.getString(R.string.common_clear_all));
            holder.actionText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null ) {
                        actionListener.onClearGroup(groupInfo);
                    }
                }
            });
        } else {
            // The label is chosen at bind time, but the click checks hasItemDownloading again, so
            // the pause or start call follows the state at the moment of the tap.
            holder.actionText.setText(groupInfo.hasItemDownloading() ?
                    IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_all_pause) :
                    IPCApplication.INSTANCE.getString(R.string.cloud_storage_download_all_start));
            holder.actionText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.theme_highlight_on_bright_bg));
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null ) {
                        if (groupInfo.hasItemDownloading()) {
                            actionListener.onPauseGroup(groupInfo);
                        } else {
                            actionListener.onStartGroup(groupInfo);
                        }
                    }
                }
            });
        }
    }
}
