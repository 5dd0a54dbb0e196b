/*
 * Adds a checkbox selection mode to the face grid. In this mode each cell is disabled, and its
 * check icon toggles the person's checked flag. Each toggle also adds the person to or removes
 * them from selectedPersons in tap order, and SelectionListener is notified after each change.
 * While selectionLimited is on, unchecked persons are covered by the disable layer and cannot be
 * checked, though checked ones can still be unchecked. The adapter never sets this flag by itself;
 * the caller does.
 */
package com.jaltatia.ipc.ui.preview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;

import java.util.ArrayList;

public class SelectableFaceAdapter extends FaceAlbumAdapter {
    private boolean selectionMode;
    private boolean selectionLimited;
    /**
     * Persons in the order they were checked; getSelectedPersons returns this same list rather
     * than a copy.
     */
    private ArrayList<FollowedPersonBean> selectedPersons;
    private SelectionListener selectionListener;

    public SelectableFaceAdapter(Context context, int layoutResId, FaceImageLoader imageLoader, boolean truncated) {
        super(context, layoutResId, imageLoader, truncated);
        selectionMode = false;
        selectedPersons = new ArrayList<>(5);
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
        notifyDataSetChanged();
    }

    public void setSelectionLimited(boolean limited) {
        selectionLimited = limited;
        notifyDataSetChanged();
    }

    public ArrayList<FollowedPersonBean> getSelectedPersons() {
        return selectedPersons;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void clearSelection() {
        selectionLimited = false;
        // Only empties the list and lifts the limit; the persons' checked flags and the check
        // icons on screen are left as they are, and nothing is notified.
        selectedPersons.clear();
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, int position) {
        super.bindItem(holder, position);
        // Runs after the base bind, so the check icon and disable layer are set on top of what it
        // drew.
        final FollowedPersonBean person = items.get(position);

        final ImageView checkIv = (ImageView) holder.getView(R.id.face_album_item_check_iv);
        final View disableLayer = holder.getView(R.id.disable_layer_view);
        if (selectionMode) {
            // A disabled item view does not fire the click listener set by the base bindItem, so
            // in this mode only the check icon responds to taps.
            holder.itemView.setEnabled(false);
            checkIv.setVisibility(View.VISIBLE);
            checkIv.setImageResource(person.isChecked() ? R.drawable.checkbox_check_nor : R.drawable.checkbox_uncheck_nor);
            disableLayer.setVisibility(selectionLimited && !person.isChecked() ? View.VISIBLE : View.GONE);

            checkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While limited, only unchecking is allowed; a tap on an unchecked person
                    // changes nothing and reports nothing.
                    if (selectionLimited && !person.isChecked()) {
                        return;
                    }
                    person.setChecked(!person.isChecked());
                    checkIv.setImageResource(person.isChecked() ? R.drawable.checkbox_check_nor : R.drawable.checkbox_uncheck_nor);

                    if (person.isChecked()) {
                        selectedPersons.add(person);
                    } else {
                        // ArrayList.remove(Object) removes the first entry equal to the person.
                        selectedPersons.remove(person);
                    }

                    if (selectionListener != null)
                        selectionListener.onSelectionChanged();
                }
            });

        } else {
            // Leaving selection mode re-enables the cell and hides the icon and layer, while each
            // person's checked flag is kept.
            holder.itemView.setEnabled(true);
            checkIv.setVisibility(View.GONE);
            disableLayer.setVisibility(View.GONE);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
