/*
 * Lays out city groups as one flat list for a header/footer recycler adapter: each group
 * contributes a title row followed by its cities. The index helpers convert between flat positions
 * and group/city coordinates by summing the sizes of earlier groups, so each lookup costs time
 * linear in the number of groups. View type 1 marks a title row and type 2 a city row. City rows
 * report the city id to a CityClickListener.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CityGroupBean;
import com.jaltatia.ipc.bean.WeatherCityBean;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;

import java.util.List;

public class CityGroupAdapter extends HeaderFooterRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Ordered groups; every position calculation assumes this list and each group's city list do
     * not change between counts and binds.
     */
    private List<CityGroupBean> groups;

    private CityClickListener listener;

    public interface CityClickListener {
        void onCityClick(String cityId);
    }

    public CityGroupAdapter(List<CityGroupBean> groups, CityClickListener listener) {
        this.groups = groups;
        this.listener = listener;

    }

    /**
     * Decides whether a content position is a group title row, where group s has its title at
     * citiesBefore(s) + s. With groups of sizes 2 and 3, the titles sit at 0 and 3 and the cities
     * at 1, 2, 4, 5 and 6.
     */
    private boolean isGroupTitle(int pos) {
        // When a header is present, pos is shifted down by one before it is compared with title
        // positions.
        if (getHeaderCount() > 0) {
            pos--;
        }
        int lastSection = 0;
        int cities = getCityCount();
        // Positions beyond the city count cannot be located by city index, so the search starts
        // from the last group.
        if (pos >= cities) {
            lastSection = groups.size() - 1;
        } else {
            lastSection = locateIndex(pos)[0];
        }
        // Walk back to the nearest group whose title row is not after pos
        int section = lastSection;
        while (section >= 0 && getCountBefore(section, 0) + section > pos) {
            section--;
        }
        // Worked for pos 3 with sizes 2 and 3: locateIndex gives group 1, whose title is at 2 + 1
        // = 3, so this returns true.
        return getCountBefore(section, 0) + section == pos;
    }

    @Override
    public int getContentItemCount() {
        // One title row per group plus every city.
        return getCityCount() + groups.size();
    }

    /**
     * Maps a flat position to (group, city offset), returned as a Point with x the group and y the
     * offset. The start group comes from locateIndex, which reads the flat position as a city
     * index, and the loop then walks back to the first group whose first city is not after that
     * position. For 5 with sizes 2 and 3, group 1 starts at 4, giving Point(1, 1).
     */
    public Point getSectionPosition(int totalPosition) {
        int sectionIndex = locateIndex(totalPosition)[0];

        for (int section = sectionIndex; section >= 0; section--) {
            int sectionStart = getFlatPosition(section, 0);
            if (sectionStart <= totalPosition) {
                return new Point(section, totalPosition - sectionStart);
            }
        }

        // Reached when the position comes before the first city of group 0, for example the flat
        // position 0, which is a title row.
        throw new IllegalStateException("Could not find related position " + totalPosition + " total num " + getCityCount());
    }

    public int getCityCount() {
        int num = 0;
        for (CityGroupBean group : groups) {
            num += group.getCityInfos().size();
        }
        return num;
    }

    /**
     * Adds the city counts of all groups before section to num; passing num as an offset gives a
     * city index across the groups.
     */
    public int getCountBefore(int section, int num) {
        for (int i = 0; i < section; i++) {
            CityGroupBean group = groups.get(i);
            num += group.getCityInfos().size();
        }
        return num;
    }

    @Override
    public int getContentItemViewType(int pos) {
        // 1 selects the title layout and 2 the city layout in onCreateContentViewHolder.
        return isGroupTitle(pos) ? 1 : 2;
    }

    /**
     * Flat position of city pos in section: the section's title sits at section + citiesBefore,
     * and the cities follow it. Section 1, city 0 with sizes 2 and 3 gives 1 + 2 + 0 + 1 = 4.
     */
    private int getFlatPosition(int section, int pos) {
        int count = getCountBefore(section, pos);
        return section + count + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cityView;
        if (type == 1) {
            cityView = inflater.inflate(R.layout.listitem_setting_city_title_item, parent, false);
            return new CityGroupAdapter.CityTitleViewHolder(cityView);
        } else if (type == 2) {
            cityView = inflater.inflate(R.layout.listitem_setting_city_content_item, parent, false);
            return new CityGroupAdapter.CityViewHolder(cityView);
        } else {
            throw new IllegalStateException("Unknown type");
        }
    }

    /**
     * Reads position as an index over cities only and returns {group, offset within group}. For 3
     * with sizes 2 and 3, the running total passes 3 at group 1, and the offset is 3 - (5 - 3) =
     * 1. A position at or past the city total returns the last group with offset 0.
     */
    public int[] locateIndex(int position) {

        int start = 0;
        int groupIndex = 0;
        int offsetIndex = 0;
        for (int i = 0; i < groups.size(); i++) {
            final int groupLength = groups.get(i).getCityInfos().size();
            start += groupLength;
            if (start <= position) {
                groupIndex = i;
                continue;
            }
            groupIndex = i;
            // Subtracting the cities that come after position in this group leaves position's
            // offset inside the group.
            offsetIndex = groups.get(i).getCityInfos().size() - (start - position);
            break;
        }

        return new int[]{groupIndex, offsetIndex};
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof CityViewHolder) {
            final Point point = getSectionPosition(pos);
            final WeatherCityBean city = groups.get(point.x).getCityInfos().get(point.y);
            final String cityName = city.getCountry();
            final CityViewHolder cityViewHolder = (CityViewHolder) holder;
            cityViewHolder.nameText.setText(cityName);
            cityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCityClick(city.getCityId());
                    }
                }
            });
        } else if (holder instanceof CityTitleViewHolder) {
            // A title row's group is found through the next row, the group's first city. Title 3
            // looks up 4, giving Point(1, 0), which relies on every group holding at least one
            // city.
            Point point = getSectionPosition(pos + 1);
            final CityGroupBean group = groups.get(point.x);
            ((CityTitleViewHolder) holder).titleText.setText(group.getIndex());
        }
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.setting_city_name_tv);
            ImageView selectedImg = itemView.findViewById(R.id.setting_city_check_iv);
        }
    }

    public static class CityTitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public CityTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.setting_city_title_tv);
        }
    }

}
