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
     * Collects the city names of province i in list order, so a picker position maps straight back
     * to an index into provinceList.
     */
    private ArrayList<String> getCityNames(int i) {
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator<ReceiptAddressProvinceBean.ReceiptAddressCity> it = this.provinceList.get(i).getCityList().iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getCityName());
        }
        return arrayList;
    }

    private ArrayList<String> getDistrictNames(int i, int i2) {
        return this.provinceList.get(i).getCityList().get(i2).getDistrictList();
    }

    private ArrayList<String> getProvinceNames() {
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator<ReceiptAddressProvinceBean> it = this.provinceList.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getProvinceName());
        }
        return arrayList;
    }

    @Override
    public void onAddressSelected(String str, String str2, String str3) {
        // A null province means nothing was chosen; the dialog closes without calling the
        // listener.
        if (str == null) {
            dismiss();
            return;
        }
        // No separator is added. Province "A" with city "A" gives "A" rather than "AA", and a null
        // city keeps only the province.
        String str4 = (str.equals(str2) || str2 == null) ? str : str + str2;
        if (str3 != null) {
            str4 = str4 + str3;
        }
        this.listener.onFullAddress(str4);
        // The listener gets the joined string first, then the separate parts.
        this.listener.onAddressSelected(str, str2, str3);
        dismiss();
    }

    @Override
    public ArrayList<String> getDistricts(int i, int i2) {
        // A city index of -1 means no city is picked yet, so this returns the cities of province
        // i; otherwise it returns that city's districts.
        return i2 == -1 ? getCityNames(i) : getDistrictNames(i, i2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address_select;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.addressPickerView = (AddressPickerView) onCreateView.findViewById(R.id.address_picker_view);
        this.addressPickerView.setDataReloadListener(this);
        this.addressPickerView.setDistrictClickedListener(this);
        // setProvinceList must be called before the view is created, because the list is read
        // here.
        this.addressPickerView.setProvinceNames(getProvinceNames());
        // The preselection is only read here, so setSelectedAddress has to be called before the
        // dialog is shown.
        this.addressPickerView.setSelectedAddress(this.selectedProvince, this.selectedCity, this.selectedDistrict);
        return onCreateView;
    }

    public void setListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.listener = onAddressSelectedListener;
    }

    public void setProvinceList(ArrayList<ReceiptAddressProvinceBean> arrayList) {
        this.provinceList = arrayList;
    }

    private String selectedProvince = null;
    private String selectedCity = null;
    private String selectedDistrict = null;

    public void setSelectedAddress(String province, String city, String district) {
        this.selectedProvince = province;
        this.selectedCity = city;
        this.selectedDistrict = district;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(String str, String str2, String str3);

        void onFullAddress(String str);
    }
}
