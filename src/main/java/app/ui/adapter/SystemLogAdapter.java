/*
 * Backs an outer RecyclerView of day groups; each row shows the group's date and a nested
 * RecyclerView of its messages through a LogAdapter. Groups and messages can be added later.
 * addGroup keeps groups ordered by their compareTo, greater first, and merges a group that
 * compares equal to an existing one.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.entity.LogItemGroup;
import com.jaltatia.cloudrouter.entity.LogItemMsg;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.Collections;

public class SystemLogAdapter extends BaseWrapperAdapter<SystemLogAdapter.LogGroupHolder> {


    ArrayList<LogItemGroup> logGroups;

    public SystemLogAdapter(ArrayList<LogItemGroup> logGroups) {
        if(logGroups == null)
            this.logGroups = new ArrayList<>();
        else
            this.logGroups = logGroups;
        // Reverses the list in place, so a list passed in by the caller is reordered too.
        Collections.reverse(this.logGroups);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return logGroups.size();
    }

    public ArrayList<LogItemGroup> getLogGroups() {
        return logGroups;
    }

    public synchronized void addGroup(LogItemGroup group) {
        if(logGroups.size() == 0){
            logGroups.add(group);
            return;
        }
        int i = 0;
        // Skips every group that compares greater than the new one. With groups comparing like 30,
        // 20, 10, adding 15 stops at index 2 and inserts there, giving 30, 20, 15, 10; adding 20
        // stops at index 1 and merges.
        while(i < logGroups.size() && logGroups.get(i).compareTo(group) > 0){
            ++i;
        }
        if(i < logGroups.size() && logGroups.get(i).compareTo(group) == 0) {
            logGroups.get(i).merge(group);
        }else{
            logGroups.add(i, group);
        }
    }

    /**
     * Adds the message to the first group on the same day; if none matches, it wraps the message
     * in a new group and places that group through addGroup.
     */
    public void addMessage(LogItemMsg msg){
        if(logGroups.size() == 0){
            LogItemGroup group = new LogItemGroup(msg.date);
            group.addItem(msg);
            logGroups.add(group);
            return;
        }
        int i;
        for(i = 0; i < logGroups.size(); i++){
            LogItemGroup group = logGroups.get(i);
            if(group.isSameDay(msg.date)){
                group.addItem(msg);
                break;
            }
        }
        if(i == logGroups.size()){
            LogItemGroup group = new LogItemGroup(msg.date);
            group.addItem(msg);
            addGroup(group);
        }
    }

    @Override
    public LogGroupHolder createItemHolder(ViewGroup parent, int viewType) {
        return new LogGroupHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.router_system_log_item, parent, false));
    }

    @Override
    public void bindItem(LogGroupHolder holder, int position) {
        LogItemGroup group = logGroups.get(position);
        holder.dateView.setText(group.getYYMMDD());
        // A fresh LogAdapter is made on every bind, so the nested list shows the group's items as
        // they are at bind time.
        LogAdapter adapter = new LogAdapter(group.getLogItems());
        holder.msgRecyclerView.setAdapter(adapter);
    }

    class LogGroupHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        RecyclerView msgRecyclerView;

        public LogGroupHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(ViewIds.router_system_log_date);
            msgRecyclerView = (RecyclerView) itemView.findViewById(ViewIds.router_system_log_msg_recycler_view);
            msgRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Turning off nested scrolling lets the outer list handle scroll gestures instead of
            // the inner list.
            msgRecyclerView.setNestedScrollingEnabled(false);
        }
    }

}
