/*
 * Lets the user pick a province, city and district from a province list supplied before the dialog
 * is shown. onCreateView wires the picker view to this dialog as both its data source and click
 * listener, hands it the province names and restores any address given through setSelectedAddress.
 * The view then asks getDistricts for each next level. When it reports a choice, the dialog builds
 * one combined address string, passes it and the separate parts to the listener, and dismisses.
 * setProvinceList has to be called before the view is created, because the province names are read
 * from provinceList at that point.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ReceiptAddressProvinceBean;
import com.jaltatia.ipc.ui.common.AddressPickerView;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class AddressPickerDialog extends CustomLayoutDialog implements AddressPickerView.OnDistrictClickedListener, AddressPickerView.OnDataReloadListener {
    AddressPickerView addressPickerView;
    OnAddressSelectedListener listener;
    ArrayList<ReceiptAddressProvinceBean> provinceList;

    /**
     * Collects the city names of the given province in list order, so a picker position maps straight back
     * to an index into provinceList.
     */
    private ArrayList<String> getCityNames(int province) {
        ArrayList<String> cityNames = new ArrayList<>();
        Iterator<ReceiptAddressProvinceBean.ReceiptAddressCity> it = this.provinceList.get(province).getCityList().iterator();
        while (it.hasNext()) {
            cityNames.add(it.next().getCityName());
        }
        return cityNames;
    }

    /**
     * Looks up the district names of one city by province index and city index, so both indices
     * must lie within provinceList and that province's city list.
     */
    private ArrayList<String> getDistrictNames(int province, int city) {
        return this.provinceList.get(province).getCityList().get(city).getDistrictList();
    }

    /**
     * Province names are collected in list order, so a province position in the picker is also its
     * index into provinceList.
     */
    private ArrayList<String> getProvinceNames() {
        ArrayList<String> provinceNames = new ArrayList<>();
        Iterator<ReceiptAddressProvinceBean> it = this.provinceList.iterator();
        while (it.hasNext()) {
            provinceNames.add(it.next().getProvinceName());
        }
        return provinceNames;
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        if (province == null) {
            dismiss();
            return;
        }
        String fullAddress = (province.equals(city) || city == null) ? province : province + city;
        if (district != null) {
            fullAddress = fullAddress + district;
        }
        this.listener.onFullAddress(fullAddress);
        this.listener.onAddressSelected(province, city, district);
        dismiss();
    }

    @Override
    public ArrayList<String> getDistricts(int province, int city) {
        // A city index of -1 means no city is picked yet, so this returns the cities of province
        // province; otherwise it returns that city's districts.
        return city == -1 ? getCityNames(province) : getDistrictNames(province, city);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address_select;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.addressPickerView = view.findViewById(R.id.address_picker_view);
        this.addressPickerView.setDataReloadListener(this);
        this.addressPickerView.setDistrictClickedListener(this);
        this.addressPickerView.setProvinceNames(getProvinceNames());
        // The preselection fields start as null, so without an earlier setSelectedAddress call the
        // picker gets three nulls. Calls made after the view is created do not reach the picker.
        this.addressPickerView.setSelectedAddress(this.selectedProvince, this.selectedCity, this.selectedDistrict);
        return view;
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setProvinceList(ArrayList<ReceiptAddressProvinceBean> provinceList) {
        this.provinceList = provinceList;
    }

    /**
     * These fields hold the preselected address until onCreateView passes it to the picker view.
     */
    private String selectedProvince = null;
    private String selectedCity = null;
    private String selectedDistrict = null;

    public void setSelectedAddress(String province, String city, String district) {
        this.selectedProvince = province;
        this.selectedCity = city;
        this.selectedDistrict = district;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String district);

        void onFullAddress(String fullAddress);
    }
}
