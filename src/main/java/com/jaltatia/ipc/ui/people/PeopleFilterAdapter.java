/*
 * Shows one collapsible row per filter category, each with a three-column grid of values built by
 * PeopleFilterContentAdapter. The chosen values for every category live in selectedFilters, keyed
 * by filter type. Grid taps toggle entries there through a listener, and each rebind seeds the new
 * grid from the map through chosenValues. The upper cloth row mixes two categories: grid values
 * below sleeveLengthSize are sleeve lengths, and higher values are cloth types shifted by that
 * size. The adapter splits these on selection and rejoins them on display. buildCapabilityBean
 * turns the map into a PeopleAttrCapabilityBean.
 */
package com.jaltatia.ipc.ui.people;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.PeopleAttrCapabilityBean;
import com.jaltatia.ipc.bean.PeopleFilterBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleFilterAdapter extends BaseRecyclerAdapter<PeopleFilterBean> {

    /**
     * A type is a key only while its list is non-empty. Each list has no duplicates, because
     * tapping a value already present removes it. SLEEVE_LENGTH and UPPER_CLOTH_TYPE lists hold
     * unshifted values.
     */
    private Map<PeopleFilterBean.FilterType, List<Integer>> selectedFilters = new HashMap<>();
    /**
     * Read by the selection listener and chosenValues. It stays 0 until the upper cloth row has
     * been bound.
     */
    private int sleeveLengthSize = 0;

    public PeopleFilterAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Because empty lists are removed, this is true only while at least one value is chosen.
     */
    public boolean hasSelectedFilters(){
        return !selectedFilters.isEmpty();
    }

    public void clearSelection(){
        selectedFilters.clear();
        // Rebinds every row, so each grid is rebuilt with no chosen values.
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, int position) {
        final PeopleFilterBean filter = items.get(position);
        final PeopleFilterBean.FilterType filterType = filter.getFilterType();
        final View titleLayout = holder.getView(R.id.people_list_filter_title_layout);
        final TextView titleText = (TextView) holder.getView(R.id.people_list_filter_title_tv);
        final ImageView arrowIcon = (ImageView) holder.getView(R.id.people_list_filter_arrow_iv);
        final RecyclerView contentRecycler = (RecyclerView) holder.getView(R.id.people_list_filter_content_rv);

        // The title comes from a string array indexed by the filter type's index, which must be
        // within that array.
        titleText.setText(IPCApplication.INSTANCE.getResources().getStringArray(R.array.people_filter_index)[filterType.getIndex()]);
        // A new grid adapter with three values per row is built on every bind, showing the row's chosen values.
        GridLayoutManager layoutManager = new GridLayoutManager(contentRecycler.getContext(), 3);
        contentRecycler.setLayoutManager(layoutManager);
        PeopleFilterContentAdapter contentAdapter = new PeopleFilterContentAdapter(IPCApplication.INSTANCE, R.layout.listitem_people_list_filter_content, filter.getFilterList());
        contentAdapter.setFilterType(filterType);
        if (filterType == PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE){
            // Kept in a field because the listener and chosenValues need it after this bind.
            sleeveLengthSize = filter.getSleeveLengthSize();
            contentAdapter.setSleeveSize(sleeveLengthSize);
        }
        if (!hasSelectedFilters()) {
            contentAdapter.clearSelection();
        }
        contentAdapter.setSelectedValues(chosenValues(filterType));
        contentAdapter.setSelectionListener(new PeopleFilterContentAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(PeopleFilterBean.FilterType type, int selectedValue) {
                //上衣类型 === 长/短袖-长/短袖上衣
                if (type == PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE){
                    //长/短袖
                    if (selectedValue < sleeveLengthSize){
                        // For example, with sleeveLengthSize 2, grid value 1 is below 2 and is
                        // recorded as sleeve length 1.
                        type = PeopleFilterBean.FilterType.SLEEVE_LENGTH;
                    }else {//上衣类型
                        // With sleeveLengthSize 2, grid value 4 is recorded as upper cloth type 2,
                        // undoing the shift that chosenValues adds back.
                        selectedValue = selectedValue - sleeveLengthSize;
                    }
                }
                // Toggles the value: it is removed if present, and the key is dropped once its
                // list empties; otherwise it is appended. A new key starts with a one-element
                // list. The grid changes its own highlight on the same tap, so both stay in step.
                if (selectedFilters.containsKey(type)){
                    List<Integer> valueList = selectedFilters.get(type);
                    if (valueList.contains(selectedValue)){
                        // Integer.valueOf makes this remove the value itself rather than the
                        // element at that index.
                        valueList.remove(Integer.valueOf(selectedValue));
                        if (valueList.isEmpty()){
                            selectedFilters.remove(type);
                        }
                    }else {
                        valueList.add(selectedValue);
                    }
                }else {
                    List<Integer> valueList = new ArrayList<>();
                    valueList.add(selectedValue);
                    selectedFilters.put(type, valueList);
                }
            }
        });
        contentRecycler.setAdapter(contentAdapter);
        // The arrow and grid visibility follow the expand flag stored on the bean, so rebinding
        // keeps each row's open or closed state.
        arrowIcon.setBackgroundDrawable(context.getResources().getDrawable(filter.isExpand() ? R.drawable.fold_nor : R.drawable.packup_nor));
        contentRecycler.setVisibility(filter.isExpand() ? View.VISIBLE : View.GONE);


        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean's flag and updates the views directly, without rebinding the row.
                filter.setIsExpand(!filter.isExpand());
                arrowIcon.setBackgroundDrawable(context.getResources().getDrawable(filter.isExpand() ? R.drawable.fold_nor : R.drawable.packup_nor));
                contentRecycler.setVisibility(filter.isExpand() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The grid values of a row that are chosen: the upper cloth row shows the chosen sleeve lengths,
     * then the chosen cloth types after them.
     */
    private List<Integer> chosenValues(PeopleFilterBean.FilterType filterType) {
        // For example, with sleeve lengths [1], cloth types [2] and sleeveLengthSize 2, the upper
        // cloth row gets [1, 4].
        List<Integer> values = new ArrayList<>();
        if (filterType == PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE) {
            if (selectedFilters.containsKey(PeopleFilterBean.FilterType.SLEEVE_LENGTH)) {
                values.addAll(selectedFilters.get(PeopleFilterBean.FilterType.SLEEVE_LENGTH));
            }
            if (selectedFilters.containsKey(filterType)) {
                for (int value : selectedFilters.get(filterType)) {
                    // Shifts cloth types back into the grid's numbering, after the sleeve lengths.
                    values.add(value + sleeveLengthSize);
                }
            }
        } else if (selectedFilters.containsKey(filterType)) {
            values.addAll(selectedFilters.get(filterType));
        }
        return values;
    }

    /**
     * Each category in the map becomes one setter call with its values in the order they were
     * chosen. Categories with nothing chosen are left unset on the new bean.
     */
    public PeopleAttrCapabilityBean buildCapabilityBean(){
        PeopleAttrCapabilityBean capabilityBean = new PeopleAttrCapabilityBean();
        for (Map.Entry<PeopleFilterBean.FilterType, List<Integer>> item : selectedFilters.entrySet()){
            int[] values = toIntArray(item.getValue());
            switch (item.getKey()){
                case GENDER://性别
                    capabilityBean.setGenders(values);
                    break;
                case HAIR_LENGTH://发长
                    capabilityBean.setHairLengths(values);
                    break;
                case UPPER_CLOTH_COLOR://上衣颜色
                    capabilityBean.setUpperClothColors(values);
                    break;
                case LOWER_CLOTH_COLOR://下衣颜色
                    capabilityBean.setLowerClothColors(values);
                    break;
                case SLEEVE_LENGTH:
                    capabilityBean.setSleeveLengths(values);
                    break;
                case UPPER_CLOTH_TYPE://上衣类型
                    capabilityBean.setUpperClothTypes(values);
                    break;
                case LOWER_CLOTH_TYPE://下衣类型
                    capabilityBean.setLowerClothTypes(values);
                    break;
                case ACCESSORY:
                    capabilityBean.setAccessory(values);
            }
        }
        return capabilityBean;
    }

    private int[] toIntArray(List<Integer> values){
        // Unboxes each value into a new array of the same length and order.
        int[] targetValues = new int[values.size()];
        for (int i = 0; i < targetValues.length; i++) {
            targetValues[i] = values.get(i);
        }
        return targetValues;
    }
}
