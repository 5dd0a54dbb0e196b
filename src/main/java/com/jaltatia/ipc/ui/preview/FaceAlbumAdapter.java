/*
 * Lays out followed persons in a grid of columns × rows cells, 5 × 2 by default; when there are
 * more persons than cells, it shows a subset with an expand tile in the last cell. setPersons
 * chooses items and the truncated flag, and bindItem draws either the expand tile or a person cell
 * with a follow star, a name and a face. The face is the unrecognized drawable for visitor id "-1"
 * or an image from a cached path. Otherwise it is a placeholder, and
 * FaceImageLoader.bindDefaultFace is called. loadFaceImage saves the path on the item, so later
 * binds take the cached-path branch.
 */
package com.jaltatia.ipc.ui.preview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.ui.common.RoundImageView;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;
import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceAlbumAdapter extends BaseRecyclerAdapter<FollowedPersonBean> {
    private List<FollowedPersonBean> persons;
    private FaceImageLoader imageLoader;
    private ItemClickListener itemClickListener;
    private int rows = 2;
    private int columns = 5;
    /**
     * Set by the constructor but then overwritten by setPersons; it is also cleared by setGridSize
     * with rows 0 and by a tap on the expand tile.
     */
    private boolean truncated;

    public FaceAlbumAdapter(Context context, int layoutResId, FaceImageLoader imageLoader, boolean truncated) {
        super(context, layoutResId);
        this.imageLoader = imageLoader;
        this.truncated = truncated;
    }

    public void setPersons(List<FollowedPersonBean> persons) {
        // Null becomes an empty list. The caller's list is kept, and items may be a
        // subList view of it, so it must not be structurally changed afterwards.
        this.persons = (persons == null ? new ArrayList<FollowedPersonBean>() : persons);

        // For example, 10 persons are all visible, while 12 show the first 10 with truncation;
        // with rows 0 all are visible.
        if (rows == 0 || this.persons.size() <= columns * rows) {
            this.items = this.persons;
            truncated = false;
        } else {
            this.items = this.persons.subList(0, (columns * rows));
            truncated = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Does not recompute items or notify, so call it before setPersons. rows 0 turns
     * truncation off.
     */
    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        if (rows == 0) truncated = false;
    }

    @Override
    public void bindItem(final BaseRecyclerViewHolder holder, final int position) {
        // On the expand tile this is the person hidden behind it, used there only for the follow
        // star.
        final FollowedPersonBean person = items.get(position);
        TextView nameTv = (TextView) holder.getView(R.id.face_album_item_name_tv);
        RoundImageView faceIv = (RoundImageView) holder.getView(R.id.face_album_item_face_iv);
        final ImageView followIv = (ImageView) holder.getView(R.id.face_album_item_follow_iv);
        ImageView defaultIv = (ImageView) holder.getView(R.id.face_album_item_face_default_iv);

        followIv.setImageResource(person.isFollow() ? R.drawable.star_active : R.drawable.star_nor);

        // The expand tile replaces the last cell, index 9 at 5 × 2, hiding that person until
        // tapped. A tap shows the full list: this cell is refreshed and the rest inserted after
        // it; with 12 persons that is 2 items from position 10.
        if (truncated && position == rows * columns - 1) {
            faceIv.setVisibility(View.INVISIBLE);
            defaultIv.setBackground(DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(20, IPCApplication.INSTANCE), IPCApplication.INSTANCE.getResources().getColor(R.color.light_gray_1)));
            ViewUtils.setViewsVisibility(View.VISIBLE, defaultIv);
            defaultIv.setImageResource(R.drawable.selector_address_select);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    truncated = false;
                    items = persons;
                    notifyItemChanged(position);
                    notifyItemRangeInserted(position + 1, items.size() - position - 1);
                }
            });
        } else {
            faceIv.setVisibility(View.VISIBLE);
            nameTv.setText(person.getName());
            ViewUtils.setViewsVisibility(person.getName() == null || person.getName().isEmpty() ? View.GONE : View.VISIBLE, nameTv);

            // The visitor check comes first, so visitor "-1" shows the unrecognized drawable even
            // when a cached image path exists.
            if (person.isTypeVisitor() && person.getVisitorId().equals("-1")) {
                ViewUtils.setImageResource(faceIv, R.drawable.face_unrecognized);
            } else if (person.getCachedImagePath() != null && !person.getCachedImagePath().isEmpty()) {
                loadFaceImage(holder, person.getCachedImagePath());
            } else {
                // With no cached image, the default view and a gray rounded drawable are shown; if
                // a loader was given, bindDefaultFace is then called with this holder and
                // position.
                holder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.VISIBLE);
                faceIv.setImageDrawable(IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.shape_gray1_bg_with_8dp_corner));
                if (imageLoader != null)
                    imageLoader.bindDefaultFace(holder, position);
            }

            // Person cells report their bound position; the expand tile has its own handler and
            // never reaches this listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Returns early when the holder's position lies beyond the current items. Otherwise it saves
     * the path on that item so a rebind uses the cached-path branch, loads the image without disk
     * cache, hides the default view and clears the face background.
     */
    public void loadFaceImage(BaseRecyclerViewHolder holder, String filePath) {
        if (holder.getAdapterPosition() >= items.size()) return;
        items.get(holder.getAdapterPosition()).setCachedImagePath(filePath);
        ImageLoadOptions options = new ImageLoadOptions();
        options.setDiskCacheEnabled(false);
        ImageLoader.getInstance().load(IPCApplication.INSTANCE, filePath, (RoundImageView) holder.getView(R.id.face_album_item_face_iv),
                options);
        holder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.GONE);
        ((RoundImageView) holder.getView(R.id.face_album_item_face_iv)).setBackground(null);
    }

    /**
     * Only the first listener sticks; once one is held, later calls are ignored.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        if (this.itemClickListener == null)
            this.itemClickListener = itemClickListener;
    }

    /**
     * Called from bindItem for a person who has no cached image and is not visitor "-1".
     */
    public interface FaceImageLoader {
        void bindDefaultFace(BaseRecyclerViewHolder holder, int position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
