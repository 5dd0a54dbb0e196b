/*
 * Shows a list of products in a RecyclerView, with a thumbnail, model and name per row, and
 * reports clicks and long clicks back through ItemActionListener. A full bind fills each row.
 * Calling setSelectionMode sends a partial-change payload for every row. That payload leads to the
 * three-argument onBindViewHolder, which redraws the row and then swaps the arrow icon for a
 * checkbox. A touch listener records the raw screen coordinates of the last touch-down, and the
 * long-click callback passes them on.
 */
package com.jaltatia.tpdiscover.ui.favorite;

import com.jaltatia.tpdiscover.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tpdiscover.entity.Product;
import com.jaltatia.tpdiscover.ResourceIds;

import com.bumptech.glide.Glide;

import java.util.List;

public class FavoriteProductAdapter extends RecyclerView.Adapter<FavoriteProductAdapter.ProductViewHolder> {

    /**
     * The adapter keeps the caller's list reference, and getItemCount reads its size, so whoever
     * changes the list must also notify the adapter.
     */
    private List<Product> products;
    private Context context;
    /**
     * Starts false and is read on every payload bind, so it is the single source of each row's
     * selection look.
     */
    private boolean selectionMode;
    /**
     * Shared by all rows: it holds the raw screen position of the most recent ACTION_DOWN in any
     * row, which the next long click then reports.
     */
    private float lastTouchX;
    private float lastTouchY;
    private ItemActionListener itemListener;

    public FavoriteProductAdapter(List<Product> products, Context context, ItemActionListener itemListener) {
        this.products = products;
        this.context = context;
        selectionMode = false;
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        Product product = products.get(position);
        Glide.with(context)
                .load(product.getThumbnail())
                .into(holder.thumbIv);

        holder.modelTv.setText(product.getProductModel());
        holder.nameTv.setText(product.getProductName());
        // The position is looked up at click time rather than captured at bind, so it follows rows
        // that moved since binding; it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(view -> itemListener.onItemClick(holder.getAdapterPosition()));

        // Remember where the touch went down so the long-click handler gets its screen position.
        holder.itemView.setOnTouchListener((v1, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchX = e.getRawX();
                lastTouchY = e.getRawY();
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // still receive it.
            return false;
        });
        holder.itemView.setOnLongClickListener(v -> {
            itemListener.onItemLongClick(holder.getAdapterPosition(), v, (int)lastTouchX, (int)lastTouchY);
            // Returning true consumes the long click, so the plain click listener does not also
            // fire on release.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_favorite_product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation delegates to the two-argument bind, so every bind redoes the
        // full content and then applies the selection state.
        super.onBindViewHolder(holder, position, payloads);
        Product product = products.get(position);
        updateItemSelection(holder, product, selectionMode);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // The non-null payload marks a partial change over every row, e.g. with 5 products,
        // positions 0 through 4 are rebound.
        notifyItemRangeChanged(0, products.size(), "product_payloads");
    }

    /**
     * In selection mode the checkbox replaces the arrow and its checked image mirrors isFavor();
     * outside it, the arrow returns and the checkbox is hidden.
     */
    public void updateItemSelection(ProductViewHolder holder, Product product, boolean selectionMode) {
        if (selectionMode) {
            holder.nextIv.setVisibility(View.GONE);
            holder.selectIv.setVisibility(View.VISIBLE);
            if (product.isFavor()) {
                holder.selectIv.setImageResource(R.drawable.checkbox_pressed);
            } else {
                holder.selectIv.setImageResource(R.drawable.checkbox_uncheck_normal);
            }
        } else {
            holder.nextIv.setVisibility(View.VISIBLE);
            holder.selectIv.setVisibility(View.GONE);
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIv;
        TextView nameTv;
        TextView modelTv;
        ImageView thumbIv;
        ImageView nextIv;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIv = itemView.findViewById(ResourceIds.favorite_item_select_iv);
            nameTv = itemView.findViewById(ResourceIds.favorite_item_name_tv);
            modelTv = itemView.findViewById(ResourceIds.favorite_item_model_tv);
            thumbIv = itemView.findViewById(ResourceIds.favorite_item_thumb_iv);
            nextIv = itemView.findViewById(ResourceIds.favorite_item_next_iv);
        }
    }

    /**
     * The long-click coordinates are cast from float, which truncates them, e.g. 120.7 becomes
     * 120.
     */
    public interface ItemActionListener {
        void onItemClick(int position);
        void onItemLongClick(int position, View v, int rawX, int rawY);
    }
}
