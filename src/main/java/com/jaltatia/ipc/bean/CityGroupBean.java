/*
 * Groups weather cities under one index letter and sorts groups by that letter.
 */
package com.jaltatia.ipc.bean;

import java.util.List;

/** The cities whose pinyin starts with one letter. */
public class CityGroupBean implements Comparable<CityGroupBean> {
    private String index;
    private List<WeatherCityBean> cityInfos;

    public CityGroupBean(String index, List<WeatherCityBean> cityInfos) {
        this.index = index;
        this.cityInfos = cityInfos;
    }

    /**
     * Uses natural String order on the indexes, so "A" sorts before "B"; a null index throws
     * NullPointerException.
     */
    @Override
    public int compareTo(CityGroupBean other) {
        return index.compareTo(other.index);
    }

    public String getIndex() {
        return index;
    }

    public List<WeatherCityBean> getCityInfos() {
        return cityInfos;
    }

    /**
     * Adds to the list given to the constructor, which must accept adds; a fixed-size or
     * unmodifiable list throws.
     */
    public void addCityInfo(WeatherCityBean city) {
        cityInfos.add(city);
    }
}
