package com.jaltatia.ipc.ui.album;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag selection over a list: once setStartPosition has armed it (a long press in edit mode), each
 * row the finger moves onto is told once to the listener by its adapter position, until the finger
 * lifts. -1 as the start means that no row is counted as passed yet.
 */
public class ItemSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    private ItemSelectListener itemSelectListener;
    private boolean selecting;
    private int lastPosition = RecyclerView.NO_POSITION;

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setStartPosition(int position) {
        selecting = true;
        lastPosition = position;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!selecting) {
            return false;
        }
        return handle(rv, e);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (selecting) {
            handle(rv, e);
        }
    }

    private boolean handle(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    lastPosition = position;
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selecting = false;
                lastPosition = RecyclerView.NO_POSITION;
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
