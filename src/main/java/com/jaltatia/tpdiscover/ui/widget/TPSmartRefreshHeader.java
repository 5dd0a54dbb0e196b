/*
 * Provides a pull-to-refresh header for SmartRefreshLayout, built in code from a loading icon and
 * a hint text inside a centred LinearLayout. The layout drives it through state callbacks. Pulling
 * shows the pull hint, and passing the threshold shows the release hint. Refreshing hides the text
 * and shows the icon, whose animation onStartAnimator attaches and starts. onFinish stops and
 * hides the icon and sets a success or failure text.
 */
package com.jaltatia.tpdiscover.ui.widget;

import com.jaltatia.tpdiscover.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class TPSmartRefreshHeader extends LinearLayout implements RefreshHeader {

    private TextView hintText;
    private ImageView loadingIcon;
    private Animation loadingAnimation;
    /**
     * Kept only to resolve the hint and result strings in the state callbacks.
     */
    private Context context;

    public TPSmartRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public TPSmartRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TPSmartRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors funnel here, so the views exist before any layout callback;
     * LinearLayout's default horizontal orientation places the icon to the left of the text.
     */
    private void init(Context context) {
        this.context = context;
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(getResources().getColor(R.color.light_gray_7));
        hintText = new TextView(context);
        hintText.setTextColor(getResources().getColor(R.color.black_40));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(R.drawable.loading_grey);
        loadingAnimation = AnimationUtils.loadAnimation(context, com.jaltatia.tpdiscover.AnimRes.layout_loading);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the animation at a constant rate instead of easing in and
        // out on each cycle.
        loadingAnimation.setInterpolator(lin);

        // The icon is fixed at 24dp square, while the text wraps its content; the 60dp minimum
        // height keeps the header that tall even when the text is gone.
        this.addView(loadingIcon, SmartUtil.dp2px(24), SmartUtil.dp2px(24));
        this.addView(hintText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        this.setMinimumHeight(SmartUtil.dp2px(60));
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide along with the content rather than being stretched or
        // fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Attaching the animation here, before the Refreshing state makes the icon visible, means
        // the icon is already animating when it appears.
        loadingIcon.setAnimation(loadingAnimation);
        loadingAnimation.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The animation is cancelled and detached before hiding, so a later refresh starts it
        // afresh from onStartAnimator.
        loadingAnimation.cancel();
        loadingIcon.setAnimation(null);
        loadingIcon.setVisibility(GONE);
        if (success) {
            hintText.setText(context.getString(R.string.common_refresh_complete));
        } else {
            hintText.setText(context.getString(R.string.common_refresh_fail));
        }
        // SmartRefreshLayout treats this return value as milliseconds to wait before closing the
        // header, so it closes after 1 ms.
        return 1;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // None and PullDownToRefresh share one branch, so returning to rest also resets the
            // header to the pull hint with the icon hidden.
            case None:
            case PullDownToRefresh:
                loadingAnimation.cancel();
                loadingIcon.setAnimation(null);
                loadingIcon.setVisibility(GONE);
                hintText.setVisibility(VISIBLE);
                hintText.setText(context.getString(R.string.common_refresh_pull_hint));
                break;
            case Refreshing:
                // Only the icon shows while refreshing; its animation was started in onStartAnimator.
                hintText.setVisibility(GONE);
                loadingIcon.setVisibility(VISIBLE);
                break;
            // The icon stays as the pull branch left it, hidden, and only the hint text changes.
            case ReleaseToRefresh:
                hintText.setVisibility(VISIBLE);
                hintText.setText(context.getString(R.string.common_refresh_release_hint));
                break;
            // Other states leave the views unchanged, so the result text set in onFinish
            // stays on screen.
            default:
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * The header does not take horizontal drag, which fits the empty onHorizontalDrag above.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
}
