/*
 * Keeps one list index and one name per step in picked and names, with -1 and null for a step not
 * yet chosen; showLevel draws the list and the tabs from them, and onPicked writes them when a row
 * is tapped. Lists after the provinces are asked of the reload listener each time they are needed,
 * so that listener must be set before a city or district list can show, or before
 * setSelectedAddress can go past the province. The district listener hears the finished choice.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a delivery address in three steps: a province, then one of its cities, then one of that
 * city's districts. The tabs above the list show the choices made so far; a tap on one goes back to
 * that step. The cities and districts come from the reload listener; a province with no cities, or a
 * city with no districts, ends the choice there (the missing parts are null).
 */
public class AddressPickerView extends LinearLayout {

    /**
     * One tab per step; tab i is shown only while step i or a later one is on screen.
     */
    private final TextView[] tabs = new TextView[3];
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private List<String> provinceNames = new ArrayList<>();
    private OnDataReloadListener dataReloadListener;
    private OnDistrictClickedListener districtClickedListener;
    /** The step shown: 0 provinces, 1 cities, 2 districts. */
    private int level;
    /**
     * Index of the row chosen at each step, read by getItems to ask for the next list and by
     * showLevel to check that row again.
     */
    private final int[] picked = {-1, -1, -1};
    private final String[] names = new String[3];

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout tabBar = new LinearLayout(context);
        // 12 dp turned into pixels, e.g. density 2 gives 24 px of padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            final int step = i;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(padding, padding, padding, padding);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(step);
                }
            });
            tabBar.addView(tabs[i]);
        }
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(position);
            }
        });
        // Height 0 with weight 1: the list takes all the height left under the tab bar.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setDataReloadListener(OnDataReloadListener dataReloadListener) {
        this.dataReloadListener = dataReloadListener;
    }

    public void setDistrictClickedListener(OnDistrictClickedListener districtClickedListener) {
        this.districtClickedListener = districtClickedListener;
    }

    public void setProvinceNames(ArrayList<String> provinceNames) {
        // A null list becomes an empty one, so getItems(0) and indexOf never see null.
        this.provinceNames = provinceNames == null ? new ArrayList<String>() : provinceNames;
        showLevel(0);
    }

    /** The address shown as chosen: each step's list marks its part, when the part is in it. */
    public void setSelectedAddress(String province, String city, String district) {
        int p = provinceNames.indexOf(province);
        if (p < 0) {
            // A province not in the list leaves the picker as it was.
            return;
        }
        picked[0] = p;
        names[0] = province;
        // Later parts are reset first, so a city or district that isn't found can't keep an old
        // pick.
        picked[1] = picked[2] = -1;
        names[1] = names[2] = null;
        // getItems(1) uses the province index just stored; with no reload listener it gives null
        // and the city counts as not found.
        int c = indexOf(getItems(1), city);
        if (c >= 0) {
            picked[1] = c;
            names[1] = city;
            int d = indexOf(getItems(2), district);
            if (d >= 0) {
                picked[2] = d;
                names[2] = district;
            }
        }
        // Opens the deepest step found, e.g. province and city found but district not gives step
        // 1.
        showLevel(names[2] != null ? 2 : (names[1] != null ? 1 : 0));
    }

    private static int indexOf(List<String> items, String name) {
        return items == null || name == null ? -1 : items.indexOf(name);
    }

    private List<String> getItems(int step) {
        if (step == 0) {
            return provinceNames;
        }
        // Null when there is no listener, no province is chosen yet, or districts are asked before
        // a city.
        if (dataReloadListener == null || picked[0] < 0 || (step == 2 && picked[1] < 0)) {
            return null;
        }
        return dataReloadListener.getDistricts(picked[0], step == 1 ? -1 : picked[1]);
    }

    private void showLevel(int step) {
        List<String> items = getItems(step);
        // No list to show: the step, the list and the tabs stay as they were.
        if (items == null) {
            return;
        }
        level = step;
        adapter.clear();
        adapter.addAll(items);
        listView.clearChoices();
        // Going back to a step marks the row chosen there before.
        if (picked[step] >= 0) {
            listView.setItemChecked(picked[step], true);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setVisibility(i <= step ? VISIBLE : GONE);
            tabs[i].setText(names[i] != null ? names[i] : getResources().getString(R.string.address_picker_choose));
            tabs[i].setSelected(i == step);
        }
    }

    private void onPicked(int position) {
        picked[level] = position;
        names[level] = adapter.getItem(position);
        // A new choice drops every later one, so a new province can't keep the old city and
        // district.
        for (int i = level + 1; i < picked.length; i++) {
            picked[i] = -1;
            names[i] = null;
        }
        // From the district step nothing follows, so the choice always ends there; e.g. a province
        // whose cities come back empty reports (province, null, null) and the list stays on
        // provinces.
        List<String> next = level < 2 ? getItems(level + 1) : null;
        if (next == null || next.isEmpty()) {
            if (districtClickedListener != null) {
                districtClickedListener.onAddressSelected(names[0], names[1], names[2]);
            }
            return;
        }
        showLevel(level + 1);
    }

    public interface OnDataReloadListener {
        /** The cities of a province (city -1), or the districts of one of its cities. */
        ArrayList<String> getDistricts(int province, int city);
    }

    public interface OnDistrictClickedListener {
        void onAddressSelected(String province, String city, String district);
    }
}
