/*
 * Shows the values of one filter category as a grid. Each cell gets its label from
 * PeopleFilterBean.getFilterString and is highlighted while its value is in selectedValues.
 * Tapping a cell toggles the value there, restyles that cell at once, and reports the filter type
 * and grid value to the OnFilterSelectedListener. The parent adapter keeps its own record through
 * that listener.
 */
package com.jaltatia.ipc.ui.people;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.PeopleFilterBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PeopleFilterContentAdapter extends BaseRecyclerAdapter<Integer> {

    /**
     * Holds grid values exactly as they appear in the items, not any category's stored values.
     */
    private List<Integer> selectedValues = new ArrayList<>();
    private PeopleFilterBean.FilterType filterType;
    private OnFilterSelectedListener selectionListener;
    /**
     * Passed to getFilterString for each label; it stays 0 unless set.
     */
    private int sleeveSize = 0;

    public PeopleFilterContentAdapter(Context context, int resId, @Nullable List<Integer> data) {
        super(context, resId, data);
    }

    public void setFilterType(PeopleFilterBean.FilterType filterType){
        this.filterType = filterType;
    }

    public void clearSelection(){
        selectedValues.clear();
    }

    /** The values shown as chosen, as the filter row kept them; like clearSelection, before attaching. */
    public void setSelectedValues(List<Integer> values) {
        selectedValues.clear();
        selectedValues.addAll(values);
    }

    public void setSleeveSize(int sleeveSize) {
        this.sleeveSize = sleeveSize;
    }

    public void setSelectionListener(OnFilterSelectedListener listener){
        selectionListener = listener;
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, int position) {
        final int value = items.get(position).intValue();
        final View layout = holder.getView(R.id.people_list_filter_content_layout);
        final TextView contentText = (TextView) holder.getView(R.id.people_list_filter_content_tv);
        // Background and text color both come from the same membership test.
        layout.setBackgroundResource(selectedValues.contains(value)?R.drawable.shape_people_list_filter_checked:R.drawable.shape_people_list_filter_normal);
        contentText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(selectedValues.contains(value) ? R.color.text_blue_dark : R.color.black_80));
        contentText.setText(PeopleFilterBean.getFilterString(filterType, value, sleeveSize));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles only this cell instead of rebinding. Integer.valueOf makes the removal
                // by value, not by index.
                if (selectedValues.contains(value)){
                    selectedValues.remove(Integer.valueOf(value));
                    layout.setBackgroundResource(R.drawable.shape_people_list_filter_normal);
                    contentText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.black_80));
                }else {
                    selectedValues.add(value);
                    layout.setBackgroundResource(R.drawable.shape_people_list_filter_checked);
                    contentText.setTextColor(IPCApplication.INSTANCE.getResources().getColor(R.color.text_blue_dark));
                }
                if (selectionListener != null){
                    // Reports the value as shown in the grid; the listener decides what category
                    // it belongs to.
                    selectionListener.onFilterSelected(filterType, value);
                }
            }
        });
    }

    public interface OnFilterSelectedListener{
        void onFilterSelected(PeopleFilterBean.FilterType type, int selectedValue);
    }
}
