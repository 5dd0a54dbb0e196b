package com.jaltatia.ipc.ui.devicegroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch callback for reordering rows by vertical drag. A drag starts only from the row's handle
 * (DragStarter), never from a long press, which the group list keeps for its delete popup; rows
 * cannot be swiped away. Each step of a drag and its start and end go to the DragStateListener.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    /** Starts a drag for a row, called by the row's drag handle. */
    public interface DragStarter {
        void startDrag(RecyclerView.ViewHolder viewHolder);
    }

    public interface DragStateListener {
        /** state is an ItemTouchHelper action state: 0 when the drag ends. */
        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state);

        /** Returns true when the rows were swapped. */
        boolean onMove(int fromPosition, int toPosition);

        void onItemMoveFinished(int position);
    }

    private final DragStateListener listener;

    public DragCallback(DragStateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        listener.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onItemMoveFinished(viewHolder.getAdapterPosition());
    }
}
