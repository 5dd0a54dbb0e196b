/*
 * Concrete binding for the video player layout that finds its views once and binds no data. The
 * public constructor lets ViewDataBinding.mapBindings walk the view tree into a 21-slot array
 * guided by VIEW_INDEX_MAP. The private constructor then casts each slot into its field in
 * VideoPlayerBinding. mDirtyFlags tracks pending work: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.jaltatia.tpdiscover.videoplayer;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.ResourceIds;
import com.jaltatia.tpdiscover.ui.widget.LinearProgressBar;

public class VideoPlayerBindingImpl extends VideoPlayerBinding {

    @Nullable
    private static final IncludedLayouts INCLUDED_LAYOUTS = null;

    @Nullable
    private static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        VIEW_INDEX_MAP.put(ResourceIds.video_player_surface_view, 1);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_finish_layer, 2);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_finish_refresh_btn, 3);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_finish_share_btn, 4);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_bottom_layer, 5);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_bottom_play_mini_btn, 6);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_bottom_play_dis_btn, 7);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_bottom_pause_mini_btn, 8);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_bottom_current_tv, 9);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_bottom_progress, 10);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_bottom_fullscreen_btn, 11);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_bottom_total_tv, 12);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_title_layer, 13);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_title_back_btn, 14);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_title_tv, 15);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_title_more_btn, 16);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_loading_bar, 17);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_fail_btn, 18);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_flow_play_btn, 19);
        VIEW_INDEX_MAP.put(ResourceIds.video_player_seeking_view, 20);
    }

    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings is true even before invalidateAll; it is
     * written and read only inside synchronized (this).
     */
    private long mDirtyFlags = -1L;

    public VideoPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count: the root at index 0 plus the 20 mapped views at 1 to 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, INCLUDED_LAYOUTS, VIEW_INDEX_MAP));
    }

    private VideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[9], (ImageView) bindings[11],
                (ConstraintLayout) bindings[5], (ImageView) bindings[8], (ImageView) bindings[7], (ImageView) bindings[6],
                (SeekBar) bindings[10], (TextView) bindings[12], (AppCompatTextView) bindings[18],
                (ConstraintLayout) bindings[2], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[4],
                (AppCompatImageView) bindings[19], (LinearProgressBar) bindings[17], (AppCompatTextView) bindings[20],
                (TextureView) bindings[1], (ImageView) bindings[14], (ConstraintLayout) bindings[13],
                (ImageView) bindings[16], (TextView) bindings[15]);
        this.rootView = (ConstraintLayout) bindings[0];
        // The root's plain tag is cleared, then setRootTag attaches this binding to the root view
        // so it can be found from the view later.
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once and clears
        // the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // No binding variables exist, yet every id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
