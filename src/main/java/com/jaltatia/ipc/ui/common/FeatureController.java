package com.jaltatia.ipc.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar of a video screen's features (snapshot, record, talk, motor, fisheye modes ...), one item
 * per feature id added. Touching an item reports a press, lifting the finger a release, to the
 * click listener; a disabled bar reports nothing. Mode 1 lays the items out in a column, any other
 * mode in a row.
 */
public class FeatureController extends LinearLayout {

    private final List<Integer> features = new ArrayList<>();
    private final SparseArray<FeatureState> states = new SparseArray<>();
    private FeatureClickListener listener;
    private boolean animationEnabled = true;
    private boolean featureEnabled = true;
    private int itemWidth;
    private int itemColorRes;

    public FeatureController(Context context) {
        this(context, null);
    }

    public FeatureController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public FeatureController setFeatureClickListener(FeatureClickListener listener) {
        this.listener = listener;
        return this;
    }

    public FeatureController setAnimationDisabled(boolean disabled) {
        this.animationEnabled = !disabled;
        return this;
    }

    public FeatureController setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
        return this;
    }

    public FeatureController setFeatureEnabled(boolean enabled) {
        this.featureEnabled = enabled;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            child.setEnabled(enabled && (!(tag instanceof Integer) || state((Integer) tag).enabled));
        }
        return this;
    }

    public FeatureController setMode(int mode) {
        setOrientation(mode == 1 ? VERTICAL : HORIZONTAL);
        return this;
    }

    /** Items of the given width (the tablet's layout); the items otherwise share the bar. */
    public FeatureController setItemLayout(int layout, int itemWidth) {
        this.itemWidth = itemWidth;
        refresh();
        return this;
    }

    public FeatureController setItemColor(int colorRes) {
        this.itemColorRes = colorRes;
        refresh();
        return this;
    }

    public FeatureController addFeatures(int[] featureIds) {
        for (int id : featureIds) {
            if (!features.contains(id)) {
                features.add(id);
            }
        }
        return this;
    }

    /** The bar's features from now on, in this order (addFeatures appends to them). */
    public FeatureController setFeatureTypes(int... featureIds) {
        features.clear();
        return addFeatures(featureIds);
    }

    public FeatureController setFeatureEnabled(int featureId, boolean enabled) {
        state(featureId).enabled = enabled;
        return this;
    }

    public FeatureController setFeatureChecked(int featureId, boolean checked) {
        state(featureId).checked = checked;
        return this;
    }

    public FeatureController setFeatureState(int featureId, boolean enabled, boolean checked) {
        FeatureState state = state(featureId);
        state.enabled = enabled;
        state.checked = checked;
        return this;
    }

    /** As above, with a text shown on the item in place of its name (a countdown), or "" for the name. */
    public FeatureController setFeatureState(int featureId, boolean enabled, boolean checked, String text) {
        setFeatureState(featureId, enabled, checked);
        state(featureId).text = text;
        return this;
    }

    public FeatureController updateIcon(int featureId, int iconRes, boolean enabled) {
        state(featureId).iconRes = iconRes;
        return setFeatureEnabled(featureId, enabled);
    }

    private FeatureState state(int featureId) {
        FeatureState state = states.get(featureId);
        if (state == null) {
            state = new FeatureState();
            states.put(featureId, state);
        }
        return state;
    }

    /** Rebuilds the items from the features added. */
    @SuppressLint("ClickableViewAccessibility")
    public void refresh() {
        removeAllViews();
        for (final int id : features) {
            FeatureState state = state(id);
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(state.text != null && !state.text.isEmpty() ? state.text : name(id));
            if (itemColorRes != 0) {
                item.setTextColor(ContextCompat.getColor(getContext(), itemColorRes));
            }
            if (state.iconRes != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, state.iconRes, 0, 0);
            }
            item.setTag(id);
            item.setEnabled(featureEnabled && state.enabled);
            item.setSelected(state.checked);
            item.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!v.isEnabled()) {
                        return false;
                    }
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        v.setPressed(true);
                        if (animationEnabled) {
                            v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                        }
                        report(id, true);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.setPressed(false);
                        if (animationEnabled) {
                            v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                        }
                        report(id, false);
                    }
                    return true;
                }
            });
            // A tap that comes as a click (no touch events) is a press and its release.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(id, true);
                    report(id, false);
                }
            });
            LayoutParams params = itemWidth > 0 ? new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (getOrientation() == VERTICAL) {
                params = new LayoutParams(itemWidth > 0 ? itemWidth : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(item, params);
        }
    }

    /** The feature's name (feature_controller_names by id), or "Feature N" for an id it doesn't name. */
    private String name(int featureId) {
        String[] names = getResources().getStringArray(R.array.feature_controller_names);
        return featureId >= 0 && featureId < names.length && !names[featureId].isEmpty() ? names[featureId]
                : getResources().getString(R.string.feature_controller_item, featureId);
    }

    private void report(int featureId, boolean pressed) {
        if (listener != null) {
            listener.onFeatureClick(new ClickEvent(featureId, pressed));
        }
    }

    /** What an item shows: enabled, checked (selected), a text in place of its name, an icon. */
    private static class FeatureState {
        boolean enabled = true;
        boolean checked;
        String text;
        int iconRes;
    }

    /** A touch on an item: its feature id, and whether it is the press (true) or the release. */
    public static class ClickEvent {
        public final int featureId;
        public final boolean pressed;

        public ClickEvent(int featureId, boolean pressed) {
            this.featureId = featureId;
            this.pressed = pressed;
        }
    }

    public interface FeatureClickListener {
        void onFeatureClick(ClickEvent clickEvent);
    }
}
