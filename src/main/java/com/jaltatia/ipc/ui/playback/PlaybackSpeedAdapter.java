/*
 * RecyclerView adapter that lists playback speeds as fractions, highlights one selected entry and
 * reports taps by adapter position. The selection starts at the first 1/1 entry, or at 0 if there
 * is none, and changes through setSelectedPosition. getSpeedIconRes builds a drawable name from
 * the selected fraction, so toolbar icons follow the selection. Item size and text color depend on
 * orientation and on mLayoutMode.
 */
package com.jaltatia.ipc.ui.playback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PlaybackScaleBean;

import app.log.DisplayUtils;

import java.util.List;

public class PlaybackSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PlaybackScaleBean> mScales;
    private Context mContext;
    private OnSpeedClickListener mClickListener;
    /**
     * Index into mScales; it stays 0 when no entry is exactly 1/1.
     */
    private int mSelectedIndex = 0;
    /**
     * Nothing in this class changes the header and footer counts from 0, so every position gets
     * view type 1.
     */
    private int mHeaderCount = 0;
    private int mFooterCount = 0;
    /**
     * Any non-zero value shrinks portrait item height from 60 dp to 44 dp.
     */
    private int mLayoutMode = 0;

    public PlaybackSpeedAdapter(Context mContext, List<PlaybackScaleBean> mScales) {
        this.mContext = mContext;
        this.mScales = mScales;
        for (int i = 0; i < this.mScales.size(); i++) {
            if (this.mScales.get(i).getNumerator() == 1 && this.mScales.get(i).getDenominator() == 1) {
                mSelectedIndex = i;
                break;
            }
        }
    }

    public int getScaleCount(){
        return mScales.size();
    }

    public boolean isRealSpeed(){
        // True whenever the numerator equals the denominator, so 2/2 counts as well as 1/1.
        PlaybackScaleBean bean = mScales.get(mSelectedIndex);
        return bean.getDenominator() == bean.getNumerator();
    }

    public void setLayoutMode(int layoutMode){
        this.mLayoutMode = layoutMode;
    }


    class SpeedViewHolder extends RecyclerView.ViewHolder {

        TextView speedText;

        public SpeedViewHolder(View itemView) {
            super(itemView);
            speedText = itemView.findViewById(R.id.playback_speed_item_tv);
        }
    }

    public void setSelectedPosition(int position) {
        // Indexes past the list are ignored; notifyDataSetChanged rebinds every row so the
        // highlight moves.
        if (position >= mScales.size()) {
            return;
        }
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mScales.size();
    }

    public boolean isLeadingItem(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isTrailingItem(int position) {
        return mFooterCount != 0 && position >= getScaleCount() + mHeaderCount;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (isLeadingItem(position)) {
            viewType = 0;
        } else if (isTrailingItem(position)) {
            viewType = 2;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpeedViewHolder) {
            SpeedViewHolder viewHolder = (SpeedViewHolder) holder;
            StringBuilder sb = new StringBuilder();
            int numerator = mScales.get(position).getNumerator();
            int denominator = mScales.get(position).getDenominator();
            // Whole ratios print as one number, so 4/2 shows the prefix plus "2", while 1/2 shows
            // the prefix plus "1/2".
            if (numerator % denominator == 0) {
                sb.append(mContext.getString(R.string.playback_speed_prefix)).append(numerator / denominator);
            } else {
                sb.append(mContext.getString(R.string.playback_speed_prefix)).append(numerator).append("/").append(denominator);
            }
            ((SpeedViewHolder) holder).speedText.setText(sb.toString());
            boolean isDarkMode = DisplayUtils.isLandscape(mContext);
            if (mSelectedIndex == position) {
            viewHolder.speedText.setTextColor(mContext.getResources().getColor(R.color.theme_highlight_on_bright_bg));
        } else {
                // Unselected text is white_80 in landscape and white_40 in portrait.
                viewHolder.speedText.setTextColor(isDarkMode ? mContext.getResources().getColor(R.color.white_80) : mContext.getResources().getColor(R.color.white_40));
            }
            ((SpeedViewHolder) holder).speedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row that moved reports its current
                    // index; NO_POSITION is skipped.
                    int index = holder.getAdapterPosition();
                    if (mClickListener != null && index != RecyclerView.NO_POSITION) {
                        mClickListener.onSpeedClick(index);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_playback_speed, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        boolean isDarkMode = DisplayUtils.isLandscape(mContext);
        // Landscape items are 92 by 44 dp. Portrait items are 60 dp wide and 60 dp tall, or 44 dp
        // tall when mLayoutMode is non-zero.
        layoutParams.width = DisplayUtils.dpToPx(isDarkMode ? 92 : 60, mContext);
        layoutParams.height = DisplayUtils.dpToPx(isDarkMode || mLayoutMode != 0 ? 44 : 60, mContext);
        return new SpeedViewHolder(view);
    }

    public PlaybackScaleBean getSpeedBean(int position) {
        return mScales.get(position);
    }

    @DrawableRes
    public int getSpeedIconRes(boolean isForCardMode, boolean isDarkMode) {
        return getSpeedIconResAt(mSelectedIndex, isForCardMode, isDarkMode);
    }

    @DrawableRes
    public int getSpeedIconResAt(int index, boolean isForCardMode, boolean isDarkMode) {
        int numerator = mScales.get(index).getNumerator();
        int denominator = mScales.get(index).getDenominator();
        boolean isSlowSpeed = numerator < denominator;
        // Slow speeds use the inverted ratio with a "1d" marker. For example, 1/4 in card mode on
        // dark gives "selector_playback_speed_1d4x_dark", and 2/1 outside card mode on light gives
        // "playback_speed_2x_light_dis". getIdentifier returns 0 if no drawable has that name.
        int displayScale = (isSlowSpeed? denominator / numerator: numerator / denominator );
        StringBuilder sb = new StringBuilder();
        sb.append(isForCardMode ? "selector_playback_speed_" : "playback_speed_")
                .append(isSlowSpeed ? "1d" : "")
                .append(displayScale)
                .append(isDarkMode ? "x_dark" : "x_light");
        if (!isForCardMode) {
            sb.append("_dis");
        }

        return mContext.getResources().getIdentifier(sb.toString(), "drawable", mContext.getPackageName());
    }

    public void setClickListener(OnSpeedClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnSpeedClickListener {
        void onSpeedClick(int position);
    }
}
