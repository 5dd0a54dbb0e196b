/*
 * An adapter that wraps subclass content rows with an optional header at position 0, then either
 * the content or a single empty row, then an optional footer. getItemViewType maps each adapter
 * position to one of three reserved types or a content type, onCreateViewHolder and
 * onBindViewHolder dispatch on that type, and content positions are shifted by the header count
 * before reaching the subclass. Each setter notifies the whole list, because adding or removing a
 * factory shifts every position.
 */
package com.jaltatia.ipc.common;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter with an optional header, footer and empty row around its content rows. The extra rows
 * come from CellViewHolderFactory objects; subclasses give only the content rows (positions from 0).
 * The empty row shows when there is no content. A factory fills its row in releaseViewHolder, which runs each
 * time the row is bound (its callers set texts and clicks there).
 */
public abstract class HeaderFooterRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The reserved types sit at the top of the int range so they do not collide with content view
     * types, which default to 0.
     */
    private static final int TYPE_HEADER = Integer.MAX_VALUE;
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;
    private static final int TYPE_EMPTY = Integer.MAX_VALUE - 2;

    private CellViewHolderFactory headerFactory;
    private CellViewHolderFactory footerFactory;
    private CellViewHolderFactory emptyFactory;

    public abstract int getContentItemCount();

    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(VH holder, int position);

    /** The view type of a content row (must stay below Integer.MAX_VALUE - 2). */
    public int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * Default payload binding ignores the payloads and does a full bind; subclasses may override
     * it for partial updates.
     */
    public void onBindContentViewHolder(VH holder, int position, List<Object> payloads) {
        onBindContentViewHolder(holder, position);
    }

    /** Sets the header; true when it changed. */
    public boolean setHeaderViewFactory(CellViewHolderFactory factory) {
        // Factories are compared by reference, so passing the same factory again does nothing and
        // does not redraw.
        boolean changed = headerFactory != factory;
        headerFactory = factory;
        if (changed) {
            notifyDataSetChanged();
        }
        return changed;
    }

    public boolean setFooterViewFactory(CellViewHolderFactory factory) {
        boolean changed = footerFactory != factory;
        footerFactory = factory;
        if (changed) {
            notifyDataSetChanged();
        }
        return changed;
    }

    public boolean setEmptyViewFactory(CellViewHolderFactory factory) {
        boolean changed = emptyFactory != factory;
        emptyFactory = factory;
        if (changed) {
            notifyDataSetChanged();
        }
        return changed;
    }

    public int getHeaderCount() {
        return headerFactory != null ? 1 : 0;
    }

    private boolean showEmpty() {
        return emptyFactory != null && getContentItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        int content = getContentItemCount();
        // Example: a header, three content rows and a footer give 5; a header, the empty row and a
        // footer give 3, since the empty row replaces content only when there is none.
        return getHeaderCount() + (showEmpty() ? 1 : content) + (footerFactory != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerFactory != null && position == 0) {
            return TYPE_HEADER;
        }
        int p = position - getHeaderCount();
        if (showEmpty()) {
            // While the empty row shows, the only row after it is the footer.
            return p == 0 ? TYPE_EMPTY : TYPE_FOOTER;
        }
        // Example with a header and three content rows: position 4 gives p = 3, past the content,
        // so it is the footer.
        if (p >= getContentItemCount()) {
            return TYPE_FOOTER;
        }
        return getContentItemViewType(p);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return headerFactory.createViewHolder(parent);
            case TYPE_FOOTER:
                return footerFactory.createViewHolder(parent);
            case TYPE_EMPTY:
                return emptyFactory.createViewHolder(parent);
            default:
                return onCreateContentViewHolder(parent, viewType);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER && type != TYPE_EMPTY) {
            // The subclass sees content positions from 0, so the header row is subtracted.
            onBindContentViewHolder((VH) holder, position - getHeaderCount());
        } else {
            bindFactoryRow(holder, type);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER && type != TYPE_EMPTY) {
            onBindContentViewHolder((VH) holder, position - getHeaderCount(), payloads);
        } else {
            // Header, footer and empty rows ignore payloads and are fully rebound by their
            // factory.
            bindFactoryRow(holder, type);
        }
    }

    private void bindFactoryRow(RecyclerView.ViewHolder holder, int type) {
        if (type == TYPE_HEADER && headerFactory != null) {
            headerFactory.releaseViewHolder(holder);
        } else if (type == TYPE_FOOTER && footerFactory != null) {
            footerFactory.releaseViewHolder(holder);
        } else if (type == TYPE_EMPTY && emptyFactory != null) {
            emptyFactory.releaseViewHolder(holder);
        }
    }
}
