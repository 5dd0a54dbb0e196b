/*
 * Declares the data-binding class for the view_tp_video_player layout, exposing one public final
 * field per view in it. A concrete subclass fills those fields through the protected constructor.
 * Static inflate methods create the binding, so callers read views from the fields instead of
 * looking them up by id.
 */
package com.jaltatia.tpdiscover.videoplayer;

import com.jaltatia.tpdiscover.R;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.tpdiscover.ui.widget.LinearProgressBar;

public abstract class VideoPlayerBinding extends ViewDataBinding {

    @NonNull
    public final TextView currentTimeTv;

    @NonNull
    public final ImageView fullscreenBtn;

    @NonNull
    public final ConstraintLayout bottomLayer;

    @NonNull
    public final ImageView pauseMiniBtn;

    @NonNull
    public final ImageView playDisBtn;

    @NonNull
    public final ImageView playMiniBtn;

    @NonNull
    public final SeekBar progress;

    @NonNull
    public final TextView totalTv;

    @NonNull
    public final AppCompatTextView failBtn;

    @NonNull
    public final ConstraintLayout finishLayer;

    @NonNull
    public final AppCompatTextView finishRefreshBtn;

    @NonNull
    public final AppCompatTextView finishShareBtn;

    @NonNull
    public final AppCompatImageView flowPlayBtn;

    @NonNull
    public final LinearProgressBar loadingBar;

    @NonNull
    public final AppCompatTextView seekingView;

    /**
     * Typed as TextureView, so what is drawn into it is composed with the surrounding views like
     * an ordinary view.
     */
    @NonNull
    public final TextureView surfaceView;

    @NonNull
    public final ImageView titleBackBtn;

    @NonNull
    public final ConstraintLayout titleLayer;

    @NonNull
    public final ImageView titleMoreBtn;

    @NonNull
    public final TextView titleTv;

    /**
     * Parameter order must match the subclass call, which passes each view from its slot in the
     * bindings array; _localFieldCount is the number of observable fields tracked, and the
     * subclass shown passes 0.
     */
    protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView currentTimeTv,
                                 ImageView fullscreenBtn, ConstraintLayout bottomLayer, ImageView pauseMiniBtn,
                                 ImageView playDisBtn, ImageView playMiniBtn, SeekBar progress, TextView totalTv,
                                 AppCompatTextView failBtn, ConstraintLayout finishLayer,
                                 AppCompatTextView finishRefreshBtn, AppCompatTextView finishShareBtn,
                                 AppCompatImageView flowPlayBtn, LinearProgressBar loadingBar,
                                 AppCompatTextView seekingView, TextureView surfaceView, ImageView titleBackBtn,
                                 ConstraintLayout titleLayer, ImageView titleMoreBtn, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentTimeTv = currentTimeTv;
        this.fullscreenBtn = fullscreenBtn;
        this.bottomLayer = bottomLayer;
        this.pauseMiniBtn = pauseMiniBtn;
        this.playDisBtn = playDisBtn;
        this.playMiniBtn = playMiniBtn;
        this.progress = progress;
        this.totalTv = totalTv;
        this.failBtn = failBtn;
        this.finishLayer = finishLayer;
        this.finishRefreshBtn = finishRefreshBtn;
        this.finishShareBtn = finishShareBtn;
        this.flowPlayBtn = flowPlayBtn;
        this.loadingBar = loadingBar;
        this.seekingView = seekingView;
        this.surfaceView = surfaceView;
        this.titleBackBtn = titleBackBtn;
        this.titleLayer = titleLayer;
        this.titleMoreBtn = titleMoreBtn;
        this.titleTv = titleTv;
    }

    /**
     * Uses the app-wide default DataBindingComponent; when attachToRoot is false, root only
     * supplies layout parameters for the inflated view.
     */
    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the data-binding mapper
        // creates for it; the cast assumes that binding extends this class.
        return (VideoPlayerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_tp_video_player, root, attachToRoot, component);
    }
}
