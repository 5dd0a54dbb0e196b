/*
 * Rows are inflated from the one layoutId in onCreateViewHolder, which also gives each row view a
 * click handler that reads the holder's position when clicked. Binding goes to bindItem, or to
 * bindItemWithPayloads when RecyclerView passes payloads for a partial update. The constructor and
 * setData both keep the items list non-null, so getItemCount and getItem read it without checks.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all use one layout: subclasses fill a row in bindItem. The items are
 * replaced with setData; a click on a row goes to the item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /** Told which row was clicked. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final int layoutId;
    protected List<T> items;
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes a new empty list, so items is never null.
        this.items = items != null ? items : new ArrayList<T>();
    }

    /** Fills the row at position. */
    public abstract void bindItem(BaseRecyclerViewHolder holder, int position);

    /** Updates only the parts named by payloads; by default the whole row. */
    public void bindItemWithPayloads(BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindItem(holder, position);
    }

    public void setData(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        // The whole list is redrawn, since a replaced list gives no hint of which rows changed.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // This is the adapter's own list, and changing it shows nothing on screen until a notify
        // call.
        return items;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing; with three items, getItem(3) and
        // getItem(-1) are both null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time because a holder is reused for other rows;
            // NO_POSITION, as for a row being removed, is skipped.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list asks for a full rebind.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            bindItemWithPayloads(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
