/*
 * Shows a capped grid of cloud-storage events, each cell with a cover thumbnail, a duration label
 * and a relative date label. onBindContentViewHolder sizes the cover and calls bindItem, which
 * clears the item's stored request id and runs requestThumbnail. requestThumbnail either shows a
 * cached thumbnail through loadThumbnail or asks the app context to download one, keeping the
 * request id on the item view. showCoverState is the failure path: it stores the error code on the
 * failed view, and the tap handler installed in bindItem reads it back to decide whether to retry.
 * On each state change the cover, loading and failed views are first hidden by resetCoverViews and
 * then the needed one is shown, and callers learn of item creation, clicks and app events through
 * OnCloudRecordListener.
 */
package com.jaltatia.ipc.ui.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudThumbnailInfo;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.business.playbacklist.CloudStorageABTestManager;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;
import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CloudStorageRecordAdapter extends HeaderFooterRecyclerAdapter<CloudStorageRecordAdapter.CloudRecordViewHolder> {
    /**
     * cloudDeviceId and channelId key every cached-thumbnail lookup and download request, as well
     * as the device lookup in the constructor.
     */
    private String cloudDeviceId;
    private int channelId;
    /**
     * Held by reference rather than copied; the number of cells shown is capped by
     * getContentItemCount.
     */
    private ArrayList<CloudStorageEvent> cloudEvents;
    private OnCloudRecordListener listener;
    /**
     * Read once in the constructor, so a later change on the device bean is not seen here;
     * loadThumbnail uses it to choose cover scaling and background.
     */
    private boolean supportsFishEye;
    private IPCAppEvent.AppEventHandler eventHandler;
    /**
     * Receives GIF decode jobs when a cached thumbnail has no decoded file yet; when null, no job
     * is queued.
     */
    private GifDecodeQueue<GifDecodeBean> gifCallback;


    public CloudStorageRecordAdapter(String cloudDeviceId, int channelId, ArrayList<CloudStorageEvent> cloudEvents, OnCloudRecordListener listener, GifDecodeQueue<GifDecodeBean> gifCallback) {
        this.cloudDeviceId = cloudDeviceId;
        this.channelId = channelId;
        this.cloudEvents = cloudEvents;
        this.listener = listener;
        // Looks up the device bean by the cloud id, 0 and this channel, and reads its fish-eye
        // flag.
        supportsFishEye = IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanByCloudId(this.cloudDeviceId, 0, channelId).isSupportFishEye();
        initEventHandler();
        this.gifCallback = gifCallback;
    }

    private void initEventHandler() {
        // Forwards each app event delivered on the main thread straight to the listener passed to
        // the constructor; callers obtain this handler through getEventHandler.
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                listener.onAppEvent(event);
            }
        };
    }

    public IPCAppEvent.AppEventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Hides the cover and loading views, shows the failed view and stores errorCode under the tag
     * key that bindItem's retry handler reads, so only a cover put into this state can be retried.
     */
    public void showCoverState(CloudRecordViewHolder holder, int errorCode) {
        resetCoverViews(holder);
        holder.failedIv.setVisibility(View.VISIBLE);
        holder.failedIv.setTag(50331647, errorCode);
        int id;
        // Codes -24, -19 and -25 each get their own drawable, while -15 and every other code share
        // the default failure image; of these, only -15 is retried on tap in bindItem.
        switch (errorCode) {
            case -24:
                id = R.drawable.message_download_sdcard_error;
                holder.failedIv.setImageResource(id);
                break;
            case -19:
                id = R.drawable.message_download_device_offline_error;
                holder.failedIv.setImageResource(id);
                break;
            case -15:
                holder.failedIv.setImageResource(R.drawable.load_cloud_cover_failed_default);
                break;
            case -25:
                id = R.drawable.picture_lost;
                holder.failedIv.setImageResource(id);
                break;
            default:
                holder.failedIv.setImageResource(R.drawable.load_cloud_cover_failed_default);
                break;
        }
    }

    /**
     * Sets the cover's scaling and background first. Then, only when coverInfo is non-null and
     * reqTag is 1, it either shows the decoded GIF or queues its decoding. requestThumbnail always
     * passes 1.
     */
    public void loadThumbnail(CloudRecordViewHolder holder, CloudThumbnailInfo coverInfo, CloudStorageEvent event, int reqTag) {
        // FIT_CENTER keeps the aspect ratio inside a black rectangle with 2dp rounded corners;
        // FIT_XY stretches the image to fill, with the loading drawable behind it.
        if (supportsFishEye) {
            holder.coverIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.coverIv.setBackground(DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(2, IPCApplication.INSTANCE), IPCApplication.INSTANCE.getResources().getColor(R.color.black)));
        } else {
            holder.coverIv.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.coverIv.setBackground(IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.msg_pic_loading));
        }


        if (coverInfo != null) {
            if (reqTag == 1) {
                // The decoded GIF is looked up by a file name derived from the thumbnail path; a
                // null or empty result means no decoded file is available yet.
                String gifPath = IpcCommonUtils.getGifPath(DisplayUtils.toFileName(coverInfo.getPath()));
                if (gifPath == null || gifPath.isEmpty()) {
                    if (gifCallback != null) {
                        // The job carries the thumbnail path, an empty string, the holder's
                        // current adapter position and 1; in this branch the views are not reset,
                        // so the loading view set by requestThumbnail stays visible.
                        gifCallback.add(new GifDecodeBean(coverInfo.getPath(), "", holder.getAdapterPosition(), 1));
                    }
                } else {
                    // Uses the memory cache only, with no animation; after the load call, the
                    // views are reset and the cover is made visible.
                    ImageLoadOptions options = new ImageLoadOptions();
                    options.setMemoryCacheEnabled(true);
                    options.setDiskCacheEnabled(false);
                    options.setAnimationEnabled(false);
                    ImageLoader.getInstance().load(IPCApplication.INSTANCE, gifPath, holder.coverIv, options);
                    resetCoverViews(holder);
                    holder.coverIv.setVisibility(View.VISIBLE);
                }
            }
            // The human icon is shown when bit 21 of the event type is set; this visibility is
            // only updated when coverInfo is non-null.
            ViewUtils.setViewsVisibility(IpcCommonUtils.isBitSet(event.getEventType(), 21) ? View.VISIBLE : View.GONE, holder.humanIv);
        }
    }

    /**
     * Every call starts by showing the loading view. A cached thumbnail that is null or not valid
     * triggers a download request. Any non-null cached thumbnail, valid or not, is passed to
     * loadThumbnail, so an invalid cached entry is both displayed and re-requested.
     */
    private void requestThumbnail(final View itemView, final CloudRecordViewHolder holder, final CloudStorageEvent event) {
        IPCAppContext context = IPCApplication.INSTANCE.getAppContext();
        resetCoverViews(holder);
        holder.loadingIv.setVisibility(View.VISIBLE);

        CloudThumbnailInfo coverInfo = context.downloaderGetCachedCloudThumb(cloudDeviceId, channelId, event.getStartTimeStamp());
        if (coverInfo == null || !coverInfo.isValid()) {
            int reqTag = context.downloaderReqLoadCloudThumb(cloudDeviceId, channelId, event.getStartTimeStamp(), 0, 0);
            // The request id is kept on the item view under a fixed tag key; bindItem clears it
            // before each new request.
            itemView.setTag(67108863, reqTag);
        }

        if (coverInfo != null)
            loadThumbnail(holder, coverInfo, event, 1);
    }

    @Override
    public int getContentItemViewType(int position) {
        // All content cells share a single view type.
        return 0;
    }

    @Override
    public int getContentItemCount() {
        // The cap follows the cloud-playback test flag: at most 4 cells when it is enabled and 6
        // otherwise. For example, 9 events show 4 or 6 cells, and 3 events show 3.
        boolean isVideoTest = CloudStorageABTestManager.INSTANCE.isCloudPlaybackEnabled();
        return Math.min(cloudEvents.size(), isVideoTest ? 4 : 6);
    }

    @Override
    public CloudRecordViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {

        CloudRecordViewHolder holder = new CloudRecordViewHolder(LayoutInflater.from(IPCApplication.INSTANCE).
                inflate(R.layout.cloud_storage_record_grid_list_itemview, parent, false));
        if (listener != null) {
            listener.onItemViewCreated(holder.itemView);
        }
        return holder;
    }

    @Override
    public void onBindContentViewHolder(final CloudRecordViewHolder holder, final int position) {
        // The cover width is the screen width minus 48dp, divided evenly over the span count from
        // resources, and the height is 9/16 of that width. For example, on a 1080 px screen where
        // 48dp is 144 px, the width is 936 / 3 spans = 312 px and the height is (int) 175.5 = 175
        // px.
        int screenWidth = DisplayUtils.getScreenSize(IPCApplication.INSTANCE)[0] - DisplayUtils.dpToPx(6 * 8, IPCApplication.INSTANCE);
        int screenSpanCount = IPCApplication.INSTANCE.getResources().getInteger(R.integer.preview_cloud_storage_list_grid_span_num);
        int maxWidth = screenWidth / screenSpanCount;
        holder.coverIv.setMaxWidth(maxWidth);
        holder.coverIv.setMaxHeight((int) ((maxWidth * 9.0) / 16.0));
        final CloudStorageEvent event = cloudEvents.get(position);
        bindItem(holder.itemView, holder, event);
        // The handler looks up the event at the bound position at click time and passes it to the
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloudEventClick(cloudEvents.get(position));
                }
            }
        });
        // The event duration is divided by 1000 before formatting, so a value of 65000 becomes 65.
        holder.videoTimeTv.setText(DisplayUtils.formatDuration(cloudEvents.get(position).getDuration() / 1000));

        TextView timestampTv = (TextView) holder.itemView.findViewById(R.id.album_grid_list_item_timestamp_tv);
        timestampTv.setVisibility(View.VISIBLE);
        // The bucket bounds are built from the calendar returned by getGmt8Calendar, and
        // setTimestampText formats the text with createGmt8DateFormat.
        Calendar calendar = IpcCommonUtils.getGmt8Calendar();
        Calendar eventCalendar = DisplayUtils.toCalendar(cloudEvents.get(position).getStartTimeStamp());
        Context context = IPCApplication.INSTANCE;
        // todayStartTimestamp is built from the day of month plus one and serves as the exclusive
        // upper bound of the current day; tdyStartTimestamp is that day's start.
        long todayStartTimestamp = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1);
        long tdyStartTimestamp = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long yesterdayStartTimestamp = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
        long theDayBeforeYesterdayStartTimestamp = DisplayUtils.getTimeInMillis(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 2);
        long eventStartTimestamp = cloudEvents.get(position).getStartTimeStamp();
        // The buckets are half-open ranges checked in order: the current day, the previous day,
        // then the day before that. Any other timestamp, including one at or after
        // todayStartTimestamp, is formatted according to whether its year equals the current year.
        // For example, with the current day starting at T, an event at T - 1 falls in the second
        // range.
        if (eventStartTimestamp < todayStartTimestamp && eventStartTimestamp >= tdyStartTimestamp) {
            //== 今天
            setTimestampText(timestampTv, context.getString(R.string.cloud_storage_timestamp_today_format), eventStartTimestamp);
        } else if (eventStartTimestamp >= yesterdayStartTimestamp && eventStartTimestamp < tdyStartTimestamp) {
            //== 昨天
            setTimestampText(timestampTv, context.getString(R.string.cloud_storage_timestamp_yesterday_format), eventStartTimestamp);
        } else if (eventStartTimestamp >= theDayBeforeYesterdayStartTimestamp && eventStartTimestamp < yesterdayStartTimestamp) {
            //== 前天
            setTimestampText(timestampTv, context.getString(R.string.cloud_storage_timestamp_the_day_before_yesterday_format), eventStartTimestamp);
        } else if (calendar.get(Calendar.YEAR) == eventCalendar.get(Calendar.YEAR)) {
            //== 当年内
            setTimestampText(timestampTv, context.getString(R.string.cloud_storage_timestamp_mm_dd_format), eventStartTimestamp);
        } else {
            //== 非当年
            setTimestampText(timestampTv, context.getString(R.string.cloud_storage_timestamp_yyyy_mm_dd_format), eventStartTimestamp);
        }
    }

    /**
     * Clears the stored request id before calling requestThumbnail, so a recycled item view does
     * not keep the id from its previous event; it then installs the retry handler on the failed
     * view.
     */
    public void bindItem(final View itemView, final CloudRecordViewHolder holder, final CloudStorageEvent event) {
        final IPCAppContext context = IPCApplication.INSTANCE.getAppContext();

        //== 先设置为 null 再请求加载，防止复用
        itemView.setTag(67108863, null);
        requestThumbnail(itemView, holder, event);

        //== 加载失败点击后重试
        holder.failedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is the one stored by showCoverState. Only -15 triggers a retry, and
                // that retry also reports the event to the listener as a click.
                int errorCode = (int) holder.failedIv.getTag(50331647);
                if (errorCode == -15) {
                    requestThumbnail(itemView, holder, event);
                    if (listener != null) {
                        listener.onCloudEventClick(event);
                    }
                }
            }
        });
    }

    /**
     * Builds a new date format from the pattern on every call and formats the long value as epoch
     * milliseconds.
     */
    private void setTimestampText(TextView textView, String format, long timestamp) {
        textView.setText(IpcCommonUtils.createGmt8DateFormat(format).format(timestamp));
    }

    /**
     * The cover becomes INVISIBLE, keeping its layout space, while the loading and failed views
     * become GONE.
     */
    private void resetCoverViews(CloudRecordViewHolder holder) {
        holder.coverIv.setVisibility(View.INVISIBLE);
        holder.loadingIv.setVisibility(View.GONE);
        holder.failedIv.setVisibility(View.GONE);
    }

    /**
     * Looks up the cover, loading, failed, duration and human views once. The duration and
     * play-icon visibility come from the test flags at creation and are not updated on rebind, and
     * the check layout is always hidden.
     */
    public class CloudRecordViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        ImageView loadingIv;
        ImageView failedIv;
        TextView videoTimeTv;
        ImageView humanIv;

        private CloudRecordViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.album_grid_list_item_cover_iv);
            loadingIv = itemView.findViewById(R.id.album_grid_list_item_cover_loading_iv);
            failedIv = itemView.findViewById(R.id.album_grid_list_item_cover_failed_iv);
            ImageView selectRectIv = itemView.findViewById(R.id.album_grid_list_item_selected_rect_iv);
            TextView timestampTv = itemView.findViewById(R.id.album_grid_list_item_timestamp_tv);
            humanIv = itemView.findViewById(R.id.album_grid_list_item_human_iv);
            videoTimeTv = itemView.findViewById(R.id.album_grid_list_item_video_time_tv);
            int videoTimeVisibility = CloudStorageABTestManager.INSTANCE.isVideoTimeEnabled() ? View.VISIBLE : View.GONE;
            ViewUtils.setViewsVisibility(videoTimeVisibility, videoTimeTv);
            itemView.findViewById(R.id.album_grid_list_check_layout).setVisibility(View.GONE);
            int cloudPlayVisibility = CloudStorageABTestManager.INSTANCE.isCloudPlaybackEnabled() ? View.VISIBLE : View.GONE;
            itemView.findViewById(R.id.album_grid_list_item_play_iv).setVisibility(cloudPlayVisibility);
        }
    }

    /**
     * onItemViewCreated runs once per created holder, onCloudEventClick runs on a cell tap or on a
     * -15 retry tap, and onAppEvent runs for each event reaching the handler.
     */
    public interface OnCloudRecordListener {
        void onItemViewCreated(View v);

        void onCloudEventClick(CloudStorageEvent event);

        void onAppEvent(IPCAppEvent.AppEvent event);
    }
}
