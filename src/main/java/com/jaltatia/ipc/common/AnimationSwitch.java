/*
 * Animated on/off switch built from a background image and a circle image inflated from a layout.
 * Switching swaps both images to their on or off drawables at once and slides the circle along X
 * with an ObjectAnimator.
 */
package com.jaltatia.ipc.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import app.log.DisplayUtils;

public class AnimationSwitch extends RelativeLayout {

    private ImageView bgImage;
    private ImageView circleImage;
    private View rootView;
    /**
     * In dp, converted to pixels each time the switch turns on; the off position is translationX
     * 0.
     */
    private int travelDistance = 22;
    private int animDuration = 200;

    public AnimationSwitch(Context context) {
        this(context, null);
    }

    public AnimationSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view itself, so rootView is the switch. A
        // subclass layout from getInflateID must contain both image ids.
        rootView = LayoutInflater.from(context).inflate(getInflateID(), this, true);
        bgImage = rootView.findViewById(R.id.animation_switch_bg_iv);
        circleImage = rootView.findViewById(R.id.animation_switch_circle_iv);
    }

    protected int getInflateID() {
        return R.layout.view_animation_switch;
    }

    /**
     * Runs animateSwitch 200 ms later on the view's message queue.
     */
    public void animateDelayed(final boolean setOn) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSwitch(setOn);
            }
        }, 200);
    }

    public void animateSwitch(boolean setOn) {
        ObjectAnimator circleAnim;
        if (setOn) {
            circleAnim = ObjectAnimator.ofFloat(circleImage, "translationX", DisplayUtils.dpToPx(travelDistance, IPCApplication.INSTANCE));
            bgImage.setImageResource(R.drawable.switch_bg_on);
            circleImage.setImageResource(R.drawable.switch_circle_on);
        } else {
            circleAnim = ObjectAnimator.ofFloat(circleImage, "translationX", 0);
            bgImage.setImageResource(R.drawable.switch_bg_off);
            circleImage.setImageResource(R.drawable.switch_circle_off);
        }
        circleAnim.setDuration(animDuration);
        circleAnim.start();
    }
}
