/*
 * Builds in code a row of equal-width text items from the PositionFlag array in its arguments, one
 * item per display position. Each item carries its PositionFlag as a tag. onClick reads the tag to
 * call the matching listener method, and updateSelection reads it to mark the item whose display
 * icon, as the listener maps it, equals currentMode. The listener must be set before onCreateView
 * for the starting selection to come from the arguments.
 */
package com.jaltatia.ipc.ui.fish;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.PositionFlag;

/**
 * The display-mode panel of one fisheye mount: one item per mode the mount offers, greyed out when
 * the device does not support it. A click goes to the listener by mode; setCurrentMode marks the
 * item whose display icon the screen reports.
 */
public abstract class FishFragment extends Fragment implements View.OnClickListener {

    public interface OnFishModeListener {
        void onTopOriginClicked();

        void onFourScreenClicked();

        void onPanorama180Clicked();

        void onPanorama360Clicked();

        void onCylinderClicked();

        void onWallOriginClicked();

        void onStretchingClicked();

        /**
         * Maps a fisheye mode or position to the icon value that currentMode is compared with.
         */
        int getFishDisplayIcon(int fishEyeMode);
    }

    protected static final String EXTRA_FISH_EYE_MODE = "extra_fish_eye_mode";
    protected static final String EXTRA_MODE_ITEMS = "extra_mode_items";

    private OnFishModeListener listener;
    /**
     * Both arrays stay empty until onCreateView, so a setCurrentMode call before then only stores
     * the mode.
     */
    private PositionFlag[] modeItems = new PositionFlag[0];
    private TextView[] itemViews = new TextView[0];
    /**
     * Holds -1 until set. It is compared with icon values from getFishDisplayIcon, not with
     * positions.
     */
    private int currentMode = -1;

    /**
     * Used by the subclasses' newInstance methods. The items go in as a Serializable array.
     */
    protected static Bundle createArguments(int fishEyeMode, PositionFlag[] items) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_FISH_EYE_MODE, fishEyeMode);
        bundle.putSerializable(EXTRA_MODE_ITEMS, items);
        return bundle;
    }

    public void setListener(OnFishModeListener listener) {
        this.listener = listener;
    }

    public void setCurrentMode(int mode) {
        currentMode = mode;
        updateSelection();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            Object items = args.getSerializable(EXTRA_MODE_ITEMS);
            // Any object array is accepted and copied element by element into a PositionFlag
            // array. A missing or non-array value keeps the empty list, so no items are built.
            if (items instanceof Object[]) {
                Object[] array = (Object[]) items;
                modeItems = new PositionFlag[array.length];
                for (int i = 0; i < array.length; i++) {
                    modeItems[i] = (PositionFlag) array[i];
                }
            }
            // A mode set earlier through setCurrentMode wins over the one in the arguments.
            if (currentMode == -1 && listener != null) {
                currentMode = listener.getFishDisplayIcon(args.getInt(EXTRA_FISH_EYE_MODE));
            }
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        itemViews = new TextView[modeItems.length];
        for (int i = 0; i < modeItems.length; i++) {
            TextView item = new TextView(inflater.getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(getModeName(modeItems[i].getPosition()));
            item.setEnabled(modeItems[i].getEnabled());
            item.setTag(modeItems[i]);
            item.setOnClickListener(this);
            // Width 0 with weight 1 gives each item an equal share of the row.
            layout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            itemViews[i] = item;
        }
        updateSelection();
        return layout;
    }

    @Override
    public void onClick(View v) {
        PositionFlag item = (PositionFlag) v.getTag();
        if (listener == null || item == null || !item.getEnabled()) {
            return;
        }
        // Positions 1 to 4, 6, 7 and 8 each call one listener method. Position 5 and any other
        // value are ignored.
        switch (item.getPosition()) {
            case 1:
                listener.onPanorama360Clicked();
                break;
            case 2:
                listener.onPanorama180Clicked();
                break;
            case 3:
                listener.onCylinderClicked();
                break;
            case 4:
                listener.onStretchingClicked();
                break;
            case 6:
                listener.onFourScreenClicked();
                break;
            case 7:
                listener.onTopOriginClicked();
                break;
            case 8:
                listener.onWallOriginClicked();
                break;
            default:
                break;
        }
    }

    private void updateSelection() {
        for (TextView view : itemViews) {
            PositionFlag item = (PositionFlag) view.getTag();
            // Without a listener, no item is selected.
            view.setSelected(listener != null && listener.getFishDisplayIcon(item.getPosition()) == currentMode);
        }
    }

    private String getModeName(int displayMode) {
        switch (displayMode) {
            // Positions 7 and 8, which call the top and wall original handlers, share one name. An
            // unknown position gives an empty label.
            case 7:
            case 8:
                return getString(R.string.preview_feature_origin_image);
            case 1:
                return getString(R.string.preview_feature_panorama_360);
            case 2:
                return getString(R.string.preview_feature_panorama_180);
            case 3:
                return getString(R.string.preview_feature_cylinder);
            case 4:
                return getString(R.string.preview_feature_panorama_stretching);
            case 6:
                return getString(R.string.preview_feature_four_screen);
            default:
                return "";
        }
    }
}
