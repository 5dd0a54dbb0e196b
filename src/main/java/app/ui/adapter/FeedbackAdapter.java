/*
 * Feeds a ListView with a chat-style feedback thread built from message beans. addMessage and
 * addMessages append to feedbackMsgs, rebuild the flattened items list from every stored message
 * through buildItems, and then call notifyDataSetChanged. Each row is a FeedbackItem of type date,
 * user or company. getItemViewType hands the type's ordinal to the ListView, so getView only
 * reuses a view built for the same layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.cloudrouter.bean.FeedbackMsgItemBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    private Context context;
    private List<FeedbackItem> items;
    private List<FeedbackMsgItemBean> feedbackMsgs;

    public FeedbackAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        feedbackMsgs = new ArrayList<>();
    }

    /**
     * Rebuilds items from the given messages: it sorts them, then emits a date header before the
     * first message of each new day, followed by one row per message.
     */
    private void buildItems(List<FeedbackMsgItemBean> msgsBean) {
        // Null or empty input returns early without clearing items, so clearing has to go through
        // clearMessages.
        if (msgsBean != null && msgsBean.size() > 0) {
            items.clear();
            // Sorts the caller's list in place, which here is feedbackMsgs itself, using the
            // beans' own compareTo order.
            Collections.sort(msgsBean);
            String lastDate = "";
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
            String mDate;
            String mTime;
            for (FeedbackMsgItemBean bean : msgsBean) {
                // time holds seconds; the long literal 1000L makes the multiplication run in long,
                // so large second counts cannot overflow int.
                Date date = new Date(bean.time * 1000L);
                mDate = sdfDate.format(date);
                mTime = sdfTime.format(date);
                // A header is added only when the day string differs from the last header and the
                // time is nonzero. For example, two messages on one day and a third on the next
                // give five rows: header, message, message, header, message.
                if (!(lastDate.compareTo(mDate) == 0) && bean.time != 0) {
                    lastDate = mDate;
                    FeedbackItem item = new FeedbackItem();
                    item.type = FeedbackItem.ItemType.date;
                    item.label = mDate;
                    items.add(item);
                }
                FeedbackItem item = new FeedbackItem();
                // A from value of 0 marks a message sent by the user; any other value is shown as
                // a company reply.
                if (bean.from == 0) {
                    item.type = FeedbackItem.ItemType.user;
                } else {
                    item.type = FeedbackItem.ItemType.company;
                }

                item.text = bean.msg;

                // A zero time means no timestamp: the row gets a null label and, by the check
                // above, no date header.
                if (bean.time == 0) {
                    item.label = null;
                } else {
                    item.label = mTime;
                }

                items.add(item);
            }
        }
    }

    public void addMessage(FeedbackMsgItemBean msg) {
        feedbackMsgs.add(msg);
        buildItems(feedbackMsgs);
        notifyDataSetChanged();
    }

    public void addMessages(List<FeedbackMsgItemBean> msgs) {
        feedbackMsgs.addAll(msgs);
        buildItems(feedbackMsgs);
        notifyDataSetChanged();
    }

    /**
     * Both lists are cleared here because buildItems does nothing on an empty list and would
     * otherwise leave stale rows.
     */
    public void clearMessages() {
        feedbackMsgs.clear();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three ItemType values, since getItemViewType returns ordinals 0 to 2.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        FeedbackItem item = items.get(position);
        FeedbackHolder holder;

        // A non-null convertView already carries a FeedbackHolder for this same type, because the
        // ListView recycles views per view type.
        if (v == null) {
            holder = new FeedbackHolder();
            switch (item.type) {
                case date:
                    v = LayoutInflater.from(context).inflate(LayoutIds.list_feedback_date_item, null);
                    holder.timeView = (TextView) v.findViewById(ViewIds.date_item_time_tv);
                    v.setTag(holder);
                    break;
                case company:
                    v = LayoutInflater.from(context).inflate(LayoutIds.list_feedback_company_item, null);
                    holder.timeView = (TextView) v.findViewById(ViewIds.company_item_time_tv);
                    holder.msgView = (TextView) v.findViewById(ViewIds.company_item_msg_tv);
                    v.setTag(holder);
                    break;
                case user:
                    v = LayoutInflater.from(context).inflate(LayoutIds.list_feedback_user_item, null);
                    holder.timeView = (TextView) v.findViewById(ViewIds.user_item_time_tv);
                    holder.msgView = (TextView) v.findViewById(ViewIds.user_item_msg_tv);
                    v.setTag(holder);
                    break;
                default:
                    break;
            }
        }else{
            holder = (FeedbackHolder) v.getTag();
        }

        switch (item.type){
            case company:
                holder.timeView.setText(item.label);
                // INVISIBLE rather than GONE keeps the message area's space in the layout when a
                // company row has no text.
                if(item.text == null){
                    holder.msgView.setVisibility(View.INVISIBLE);
                }else{
                    holder.msgView.setVisibility(View.VISIBLE);
                    holder.msgView.setText(item.text);
                }
                break;
            case user:
                holder.timeView.setText(item.label);
                holder.msgView.setText(item.text);
                break;
            case date:
                holder.timeView.setText(item.label);
                break;
        }

        return v;
    }

    /**
     * One display row; label holds the yyyy-MM-dd day for date rows and the HH:mm time, or null,
     * for message rows.
     */
    public static class FeedbackItem {
        public enum ItemType{date, user, company}
        public ItemType type;
        public String text;
        public String label;
    }

    public static class FeedbackHolder {
        public TextView timeView;
        public TextView msgView;
    }
}
