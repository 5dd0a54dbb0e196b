/*
 * Lists city search results and colors the current search keyword inside each city name.
 * setCitiesWithKeyword stores the keyword before it swaps the data, so binding uses the matching
 * keyword. A tap reports the city id to an optional CitySelectListener.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.WeatherCityBean;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.tpdiscover.util.DisplayUtils;

import java.util.List;

public class CitySearchAdapter extends BaseRecyclerAdapter<WeatherCityBean> {

    /**
     * Starts empty so that binding works before the first search.
     */
    private String keyword = "";

    public interface CitySelectListener{
        void onCitySelected(String city);
    }

    private CitySelectListener listener;

    public CitySearchAdapter(Context context, int resource, @Nullable List<WeatherCityBean> data) {
        super(context, resource, data);
    }

    public void setListener(CitySelectListener listener){
        this.listener = listener;
    }

    public void setCitiesWithKeyword(List<WeatherCityBean> cities, String inputKeyword){
        // The keyword is set before setData so that any rebinding triggered by the new data
        // already uses it.
        this.keyword = inputKeyword;
        setData(cities);
    }

    private SpannableString highlight(String origin){
        // Colors occurrences of the keyword in the name with the text_blue_dark color resource.
        return DisplayUtils.highlightKeywords(IPCApplication.INSTANCE.getResources().getColor(R.color.text_blue_dark), origin, keyword);

    }

    @Override
    public void bindItem(BaseRecyclerViewHolder viewHolder, final int position) {
        TextView nameTv = viewHolder.getView(R.id.setting_city_name_tv);
        nameTv.setText(highlight(items.get(position).getCountry()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Reads the item again at click time and passes its id to the listener, not
                    // its display name.
                    listener.onCitySelected(items.get(position).getCityId());
                }
            }
        });
    }
}
