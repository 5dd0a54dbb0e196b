package com.jaltatia.ipc.bean;

/** A city for the weather alarm: its id, its name (country) and its pinyin, by which cities sort. */
public class WeatherCityBean implements Comparable<WeatherCityBean> {
    private String cityId;
    private String country;
    private String pinyin;

    public WeatherCityBean(String cityId, String country, String pinyin) {
        this.cityId = cityId;
        this.country = country;
        this.pinyin = pinyin;
    }

    @Override
    public int compareTo(WeatherCityBean other) {
        return pinyin.compareTo(other.pinyin);
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountry() {
        return country;
    }

    public String getPinyin() {
        return pinyin;
    }
}
