/*
 * Lays the days of calls out as flat list positions. Every lookup walks the groups and adds up
 * each day's row count, which depends on that day's fold state. Positions therefore shift whenever
 * a day folds or unfolds, and toggleGroup rebinds the whole list. Binding a call row either asks
 * IPCAppContext for its picture or, while the scrolling flag is set, only shows the placeholder;
 * the screen later passes the download's result back through showImageFromPath or
 * showImageFromBitmap. The groups list is the caller's own and is read at each call, so changes to
 * it show only after a notify.
 */
package com.jaltatia.ipc.ui.doorbell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CallRecordBean;
import com.jaltatia.ipc.bean.CallRecordGroupBean;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;

import lib.foundation.image.loader.ImageLoader;

import java.util.List;

/**
 * The doorbell calls grouped by day: each day has a title row (tap to fold or unfold it), a folded
 * day shows its first FOLDED_COUNT calls and a "more" row. A call row shows the call's time and its
 * picture, loaded on request; the request id stays in the row view's tag 67108863 so the screen can
 * match the download's event to the row.
 */
public class CallRecordListAdapter extends HeaderFooterRecyclerAdapter<RecyclerView.ViewHolder> {
    static final int TYPE_TITLE = 0;
    static final int TYPE_RECORD = 1;
    static final int TYPE_MORE = 2;
    /**
     * A folded day with more calls than this shows this many calls and a more row.
     */
    static final int FOLDED_COUNT = 3;

    /**
     * Held as given, not copied, and the adapter never adds or removes days itself.
     */
    private final List<CallRecordGroupBean> groups;
    private final RecordListener listener;
    private final IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
    private boolean scrolling;

    public interface RecordListener {
        void onRecordClick(CallRecordBean record);

        void refreshStickyHeader();
    }

    public CallRecordListAdapter(List<CallRecordGroupBean> groups, RecordListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * Example: 5 calls give 3 when folded and 5 when unfolded, while 2 calls give 2 either way.
     */
    private static int shownCount(CallRecordGroupBean group) {
        int size = group.getCallRecords().size();
        return group.isExpand() ? size : Math.min(size, FOLDED_COUNT);
    }

    private static int rowCount(CallRecordGroupBean group) {
        // A title, plus the shown calls, plus a more row only when some calls are hidden. Folded,
        // 5 calls give 1 + 3 + 1 = 5 rows; unfolded they give 1 + 5 = 6, so an unfolded day folds
        // again only from its title.
        return 1 + shownCount(group) + (shownCount(group) < group.getCallRecords().size() ? 1 : 0);
    }

    @Override
    public int getContentItemCount() {
        int count = 0;
        // An empty groups list gives 0 rows.
        for (CallRecordGroupBean group : groups) {
            count += rowCount(group);
        }
        return count;
    }

    /** The day whose rows hold the position, or -1 past the end. */
    public int getGroupIndex(int position) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            // start becomes the first position after day i. With a folded day of 5 calls and a day
            // of 2, positions 0 to 4 give 0, positions 5 to 7 give 1, and position 8 gives -1.
            start += rowCount(groups.get(i));
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the day's title row. */
    public int getGroupPosition(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            // The sum of the rows of the days before it; in the example above, day 1 starts at 5.
            position += rowCount(groups.get(i));
        }
        return position;
    }

    @Override
    public int getContentItemViewType(int position) {
        int groupIndex = getGroupIndex(position);
        // Offset 0 is the title, offsets 1 up to shownCount are the calls, and the one after them
        // is the more row. Position 4 of the folded 5-call day has offset 4, which is past 3, so
        // it is the more row.
        int offset = position - getGroupPosition(groupIndex);
        if (offset == 0) {
            return TYPE_TITLE;
        }
        return offset <= shownCount(groups.get(groupIndex)) ? TYPE_RECORD : TYPE_MORE;
    }

    /** The call at the position, or null for a title, "more" or empty row. */
    public CallRecordBean getRecord(int position) {
        int groupIndex = getGroupIndex(position);
        if (groupIndex < 0 || getContentItemCount() == 0 || getContentItemViewType(position) != TYPE_RECORD) {
            return null;
        }
        // Minus 1 because the title takes offset 0: position 7 is offset 2 in day 1, which is that
        // day's call at index 1.
        return groups.get(groupIndex).getCallRecords().get(position - getGroupPosition(groupIndex) - 1);
    }

    /** Folds an unfolded day and unfolds a folded one. */
    public void toggleGroup(int groupIndex) {
        CallRecordGroupBean group = groups.get(groupIndex);
        group.setExpand(!group.isExpand());
        // A full rebind, since every position after the day moves. The sticky header is redrawn
        // because title positions move too.
        notifyDataSetChanged();
        listener.refreshStickyHeader();
    }

    /** While the list scrolls, rows are bound without loading their pictures. */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleViewHolder(inflater.inflate(R.layout.item_call_record_title, parent, false));
            case TYPE_MORE:
                return new MoreViewHolder(inflater.inflate(R.layout.item_call_record_more, parent, false));
            default:
                // Every other type, which here is only TYPE_RECORD, gets a call row.
                return new RecordViewHolder(inflater.inflate(R.layout.item_call_record, parent, false));
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int groupIndex = getGroupIndex(position);
        final CallRecordGroupBean group = groups.get(groupIndex);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(group);
            // The title and the more row both toggle the day, using the groupIndex captured at
            // bind time.
            holder.itemView.setOnClickListener(v -> toggleGroup(groupIndex));
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).moreTv.setText(holder.itemView.getContext()
                    .getString(R.string.door_bell_call_record_more, group.getCallRecords().size()));
            holder.itemView.setOnClickListener(v -> toggleGroup(groupIndex));
        } else {
            final CallRecordBean record = getRecord(position);
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            // The time of the call, formatted with the HH:mm:ss pattern by
            // IpcCommonUtils.createGmt8DateFormat.
            recordHolder.timeTv.setText(IpcCommonUtils.createGmt8DateFormat("HH:mm:ss").format(record.getTimeStamp()));
            recordHolder.itemView.setOnClickListener(v -> listener.onRecordClick(record));
            if (scrolling) {
                // Clearing the tag on a recycled row stops an event from a download started for an
                // earlier call from matching this row.
                recordHolder.itemView.setTag(67108863, null);
                recordHolder.showLoading();
            } else {
                loadImage(recordHolder, record);
            }
        }
    }

    /** Asks for the call's picture; the answer comes to the screen as an event with the id in the row's tag. */
    public void loadImage(RecordViewHolder holder, CallRecordBean record) {
        holder.showLoading();
        int requestId = appContext.cloudReqDownloadRingHistoryImage(record.getTimeStamp());
        // A positive id means a download is pending, and the row keeps that id until the event
        // arrives. Zero or less is passed on as an error code, and the failed mark shows at once.
        if (requestId > 0) {
            holder.itemView.setTag(67108863, requestId);
        } else {
            holder.itemView.setTag(67108863, null);
            showImageFromBitmap(holder, requestId);
        }
    }

    public void showImageFromPath(RecordViewHolder holder, String path) {
        // The tag is cleared so a repeat event with the same id no longer matches this row.
        holder.itemView.setTag(67108863, null);
        holder.coverFailedIv.setVisibility(View.GONE);
        holder.coverIv.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(holder.itemView.getContext(), path, holder.coverIv, null);
    }

    /** The picture could not be had: the failed mark, described by the error code's text. */
    public void showImageFromBitmap(RecordViewHolder holder, int code) {
        // Cleared as in showImageFromPath, so the row stops waiting for any download.
        holder.itemView.setTag(67108863, null);
        holder.coverIv.setVisibility(View.GONE);
        holder.coverFailedIv.setVisibility(View.VISIBLE);
        holder.coverFailedIv.setContentDescription(IpcCommonUtils.getCallRecordErrorText(code, holder.itemView.getContext()));
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView dateTv;
        final ImageView arrowIv;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.call_record_title_date_tv);
            arrowIv = itemView.findViewById(R.id.call_record_title_date_iv);
        }

        void bind(CallRecordGroupBean group) {
            dateTv.setText(group.getDate());
            // The arrow is turned to 270 degrees for an unfolded day and to 90 degrees for a
            // folded one.
            arrowIv.setRotation(group.isExpand() ? 270f : 90f);
        }
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {
        final TextView moreTv;

        MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            moreTv = itemView.findViewById(R.id.call_record_item_more_tv);
        }
    }

    /**
     * Public because the public loadImage and show methods take it as a parameter.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView timeTv;
        final ImageView coverIv;
        final ImageView coverFailedIv;

        RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.call_record_item_time_tv);
            coverIv = itemView.findViewById(R.id.call_record_item_cover_iv);
            coverFailedIv = itemView.findViewById(R.id.call_record_item_cover_failed_iv);
        }

        /**
         * Shown before and while a picture loads: the loading drawable goes in the cover and the
         * failed mark is hidden.
         */
        void showLoading() {
            coverFailedIv.setVisibility(View.GONE);
            coverIv.setVisibility(View.VISIBLE);
            coverIv.setImageResource(R.drawable.msg_pic_loading);
        }
    }
}
