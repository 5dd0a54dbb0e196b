package com.jaltatia.ipc.bean;

import java.util.List;

public class ReceiptAddressProvinceBean {
    private List<?> cityList;
    private String provinceName;

    public List<?> getCityList() {
        return cityList;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityList(List<?> cityList) {
        this.cityList = cityList;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

}
