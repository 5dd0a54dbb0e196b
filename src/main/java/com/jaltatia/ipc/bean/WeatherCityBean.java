package com.jaltatia.ipc.bean;

public class WeatherCityBean {
    private String pinyin;
    private String cityId;
    private String country;

    public String getPinyin() {
        return pinyin;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountry() {
        return country;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

}
