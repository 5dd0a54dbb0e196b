/*
 * Shows each PeopleGalleryBean as an image cell. Items with a cached image path load that file
 * through ImageLoader. Items without one get a gray placeholder, and the ImageFallbackListener is
 * told about the cell so it can later call loadCachedImage with a path. Cell clicks report the
 * bound position to an OnItemClickListener.
 */
package com.jaltatia.ipc.ui.people;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.ui.common.RoundImageView;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

public class PeopleAlbumAdapter extends BaseRecyclerAdapter<PeopleGalleryBean> {

    private OnItemClickListener itemClickListener;

    /**
     * The fallback listener may be null; bindItem checks it before each use.
     */
    public PeopleAlbumAdapter(Context context, int resource, ImageFallbackListener listener) {
        super(context, resource);
        this.fallbackListener = listener;
    }


    public PeopleGalleryBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, final int position) {
        PeopleGalleryBean data = getItem(position);
        RoundImageView imageView = (RoundImageView) holder.getView(R.id.people_album_item_people_iv);
        // A null path and an empty path both count as no cached image.
        if (data.getCachedImagePath() != null && !data.getCachedImagePath().isEmpty()) {
            loadCachedImage(holder, data.getCachedImagePath());
        } else {
            holder.getView(R.id.people_album_item_people_default_iv).setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IPCApplication.INSTANCE.getResources().getDrawable(R.drawable.shape_gray1_bg_with_8dp_corner));
            // Passes the holder and position, so the listener can later fill this cell, for
            // example through loadCachedImage.
            if (fallbackListener != null) this.fallbackListener.onImageFallback(holder, position);
        }

        // The click reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void loadCachedImage(BaseRecyclerViewHolder holder, String imagePath) {
        // Looks up the item by the holder's current adapter position, not a passed position.
        // Saving the path on the bean means the next bind of this item takes the cached branch.
        final PeopleGalleryBean data = getItem(holder.getAdapterPosition());
        data.setCachedImagePath(imagePath);
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoadOptions options = new ImageLoadOptions();
        // The image is loaded without scaling it to the view's size.
        options.setScaleToView(false);
        imageLoader.load(
                IPCApplication.INSTANCE,
                imagePath,
                (RoundImageView) holder.getView(R.id.people_album_item_people_iv),
                options
        );
        // Hides the placeholder and removes the gray background that the fallback branch set.
        holder.getView(R.id.people_album_item_people_default_iv).setVisibility(View.GONE);
        holder.getView(R.id.people_album_item_people_iv).setBackground(null);
    }

    /**
     * Called when an item has no cached image to show
     */
    public interface ImageFallbackListener {
        void onImageFallback(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Set only by the constructor.
     */
    private ImageFallbackListener fallbackListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Only the first non-null listener is kept; later calls are ignored while one is set.
        if (this.itemClickListener == null) {
            this.itemClickListener = itemClickListener;
        }
    }

    // 用来回调点击事件的监听接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
