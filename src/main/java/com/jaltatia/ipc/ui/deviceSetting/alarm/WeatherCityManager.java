/*
 * Process-wide store for weather cities, loaded from a bundled JSON asset. loadCities parses the
 * asset on a background thread into the city list, then builds letter-indexed groups and reports
 * success or failure to the caller's Handler. reset must run before loading or querying, because
 * the lists start out null. The getters return the live lists, so clearAll and a reload are
 * visible to everyone holding them. The selected city is kept as an id, and its name is resolved
 * on demand.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CityGroupBean;
import com.jaltatia.ipc.bean.WeatherCityBean;
import com.jaltatia.ipc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeatherCityManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile WeatherCityManager instance;

    private List<CityGroupBean> cityGroups;
    private List<WeatherCityBean> cities;
    private List<WeatherCityBean> hotCities;
    private String selectedCityId;
    private String selectedCityName;

    private boolean loaded;

    public static WeatherCityManager getInstance(){
        if (instance == null){
            synchronized (WeatherCityManager.class){
                if (instance == null){
                    instance = new WeatherCityManager();
                }
            }
        }
        return instance;
    }

    private WeatherCityManager(){

    }

    /**
     * Groups cities by the uppercase first letter of their pinyin, so "beijing" goes under "B".
     * Cities are sorted first so each group keeps sorted order, and the groups are sorted at the
     * end. An empty pinyin throws here, which loadCities catches and reports as failure.
     */
    private void buildCityGroups(){
        cityGroups.clear();
        Collections.sort(cities);
        for (WeatherCityBean city : cities){
            String pinyin = city.getPinyin();
            boolean addedToGroup = false;
            String sectionKey = pinyin.substring(0,1).toUpperCase();
            for (CityGroupBean group : cityGroups){
                // Linear search over the groups built so far; a missing key starts a new
                // single-city group.
                if (group.getIndex().equals(sectionKey)){
                    group.addCityInfo(city);
                    addedToGroup = true;
                    break;
                }
            }
            if (!addedToGroup){
                List<WeatherCityBean> groupCities = new ArrayList<>();
                groupCities.add(city);
                CityGroupBean group = new CityGroupBean(sectionKey, groupCities);
                cityGroups.add(group);
            }
        }

        Collections.sort(cityGroups);

    }

    public List<CityGroupBean> getCityGroups(){
        return cityGroups;
    }
    public String getSelectedCityId() {
        return selectedCityId;
    }

    public String getSelectedCityName(){
        return selectedCityName;
    }

    /**
     * Resolves the stored id to a city name and caches it. The result is "" when the id is null or
     * empty, or when no loaded city has that id.
     */
    public String refreshSelectedCityName(){
        if (selectedCityId == null || selectedCityId.isEmpty()){
            selectedCityName = "";
            return selectedCityName;
        }
        for (WeatherCityBean city : cities){
            if (TextUtils.equals(city.getCityId(),selectedCityId)){
                selectedCityName = city.getCountry();
                return selectedCityName;
            }
        }
        selectedCityName = "";
        return selectedCityName;
    }

    public List<WeatherCityBean> getHotCities() {
        return hotCities;
    }

    /**
     * Replaces all lists with new empty ones and clears the cached name, but keeps selectedCityId.
     */
    public void reset(){
        cityGroups = new ArrayList<>();
        cities = new ArrayList<>();
        hotCities = new ArrayList<>();
        selectedCityName = "";
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasCities(){
        return !cities.isEmpty();
    }

    private List<WeatherCityBean> parseCities(String cityJson){
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(cityJson, new TypeToken<List<WeatherCityBean>>(){}.getType());
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    /**
     * Empties the existing lists in place, so any list already handed out through a getter also
     * becomes empty.
     */
    public void clearAll() {
        cityGroups.clear();
        cities.clear();
        hotCities.clear();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns a new list of cities whose name or pinyin matches, in the current order of cities;
     * earlier results are not changed by later searches.
     */
    public List<WeatherCityBean> searchCities(String keyword){
        List<WeatherCityBean> searchedCities = new ArrayList<>();
        for (WeatherCityBean city : cities){
            if (CommonUtils.matchesKeyword(city.getCountry(),keyword)
                ||CommonUtils.matchesKeyword(city.getPinyin(),keyword)){
                searchedCities.add(city);
            }
        }

        return searchedCities;
    }

    /**
     * Posts message 0 after cities and groups are ready, and -1 on an empty asset or any
     * exception. loaded is not set here; the caller sets it with setLoaded.
     */
    public void loadCities(final Handler handler){
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonCity = CommonUtils.readAssetFile(IPCApplication.INSTANCE.getApplicationContext(), "address" + File.separator + "weather_cities.json");
                    if(!TextUtils.isEmpty(jsonCity)){
                        // Replaces the city list from the worker thread; buildCityGroups then
                        // clears and refills the cityGroups list that reset created.
                        cities = parseCities(jsonCity);
                        buildCityGroups();
                        handler.obtainMessage(0).sendToTarget();
                    }else{
                        handler.obtainMessage(-1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(-1).sendToTarget();
                }
            }
        });
        // shutdown lets the task already queued run to completion, and then the executor's thread
        // ends.
        service.shutdown();
    }

}
