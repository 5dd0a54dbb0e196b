package com.jaltatia.ipc.bean;

import java.util.List;

public class CityGroupBean {
    private String index;
    private List<?> cityInfos;

    public String getIndex() {
        return index;
    }

    public List<?> getCityInfos() {
        return cityInfos;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setCityInfos(List<?> cityInfos) {
        this.cityInfos = cityInfos;
    }

    // TODO addCityInfo(WeatherCityBean)

}
