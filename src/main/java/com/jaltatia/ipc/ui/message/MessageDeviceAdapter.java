/*
 * Drives a RecyclerView that lists the messages of one device channel, with up to three optional
 * tip rows (the end hint, a notice tip and a cloud tip) placed ahead of the messages. Row counts
 * and message rows are read on demand from the app-wide IPCAppContext message store, so
 * topItemCount is the offset between a content position and a message index. Binding a message row
 * starts a resource download through the context and keeps its request id on the row view. The
 * caller later reports the outcome by calling onLoadSuccess or onLoadFail with that holder. In
 * edit mode, selection state is copied into the position list the caller passed in.
 */
package com.jaltatia.ipc.ui.message;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.TimeFormatUtils;

import app.log.DisplayUtils;
import app.log.Logger;
import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * View types are 0 for a message row, 1 for the end hint, 2 for the notice tip and 3 for the cloud
 * tip; the three tip types share TipsViewHolder and one layout.
 */
public class MessageDeviceAdapter extends HeaderFooterRecyclerAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = MessageDeviceAdapter.class.getSimpleName();

    /**
     * While true, startDownload shows the loading placeholder but sends no download request.
     */
    private boolean loadingPaused;

    private DeviceBeanForMessageSelect device;
    /**
     * Set once in the constructor; it chooses the message and type icons and the offline and error
     * images in onLoadFail.
     */
    private int deviceType;
    /**
     * Number of tip rows now shown, from 0 to 3. Each tip setter moves it by one when its tip
     * toggles, and every message index is a content position minus this value.
     */
    private int topItemCount;
    private boolean showEndHint;
    private boolean hasNoticeTip;
    /**
     * Read by getContentItemViewType; setCloudTip keeps it in step with topItemCount and the list
     * notifications.
     */
    public boolean showCloudTip;

    private boolean editMode;

    private String tipsText;
    private int tipsImageRes;

    /**
     * Supplied by setCloudTip and read by bindCloudAiTip whenever the cloud tip row is bound.
     */
    private CloudStorageServiceInfo cloudStorageInfo;

    /**
     * Receives decode jobs from onLoadSuccess when a GIF cover has not been produced yet.
     */
    private GifDecodeQueue<GifDecodeBean> gifDecodeQueue;

    private IPCAppContext appContext;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on any message row; all rows share them, and
     * they are handed to onItemLongClick.
     */
    private float downRawX;
    private float downRawY;

    /**
     * Overwritten by getContentItemCount on each call, so getMessageCount returns the count from
     * the latest count query.
     */
    private int messageCount;

    /**
     * Item callbacks receive message indexes, while onTipsClick receives the position captured
     * when the notice row was bound.
     */
    public interface MessageAdapterListener {
        void onItemClick(int pos);

        void onTipsClick(int pos);

        void onItemLongClick(int adapterPos, View view, int rawX, int rawY);

        void onCloudAiTipClick(TipsViewHolder holder);
    }

    private MessageAdapterListener listener;

    /**
     * Adapter positions of selected messages, header counted. This is the list object given to the
     * constructor, updated in place, so the caller sees every change.
     */
    private List<Integer> selectedPositions;

    /**
     * deviceType is resolved here from the app context, once, and is not refreshed later.
     */
    public MessageDeviceAdapter(DeviceBeanForMessageSelect device, MessageAdapterListener listener, GifDecodeQueue<GifDecodeBean> gifDecodeQueue,
                                List<Integer> selectedPositions) {
        this.device = device;
        this.listener = listener;
        this.gifDecodeQueue = gifDecodeQueue;
        showEndHint = false;
        topItemCount = 0;
        hasNoticeTip = false;
        showCloudTip = false;
        this.selectedPositions = selectedPositions;
        messageCount = 0;

        appContext = IPCApplication.INSTANCE.getAppContext();
        initDeviceType();
    }

    /**
     * On channel -1 the device bean is checked in order: camera display gives 4, NVR gives 3,
     * solar controller gives 5, anything else 2. Any other channel is always 2. Example: an NVR on
     * channel -1 gives 3, so an offline failure later shows the NVR offline image.
     */
    private void initDeviceType() {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(device.getDeviceIDLong(), 0, device.getChannelID());
        if (device.getChannelID() == -1) {
            if (deviceBean.isCameraDisplay()) {
                deviceType = 4;
            } else if (deviceBean.isNVR()) {
                deviceType = 3;
            } else if (deviceBean.isSolarController()) {
                deviceType = 5;
            } else {
                deviceType = 2;
            }
        } else {
            deviceType = 2;
        }
    }

    public int getTopItemCount() {
        return topItemCount;
    }

    public boolean isShowEndHint() {
        return showEndHint;
    }

    /**
     * Indexes the context's message store directly, so callers pass a message index, not a list
     * position; with one header and two tip rows, list position 5 is message 2.
     */
    public MessageBean getItem(int position) {
        return appContext.msgGetMessageAtIndex(position);
    }

    public void setLoadingPaused(boolean loadingPaused) {
        this.loadingPaused = loadingPaused;
    }

    /**
     * Returns the value cached by the last getContentItemCount call, and 0 until the count has
     * first been queried.
     */
    public int getMessageCount() {
        return messageCount;
    }

    /** The list position of the last message (the footer row not counted). */
    public int getLastItemPosition() {
        return getHeaderCount() + getContentItemCount() - 1;
    }

    /** The tip rows are placed by list position, the header row counted (see onBindContentViewHolder). */
    @Override
    public int getItemViewType(int position) {
        int p = position - getHeaderCount();
        return p >= 0 && p < getContentItemCount() ? getContentItemViewType(position) : super.getItemViewType(position);
    }


    class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView monthText;
        TextView dayText;
        View dateLayout;
        ImageView selectIcon;
        TextView absTimeText;
        TextView typeText;
        MessageScaleImageView coverImage;
        ImageView typeIcon;
        ImageView unreadDot;
        MessageScaleImageView errorImage;

        ImageView topDividerLine;
        ImageView bottomDividerLine;

        public MessageViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.message_device_item_month_tv);
            dayText = (TextView) itemView.findViewById(R.id.message_device_item_day_tv);
            dateLayout = itemView.findViewById(R.id.message_device_item_date_layout);
            selectIcon = (ImageView) itemView.findViewById(R.id.message_device_item_select);
            absTimeText = (TextView) itemView.findViewById(R.id.message_device_item_abstime_tv);
            typeText = (TextView) itemView.findViewById(R.id.message_device_item_type_tv);
            coverImage = (MessageScaleImageView) itemView.findViewById(R.id.message_device_item_cover_iv);
            itemView.findViewById(R.id.message_device_item_img_layout);
            typeIcon = (ImageView) itemView.findViewById(R.id.message_device_item_type_iv);
            unreadDot = (ImageView) itemView.findViewById(R.id.message_device_item_unread_dot_iv);
            errorImage = (MessageScaleImageView) itemView.findViewById(R.id.message_device_item_img_err_iv);
            topDividerLine = (ImageView) itemView.findViewById(R.id.message_device_item_top_diotline_iv);
            bottomDividerLine = (ImageView) itemView.findViewById(R.id.message_device_item_bottom_diotline_iv);
        }
    }


    /**
     * One holder serves all three tip types; binding shows exactly one of the no-message, notice
     * and cloud AI layouts and hides the other two.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {
        View noMsgLayout;

        View tipsLayout;
        ImageView tipsImage;
        TextView tipsTextView;

        View cloudAiLayout;
        TextView cloudAiStatusText;
        ImageView cloudAiNextIcon;
        TextView cloudAiLearnMoreText;

        public TipsViewHolder(View itemView) {
            super(itemView);
            noMsgLayout = itemView.findViewById(R.id.message_device_item_nomsg_layout);
            TextView nomsgContentTv = (TextView) itemView.findViewById(R.id.message_device_item_nomsg_content_tv);
            TextView nomsgTitleTv = (TextView) itemView.findViewById(R.id.message_device_item_nomsg_title_tv);

            tipsLayout = itemView.findViewById(R.id.message_device_tips_layout);
            tipsImage = (ImageView) itemView.findViewById(R.id.message_device_tips_iv);
            tipsTextView = (TextView) itemView.findViewById(R.id.message_device_tips_tv);

            cloudAiLayout = itemView.findViewById(R.id.message_device_tips_cloud_ai_layout);
            cloudAiStatusText = (TextView) itemView.findViewById(R.id.message_device_tips_cloud_ai_status_tv);
            cloudAiNextIcon = (ImageView) itemView.findViewById(R.id.message_device_tips_cloud_ai_next_iv);
            cloudAiLearnMoreText = (TextView) itemView.findViewById(R.id.message_device_tips_cloud_ai_learn_more_tv);
        }
    }

    /**
     * Used when the device requires authentication; a lock image replaces the downloaded cover.
     */
    private void showLockedCover(MessageViewHolder holder) {
        hideStatusViews(holder);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.coverImage.setBackground(holder.coverImage.getContext().getResources().getDrawable(R.drawable.shape_light_gray_1_with_2dp_corner));
        holder.coverImage.setImageResource(R.drawable.message_lock);
    }

    /**
     * The value is only stored; rows read it on their next bind, so selection boxes appear or
     * vanish only after the list is refreshed.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * 到底了的标志
     */
    public void setShowEndHint(boolean showEndHint) {
        // Only a real change alters topItemCount or notifies, so repeated calls with the same
        // value do nothing.
        if (this.showEndHint != showEndHint) {
            this.showEndHint = showEndHint;
            if (this.showEndHint) {
                topItemCount++;
                // The end hint is the last tip row, so after the increment its list position
                // equals topItemCount; with a notice tip already shown, topItemCount goes from 1
                // to 2 and row 2 is inserted.
                notifyItemInserted(topItemCount);
            } else {
                topItemCount--;
                // The row sat at the old topItemCount, which is the new value plus one.
                notifyItemRemoved(topItemCount + 1);
            }
        }
    }

    @Override
    public int getContentItemCount() {
        // Re-reads the message total for this device and channel on every call.
        messageCount = appContext.msgGetNumOfMessageInfo(device.getDeviceIDLong(), device.getChannelID());
        return messageCount + topItemCount;
    }

    @Override
    public int getContentItemViewType(int position) {
        // Checks run in order: the end hint sits at topItemCount, the notice tip at 1, and the
        // cloud tip just above the end hint, or at topItemCount when there is no end hint. Example
        // with all three tips: topItemCount is 3, rows 1, 2 and 3 are notice, cloud and end hint,
        // and row 4 is message 0.
        if (showEndHint && position == topItemCount) {
            return 1;
        } else if (hasNoticeTip && position == 1) {
            return 2;
        } else if (showCloudTip && (showEndHint && position == topItemCount - 1 || !showEndHint && position == topItemCount)) {
            return 3;
        }
        // Any other position, including every message row, is type 0.
        return 0;
    }

    /**
     * Shows a static icon chosen from the message type, subtypes and deviceType instead of a
     * downloaded cover.
     */
    private void showMessageIcon(MessageViewHolder holder, MessageBean messageBean) {
        hideStatusViews(holder);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.coverImage.setBackground(holder.coverImage.getContext().getResources().getDrawable(R.drawable.shape_light_gray_1_with_2dp_corner));
        holder.coverImage.setImageResource(IpcCommonUtils.getMessageDetailIcon(messageBean.getMessageType(), messageBean.getMessageSubType(),
                0, deviceType));
    }

    /**
     * The date header shows only when the message flags it. The formatted date is split on commas:
     * one part fills only the day text, and two parts put the first in the month text and the
     * second in the day text.
     */
    private void bindDate(MessageViewHolder holder, final MessageBean messageBean, int messagePosition) {
        long time = messageBean.getTime();
        if (messageBean.isShowDate()) {
            holder.dateLayout.setVisibility(View.VISIBLE);
            String date = TimeFormatUtils.formatDate(time);
            String[] dateStrs = date.split(",");
            if (dateStrs.length == 1) {
                holder.monthText.setVisibility(View.GONE);
                holder.dayText.setText(date);
            } else {
                holder.monthText.setVisibility(View.VISIBLE);
                holder.monthText.setText(dateStrs[0]);
                holder.dayText.setText(dateStrs[1]);
            }

            // The top divider shows only on rows without a date header. The bottom one is hidden
            // when the next message starts a new date or there is no next message, so a date group
            // ends without a bottom line.
            if (isNextShowDate(messagePosition)) {
                holder.topDividerLine.setVisibility(View.GONE);
                holder.bottomDividerLine.setVisibility(View.GONE);
            } else {
                holder.topDividerLine.setVisibility(View.GONE);
                holder.bottomDividerLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.dateLayout.setVisibility(View.GONE);
            if (isNextShowDate(messagePosition)) {
                holder.topDividerLine.setVisibility(View.VISIBLE);
                holder.bottomDividerLine.setVisibility(View.GONE);
            } else {
                holder.topDividerLine.setVisibility(View.VISIBLE);
                holder.bottomDividerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A missing next message counts as true, which treats the last message as the end of a date
     * group.
     */
    private boolean isNextShowDate(int messagePosition) {
        MessageBean nextMessageBean = appContext.msgGetMessageAtIndex(messagePosition + 1);
        if (nextMessageBean != null) {
            return nextMessageBean.isShowDate();
        }
        return true;
    }

    /**
     * 显示、更新或隐藏位置1的提示项
     */
    public void setNoticeTip(boolean show, String text, int imageRes) {
        // There are three cases. A toggle inserts or removes the row at list position 1 and
        // adjusts topItemCount. A repeat show updates text and image and redraws row 1. A repeat
        // hide does nothing and keeps the old text.
        if (this.hasNoticeTip != show) {
            this.hasNoticeTip = show;
            if (this.hasNoticeTip) {
                tipsText = text;
                tipsImageRes = imageRes;
                topItemCount++;
                notifyItemInserted(1);
            } else {
                topItemCount--;
                notifyItemRemoved(1);
            }
        } else if (this.hasNoticeTip) {
            tipsText = text;
            tipsImageRes = imageRes;
            notifyItemChanged(1);
        }
    }

    /**
     * The cloud tip sits just above the end hint. Example: with the end hint shown and
     * topItemCount 1, showing the tip makes topItemCount 2 and inserts at 1, pushing the end hint
     * to 2; removing it drops topItemCount to 1 and removes row 1.
     */
    public void setCloudTip(boolean show, CloudStorageServiceInfo info) {
        if (this.showCloudTip != show) {
            this.showCloudTip = show;
            if (this.showCloudTip) {
                this.cloudStorageInfo = info;
                topItemCount++;
                notifyItemInserted(showEndHint ? topItemCount - 1 : topItemCount);
            } else {
                // 移除云存储提示
                topItemCount--;
                notifyItemRemoved(showEndHint ? topItemCount : (topItemCount + 1));
            }
        } else if (this.showCloudTip) {
            this.cloudStorageInfo = info;
            // 刷新云存储提示
            notifyItemChanged(showEndHint ? topItemCount - 1 : topItemCount);
        }

    }

    public void updateUnreadDot(MessageViewHolder holder, final MessageBean messageBean) {
        if (messageBean.isRead()) {
            holder.unreadDot.setVisibility(View.GONE);
        } else {
            holder.unreadDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fish-eye devices get FIT_CENTER, which keeps the aspect ratio, on the tab cover background;
     * other devices stretch with FIT_XY.
     */
    private void applyCoverStyle(MessageViewHolder holder) {
        Resources res = holder.coverImage.getContext().getResources();
        if (device.isSupportFishEye()) {
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.coverImage.setBackground(res.getDrawable(R.drawable.shape_message_tab_cover_bg));
        } else {
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.coverImage.setBackground(res.getDrawable(R.drawable.shape_light_gray_1_with_2dp_corner));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Types 1 to 3 inflate the shared tips layout; every other type, including 0, becomes a
        // message row.
        if (viewType == 1 || viewType == 2 || viewType == 3) {
            return new TipsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_message_device_tips_header,
                    parent, false));
        } else {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_message_device, parent, false));
        }
    }

    @Override
    public void onBindContentViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // getContentItemViewType expects a list position, so one is added here; this matches
        // getItemViewType when a single header row comes before the content.
        if (getContentItemViewType(position + 1) == 1) {
            ((TipsViewHolder) holder).noMsgLayout.setVisibility(View.VISIBLE);
            ((TipsViewHolder) holder).tipsLayout.setVisibility(View.GONE);
            ((TipsViewHolder) holder).cloudAiLayout.setVisibility(View.GONE);
            return;
        }
        if (getContentItemViewType(position + 1) == 2) {
            ((TipsViewHolder) holder).cloudAiLayout.setVisibility(View.GONE);
            ((TipsViewHolder) holder).noMsgLayout.setVisibility(View.GONE);
            ((TipsViewHolder) holder).tipsLayout.setVisibility(View.VISIBLE);
            ((TipsViewHolder) holder).tipsImage.setImageResource(tipsImageRes);
            ((TipsViewHolder) holder).tipsTextView.setText(tipsText);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTipsClick(position);
                    }
                }
            });
            return;
        }

        if (getContentItemViewType(position + 1) == 3) {
            ((TipsViewHolder) holder).noMsgLayout.setVisibility(View.GONE);
            ((TipsViewHolder) holder).tipsLayout.setVisibility(View.GONE);
            ((TipsViewHolder) holder).cloudAiLayout.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloudAiTipClick((TipsViewHolder) holder);
                    }
                }
            });
            bindCloudAiTip((TipsViewHolder) holder);
            return;
        }

        // 实际位置
        final int adapterPosition = position - topItemCount;
        // Tip rows take the first topItemCount content positions, so subtracting them gives the
        // message index; with two tips, content position 2 is message 0.
        final MessageBean messageBean = appContext.msgGetMessageAtIndex(adapterPosition);

        // When no message exists at that index, the recycled views keep their old content, but the
        // listeners below are still attached.
        if (messageBean != null) {
            MessageViewHolder messageViewHolder = ((MessageViewHolder) holder);
            bindText(messageViewHolder, messageBean, adapterPosition);
            bindMessageItem(messageViewHolder, messageBean);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The adapter position is read at click time, not at bind time, so rows
                    // inserted or removed since binding do not shift the result; the extra 1
                    // removes the header row. Example: adapter position 4 with two tips gives
                    // message 1.
                    listener.onItemClick(holder.getAdapterPosition() - topItemCount - 1);
                }
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the down point is recorded, and false is returned so the view's own click
                // and long-click handling still runs.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downRawX = motionEvent.getRawX();
                    downRawY = motionEvent.getRawY();
                }
                return false;
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.getAdapterPosition() - topItemCount - 1,
                            v, (int) downRawX, (int) downRawY);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

    }

    /**
     * A message is playable when it supports cloud storage or lists at least one .ts resource;
     * getResourceType uses this to pick the download kind.
     */
    protected boolean isPlayable(MessageBean messageBean) {
        return messageBean.supportCloudStorage ||
                !findTsResource(messageBean.resources).equals("");
    }

    /**
     * 解析imageUrl列表，找到*.ts字符串,如果找不到,返回""
     */
    protected String findTsResource(List<String> imageUrl) {
        // Returns the first non-empty entry ending in .ts, compared case-insensitively, so
        // "clip.TS" matches; an empty list gives "".
        for (String url : imageUrl) {
            if (!url.equals("") && url.toLowerCase().endsWith(".ts")) {
                return url;
            }
        }
        return "";
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Without payloads this runs a full bind and then falls through to the partial refresh
        // below, so date, selection and unread dot are set on every call of this overload.
        if (payloads == null || payloads.isEmpty()) {
            onBindContentViewHolder(holder, position);
        }
        // The message index uses the same offset as the full bind; tip rows fail the instanceof
        // check and get no refresh.
        MessageBean messageBean = appContext.msgGetMessageAtIndex(position - topItemCount);
        if (messageBean != null && holder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = ((MessageViewHolder) holder);
            bindDate(messageViewHolder, messageBean, position - topItemCount);
            bindSelectState(messageViewHolder, messageBean, editMode);
            updateUnreadDot(messageViewHolder, messageBean);

        }
    }

    /**
     * Picks the cloud AI row's texts from the service state. States 5 and 0 end with the
     * learn-more text visible and the next icon hidden; states 1, 2 and 3 hide the learn-more
     * text, show the next icon and set the status text. Any other state leaves the row as last
     * bound.
     */
    private void bindCloudAiTip(TipsViewHolder holder) {
        final int customerNo = cloudStorageInfo.getOrigin();
        switch (cloudStorageInfo.getState()) {
            case 5:
                holder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                holder.cloudAiNextIcon.setVisibility(View.INVISIBLE);
                holder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                holder.cloudAiLearnMoreText.setText(IPCApplication.INSTANCE.getString(R.string.cloud_ai_service_learn_more));
                break;
            case 0:
                holder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                holder.cloudAiNextIcon.setVisibility(View.INVISIBLE);
                holder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                holder.cloudAiLearnMoreText.setText(IPCApplication.INSTANCE.getString(R.string.cloud_ai_service_state_try));
                break;
            case 1:
                holder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                holder.cloudAiNextIcon.setVisibility(View.VISIBLE);
                holder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                // With 7 or fewer days left, the status turns red at full opacity and shows the
                // day count. Otherwise it uses the input text color at 60% alpha and reads as
                // trial when origin is 0, normal use otherwise. Example: 3 remaining days give the
                // red count message.
                if (cloudStorageInfo.getRemainDay() <= 7) {
                    holder.cloudAiStatusText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
                    holder.cloudAiStatusText.setAlpha(1);
                    holder.cloudAiStatusText.setText(String.format(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_remind_n_days), cloudStorageInfo.getRemainDay()));
                } else {
                    holder.cloudAiStatusText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_input_color));
                    holder.cloudAiStatusText.setAlpha(0.6f);
                    if (customerNo == 0) {
                        holder.cloudAiStatusText.setText(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_in_the_trial));
                    } else {
                        holder.cloudAiStatusText.setText(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_in_normal_use));
                    }
                }
                break;
            case 3:
                holder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                holder.cloudAiNextIcon.setVisibility(View.VISIBLE);
                holder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                holder.cloudAiStatusText.setText(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_service_expire));
                holder.cloudAiStatusText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_input_color));
                holder.cloudAiStatusText.setAlpha(1);
                break;
            case 2:
                holder.cloudAiLearnMoreText.setVisibility(View.VISIBLE);
                holder.cloudAiNextIcon.setVisibility(View.VISIBLE);
                holder.cloudAiLearnMoreText.setVisibility(View.INVISIBLE);
                holder.cloudAiStatusText.setText(IPCApplication.INSTANCE.getString(R.string.preview_cloud_storage_service_disable));
                holder.cloudAiStatusText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.red));
                holder.cloudAiStatusText.setAlpha(1);
                break;
        }
    }

    /**
     * Each bind first cancels the download still tied to this recycled row, so the previous
     * message's cover request does not keep running for a row that now shows another message.
     */
    public void bindMessageItem(final MessageViewHolder holder, final MessageBean messageBean) {
        if (holder == null || messageBean == null) {
            return;
        }

        // The request id lives in the row view's tag under a fixed key; startDownload writes it
        // and this bind clears it.
        if (holder.itemView.getTag(Integer.MAX_VALUE >> 5) != null) {
            appContext.msgCancelDownloadResource(new int[]{(Integer) holder.itemView.getTag(Integer.MAX_VALUE >> 5)}, 1, device.getDeviceIDLong(), 0);
        }
        holder.itemView.setTag(Integer.MAX_VALUE >> 5, null);

        // Authentication comes first: a device that requires it gets the lock cover whatever the
        // message type.
        if (appContext.devIsAuthenticationRequired(device.getDeviceIDLong(), 0)) {
            // 已添加的设备存在鉴权，显示锁定视图
            showLockedCover(holder);
        } else if (messageBean.getMessageType() == 1 && messageBean.getMessageSubType()[0] != 19) {
            // Type 1 messages whose first subtype is not 19 download a cover, while type 2, and
            // type 1 with first subtype 19, show a static icon. A type 1 message needs a non-empty
            // subtype array here.
            startDownload(holder.itemView, holder, messageBean);
        } else if (messageBean.getMessageType() == 2 || (messageBean.getMessageType() == 1 && messageBean.getMessageSubType()[0] == 19)) {
            showMessageIcon(holder, messageBean);
        }

        holder.errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry happens only for error -15, the one failure onLoadFail marks with the
                // refresh image, read from the tag onLoadFail stored on the error image.
                if (((Integer) holder.errorImage.getTag(100663295)) == -15) {
                    // 重新下载
                    startDownload(holder.itemView, holder, messageBean);
                }

            }
        });

    }

    /**
     * Hides both the cover and the error image so each display helper starts from a known state
     * before showing one.
     */
    private void hideStatusViews(MessageViewHolder holder) {
        holder.errorImage.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.GONE);
    }

    /**
     * The loading placeholder shows first; the real cover arrives later through onLoadSuccess or
     * onLoadFail.
     */
    private void startDownload(View itemView, MessageViewHolder holder, MessageBean messageBean) {
        hideStatusViews(holder);
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.coverImage.setBackground(holder.coverImage.getContext().getResources().getDrawable(R.drawable.shape_light_gray_1_with_2dp_corner));
        holder.coverImage.setImageResource(R.drawable.msg_pic_loading);
        Logger.log(TAG, "resources = " + messageBean.toResourcesString() + "; ImageRes = " + findNonTsResource(messageBean.getResources()));
        int resourceType = getResourceType(messageBean);
        Logger.log(TAG, "resourceType : " + resourceType);
        // While loading is paused, the row keeps the placeholder and no new request id is stored.
        if (!loadingPaused) {
            int requestId = appContext.msgDownloadResource(device.getDeviceIDLong(), 0, device.getChannelID(), messageBean.getDevTime(), resourceType);
            // A negative id means no request was issued, and the row switches to the generic
            // download-failure image through the default branch of onLoadFail.
            if (requestId < 0) {
                onLoadFail(holder, -25, 0);
            }
            itemView.setTag(Integer.MAX_VALUE >> 5, requestId);
        }
    }

    /**
     * Builds the type line from the mixed type text, then appends a face name or a visitor list
     * for certain type 1 subtypes; the icon comes from type, subtypes and deviceType.
     */
    private void bindText(MessageViewHolder holder, final MessageBean messageBean, final int messagePosition) {
        holder.absTimeText.setText(TimeFormatUtils.formatTime(messageBean.getTime()));

        StringBuilder sb = new StringBuilder();
        sb.append(IpcCommonUtils.getMixedMessageTypeText(messageBean.getMessageType(),
                messageBean.getMessageSubType(), IPCApplication.INSTANCE,
                messageBean.getFaceComment()));

        // Only a type 1 message whose single subtype is 17 gets the face comment; an empty
        // comment, or one equal to the visitor-stranger string, is replaced by the stranger label.
        if (messageBean.getMessageType() == 1 && messageBean.getMessageSubType().length == 1 &&
                IpcCommonUtils.containsValue(messageBean.getMessageSubType(), 17)) {
            sb.append(" ");
            sb.append(IPCApplication.INSTANCE.getString(R.string.message_type_face_detect_comment,
                    ((!TextUtils.isEmpty(messageBean.getFaceComment()) && !TextUtils.equals(messageBean.getFaceComment(), IPCApplication.INSTANCE.getString(R.string.visitor_stranger))) ? messageBean.getFaceComment() : IPCApplication.INSTANCE.getString(R.string.message_type_stranger))));
        } else if (messageBean.getMessageType() == 1 && IpcCommonUtils.containsValue(messageBean.getMessageSubType(), 24)) {
            // Otherwise, a type 1 message containing subtype 24 appends visitor names. The comment
            // is split on commas, so "A,B" becomes [A, B], and an empty comment passes null.
            sb.append(IpcCommonUtils.joinVisitorNames(TextUtils.isEmpty(messageBean.mVisitorComment) ? null : Arrays.asList(messageBean.mVisitorComment.split(","))));
        }
        holder.typeText.setText(sb);
        holder.typeIcon.setImageResource(IpcCommonUtils.getMessageTypeIcon(messageBean.getMessageType(), messageBean.getMessageSubType(), deviceType));
    }


    /**
     * In edit mode the box shows and selectedPositions follows the row's adapter position; outside
     * edit mode the box is only hidden and the list is left alone.
     */
    public void bindSelectState(MessageViewHolder holder, final MessageBean messageBean, boolean editMode) {
        if (editMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (messageBean.isSelect()) {
                holder.selectIcon.setImageResource(R.drawable.checkbox_pressed);
                holder.selectIcon.setTag(TAG);
                // A selected message's position is added to selectedPositions once, and an
                // unselected message's position is removed from it.
                if (!selectedPositions.contains(holder.getAdapterPosition())) {
                    selectedPositions.add(holder.getAdapterPosition());
                }
            } else {
                holder.selectIcon.setImageResource(R.drawable.checkbox_uncheck_normal);
                holder.selectIcon.setTag(null);
                // The Integer cast selects List.remove(Object), which removes the position value;
                // remove(int) would instead delete by index.
                selectedPositions.remove((Integer) holder.getAdapterPosition());
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the error code on the error image so its click handler can decide whether to retry.
     * The image depends on the code, and for -19 and -24 also on deviceType. Codes other than -15,
     * -19 and -24 show the generic download-failure image.
     */
    public void onLoadFail(MessageViewHolder holder, int error, int requestId) {
        Logger.log(TAG, "onLoadFail # failReason: " + error);
        hideStatusViews(holder);
        holder.errorImage.setVisibility(View.VISIBLE);
        holder.errorImage.setTag(100663295, error);
        switch (error) {
            case -15:
                holder.errorImage.setImageResource(R.drawable.refresh);
                break;
            // 设备离线
            case -19:
                if (deviceType == 4) {
                    holder.errorImage.setImageResource(R.drawable.message_videoscreen_offline);
                } else if (deviceType == 3) {
                    holder.errorImage.setImageResource(R.drawable.message_nvr_offline);
                } else if (deviceType == 5) {
                    holder.errorImage.setImageResource(R.drawable.solar_energy_offline);
                } else {
                    holder.errorImage.setImageResource(R.drawable.device_cover_ipc_offline);
                }
                break;
            // deviceType 4 and 3 share one error image; every other type uses the second.
            case -24:
                if (deviceType == 4 || deviceType == 3) {
                    holder.errorImage.setImageResource(R.drawable.message_hd_error);
                } else {
                    holder.errorImage.setImageResource(R.drawable.message_sd_error);
                }
                break;
            // 无法下载图片信息
            default:
                holder.errorImage.setImageResource(R.drawable.message_download_pic_not_exist_error);
                break;

        }

    }

    /**
     * isNeedGif 1 and 3 ask for an animated cover. A GIF already decoded for this file is loaded
     * directly; otherwise a decode job is queued with the row's adapter position. Any other value
     * loads the downloaded file as a still image. Both kinds of load turn off caching and
     * placeholders.
     */
    public void onLoadSuccess(MessageViewHolder holder, String path, int isNeedGif) {
        Logger.log(TAG, "onLoadSuccess; filePath = " + path + ", isNeedGif: " + isNeedGif);
        hideStatusViews(holder);
        holder.coverImage.setVisibility(View.VISIBLE);
        if (isNeedGif == 1 || isNeedGif == 3) {
            String gifPath = IpcCommonUtils.getGifPath(DisplayUtils.toFileName(path));
            if (gifPath != null && !gifPath.isEmpty()) {
                applyCoverStyle(holder);
                ImageLoader imageLoader = ImageLoader.getInstance();
                ImageLoadOptions options = new ImageLoadOptions();
                options.setCacheEnabled(false);
                options.setPlaceholderEnabled(false);
                options.setDecodeAsGif(true);
                imageLoader.load(IPCApplication.INSTANCE, gifPath, holder.coverImage, options);
            } else {
                // Mode 1 shows the loading placeholder and queues decode kind 1; mode 3 queues
                // kind 2 and keeps whatever the cover currently shows.
                if (isNeedGif == 1) {
                    holder.coverImage.setImageResource(R.drawable.msg_pic_loading);
                    gifDecodeQueue.add(new GifDecodeBean(path, "", holder.getAdapterPosition(), 1));
                } else if (isNeedGif == 3) {
                    gifDecodeQueue.add(new GifDecodeBean(path, "", holder.getAdapterPosition(), 2));
                }
            }
        } else {
            applyCoverStyle(holder);
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageLoadOptions options = new ImageLoadOptions();
            options.setCacheEnabled(false);
            options.setPlaceholderEnabled(false);
            imageLoader.load(IPCApplication.INSTANCE, path, holder.coverImage, options);
        }
    }

    /**
     * AI assistant messages request kind 3 before playability is checked; playable messages
     * request 1 and all others 2.
     */
    protected int getResourceType(MessageBean messageBean) {
        return messageBean.isAIAssistantMsg() ? 3 : (isPlayable(messageBean) ? 1 : 2);
    }

    /**
     * Mirror of findTsResource that returns the first non-empty entry not ending in .ts; here it
     * feeds only the log line in startDownload.
     */
    protected String findNonTsResource(List<String> imageUrl) {
        for (String url : imageUrl) {
            if (!url.equals("") && !url.toLowerCase().endsWith(".ts")) {
                return url;
            }
        }
        return "";
    }
}
