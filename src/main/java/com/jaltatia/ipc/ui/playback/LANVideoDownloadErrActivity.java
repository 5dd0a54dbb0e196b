/*
 * Shows the items that failed in a LAN video download batch as a list. Each row gives an item's
 * time period, type label and size, and a message for its error code. start packs two parallel
 * lists into the Intent, and onCreate builds the list only when both exist and have the same
 * length, so row i pairs errList item i with errNoList code i. Otherwise it logs and leaves the
 * layout with no title text or adapter.
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public class LANVideoDownloadErrActivity extends BaseActivity implements View.OnClickListener  {

    public static final String TAG = LANVideoDownloadErrActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private ArrayList<PlaybackSearchVideoItemInfo> errList;
    private ArrayList<Integer> errNoList;

    private ErrAdapter adapter;

    /**
     * Sets the title from the failure count and shows the rows in a vertical list with a divider
     * drawn between them.
     */
    private void initViews() {
        TextView tvTitle = findViewById(R.id.title_bar_center_tv);
        tvTitle.setText(String.format(getString(R.string.LAN_video_download_fail_title), errList.size()));

        findViewById(R.id.title_bar_left_back_iv).setOnClickListener(this);
        recyclerView = findViewById(R.id.download_error_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration decor = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.divider_lan_video_download));
        recyclerView.addItemDecoration(decor);
        adapter = new ErrAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.lan_video_activity_bottom_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_video_download_err);

        getIntent().getLongExtra("device_id", 0L);
        getIntent().getIntExtra("channel_id", 0);
        errList = getIntent().getParcelableArrayListExtra("error_list");
        errNoList = getIntent().getIntegerArrayListExtra("error_no_list");

        // Equal sizes keep onBindViewHolder from reading a position that errNoList lacks.
        if (errList == null || errNoList == null || errList.size() != errNoList.size()) {
            Log.e(TAG, "error:mErrList is not match to mErrNoList.");
            return ;
        }

        initViews();
    }

    public static void start(Activity activity, long deviceId, int channelId, ArrayList<PlaybackSearchVideoItemInfo> errList, ArrayList<Integer> errNoList) {
        Intent intent = new Intent(activity, LANVideoDownloadErrActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("channel_id", channelId);
        intent.putParcelableArrayListExtra("error_list", errList);
        intent.putIntegerArrayListExtra("error_no_list", errNoList);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.lan_video_activity_bottom_in, 0);
    }

    /**
     * Binds each failed item to a row; the time formatter is made once per adapter and reused for
     * every row.
     */
    private class ErrAdapter extends RecyclerView.Adapter {
        private DateFormat format;

        private ErrAdapter() {
            format = IpcCommonUtils.createGmt8DateFormat("HH:mm:ss");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ErrViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lan_video_err_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ErrViewHolder) {
                ErrViewHolder errHolder = ((ErrViewHolder) holder);
                PlaybackSearchVideoItemInfo info = errList.get(position);
                // Start and end times are seconds, widened to long before multiplying by 1000 so
                // large values do not overflow int, e.g. 3600 becomes 3600000 milliseconds.
                errHolder.timeTv.setText(String.format(getString(R.string.LAN_video_time_period), format.format((long)info.getStartTime() * 1000), format.format((long)info.getEndTime() * 1000)));
                errHolder.typeTv.setText(formatTypeAndSize(info.getType(), info.getSize()));
                errHolder.reasonTv.setText(getErrorReason(errNoList.get(position)));
            }
        }

        @Override
        public int getItemCount() {
            return errList.size();
        }

        /**
         * Codes from LANVideoDownloadActivity are either a refused request's negative id or the
         * failure event's lparam.
         */
        private String getErrorReason(int errNo) {
            return appContext.getErrorMessage(errNo);
        }

        /**
         * Types 1 and 2 get a label and any other type gets none, but the three spaces are still
         * added before the size. The size is widened to long before being multiplied by 8 and
         * formatted by DisplayUtils, e.g. 1000000 becomes 8000000.
         */
        private String formatTypeAndSize(int type, int size) {
            StringBuilder builder = new StringBuilder();
            if (type == 1) {  // 分类1：定时视频
                builder.append(getString(R.string.playback_type_timing));
            } else if (type == 2) {  // 分类2：移动侦测
                builder.append(getString(R.string.playback_type_move));
            }
            builder.append("   ");
            return builder.append(DisplayUtils.formatSize((long) size * 8, 1)).toString();
        }

        class ErrViewHolder extends RecyclerView.ViewHolder {

            TextView timeTv;
            TextView typeTv;
            TextView reasonTv;

            ErrViewHolder(View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.item_time_period_tv);
                typeTv = itemView.findViewById(R.id.item_type_tv);
                reasonTv = itemView.findViewById(R.id.item_err_reason_tv);
            }
        }
    }
}
