/*
 * Supplies the view that the refresh layout shows above the device list while it is pulled. The
 * layout reports each state change through onStateChanged, which swaps the pull and release hints.
 * It calls onStartAnimator when loading begins and onFinish when it ends, and these start and stop
 * the one shared rotation animation on the icon. Drag distance does not change the look, because
 * the drag callbacks are empty.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * Pull-to-refresh header of the device lists: a hint while pulling, and a spinning loading icon
 * while the list reloads.
 */
public class DeviceListRefreshHeader extends LinearLayout implements RefreshHeader {

    private final TextView hintText;
    private final ImageView loadingIcon;
    private final Animation loadingAnimation;

    public DeviceListRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 24dp converted to pixels for the current screen, e.g. 48 px at a density of 2.0, and
        // used for both sides of the square icon.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(R.drawable.devicelist_refresh_loading);
        // The icon stays hidden until onStartAnimator, and the hint text gets its words only from
        // onStateChanged.
        loadingIcon.setVisibility(GONE);
        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // One animation instance is reused for every refresh, so onFinish cancels it and clears it
        // from the icon before the next refresh starts it again.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.device_list_loading);
        addView(loadingIcon, iconSize, iconSize);
        addView(hintText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The header is at least 60dp tall, e.g. 120 px at a density of 2.0.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view the refresh layout places above the list.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The header moves down together with the list content as it is pulled, rather than
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Called when the refresh starts: the icon appears and spins, while the Refreshing state
        // has already hidden the hint.
        loadingIcon.setVisibility(VISIBLE);
        loadingIcon.startAnimation(loadingAnimation);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stops the spin, then hides both the icon and the hint. The hint comes back once the
        // state returns to None or PullDownToRefresh. Returning 0 asks for no extra delay before
        // the header closes.
        loadingAnimation.cancel();
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(GONE);
        hintText.setVisibility(GONE);
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only the hint is driven here, and the icon is shown by onStartAnimator. ReleaseToRefresh
        // leaves the icon as it is, and any state not listed leaves both views unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                // The icon is hidden whenever the header is idle or being pulled, so only the pull
                // hint shows.
                loadingIcon.setVisibility(GONE);
                hintText.setVisibility(VISIBLE);
                hintText.setText(R.string.devicelist_refresh_pull);
                break;
            case ReleaseToRefresh:
                hintText.setVisibility(VISIBLE);
                hintText.setText(R.string.devicelist_refresh_release);
                break;
            case Refreshing:
                hintText.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
