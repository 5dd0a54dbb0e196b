/*
 * Wraps a RecyclerView adapter so that subclasses supply only their data rows, while optional
 * header, footer and empty-state rows are placed around them. Three view types near
 * Integer.MAX_VALUE are reserved: MAX_VALUE for empty, MAX_VALUE - 1 for header and MAX_VALUE - 2
 * for footer. Creation and binding dispatch on those types to the matching ExtraItemHandler. Other
 * types go to createItemHolder and bindItem, with the position shifted past the header.
 * getItemCount sets emptyShown, which getItemViewType then reads, so this relies on RecyclerView
 * asking for the count before the types.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseWrapperAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected ExtraItemHandler emptyView;

    protected ExtraItemHandler headerView;

    protected ExtraItemHandler footerView;

    protected boolean emptyShown;


    public abstract int getItemType(int position);

    public abstract int getDataCount();

    public abstract VH createItemHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindItem(@NonNull VH holder, int position);

    /**
     * Payload binding defaults to a full rebind; subclasses can override it to apply partial
     * updates.
     */
    protected void bindItem(@NonNull VH holder, int position, @NonNull List<Object> payloads){
        bindItem(holder, position);
    }

    /**
     * The layout is the header, then the data rows or a single empty row, then the footer. For
     * example, 3 rows with a header and a footer give 5; 0 rows with an empty view and a header
     * give 2.
     */
    @Override
    public final int getItemCount(){
        int count = getDataCount(); // data count
        if (count == 0 && emptyView != null){
            emptyShown = true;
            count += 1;
        }else{
            emptyShown = false;
        }
        if (headerView != null){
            count += 1;
        }
        if (footerView != null){
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        boolean header = headerView != null;
        if (header && position == 0){
            return Integer.MAX_VALUE - 1;
        }
        boolean empty = emptyShown && emptyView!=null;
        boolean footer = footerView != null;
        int matchTargetPos = position;
        // The footer sits right after the header, data and empty rows: with a header and 3 rows it
        // is at position 4.
        if (footer && matchTargetPos == getDataCount() + (header?1:0) + (empty?1:0)){ // match footer
            return Integer.MAX_VALUE - 2; // footer
        }
        // When the empty row is shown there are no data rows, so every remaining position is
        // treated as the empty row.
        if (emptyShown){ // match empty
            return Integer.MAX_VALUE; // empty
        }

        // original recycler item viewType
        int type = getItemType(header ? position - 1 : position);
        // Subclass types may not use the reserved values, which would send their rows to the extra
        // handlers.
        if (type == Integer.MAX_VALUE
                || type == Integer.MAX_VALUE - 1
                || type == Integer.MAX_VALUE - 2){
            throw new IllegalStateException("getViewType conflicts with original TYPE_EMPTY : " + type);
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == Integer.MAX_VALUE){
            emptyView.bindViewHolder(holder);
            return;
        } else if (holder.getItemViewType() == Integer.MAX_VALUE - 1){
            headerView.bindViewHolder(holder);
            return;
        } else if (holder.getItemViewType() == Integer.MAX_VALUE - 2){
            footerView.bindViewHolder(holder);
            return;
        }
        // Data positions drop by one when a header is present, so position 1 binds item 0.
        bindItem((VH) holder,headerView != null ? position - 1 : position);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                       int position, @NonNull List<Object> payloads) {
        if (holder.getItemViewType() == Integer.MAX_VALUE){
            emptyView.bindViewHolder(holder);
            return;
        } else if (holder.getItemViewType() == Integer.MAX_VALUE - 1){
            headerView.bindViewHolder(holder);
            return;
        } else if (holder.getItemViewType() == Integer.MAX_VALUE - 2){
            footerView.bindViewHolder(holder);
            return;
        }
        bindItem((VH) holder,headerView != null ? position - 1 : position, payloads);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Integer.MAX_VALUE){
            return emptyView.createViewHolder(parent);
        }else if (viewType == Integer.MAX_VALUE - 1){
            return headerView.createViewHolder(parent);
        }else if (viewType == Integer.MAX_VALUE - 2){
            return footerView.createViewHolder(parent);
        }
        return createItemHolder(parent, viewType);
    }

    /**
     * Add or Remove the header view holder
     * @param headerExtraItemHandler the new header, or null to remove it
     * @return true if the header of the adapter has changed
     */
    public boolean setHeaderView(ExtraItemHandler headerExtraItemHandler){
        // Handlers are compared by reference; setting the same handler again changes nothing and
        // sends no notification.
        if (headerView != headerExtraItemHandler){
            headerView = headerExtraItemHandler;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

}
