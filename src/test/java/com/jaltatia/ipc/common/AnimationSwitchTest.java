/*
 * Builds an AnimationSwitch on the application context and checks that its background and knob
 * images follow animateSwitch: the on drawables after true, the off drawables after false.
 * Robolectric's record of the resource each drawable was created from is used to tell them apart.
 */
package com.jaltatia.ipc.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.jaltatia.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sliding switch shows the state it is set to. */
@RunWith(RobolectricTestRunner.class)
public class AnimationSwitchTest {

    @Test
    public void offStateShowsTheOffBackgroundAndKnob() {
        AnimationSwitch animationSwitch = new AnimationSwitch(RuntimeEnvironment.getApplication());
        ImageView bg = animationSwitch.findViewById(R.id.animation_switch_bg_iv);
        ImageView knob = animationSwitch.findViewById(R.id.animation_switch_circle_iv);

        // Sets true first, so the later false step is a real change of state.
        animationSwitch.animateSwitch(true);
        assertEquals(R.drawable.switch_bg_on, shadowOf(bg.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.switch_circle_on, shadowOf(knob.getDrawable()).getCreatedFromResId());

        // Switching back checks that both images are replaced, not only set once.
        animationSwitch.animateSwitch(false);
        assertEquals(R.drawable.switch_bg_off, shadowOf(bg.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.switch_circle_off, shadowOf(knob.getDrawable()).getCreatedFromResId());
    }
}
