/*
 * Shows a grid of media thumbnails where the user picks up to maxSelectCount items, and each
 * picked cell is numbered by its place in the selection order. Taps are not applied here. Each
 * accepted tap goes to the listener with the adapter position, and the selection changes only
 * through toggleSelection, updateData or retainSelected, each of which rebinds every cell.
 * toggleSelection and retainSelected return the adapter's own selection list rather than a
 * snapshot, which is why updateData copies its argument before clearing.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.ImagePicker.Media;

import app.log.DisplayUtils;
import lib.foundation.image.loader.ImageLoader;

import java.util.ArrayList;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.AlbumViewHolder> {

    private Context context;
    /**
     * Held by reference. updateData replaces it, and every lookup by position reads from it.
     */
    private ArrayList<Media> mediaList;

    /**
     * Kept in pick order. The index of an item here, plus one, is the number shown on its cell.
     */
    private ArrayList<Media> selectedMedia;

    public interface OnAlbumItemClickListener {
        void onAlbumItemClick(int position);
    }

    private OnAlbumItemClickListener listener;
    private int maxSelectCount;

    public PhotoAlbumAdapter(Context context, ArrayList<Media> mediaList, int maxSelectCount, OnAlbumItemClickListener listener) {
        this.context = context;
        this.mediaList = mediaList;
        this.selectedMedia = new ArrayList<>();
        this.listener = listener;
        this.maxSelectCount = maxSelectCount;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_display_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AlbumViewHolder holder, final int position) {
        Media media = mediaList.get(position);
        ImageLoader.getInstance().load(context, media.path, holder.photoIv, null);
        holder.uncheckedIv.setVisibility(View.VISIBLE);
        if (selectedMedia.contains(mediaList.get(position))) {
            holder.checkTv.setVisibility(View.VISIBLE);
            // The badge number is the first matching index plus one, compared with equals. For
            // example, with B then A selected, A's cell shows 2.
            for (int i = 0; i < selectedMedia.size(); i++) {
                if (selectedMedia.get(i).equals(mediaList.get(position))) {
                    holder.checkTv.setText(String.valueOf(i + 1));
                    break;
                }
            }
        } else {
            holder.checkTv.setVisibility(View.GONE);
        }
        // When the selection is full, every unselected cell is dimmed with the mask and selected
        // cells stay clear. Below the limit no cell is masked.
        if (selectedMedia.size() == maxSelectCount) {
            holder.maskIv.setVisibility(selectedMedia.contains(mediaList.get(position)) ? View.GONE : View.VISIBLE);
        } else {
            holder.maskIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from binding, so a cell that has
                // moved since binding reports where it is now. NO_POSITION means the cell is being
                // removed.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    // With the selection full, taps on unselected cells are dropped, so the limit
                    // holds without toggleSelection checking it. Taps on selected cells still pass
                    // so they can be deselected.
                    if (selectedMedia.size() != maxSelectCount || selectedMedia.contains(mediaList.get(position))) {
                        listener.onAlbumItemClick(position);
                    }
                }
            }
        });
    }

    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * A quarter of the screen width minus 4 pixels, so a 1080-pixel-wide screen gives 266. Used as
     * the cell height.
     */
    private int getItemWidth() {
        return DisplayUtils.getScreenSize(context)[0] / 4 - 4;
    }

    public void updateData(ArrayList<Media> mediaList, ArrayList<Media> selectedMedia) {
        this.mediaList = mediaList;
        // The copy covers the case where the caller passes back the list returned by
        // toggleSelection or retainSelected, which is this same list. Clearing it first would
        // otherwise empty the argument too.
        ArrayList<Media> copy = new ArrayList<>(selectedMedia);
        this.selectedMedia.clear();
        this.selectedMedia.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Keeps only the selected entries whose path appears in the new list, matching by path rather
     * than equals. They are reordered to follow the new list, which renumbers the badges. A path
     * listed twice in the new list adds that selected entry twice. mediaList is not replaced.
     */
    public ArrayList<Media> retainSelected(ArrayList<Media> mediaList) {
        ArrayList<Media> newSelectedMedia = new ArrayList<>();
        for (Media media : mediaList) {
            for (Media selected : selectedMedia) {
                if (media.path.equals(selected.path)) {
                    newSelectedMedia.add(selected);
                }
            }
        }
        selectedMedia.clear();
        selectedMedia.addAll(newSelectedMedia);
        notifyDataSetChanged();
        return selectedMedia;
    }

    /**
     * Adds or removes the item at the position by equals, with no limit check of its own. The
     * returned list is the live selection.
     */
    public ArrayList<Media> toggleSelection(int position) {
        if (selectedMedia.contains(mediaList.get(position))) {
            selectedMedia.remove(mediaList.get(position));
        } else {
            selectedMedia.add(mediaList.get(position));
        }
        notifyDataSetChanged();
        return selectedMedia;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoIv;
        public ImageView uncheckedIv;
        public TextView checkTv;
        public View maskIv;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.display_photo_iv);
            checkTv = itemView.findViewById(R.id.check_tv);
            uncheckedIv = itemView.findViewById(R.id.album_grid_list_item_unchecked_iv);
            maskIv = itemView.findViewById(R.id.mask_iv);
            // Each cell gets the height from getItemWidth while its width fills the column.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemWidth()));
        }

    }

}
