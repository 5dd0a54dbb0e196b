package com.jaltatia.ipc.bean;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import java.util.List;

/**
 * A row of the people search filter: the attribute, the values to pick from and whether the row
 * is open. The upper cloth row lists sleeve lengths (0 to sleeveLengthSize - 1) before the cloth
 * types.
 */
public class PeopleFilterBean {
    private final FilterType filterType;
    private final List<Integer> filterList;
    private final int sleeveLengthSize;
    private boolean expand;

    public PeopleFilterBean(FilterType filterType, List<Integer> filterList, int sleeveLengthSize) {
        this.filterType = filterType;
        this.filterList = filterList;
        this.sleeveLengthSize = sleeveLengthSize;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public List<Integer> getFilterList() {
        return filterList;
    }

    public int getSleeveLengthSize() {
        return sleeveLengthSize;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setIsExpand(boolean expand) {
        this.expand = expand;
    }

    /** The text of a value of the attribute; in the upper cloth row values from sleeveSize on are cloth types. */
    public static String getFilterString(FilterType filterType, int value, int sleeveSize) {
        int arrayId = filterType.valuesArray;
        int index = value;
        if (filterType == FilterType.UPPER_CLOTH_TYPE && value < sleeveSize) {
            arrayId = FilterType.SLEEVE_LENGTH.valuesArray;
        } else if (filterType == FilterType.UPPER_CLOTH_TYPE) {
            index = value - sleeveSize;
        }
        String[] texts = IPCApplication.INSTANCE.getResources().getStringArray(arrayId);
        return index >= 0 && index < texts.length ? texts[index] : String.valueOf(value);
    }

    /** The attributes; index is the row's place in the people_filter_index titles. */
    public enum FilterType {
        GENDER(0, R.array.bean_people_gender),
        HAIR_LENGTH(1, R.array.bean_people_hair_length),
        UPPER_CLOTH_COLOR(2, R.array.bean_people_color),
        LOWER_CLOTH_COLOR(3, R.array.bean_people_color),
        UPPER_CLOTH_TYPE(4, R.array.bean_people_upper_cloth_type),
        LOWER_CLOTH_TYPE(5, R.array.bean_people_lower_cloth_type),
        ACCESSORY(6, R.array.bean_people_accessory),
        SLEEVE_LENGTH(4, R.array.bean_people_sleeve_length);

        private final int index;
        private final int valuesArray;

        FilterType(int index, int valuesArray) {
            this.index = index;
            this.valuesArray = valuesArray;
        }

        public int getIndex() {
            return index;
        }
    }
}
