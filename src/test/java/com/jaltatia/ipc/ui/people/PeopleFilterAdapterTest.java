/*
 * Builds the filter adapter's rows by hand, with a gender row and an upper-cloth row. The click
 * helper taps cells in each row's inner grid, and buildCapabilityBean turns the chosen cells into
 * arrays of attribute values. The adapter keeps the selection, so binding a row again must show
 * the same choices.
 */
package com.jaltatia.ipc.ui.people;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleFilterBean;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The people gallery's attribute filter: what the chosen values send as the search's capabilities. */
@RunWith(RobolectricTestRunner.class)
public class PeopleFilterAdapterTest {

    @Test
    public void chosenValuesBecomeTheSearchCapabilities() {
        Context context = RuntimeEnvironment.getApplication();
        PeopleFilterAdapter adapter = new PeopleFilterAdapter(context, R.layout.listitem_people_list_filter);
        adapter.setData(Arrays.asList(
                new PeopleFilterBean(PeopleFilterBean.FilterType.GENDER, Arrays.asList(0, 1), 0),
                // The upper cloth row shows 2 sleeve lengths first, then the cloth types.
                new PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE, Arrays.asList(0, 1, 2, 3), 2)));
        FrameLayout parent = new FrameLayout(context);

        // Two separate holders are needed so that each row keeps its own inner grid and adapter.
        BaseRecyclerViewHolder genderRow = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(genderRow, 0);
        assertEquals("Gender", ((TextView) genderRow.getView(R.id.people_list_filter_title_tv)).getText().toString());
        BaseRecyclerViewHolder clothRow = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(clothRow, 1);
        assertFalse(adapter.hasSelectedFilters());

        click(genderRow, 1);
        // Cell 0 is sleeve length 0, and cell 3 is cloth type 1 (3 minus the 2 sleeve cells).
        click(clothRow, 0);
        click(clothRow, 3);
        assertTrue(adapter.hasSelectedFilters());
        int checked = context.getResources().getColor(R.color.text_blue_dark);
        int unchecked = context.getResources().getColor(R.color.black_80);
        PeopleAttrCapabilityBean capabilities = adapter.buildCapabilityBean();
        assertArrayEquals(new int[]{1}, capabilities.getGenders());
        assertArrayEquals(new int[]{0}, capabilities.getSleeveLengths());
        assertArrayEquals(new int[]{1}, capabilities.getUpperClothTypes());

        // A row bound again still shows what is chosen in it, sleeve length and cloth type.
        adapter.onBindViewHolder(clothRow, 1);
        assertEquals(checked, textColor(clothRow, 0));
        assertEquals(unchecked, textColor(clothRow, 1));
        assertEquals(checked, textColor(clothRow, 3));

        // A second tap takes a value off again; a row left without values is not sent.
        click(clothRow, 3);
        // With no cloth type chosen, the array is null rather than empty.
        assertNull(adapter.buildCapabilityBean().getUpperClothTypes());
    }

    /**
     * Binds a fresh holder for one cell of the row's inner grid and returns its text color, which
     * tells whether that cell is chosen.
     */
    private static int textColor(BaseRecyclerViewHolder row, int cell) {
        RecyclerView grid = row.getView(R.id.people_list_filter_content_rv);
        PeopleFilterContentAdapter values = (PeopleFilterContentAdapter) grid.getAdapter();
        BaseRecyclerViewHolder holder = values.onCreateViewHolder(grid, 0);
        values.onBindViewHolder(holder, cell);
        return ((TextView) holder.getView(R.id.people_list_filter_content_tv)).getCurrentTextColor();
    }

    /**
     * Binds a fresh holder for the cell and clicks its layout. This relies on the click changing
     * the selection in the inner adapter, not in the view.
     */
    private static void click(BaseRecyclerViewHolder row, int cell) {
        RecyclerView grid = row.getView(R.id.people_list_filter_content_rv);
        PeopleFilterContentAdapter values = (PeopleFilterContentAdapter) grid.getAdapter();
        BaseRecyclerViewHolder holder = values.onCreateViewHolder(grid, 0);
        values.onBindViewHolder(holder, cell);
        holder.getView(R.id.people_list_filter_content_layout).performClick();
    }
}
