/*
 * Base adapter for share-detail lists over ShareInfoDeviceBean items, where each item's checked
 * flag is the selection state. Subclasses must call super from onBindContentViewHolder
 * (@CallSuper), which wires up the row. In checkable mode, a tap flips the item's flag, redraws
 * that row and reports to CheckChangeListener. Otherwise, taps and long-presses go to
 * ItemActionListener, and long-presses carry the last touch point recorded on the holder. The
 * checked queries rescan the whole list on every call.
 */
package com.jaltatia.ipc.ui.share;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;

import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * VH must expose the checkBox and touch-coordinate fields from ShareBaseViewHolder, because
 * binding writes to them directly.
 */
public abstract class BaseShareAdapter<VH extends ShareBaseViewHolder> extends HeaderFooterRecyclerAdapter<VH> {
    /**
     * Fixed at construction; it decides whether rows toggle selection or forward clicks.
     */
    protected boolean checkable;
    protected List<ShareInfoDeviceBean> items;
    protected CheckChangeListener listener;
    protected ItemActionListener itemActionListener;

    public BaseShareAdapter(boolean checkable, List<ShareInfoDeviceBean> items) {
        this.checkable = checkable;
        this.items = items;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    /**
     * Builds a new list on each call, holding the checked items in list order; an empty adapter
     * gives an empty list.
     */
    public ArrayList<ShareInfoDeviceBean> getCheckedItems() {
        ArrayList<ShareInfoDeviceBean> list = new ArrayList<>();
        for (ShareInfoDeviceBean item : items) {
            if (item.isChecked()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Counts by scanning every item, so the cost is linear in the list size.
     */
    public int getCheckedCount() {
        int count = 0;
        for (ShareInfoDeviceBean item : items) {
            if (item.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stops at the first unchecked item; an empty list returns true because no item fails the
     * check.
     */
    public boolean isAllChecked() {
        for (ShareInfoDeviceBean item : items) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void setCheckChangeListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    @CallSuper
    public void onBindContentViewHolder(VH holder, int position) {
        // The handlers below close over this item and the bind-time position, so the callbacks
        // report that position.
        ShareInfoDeviceBean shareItem = items.get(position);

        // Returning false lets the event continue to the click and long-click listeners; the raw
        // screen coordinates are kept on the holder for the long-press callback.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                holder.touchRawX = event.getRawX();
                holder.touchRawY = event.getRawY();
                return false;
            }
        });
        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(shareItem.isChecked());

            // The same listener goes on both the row and the checkbox, so tapping either flips the
            // flag once and reports the new value.
            View.OnClickListener checkListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = shareItem.isChecked();
                    shareItem.setChecked(!checked);
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onCheckChanged(position, shareItem.isChecked());
                    }
                }
            };
            holder.itemView.setOnClickListener(checkListener);
            holder.checkBox.setOnClickListener(checkListener);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemClick(position);
                    }
                }
            };

            // Returns true, so the long press is consumed and no click is delivered on release.
            View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemLongClick(view, position, (int) holder.touchRawX, (int) holder.touchRawY);
                    }
                    return true;
                }
            };
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setOnLongClickListener(itemLongClickListener);
        }
    }

    public interface CheckChangeListener {
        void onCheckChanged(int position, boolean isChecked);
    }

    public interface ItemActionListener {
        void onItemClick(int position);
        void onItemLongClick(View view, int position, int touchRawX, int touchRawY);
    }

    /**
     * Only replaces the list reference; no notify call is made here, so rows refresh when the
     * caller triggers one.
     */
    public void setItems(ArrayList<ShareInfoDeviceBean> items) {
        this.items = items;
    }

    /**
     * The listener fires only for items whose flag actually changes. For example, with three items
     * and one checked, setAllChecked(true) gives two callbacks, followed by one full redraw.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < items.size(); i++) {
            ShareInfoDeviceBean item = items.get(i);
            if (item.isChecked() != checked) {
                item.setChecked(checked);
                if (listener != null) {
                    listener.onCheckChanged(i, item.isChecked());
                }
            }
        }
        notifyDataSetChanged();
    }
}
