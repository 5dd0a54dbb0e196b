package com.jaltatia.ipc.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Two-level list: each group is a row, followed by one row per child while the group is expanded.
 * A click on an expandable group's row expands or collapses it (unless the listener intercepts it),
 * a click on another group's row is a group click, a click on a child row a child click. With no
 * groups and a view holder factory set, the list shows the factory's one empty view.
 */
public abstract class TreeListAdapter<G extends TreeListAdapter.ListItem, GVH extends TreeListAdapter.CommonItemViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;
    private static final int TYPE_EMPTY = 3;
    private static final int TYPE_FOOT = 4;

    /** The groups shown expanded. */
    protected final Set<G> expandedGroups = new HashSet<>();
    private TreeItemListener<G> treeItemListener;
    private CellViewHolderFactory viewHolderFactory;
    private CellViewHolderFactory footViewFactory;

    public abstract int getGroupCount();

    public abstract G getGroup(int position);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent);

    public abstract void onBindGroupViewHolder(GVH holder, G group, boolean isExpand);

    public abstract void onBindChildViewHolder(CVH holder, G group, int childPosition);

    public void setTreeItemListener(TreeItemListener<G> treeItemListener) {
        this.treeItemListener = treeItemListener;
    }

    /** Gives the view shown while there are no groups. */
    public void setViewHolderFactory(CellViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
        notifyDataSetChanged();
    }

    /** Gives the view shown after the last group. */
    public void setFootView(CellViewHolderFactory footViewFactory) {
        this.footViewFactory = footViewFactory;
        notifyDataSetChanged();
    }

    /** The group of an adapter position (its own row or a child row), or -1 for none. */
    public int getGroupPosition(int position) {
        int[] place = locate(position);
        return place == null ? -1 : place[0];
    }

    public boolean isGroupExpanded(int groupIndex) {
        return expandedGroups.contains(getGroup(groupIndex));
    }

    public void expandGroup(int groupIndex) {
        setGroupExpanded(groupIndex, true);
    }

    public void collapseGroup(int groupIndex) {
        setGroupExpanded(groupIndex, false);
    }

    private void setGroupExpanded(int groupIndex, boolean expand) {
        G group = getGroup(groupIndex);
        if (!group.isExpandable() || expandedGroups.contains(group) == expand) {
            return;
        }
        if (treeItemListener != null && treeItemListener.interceptGroupExpand(group, expand)) {
            return;
        }
        if (expand) {
            expandedGroups.add(group);
        } else {
            expandedGroups.remove(group);
        }
        notifyDataSetChanged();
        if (treeItemListener != null) {
            treeItemListener.onGroupExpandChanged(group, expand);
        }
    }

    private int getShownChildCount(G group) {
        return group.isExpandable() && expandedGroups.contains(group) ? group.getChildCount() : 0;
    }

    /**
     * The group and child index of an adapter position: {group, -1} for a group row, {group, child}
     * for a child row, null for none (the empty view, or a position past the end).
     */
    protected int[] locate(int position) {
        int count = getGroupCount();
        for (int group = 0; group < count && position >= 0; group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            int children = getShownChildCount(getGroup(group));
            if (position <= children) {
                return new int[]{group, position - 1};
            }
            position -= children + 1;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = getGroupCount();
        if (count == 0) {
            return viewHolderFactory == null ? 0 : 1;
        }
        int rows = count;
        for (int group = 0; group < count; group++) {
            rows += getShownChildCount(getGroup(group));
        }
        return footViewFactory == null ? rows : rows + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        if (place == null) {
            return getGroupCount() > 0 && footViewFactory != null ? TYPE_FOOT : TYPE_EMPTY;
        }
        return place[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent);
        }
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(parent);
        }
        return viewType == TYPE_FOOT ? footViewFactory.createViewHolder(parent) : viewHolderFactory.createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place == null) {
            return;
        }
        final G group = getGroup(place[0]);
        final int groupIndex = place[0];
        if (place[1] < 0) {
            final boolean expand = expandedGroups.contains(group);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (group.isExpandable()) {
                        setGroupExpanded(groupIndex, !expandedGroups.contains(group));
                    } else if (treeItemListener != null) {
                        treeItemListener.onGroupClick(group);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return treeItemListener != null && treeItemListener.onGroupLongClick(group);
                }
            });
            onBindGroupViewHolder((GVH) holder, group, expand);
            ((GVH) holder).onExpandChanged(expand, this, group);
        } else {
            final int child = place[1];
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (treeItemListener != null) {
                        treeItemListener.onChildClick(group, child);
                    }
                }
            });
            onBindChildViewHolder((CVH) holder, group, child);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof VH && viewHolderFactory != null) {
            viewHolderFactory.releaseViewHolder(holder);
        }
    }

    /** A group of the list: its children are the rows shown under it while it is expanded. */
    public interface ListItem {
        List<?> getChildren();

        int getChildCount();

        boolean isExpandable();
    }

    public interface TreeItemListener<G> {
        /** True when the long press is consumed. */
        boolean onGroupLongClick(G group);

        void onGroupClick(G group);

        /** True keeps the group as it is. */
        boolean interceptGroupExpand(G group, boolean isExpand);

        void onGroupExpandChanged(G group, boolean isExpand);

        void onChildClick(G group, int childPosition);
    }

    /** The holder of a group row; told each time its group is bound or expanded or collapsed. */
    public static class CommonItemViewHolder extends RecyclerView.ViewHolder {
        public CommonItemViewHolder(View itemView) {
            super(itemView);
        }

        protected void onExpandChanged(boolean isExpand, RecyclerView.Adapter adapter, ListItem item) {
        }
    }

    /** The holder of the empty view. */
    public static class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }
}
