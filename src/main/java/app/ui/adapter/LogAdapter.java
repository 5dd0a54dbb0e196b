/*
 * Shows log messages, each with a time and a text, inside the BaseWrapperAdapter frame using a
 * single row type. A null list becomes an empty one. Otherwise the given list is used directly, so
 * later changes to it show up on the next refresh.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.cloudrouter.entity.LogItemMsg;

import java.util.ArrayList;

public class LogAdapter extends BaseWrapperAdapter<LogAdapter.LogItemHolder>{

    ArrayList<LogItemMsg> items;

    public LogAdapter(ArrayList<LogItemMsg> logItemMsgs) {
        items = logItemMsgs == null ? new ArrayList<>() : logItemMsgs;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public LogItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.router_system_log_item_msg,parent,false);
        return new LogItemHolder(view);
    }

    @Override
    public void bindItem(LogItemHolder viewHolder, int index) {
        // index already excludes the header row, because BaseWrapperAdapter shifts the position
        // before calling.
        LogItemMsg msg = items.get(index);
        viewHolder.timeText.setText(msg.hhmm);
        viewHolder.messageText.setText(msg.content);
    }

    @Override
    public int getItemType(int position) {
        // Every data row uses type 0, well clear of the reserved extra-row types.
        return 0;
    }

    class LogItemHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TextView messageText;

        public LogItemHolder(@NonNull View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(ViewIds.log_item_time);
            messageText = (TextView) itemView.findViewById(ViewIds.log_item_msg);
        }
    }

}
