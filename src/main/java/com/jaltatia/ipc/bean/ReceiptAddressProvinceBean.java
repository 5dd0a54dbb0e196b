/*
 * Nests the address picker's data in three levels, province to cities to district names, each
 * level fixed at construction.
 */
package com.jaltatia.ipc.bean;

import java.util.ArrayList;

/** A province of the delivery address picker, with its cities and their districts. */
public class ReceiptAddressProvinceBean {
    private final String provinceName;
    private final ArrayList<ReceiptAddressCity> cityList;

    public ReceiptAddressProvinceBean(String provinceName, ArrayList<ReceiptAddressCity> cityList) {
        this.provinceName = provinceName;
        this.cityList = cityList;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Returns the list itself, not a copy, so code that adds or removes cities through it changes
     * this province.
     */
    public ArrayList<ReceiptAddressCity> getCityList() {
        return cityList;
    }

    /**
     * One city with its district names; being a static nested class, it needs no province object
     * to exist.
     */
    public static class ReceiptAddressCity {
        private final String cityName;
        private final ArrayList<String> districtList;

        public ReceiptAddressCity(String cityName, ArrayList<String> districtList) {
            this.cityName = cityName;
            this.districtList = districtList;
        }

        public String getCityName() {
            return cityName;
        }

        public ArrayList<String> getDistrictList() {
            return districtList;
        }
    }
}
