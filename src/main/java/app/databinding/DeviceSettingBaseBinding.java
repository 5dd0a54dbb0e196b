/*
 * Abstract base for a device-settings layout binding. It keeps final references to seven of the
 * views its constructor receives and a bindable DeviceSettingViewModel field that subclasses fill
 * through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingViewModels;

public abstract class DeviceSettingBaseBinding extends ViewDataBinding {

    @NonNull
    public final SettingItemView alertSettingItem;

    @NonNull
    public final SettingItemView timeSettingItem;

    @NonNull
    public final SettingItemView rebootSettingItem;

    @NonNull
    public final AnimationSwitch alarmSwitch;

    @NonNull
    public final SettingItemView recordSettingItem;

    @NonNull
    public final AnimationSwitch motionSwitch;

    @NonNull
    public final RelativeLayout scheduleLayout;

    @Bindable
    protected DeviceSettingViewModels.DeviceSettingViewModel mViewModel;

    /**
     * Parameters follow the order the subclass passes its mapped views in. Each kept view is
     * stored exactly as given, with no null checks.
     */
    protected DeviceSettingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SettingItemView alertSettingItem, SettingItemView timeSettingItem, SettingItemView rebootSettingItem
        , AnimationSwitch alarmSwitch, RelativeLayout alarmLayout, TextClock alarmClock
        , SettingItemView recordSettingItem, AnimationSwitch motionSwitch, RelativeLayout scheduleLayout
        , TextClock scheduleClock
    ) {
        // _localFieldCount is the number of observable fields the subclass registers listeners on.
        super(_bindingComponent, _root, _localFieldCount);
        this.alertSettingItem = alertSettingItem;
        this.timeSettingItem = timeSettingItem;
        this.rebootSettingItem = rebootSettingItem;
        this.alarmSwitch = alarmSwitch;
        this.recordSettingItem = recordSettingItem;
        this.motionSwitch = motionSwitch;
        this.scheduleLayout = scheduleLayout;
    }
    /**
     * Subclasses must store the model, mark themselves dirty and request a rebind.
     */
    public abstract void setViewModel(@Nullable DeviceSettingViewModels.DeviceSettingViewModel ViewModel);

}
