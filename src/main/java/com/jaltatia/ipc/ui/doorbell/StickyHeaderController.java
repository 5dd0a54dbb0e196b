package com.jaltatia.ipc.ui.doorbell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CallRecordGroupBean;

import java.util.List;

/**
 * Keeps the title of the day at the top of the call list over the list: the day of the first
 * visible row, hidden while the list is empty. A tap folds or unfolds that day and brings its
 * title back to the top.
 */
public class StickyHeaderController {
    private final ViewGroup container;
    private final CallRecordListAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private final CallRecordListAdapter.TitleViewHolder header;
    private List<CallRecordGroupBean> groups;
    private int groupIndex = -1;

    public StickyHeaderController(Context context, ViewGroup container, CallRecordListAdapter adapter,
                                  LinearLayoutManager layoutManager, List<CallRecordGroupBean> groups) {
        this.container = container;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.groups = groups;
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_record_title, container, false);
        container.addView(view);
        header = new CallRecordListAdapter.TitleViewHolder(view);
        view.setOnClickListener(v -> {
            if (groupIndex >= 0) {
                layoutManager.scrollToPositionWithOffset(adapter.getGroupPosition(groupIndex), 0);
                adapter.toggleGroup(groupIndex);
            }
        });
        refresh();
    }

    public void setGroups(List<CallRecordGroupBean> groups) {
        this.groups = groups;
    }

    public void refresh() {
        int first = layoutManager.findFirstVisibleItemPosition();
        groupIndex = groups.isEmpty() ? -1 : adapter.getGroupIndex(first == RecyclerView.NO_POSITION ? 0 : first);
        if (groupIndex < 0) {
            container.setVisibility(View.GONE);
            return;
        }
        header.bind(groups.get(groupIndex));
        container.setVisibility(View.VISIBLE);
    }
}
