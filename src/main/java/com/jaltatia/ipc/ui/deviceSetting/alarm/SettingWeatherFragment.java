/*
 * Drives the weather switch and the city picker through the shared WeatherCityManager. On open it
 * stores the device's current city id, then either shows the city groups at once or starts loading
 * the cities and waits for loadHandler. Once cities are loaded, the search box swaps the list
 * between a grouped adapter and the search adapter. Switch taps and city picks share one request
 * id and one send path. pendingCityId tells the event handler which kind of write an answer
 * belongs to, so it either flips the switch or stores the new city and redraws.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.deviceSetting.BaseModifyDeviceSettingInfoFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

/**
 * The weather page (37, from the settings hub's weather item): the weather broadcast switch and
 * the city it is for, picked from WeatherCityManager's cities by initial (CityGroupAdapter) or by
 * a search (CitySearchAdapter). A pick or a switch is written to the device.
 */
public class SettingWeatherFragment extends BaseModifyDeviceSettingInfoFragment
        implements SettingItemView.OnItemViewClickListener, CityGroupAdapter.CityClickListener, CitySearchAdapter.CitySelectListener {

    private SettingItemView switchItem;
    private SettingItemView cityItem;
    private RecyclerView cityList;
    private CitySearchAdapter searchAdapter;
    /**
     * Id of the latest write, whether a switch change or a city pick; only the event with this id
     * is handled.
     */
    private int requestId;
    /**
     * Null while a switch write is pending; holds the chosen city's id while a city write is
     * pending.
     */
    private String pendingCityId;

    /**
     * Runs on the main thread. A what of 0 marks the load as done and shows the cities; any other
     * value leaves the manager marked not loaded.
     */
    private final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WeatherCityManager manager = WeatherCityManager.getInstance();
            manager.setLoaded(msg.what == 0);
            // isAdded keeps the result from being drawn into a page that was left while the cities
            // loaded.
            if (msg.what == 0 && isAdded()) {
                showCities();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_weather;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        titleBar.updateCenterText(getString(R.string.setting_weather_item_title));
        switchItem = rootView.findViewById(R.id.setting_weather_switch_item);
        cityItem = rootView.findViewById(R.id.setting_weather_city_item);
        cityList = rootView.findViewById(R.id.setting_weather_city_rv);
        cityList.setLayoutManager(new LinearLayoutManager(getActivity()));
        switchItem.setTitleAndSwitch(getString(R.string.setting_weather_title), deviceBean.isWeatherEnable())
                .setOnItemViewClickListener(this);
        // Created once with no cities; each search fills it with that keyword's matches.
        searchAdapter = new CitySearchAdapter(getActivity(), R.layout.listitem_setting_city_content_item, null);
        searchAdapter.setListener(this);
        EditText searchEdit = rootView.findViewById(R.id.setting_weather_city_search_et);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text of spaces only counts as empty and brings back the grouped
                // list.
                search(s.toString().trim());
            }
        });
        WeatherCityManager manager = WeatherCityManager.getInstance();
        // Stored before the loaded check, so showCities can resolve the device's city name
        // whichever branch runs.
        manager.setSelectedCityId(appContext.devGetWeatherCityId(deviceBean.getDeviceID(), listType, channelIndex));
        if (manager.isLoaded()) {
            showCities();
        } else {
            // When the cities are not loaded, the manager is reset and a fresh load is started,
            // with loadHandler to receive the result.
            manager.reset();
            manager.loadCities(loadHandler);
        }
    }

    private void showCities() {
        WeatherCityManager manager = WeatherCityManager.getInstance();
        String name = manager.refreshSelectedCityName();
        // An empty name is shown as the unset text.
        cityItem.setTitleAndValue(getString(R.string.setting_weather_city), name.isEmpty() ? getString(R.string.common_unset) : name, 0xFF757575);
        cityList.setAdapter(new CityGroupAdapter(manager.getCityGroups(), this));
    }

    private void search(String keyword) {
        WeatherCityManager manager = WeatherCityManager.getInstance();
        // Typing before the cities load does nothing; the grouped list appears when loading
        // finishes.
        if (!manager.isLoaded()) {
            return;
        }
        if (keyword.isEmpty()) {
            cityList.setAdapter(new CityGroupAdapter(manager.getCityGroups(), this));
        } else {
            searchAdapter.setCitiesWithKeyword(manager.searchCities(keyword), keyword);
            cityList.setAdapter(searchAdapter);
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        // Clearing this marks the pending write as a switch change rather than a city pick.
        pendingCityId = null;
        send(appContext.devReqSetWeatherEnable(deviceBean.getDeviceID(), listType, channelIndex, !switchItem.isSwitchOn()));
    }

    @Override
    public void onCityClick(String cityId) {
        // A tap in the grouped list takes the same path as a pick from the search results.
        onCitySelected(cityId);
    }

    @Override
    public void onCitySelected(String cityId) {
        pendingCityId = cityId;
        send(appContext.devReqSetWeatherCity(deviceBean.getDeviceID(), listType, channelIndex, cityId));
    }

    private void send(int id) {
        requestId = id;
        // Only a positive id counts as sent; otherwise the code goes to the error toast and no
        // loading dialog is shown.
        if (id > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(id));
        }
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (event.id != requestId) {
            return;
        }
        dismissLoading();
        // On failure nothing is redrawn, so the switch and city row keep their last accepted
        // state.
        if (event.param0 != 0) {
            showToast(appContext.getErrorMessage(event.param1));
            return;
        }
        if (pendingCityId == null) {
            // The switch is flipped here, once the device has accepted the write.
            switchItem.updateSwitchStatus(!switchItem.isSwitchOn());
        } else {
            // The manager's selected id changes only on success; the name row and list are then
            // redrawn from it.
            WeatherCityManager.getInstance().setSelectedCityId(pendingCityId);
            showCities();
        }
    }
}
