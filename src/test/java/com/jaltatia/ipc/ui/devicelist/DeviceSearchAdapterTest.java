/*
 * Binds a DeviceSearchAdapter directly, without a RecyclerView, using a single view holder at two
 * positions to mimic a recycled row. Position 0 is an NVR header, position 1 a camera whose name
 * contains the keyword; the test checks that the holder's item layout is hidden for the header and
 * shown again for the camera, and where the highlight span falls.
 */
package com.jaltatia.ipc.ui.devicelist;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceSearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Device search results: the keyword is highlighted, and a row reused after an NVR header shows its item again. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchAdapterTest {

    /**
     * Only the alias is set, which is all the adapter needs here to bind a name.
     */
    private static DeviceBean device(String alias) {
        DeviceBean bean = new DeviceBean();
        bean.setAlias(alias);
        return bean;
    }

    @Test
    public void keywordIsHighlightedAndReusedRowsShowTheirItem() {
        DeviceSearchAdapter adapter = new DeviceSearchAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        // An NVR-only entry with its title shown is the header whose binding hides the item
        // layout.
        DeviceSearchBean nvrHeader = new DeviceSearchBean(DeviceSearchBean.Type.NVRONLY, device("Recorder"), null, null);
        nvrHeader.setShowTitle(true);
        adapter.updateData(Arrays.asList(nvrHeader, new DeviceSearchBean(DeviceSearchBean.Type.IPC, device("Front Door"), null, null)), "door");
        // One holder bound at two positions stands in for RecyclerView reusing a row.
        DeviceSearchAdapter.SearchViewHolder holder = adapter.onCreateContentViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        adapter.onBindContentViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemLayout.getVisibility());

        adapter.onBindContentViewHolder(holder, 1);
        // Binding must set the item layout back to visible, or a row reused after a header would
        // stay hidden.
        assertEquals(View.VISIBLE, holder.itemLayout.getVisibility());
        Spanned name = (Spanned) holder.nameText.getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The keyword "door" matches "Door" in "Front Door" despite case; "Front " takes indices 0
        // to 5, so the one span runs from 6 to 10, covering exactly the four letters.
        assertEquals(6, name.getSpanStart(spans[0]));
        assertEquals(10, name.getSpanEnd(spans[0]));
    }
}
