/*
 * Checks GroupNameAdapter with no RecyclerView: each case creates a holder, binds one position by
 * hand, then reads that holder's name and indicator views. A null group list gives a single
 * placeholder tab. A click on a bound tab reports the new and old positions to the listener and
 * moves the indicator.
 */
package com.jaltatia.ipc.ui.devicelist;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The device list's group tabs: the logged-out placeholder, and picking a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupNameAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates a new holder under a throwaway FrameLayout parent, with view type 0, and binds it.
     * Each call re-reads the adapter's current selection instead of reusing an earlier view.
     */
    private GroupNameAdapter.GroupNameViewHolder bind(GroupNameAdapter adapter, int position) {
        GroupNameAdapter.GroupNameViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void withoutGroupsOneDefaultTabShows() {
        GroupNameAdapter adapter = new GroupNameAdapter(null);

        assertEquals(1, adapter.getItemCount());
        assertEquals(context.getString(R.string.devicelist_no_login_default_group_name), bind(adapter, 0).nameView.getText().toString());
    }

    @Test
    public void tappingATabReportsItAndTheOldOneAndMarksIt() {
        GroupNameAdapter adapter = new GroupNameAdapter(Arrays.asList(new GroupBean("1", "Home", 2), new GroupBean("2", "Shop", 1)));
        adapter.setSelectedPosition(0);
        // An array so the lambda can write both values: slot 0 gets the tapped position and slot 1
        // the position that was selected before.
        final int[] reported = new int[2];
        adapter.setOnGroupSelectListener((position, previous) -> {
            reported[0] = position;
            reported[1] = previous;
        });

        bind(adapter, 1).nameView.performClick();

        assertEquals(1, reported[0]);
        assertEquals(0, reported[1]);
        // Binding again after the click shows the new selection: tab 1's indicator is visible, and
        // tab 0's is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, bind(adapter, 1).indicatorView.getVisibility());
        assertEquals(View.INVISIBLE, bind(adapter, 0).indicatorView.getVisibility());
    }
}
