/*
 * Binds an OsdSettingViewModel's eight observable fields to the switches, setting items and
 * layouts of an inflated view tree. Changes arrive in three ways, and each one sets bits in
 * mDirtyFlags and requests a rebind: setViewModel sets bit 0x100, onFieldChange sets one bit per
 * registered observable, and invalidateAll sets 0x200. executeBindings then takes and clears those
 * bits under the lock. It re-reads and re-registers only the fields whose masks match, and pushes
 * the values through BindingAdapters. Apart from its field initializer, mDirtyFlags is only read
 * or written inside synchronized (this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.OsdSettingViewModel;
import com.jaltatia.ipc.util.binding.BindingAdapters;

public class OsdDateSettingBinding extends DeviceSettingBaseBinding {
    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps three view ids to the fixed slots 8, 9 and 10 of the array that mapBindings returns.
     * Slots 0 to 7 are filled from the layout's binding tags instead.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * This is slot 0 of the bindings array, the root view of the inflated layout.
     */
    @NonNull
    private final LinearLayout rootLayout;
    // one bit per observable field, 0x100 for the view model, 0x200 for a full rebind
    private long mDirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.setting_osd_date_switch_layout, 8);
        viewsWithIds.put(R.id.setting_osd_date_text_clock, 9);
        viewsWithIds.put(R.id.setting_osd_week_text_clock, 10);
    }

    /**
     * Scans root once with mapBindings into an array of 11 slots, indices 0 to 10. That size must
     * cover the highest index read by the private constructor and by viewsWithIds, which is 10.
     */
    public OsdDateSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    /**
     * Gives the base class eight local field slots, one for each observable registered in
     * executeBindings (ids 0 to 7). The views are passed in the base constructor's own parameter
     * order, not index order; for example, bindings[5] comes first and bindings[10] comes last.
     */
    private OsdDateSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8,
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[5],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[4],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[6],
                (com.jaltatia.ipc.common.AnimationSwitch) bindings[1],
                (android.widget.RelativeLayout) bindings[8],
                (android.widget.TextClock) bindings[9],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[7],
                (com.jaltatia.ipc.common.AnimationSwitch) bindings[3],
                (android.widget.RelativeLayout) bindings[2],
                (android.widget.TextClock) bindings[10]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags on the root and the seven bound views after mapBindings has used them to
        // locate those views.
        this.rootLayout.setTag(null);
        this.alertItem.setTag(null);
        this.timeItem.setTag(null);
        this.rebootItem.setTag(null);
        this.alarmSwitch.setTag(null);
        this.recordItem.setTag(null);
        this.motionSwitch.setTag(null);
        this.scheduleLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings reads and registers every field,
        // even before a view model is set. With a null model, texts go out as null and every flag
        // goes out as false.
        invalidateAll();
    }

    /**
     * Assigns the flags instead of OR-ing them. Every mask in executeBindings includes 0x200, so
     * 0x200 alone already selects all eight field blocks and both write passes.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit remains set, that is, from a change or invalidateAll until the
     * next executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 2 is accepted, and the object is cast to OsdSettingViewModel, so an object
     * of another type throws ClassCastException. Any other id returns false and leaves the state
     * untouched.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((OsdSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model and sets 0x100, which every field mask contains, so the next
     * executeBindings re-reads all eight fields from the new model and moves each listener onto
     * them. It then announces property id 2 and schedules the rebind.
     */
    @Override
    public void setViewModel(@Nullable OsdSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Routes a change from the observable registered under localFieldId 0 to 7 to the handler that
     * sets that slot's bit. These slot ids must match the updateRegistration calls in
     * executeBindings; for example, slot 4 holds the alert-visible field and sets 0x10. An unknown
     * slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAlarmSwitch((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeAlertText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeRebootVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3:
                return onChangeTimeSwitch((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeSwitchEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5:
                return onChangeRecordText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6:
                return onChangeScheduleVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 7:
                return onChangeMotionSwitch((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Only property id 0 marks bit 0x1; that is the whole-value change an ObservableField reports
     * for set(). Any other id returns false, so the base class requests no rebind for it.
     */
    private boolean onChangeAlarmSwitch(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets bit 0x2, which drives only the alert item's right-hand text.
     */
    private boolean onChangeAlertText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 sets bit 0x4, which drives the reboot item's visibility.
     */
    private boolean onChangeRebootVisible(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 sets bit 0x8, which drives the time item's switch state.
     */
    private boolean onChangeTimeSwitch(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 is registered to getAlertVisible, so bit 0x10 drives the alert item's visibility.
     */
    private boolean onChangeSwitchEnabled(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 sets bit 0x20, which drives the record item's right-hand text.
     */
    private boolean onChangeRecordText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 sets bit 0x40, which drives the schedule layout's visibility.
     */
    private boolean onChangeScheduleVisible(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 sets bit 0x80, which drives the motion switch state.
     */
    private boolean onChangeMotionSwitch(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Every local starts as null or false, so a missing view model or field still gives the
        // adapters below a defined value.
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means a field change that arrives
        // mid-bind sets a fresh bit and causes another pass, instead of being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAlertTextGet = null;
        java.lang.String viewModelRecordTextGet = null;
        java.lang.Boolean viewModelTimeSwitchEnabledGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRecordText = null;
        OsdSettingViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelMotionSwitchEnabledGet = null;
        java.lang.Boolean viewModelScheduleVisibleGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelTimeSwitchEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAlertText = null;
        java.lang.Boolean viewModelAlarmSwitchEnabledGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelMotionSwitchEnabled = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelRebootVisible = null;
        java.lang.Boolean viewModelAlertVisibleGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelAlertVisible = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelScheduleVisible = null;
        java.lang.Boolean viewModelRebootVisibleGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelAlarmSwitchEnabled = null;
        boolean safeUnboxViewModelAlarmSwitchEnabledGet = false;
        boolean safeUnboxViewModelRebootVisibleGet = false;
        boolean safeUnboxViewModelTimeSwitchEnabledGet = false;
        boolean safeUnboxViewModelAlertVisibleGet = false;
        boolean safeUnboxViewModelScheduleVisibleGet = false;
        boolean safeUnboxViewModelMotionSwitchEnabledGet = false;

        // 0x3ff covers all ten bits. Each inner mask is one field bit plus 0x300, so a new view
        // model or invalidateAll re-reads all eight fields, while a single field change re-reads
        // only its own. For example, if only the alert text changed, the flags are 0x2 and only
        // the 0x302 block runs.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getAlarmSwitchEnabled()
                    viewModelAlarmSwitchEnabled = viewModel.getAlarmSwitchEnabled();
                }
                // Registration happens even when the field is null. It replaces whatever slot 0
                // listened to before, so a field from a previous model stops causing rebinds.
                updateRegistration(0, viewModelAlarmSwitchEnabled);


                if (viewModelAlarmSwitchEnabled != null) {
                    // read viewModel.getAlarmSwitchEnabled().get()
                    viewModelAlarmSwitchEnabledGet = viewModelAlarmSwitchEnabled.get();
                }
                // safeUnbox turns a null Boolean into false, so a missing model or unset value
                // reaches the adapter as false.
                safeUnboxViewModelAlarmSwitchEnabledGet = ViewDataBinding.safeUnbox(viewModelAlarmSwitchEnabledGet);
            }
            if ((dirtyFlags & 0x302L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getAlertText()
                    viewModelAlertText = viewModel.getAlertText();
                }
                updateRegistration(1, viewModelAlertText);


                if (viewModelAlertText != null) {
                    // read viewModel.getAlertText().get()
                    viewModelAlertTextGet = viewModelAlertText.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getRebootVisible()
                    viewModelRebootVisible = viewModel.getRebootVisible();
                }
                updateRegistration(2, viewModelRebootVisible);


                if (viewModelRebootVisible != null) {
                    // read viewModel.getRebootVisible().get()
                    viewModelRebootVisibleGet = viewModelRebootVisible.get();
                }
                safeUnboxViewModelRebootVisibleGet = ViewDataBinding.safeUnbox(viewModelRebootVisibleGet);
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTimeSwitchEnabled()
                    viewModelTimeSwitchEnabled = viewModel.getTimeSwitchEnabled();
                }
                updateRegistration(3, viewModelTimeSwitchEnabled);


                if (viewModelTimeSwitchEnabled != null) {
                    // read viewModel.getTimeSwitchEnabled().get()
                    viewModelTimeSwitchEnabledGet = viewModelTimeSwitchEnabled.get();
                }
                safeUnboxViewModelTimeSwitchEnabledGet = ViewDataBinding.safeUnbox(viewModelTimeSwitchEnabledGet);
            }
            // Slot 4 reads getAlertVisible, and onChangeSwitchEnabled is the handler that sets
            // this slot's bit 0x10.
            if ((dirtyFlags & 0x310L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getAlertVisible()
                    viewModelAlertVisible = viewModel.getAlertVisible();
                }
                updateRegistration(4, viewModelAlertVisible);


                if (viewModelAlertVisible != null) {
                    // read viewModel.getAlertVisible().get()
                    viewModelAlertVisibleGet = viewModelAlertVisible.get();
                }
                safeUnboxViewModelAlertVisibleGet = ViewDataBinding.safeUnbox(viewModelAlertVisibleGet);
            }
            if ((dirtyFlags & 0x320L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getRecordText()
                    viewModelRecordText = viewModel.getRecordText();
                }
                updateRegistration(5, viewModelRecordText);


                if (viewModelRecordText != null) {
                    // read viewModel.getRecordText().get()
                    viewModelRecordTextGet = viewModelRecordText.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getScheduleVisible()
                    viewModelScheduleVisible = viewModel.getScheduleVisible();
                }
                updateRegistration(6, viewModelScheduleVisible);


                if (viewModelScheduleVisible != null) {
                    // read viewModel.getScheduleVisible().get()
                    viewModelScheduleVisibleGet = viewModelScheduleVisible.get();
                }
                safeUnboxViewModelScheduleVisibleGet = ViewDataBinding.safeUnbox(viewModelScheduleVisibleGet);
            }
            if ((dirtyFlags & 0x380L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getMotionSwitchEnabled()
                    viewModelMotionSwitchEnabled = viewModel.getMotionSwitchEnabled();
                }
                updateRegistration(7, viewModelMotionSwitchEnabled);


                if (viewModelMotionSwitchEnabled != null) {
                    // read viewModel.getMotionSwitchEnabled().get()
                    viewModelMotionSwitchEnabledGet = viewModelMotionSwitchEnabled.get();
                }
                safeUnboxViewModelMotionSwitchEnabledGet = ViewDataBinding.safeUnbox(viewModelMotionSwitchEnabledGet);
            }
        }
        // The write pass uses the same masks, so a view is touched only when its value was
        // recomputed above. The alert item is written under two separate bits: 0x10 for visibility
        // and 0x2 for text.
        if ((dirtyFlags & 0x310L) != 0) {

            BindingAdapters.setVisibleUnless(this.alertItem, safeUnboxViewModelAlertVisibleGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // A null string from a missing model or field is passed on as null.
            BindingAdapters.setRightTvText(this.alertItem, viewModelAlertTextGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            BindingAdapters.setSwitchEnabled(this.timeItem, safeUnboxViewModelTimeSwitchEnabledGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            BindingAdapters.setVisibleUnless(this.rebootItem, safeUnboxViewModelRebootVisibleGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // Both switches use the same adapter; the alarm switch reads bit 0x1 and the motion
            // switch reads bit 0x80.
            BindingAdapters.setAnimationSwitchStatus(this.alarmSwitch, safeUnboxViewModelAlarmSwitchEnabledGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            BindingAdapters.setRightTvText(this.recordItem, viewModelRecordTextGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            BindingAdapters.setAnimationSwitchStatus(this.motionSwitch, safeUnboxViewModelMotionSwitchEnabledGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            BindingAdapters.setVisibleUnless(this.scheduleLayout, safeUnboxViewModelScheduleVisibleGet);
        }
    }
}
