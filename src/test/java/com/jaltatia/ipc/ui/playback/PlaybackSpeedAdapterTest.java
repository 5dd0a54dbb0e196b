/*
 * Binds a four-entry speed adapter (1/4, 1/2, 1 and 2) and checks the starting selection, the
 * labels and the icon lookups. getSpeedIconResAt takes a position and two flags, which choose
 * among the icon variants. setSelectedPosition moves the selection that isRealSpeed and
 * getSpeedIconRes read.
 */
package com.jaltatia.ipc.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PlaybackScaleBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playback speed list: its starting choice, the item texts and the icons found by name. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSpeedAdapterTest {

    @Test
    public void speedListStartsAtRealSpeedAndNamesItsItemsAndIcons() {
        Context context = RuntimeEnvironment.getApplication();
        PlaybackSpeedAdapter adapter = new PlaybackSpeedAdapter(context, Arrays.asList(
                new PlaybackScaleBean(1, 4), new PlaybackScaleBean(1, 2), new PlaybackScaleBean(1, 1), new PlaybackScaleBean(2, 1)));
        // Before any selection is set, the adapter reports real speed, the 1/1 entry.
        assertTrue(adapter.isRealSpeed());

        FrameLayout parent = new FrameLayout(context);
        // Each item gets its own holder, created with view type 1.
        RecyclerView.ViewHolder half = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(half, 1);
        // A scale of 1 over 2 is labelled as a fraction, while 2 over 1 is labelled as a whole
        // number.
        assertEquals("×1/2", ((TextView) half.itemView.findViewById(R.id.playback_speed_item_tv)).getText().toString());
        RecyclerView.ViewHolder twice = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(twice, 3);
        assertEquals("×2", ((TextView) twice.itemView.findViewById(R.id.playback_speed_item_tv)).getText().toString());

        assertEquals(R.drawable.selector_playback_speed_1d2x_dark, adapter.getSpeedIconResAt(1, true, true));
        // With both flags false, the 2x icon at position 3 is the disabled light variant, while
        // both flags true give the dark selector at position 1.
        assertEquals(R.drawable.playback_speed_2x_light_dis, adapter.getSpeedIconResAt(3, false, false));

        // After moving to position 3, the 2x entry, real speed is no longer reported and
        // getSpeedIconRes returns that entry's icon.
        adapter.setSelectedPosition(3);
        assertFalse(adapter.isRealSpeed());
        assertEquals(R.drawable.selector_playback_speed_2x_light, adapter.getSpeedIconRes(true, false));
    }
}
