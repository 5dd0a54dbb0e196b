/*
 * Feeds a RecyclerView with one row per followed person, then an add tile and a remove tile; an
 * empty list shows only the add tile. Each face row is reset at bind time to its name, or no name,
 * plus a gray placeholder. The holder and position are then handed to OperatorListener.onItemBind.
 * setFaceImage is a separate public call that hides the default view and loads a picture from a
 * path into a face holder. The add and remove tiles send taps to onOperatorAdd or
 * onOperatorRemove. setData replaces the list and rebinds every row.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.FaceComparisonFaceInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.ui.common.RoundImageView;

import app.log.ViewUtils;
import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;

import java.util.List;

public class FaceAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onBindViewHolder and both tile clicks call this without a null check, so a listener must be
     * supplied.
     */
    private OperatorListener listener;

    private List<FollowedPersonBean> faces;

    public FaceAlbumAdapter(List<FollowedPersonBean> faces, boolean scrollEnable, OperatorListener listener) {
        this.faces = faces;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list gives one row, the add tile. Otherwise each face plus add and remove
        // tiles: 3 faces give 5 rows.
        return faces.size() == 0 ? 1 : (faces.size() + 2);
    }

    @Override
    public int getItemViewType(int position) {
        final int facesSize = faces.size();

        // The literals 1, 2 and 3 are TYPE_FACE, TYPE_ADD and TYPE_REMOVE. With 3 faces, positions
        // 0-2 are faces, 3 is add and 4 is remove. With no faces, position 0 is add.
        if (facesSize == 0) return 2;
        if (position < facesSize) return 1;
        if (position == facesSize) return 2;
        return 3;
    }

    private final static int TYPE_FACE = 1;
    private final static int TYPE_ADD = 2;
    private final static int TYPE_REMOVE = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Add and remove share one layout, and the holder keeps viewType to tell them apart when
        // bound.
        switch (viewType) {
            case TYPE_FACE:
                view = inflater.inflate(R.layout.listitem_face_album_5_raw, parent, false);
                viewHolder = new FaceViewHolder(view);
                break;

            case TYPE_ADD:
            case TYPE_REMOVE:
                view = inflater.inflate(R.layout.listitem_face_album_operator, parent, false);
                viewHolder = new OperatorViewHolder(view, viewType);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FaceViewHolder) {
            // Guards against binding a face row after the list has been emptied or set to null.
            if (faces == null || faces.isEmpty()) return;

            final FaceComparisonFaceInfo info = faces.get(position);

            final FaceViewHolder fHolder = (FaceViewHolder) holder;

            if (info.getName() != null && !info.getName().isEmpty()) {
                ViewUtils.setText(fHolder.nameText, info.getName());
                ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{fHolder.nameText});
            } else {
                ViewUtils.setViewsVisibility(View.GONE, new View[]{fHolder.nameText});
            }

            // Each bind shows the default view again and resets the image to the gray rounded
            // shape, so a recycled row never keeps the previous person's picture.
            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{fHolder.itemView.findViewById(R.id.face_album_item_face_default_iv)});
            fHolder.faceImage.setImageResource(R.drawable.shape_gray1_bg_with_8dp_corner);

            // Called last, so the listener gets a row that has already been reset.
            listener.onItemBind(holder, position);

        } else if (holder instanceof OperatorViewHolder) {
            OperatorViewHolder oHolder = (OperatorViewHolder) holder;
            // operatorType is 1 only for a holder created with TYPE_ADD; any other value is
            // treated as remove.
            if (oHolder.operatorType == 1) {
                ((OperatorViewHolder) holder).operatorImage.setImageResource(R.drawable.addcard);
                ((OperatorViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOperatorAdd();
                    }
                });
            } else {
                ((OperatorViewHolder) holder).operatorImage.setImageResource(R.drawable.subtractcard);
                ((OperatorViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOperatorRemove();
                    }
                });
            }
        }
    }

    public void setData(List<FollowedPersonBean> faces) {
        this.faces = faces;
        // The row count and every view type derive from the list size, so the whole list is
        // redrawn.
        notifyDataSetChanged();
    }

    public void setFaceImage(FaceViewHolder holder, String path) {
        // Hides the default view that onBindViewHolder made visible, so the loaded image is not
        // covered by it.
        ViewUtils.setViewsVisibility(View.GONE, new View[]{holder.itemView.findViewById(R.id.face_album_item_face_default_iv)});
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoadOptions options = new ImageLoadOptions();
        // Caching is switched off in the options for this load. The application instance is used
        // as the context, not the row's own.
        options.setMemoryCacheEnabled(false);
        options.setDiskCacheEnabled(false);
        imageLoader.load(IPCApplication.INSTANCE, path, holder.faceImage, options);
    }

    public class FaceViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView faceImage;
        public TextView nameText;

        public FaceViewHolder(final View view) {
            super(view);
            faceImage = view.findViewById(R.id.face_album_item_face_iv);
            nameText = view.findViewById(R.id.face_album_item_name_tv);
        }
    }

    public class OperatorViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView operatorImage;
        /**
         * 1 for the add tile, 2 for remove. onBindViewHolder picks the icon and the callback from
         * it.
         */
        public int operatorType;

        public OperatorViewHolder(final View view, int viewType) {
            super(view);
            if (viewType == TYPE_ADD) operatorType = 1;
            else operatorType = 2;
            operatorImage = view.findViewById(R.id.face_album_item_operator_iv);
        }
    }

    /**
     * onItemBind runs for each face row after it is reset. The other two methods run when the add
     * or remove tile is tapped.
     */
    public interface OperatorListener {

        void onItemBind(RecyclerView.ViewHolder holder, int position);

        void onOperatorAdd();

        void onOperatorRemove();
    }


}
