/*
 * Tests AddressPickerView on its own with a stub data listener, stepping from province to city to
 * district and back. The view's list is its child 1 and its tab row is child 0. pick simulates an
 * item click on that list. The stub returns cities when city is -1, a single district otherwise,
 * and nothing for province 1, so the test can check both a full choice and one that ends at the
 * province.
 */
package com.jaltatia.ipc.ui.common;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The delivery address picker: province, city, district, and a province with no cities. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerViewTest {

    private static ListView list(AddressPickerView view) {
        return (ListView) view.getChildAt(1);
    }

    /**
     * Clicks an item with no view, passing the position as its id too.
     */
    private static void pick(AddressPickerView view, int position) {
        ListView list = list(view);
        list.performItemClick(null, position, position);
    }

    @Test
    public void theChosenPartsReachTheListener() {
        final List<String> picked = new ArrayList<>();
        AddressPickerView view = new AddressPickerView(RuntimeEnvironment.getApplication());
        view.setDataReloadListener(new AddressPickerView.OnDataReloadListener() {
            @Override
            public ArrayList<String> getDistricts(int province, int city) {
                // Province 1 has no cities, so an empty list is returned here.
                if (province == 1) {
                    return new ArrayList<>();
                }
                return city == -1 ? new ArrayList<>(Arrays.asList("C0", "C1")) : new ArrayList<>(Arrays.asList("D" + city));
            }
        });
        view.setDistrictClickedListener(new AddressPickerView.OnDistrictClickedListener() {
            @Override
            public void onAddressSelected(String province, String city, String district) {
                picked.add(province + "/" + city + "/" + district);
            }
        });
        view.setProvinceNames(new ArrayList<>(Arrays.asList("P0", "P1")));
        assertEquals(2, list(view).getAdapter().getCount());

        // Worked trace: province 0 loads C0 and C1, city 1 loads D1, and district 0 reports
        // P0/C1/D1.
        pick(view, 0);
        pick(view, 1);
        assertEquals("D1", list(view).getAdapter().getItem(0));
        pick(view, 0);
        // Back at the provinces: one without cities ends the choice there.
        ((android.view.ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
        pick(view, 1);
        // Province 1 has no cities, so it reports its city and district as null.
        assertEquals(Arrays.asList("P0/C1/D1", "P1/null/null"), picked);
    }
}
