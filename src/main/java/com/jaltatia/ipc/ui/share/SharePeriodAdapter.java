/*
 * Lists share time periods inside a header/footer adapter, each row showing its start and end
 * times joined by "-". A row's delete icon reports its index, and a tap on the row reports its
 * bean, both to an OnPeriodActionListener. The list is kept by reference, so changes made to it
 * appear once the adapter is notified.
 */
package com.jaltatia.ipc.ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.SharePeriodBean;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;

import java.util.List;

public class SharePeriodAdapter extends HeaderFooterRecyclerAdapter<SharePeriodAdapter.PeriodViewHolder> {

    private List<SharePeriodBean> periods;

    private OnPeriodActionListener listener;

    public SharePeriodAdapter(List<SharePeriodBean> periods) {
        this.periods = periods;
    }

    @Override
    public int getContentItemCount() {
        return periods.size();
    }

    public void setOnPeriodActionListener(OnPeriodActionListener listener) {
        this.listener = listener;
    }

    @Override
    public PeriodViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new PeriodViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_share_setting_period, parent, false));
    }

    @Override
    public void onBindContentViewHolder(PeriodViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getContentItemViewType(int position) {
        return 0;
    }

    class PeriodViewHolder extends RecyclerView.ViewHolder {

        TextView periodText;
        ImageView deleteIcon;

        public PeriodViewHolder(View itemView) {
            super(itemView);

            deleteIcon = itemView.findViewById(R.id.share_setting_period_delete_iv);
            periodText = itemView.findViewById(R.id.share_setting_period_tv);
        }

        /**
         * Both listeners are replaced on every bind and capture this position, so rows must be
         * rebound after the list changes for the reported index to stay current.
         */
        public void bind(final int position) {
            SharePeriodBean bean = periods.get(position);
            // Example: a start of 08:00 and an end of 12:00 show as 08:00-12:00.
            periodText.setText(bean.getStartTime() + "-" + bean.getEndTime());

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The bean is looked up at tap time, using the position captured at bind
                        // time.
                        listener.onPeriodClick(periods.get(position));
                    }
                }
            });
        }
    }

    /**
     * onDeleteClick receives the content index; onPeriodClick receives the bean at that index.
     */
    public interface OnPeriodActionListener {
        void onDeleteClick(int index);

        void onPeriodClick(SharePeriodBean bean);
    }
}
