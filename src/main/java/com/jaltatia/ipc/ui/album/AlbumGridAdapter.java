/*
 * Feeds a RecyclerView grid of album media grouped into dated sections, each shown as a title row
 * followed by its item cells. Row positions are mapped to (section, item) Points on every call
 * through the data source's index translation, and no position is cached. Selection is a shared
 * list of Points, and selection changes rebind only the checked mark. Item cells load thumbnails
 * through ImageLoader, and dual-file items show two images side by side.
 */
package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.common.image.ImageLoadCallback;

import lib.foundation.image.loader.ImageLoader;
import app.log.DisplayUtils;

import java.util.List;

public class AlbumGridAdapter extends HeaderFooterRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * The adapter itself is the partial-bind payload. onBindContentViewHolder with payloads matches it with equals and
     * then refreshes only the checked icon.
     */
    protected final Object payloadMarker = this;

    /**
     * Queried on every count, type and bind call; nothing derived from it is cached, so the
     * adapter must be notified after the data source changes.
     */
    private AlbumDataSource dataSource;

    /**
     * Shared selection, compared with Point.equals; binds only check membership and never modify
     * it.
     */
    private List<Point> selectedPoints;

    /**
     * Set on every item cell for both tap and long press; each cell carries its Point as the view
     * tag for it.
     */
    private ItemClickListener clickListener;

    AlbumGridAdapter(ItemClickListener clickListener, AlbumDataSource dataSource, List<Point> selectedPoints) {
        this.clickListener = clickListener;
        this.dataSource = dataSource;
        this.selectedPoints = selectedPoints;
    }

    /**
     * Type 1 is a section title row and type 2 a media cell; onCreateContentViewHolder uses the
     * same numbers.
     */
    @Override
    public int getContentItemViewType(int position) {
        return isPhotoPosition(position) ? 1 : 2;
    }

    /**
     * Converts a row position to a (section, item) Point. The position, capped at the last item
     * index, is first treated as an item index to pick a starting section. Title rows push items
     * further down, so the loop walks back until a section's first item row is at or before
     * position. Example with sections of 3 and 2 items, where (1,0) maps to list index 3: row 5
     * caps to 4, section 1's first row is 1+3+1 = 5, giving Point(1, 0).
     */
    public Point getPointForPosition(int position) {
        int eventCount = dataSource.localAlbumReqGetNumberOfItemInAllSections();
        int sectionIndex = dataSource.localAlbumTransformMediaListIndex(Math.min(position, eventCount - 1))[0];
        for (int i = sectionIndex; i >= 0; i--) {
            int tempPos = getFlatPosition(i, 0);
            if (tempPos <= position) {
                int index = position - tempPos;
                return new Point(i, index);
            }
        }

        // Reached only if no section from the starting guess down to 0 begins at or before
        // position.
        throw new IllegalStateException("Could not find related position " + position + " total num "
                + dataSource.localAlbumReqGetNumberOfItemInAllSections());
    }

    // Whether the position holds a section title row.
    public boolean isPhotoPosition(int position) {
        int sectionIndex;
        // Positions past the item count can only lie in the last section, so the search starts
        // there.
        if (position >= dataSource.localAlbumReqGetNumberOfItemInAllSections()) {
            sectionIndex = dataSource.localAlbumReqGetNumberOfSection() - 1;
        } else {
            sectionIndex = dataSource.localAlbumTransformMediaListIndex(position)[0];
        }
        int i = sectionIndex;
        // The title of section i sits at its first item's list index plus i. The loop walks back
        // until that row is not after position, and the position is a title exactly when it equals
        // that row. With sections of 3 and 2 items, section 1's title is at 3 + 1 = 4, so row 4 is
        // a title and row 5 is not.
        while (i >= 0 && dataSource.localAlbumTransformMediaListIndex(i, 0) + i > position) {
            i--;
        }
        return dataSource.localAlbumTransformMediaListIndex(i, 0) + i == position;
    }

    /**
     * The row just before a section's first item is its title, so only the title is rebound.
     */
    void notifySectionChanged(int sectionIndex) {
        int pos = getFlatPosition(sectionIndex, 0);
        notifyItemChanged(pos - 1);
    }

    /**
     * Passes the payload so the cell rebinds only its checked mark instead of reloading its
     * images.
     */
    void notifyCheckedChanged(Point point) {
        int pos = getFlatPosition(point.x, point.y);
        notifyItemChanged(pos, payloadMarker);
    }

    /**
     * One title row per section plus every item; for example, 5 items in 2 sections give 7 rows.
     */
    @Override
    public int getContentItemCount() {
        return dataSource.localAlbumReqGetNumberOfItemInAllSections()
                + dataSource.localAlbumReqGetNumberOfSection();
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 1:
                View sectionView = inflater.inflate(R.layout.album_grid_list_section_title,
                        parent, false);
                return new SectionViewHolder(sectionView);
            case 2:
                View itemView = inflater.inflate(R.layout.album_grid_list_itemview, parent, false);
                return new PhotoViewHolder(itemView);
            default:
                throw new IllegalStateException("Unknown type");
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder pviewHolder = (PhotoViewHolder) holder;
            Point point = getPointForPosition(position);
            pviewHolder.bind(point, clickListener, selectedPoints.contains(point));
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sviewHolder = (SectionViewHolder) holder;
            // A title row resolves to the previous section in getPointForPosition, so the row
            // after it, the section's first item, names the section. Example: the title at row 4
            // binds row 5, which is Point(1, 0).
            Point point = getPointForPosition(position + 1);
            sviewHolder.bindSection(point.x);
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full rebind through the base adapter's onBindViewHolder.
        if (payloads == null || payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            // Any other payload object is ignored, and a title holder never matches.
            for (Object o : payloads) {
                if (o.equals(payloadMarker) && holder instanceof PhotoViewHolder) {
                    PhotoViewHolder pviewHolder = (PhotoViewHolder) holder;
                    Point point = getPointForPosition(position);
                    pviewHolder.setChecked(selectedPoints.contains(point));
                }
            }
        }
    }

    /**
     * Adds the section's own title and one title for each earlier section to the item's list
     * index: (1,0) with list index 3 gives 1 + 3 + 1 = 5.
     */
    public int getFlatPosition(int sectionIndex, int itemIndex) {
        int mediaIndex = dataSource.localAlbumTransformMediaListIndex(sectionIndex, itemIndex);
        return sectionIndex + mediaIndex + 1;
    }

    /**
     * Title row showing the section date; its content description copies the title text.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        SectionViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.album_grid_list_section_title_tv);
            TextView hintText = itemView.findViewById(R.id.album_grid_list_section_title_hint_tv);
        }

        public void bindSection(int sectionIndex) {
            setSectionTitle(sectionIndex);
            itemView.setContentDescription(titleText.getText());
        }

        /**
         * The section date is packed as year * 10000 + month * 100 + day, and division and
         * remainder split it back into the three fields of the format string.
         */
        public void setSectionTitle(int sectionIndex) {
            int formatSectionDate = dataSource.localAlbumReqGetSectionDate(sectionIndex);
            int year = formatSectionDate / 10000;
            int month = (formatSectionDate % 10000) / 100;
            int day = formatSectionDate % 100;
            titleText.setText(String.format(IPCApplication.INSTANCE
                            .getString(R.string.album_list_section_title_date_format),
                    year, month, day));
        }
    }

    /**
     * Media cell holding either one cover image or, for dual-file items, two images in
     * doubleSensorLayout, plus a duration badge for videos and a checked mark.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout doubleSensorLayout;
        ImageView coverImage;
        ImageView checkedIcon;
        LinearLayout videoLayout;
        TextView videoTimeText;

        private PhotoViewHolder(View itemView) {
            super(itemView);
            doubleSensorLayout = itemView.findViewById(R.id.album_grid_list_item_double_sensor_layout);
            coverImage = itemView.findViewById(R.id.album_grid_list_item_cover_iv);
            checkedIcon = itemView.findViewById(R.id.album_grid_list_item_checked_iv);
            videoLayout = itemView.findViewById(R.id.album_grid_list_item_video_layout);
            videoTimeText = itemView.findViewById(R.id.album_grid_list_item_video_time_tv);
        }

        /**
         * Rebinds every part because holders are reused: the video badge, the Point tag, the click
         * listeners, the date description, the image layout and the checked mark.
         */
        void bind(Point point, ItemClickListener listener, boolean checked) {
            boolean isph = dataSource.localAlbumReqIsPhoto(point.x,point.y);
            videoLayout.setVisibility(isph ? View.GONE : View.VISIBLE);
            if(!isph){
                videoTimeText.setText(DisplayUtils.formatDuration(dataSource.localAlbumReqGetDuration(point.x, point.y)));
            }
            // The listener reads the Point from this tag to know which item was tapped.
            itemView.setTag(point);
            itemView.setOnClickListener(listener);
            itemView.setOnLongClickListener(listener);
            int sectionDateInt = dataSource.localAlbumReqGetSectionDate(point.x);
            String description = String.format(IPCApplication.INSTANCE
                            .getString( R.string.album_list_section_title_date_format),
                    sectionDateInt / 10000, (sectionDateInt % 10000) / 100, sectionDateInt % 100);
            itemView.setContentDescription(description);
            // Cell width is the first screen dimension divided by the grid's span count, for
            // example 1080 / 4 = 270 px, and dual-file images are capped at half of that, 135 px.
            int itemSize = DisplayUtils.getScreenSize(IPCApplication.INSTANCE)[0]
                    / IPCApplication.INSTANCE.getResources().getInteger(R.integer.album_grid_list_grid_span_num);
            if(dataSource.localAlbumIsSupportMultiFile(point.x, point.y)){
                // 双路文件
                ((ImageView)itemView.findViewById(R.id.snapshot_picture_normal_iv)).setMaxWidth(itemSize/2);
                ((ImageView)itemView.findViewById(R.id.snapshot_picture_normal_iv)).setMaxHeight(itemSize/2);
                ((ImageView)itemView.findViewById(R.id.snapshot_picture_fish_iv)).setMaxWidth(itemSize/2);
                ((ImageView)itemView.findViewById(R.id.snapshot_picture_fish_iv)).setMaxHeight(itemSize/2);
                coverImage.setVisibility(View.GONE);
                // Lens 1 decides the split: a non-fisheye second image gets the guideline at 0.5
                // and a 16:9 ratio, while a fisheye one gets the guideline at 0.36 and a 1:1
                // ratio.
                if (!dataSource.localAlbumIsFishMedia(point.x, point.y, 1)) {
                    ConstraintSet set2d = new ConstraintSet();
                    set2d.clone(doubleSensorLayout);
                    set2d.setGuidelinePercent(R.id.guideline, 0.5f);
                    set2d.setDimensionRatio(R.id.snapshot_picture_fish_iv, "16:9");
                    set2d.applyTo(doubleSensorLayout);
                } else {
                    ConstraintSet set2d = new ConstraintSet();
                    set2d.clone(doubleSensorLayout);
                    set2d.setGuidelinePercent(R.id.guideline, 0.36f);
                    set2d.setDimensionRatio(R.id.snapshot_picture_fish_iv, "1:1");
                    set2d.applyTo(doubleSensorLayout);
                }
                doubleSensorLayout.setVisibility(View.VISIBLE);
                // The lens 0 file goes to the normal view and the lens 1 file to the fish view.
                ImageLoader.getInstance().load(IPCApplication.INSTANCE, dataSource.localAlbumGetMultiFilePath(point.x, point.y,0),
                        (ImageView) itemView.findViewById(R.id.snapshot_picture_normal_iv),
                        new ImageLoadCallback(),
                        null);
                ImageLoader.getInstance().load(IPCApplication.INSTANCE, dataSource.localAlbumGetMultiFilePath(point.x, point.y,1),
                        (ImageView) itemView.findViewById(R.id.snapshot_picture_fish_iv),
                        new ImageLoadCallback(),
                        null);
            } else {
                coverImage.setMaxWidth(itemSize);
                coverImage.setMaxHeight(itemSize);
                doubleSensorLayout.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                // Fisheye covers keep their aspect ratio inside the cell, while other covers are
                // stretched to fill it.
                if(dataSource.localAlbumIsFishMedia(point.x,point.y, 0)){
                    coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else{
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImageLoader.getInstance().load(IPCApplication.INSTANCE,  dataSource.localAlbumReqGetPath(point.x, point.y),
                        coverImage,
                        new ImageLoadCallback(),
                        null);
            }
            // Set last so a reused holder never keeps a previous cell's mark.
            setChecked(checked);
        }

        void setChecked(boolean checked) {
            checkedIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Combines tap and long-press handling so one object can be set for both on each cell.
     */
    abstract static class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {
    }
}
