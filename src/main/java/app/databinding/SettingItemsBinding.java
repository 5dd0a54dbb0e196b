/*
 * Binds a SettingVideoStreamInfoViewModel's eight observable fields to seven SettingItemView rows
 * under a LinearLayout root. setViewModel, onFieldChange and invalidateAll each set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, re-reads and re-registers the matching fields, and pushes six strings and two flags
 * through BindingAdapters. Which getter reaches which item is fixed only in executeBindings; for
 * example, getBitrateMaximumStr feeds firstItem and getVideoQualityStr feeds fifthItem.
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

import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel;
import com.jaltatia.ipc.util.binding.BindingAdapters;

public class SettingItemsBinding extends SettingBinding {
    /**
     * There are no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * This is null, so mapBindings resolves every slot from the layout's binding tags and none by
     * view id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    // one bit per observable field, 0x100 for the view model, 0x200 for a full rebind
    private long mDirtyFlags = -1;

    /**
     * mapBindings fills 8 slots: the root at index 0 and the seven items at indices 1 to 7.
     */
    public SettingItemsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    /**
     * Gives the base class eight local field slots, one per observable registered in
     * executeBindings. firstItem through seventhItem are taken from slots 5, 3, 7, 2, 4, 1 and 6,
     * in that order.
     */
    private SettingItemsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8,
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[5],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[3],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[7],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[2],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[4],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[1],
                (com.jaltatia.ipc.ui.deviceSetting.SettingItemView) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags on the root and all seven items once mapBindings has used them to find
        // the views.
        this.rootLayout.setTag(null);
        this.firstItem.setTag(null);
        this.secondItem.setTag(null);
        this.thirdItem.setTag(null);
        this.fourthItem.setTag(null);
        this.fifthItem.setTag(null);
        this.sixthItem.setTag(null);
        this.seventhItem.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings reads every field. With no model
        // yet, texts are set to null and both flags to false.
        invalidateAll();
    }

    /**
     * Assigns 0x200 instead of OR-ing it. Every mask in executeBindings contains 0x200, so this
     * single bit already forces a full re-read.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Returns true from any change or invalidateAll until executeBindings zeroes the flags.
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
     * Only variable id 2 is accepted, and the object is cast to SettingVideoStreamInfoViewModel,
     * so an object of another type throws ClassCastException. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((SettingVideoStreamInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x100 is part of every field mask, so the next executeBindings re-reads all eight fields
     * from the new model and moves each listener onto them. Property id 2 is announced before the
     * rebind is scheduled.
     */
    @Override
    public void setViewModel(@Nullable SettingVideoStreamInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Maps each slot to its bit: 0 is 0x1 (video quality), 1 is 0x2 (smart-codec support), 2 is
     * 0x4, 3 is 0x8, 4 is 0x10, 5 is 0x20, 6 is 0x40 (bitrate maximum) and 7 is 0x80 (smart-codec
     * enable). The slot ids must match the updateRegistration calls in executeBindings. An unknown
     * slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFirstText((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeFirstVisible((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeSecondText((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeThirdText((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeFourthText((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeFifthText((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeValue((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeSeventhSwitch((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Only property id 0, the whole-value change an ObservableField reports for set(), marks bit
     * 0x1. Any other id returns false, so no rebind is requested.
     */
    private boolean onChangeFirstText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets bit 0x2 for the smart-codec support flag, which drives seventhItem's visibility.
     */
    private boolean onChangeFirstVisible(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFourthText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFifthText(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 sets bit 0x40 for the bitrate maximum text, which is shown on firstItem.
     */
    private boolean onChangeValue(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 sets bit 0x80 for the smart-codec enable flag, which drives seventhItem's switch.
     */
    private boolean onChangeSeventhSwitch(ObservableField<Boolean> ObservableField, int fieldId) {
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
        // Locals default to null or false, so a missing model or field still gives each adapter a
        // defined value.
        long dirtyFlags = 0;
        // The snapshot and clear happen together under the lock, so a change that lands during
        // binding sets a new bit and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelFirstTextGet = null;
        java.lang.String viewModelFourthTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelThirdText = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelSeventhSwitch = null;
        java.lang.Boolean viewModelSeventhSwitchGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelValue = null;
        SettingVideoStreamInfoViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelFirstText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSecondText = null;
        java.lang.Boolean viewModelFirstVisibleGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFourthText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFifthText = null;
        java.lang.String viewModelThirdTextGet = null;
        java.lang.String viewModelFifthTextGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelFirstVisible = null;
        java.lang.String viewModelSixthTextGet = null;
        java.lang.String viewModelSecondTextGet = null;
        boolean safeUnboxViewModelFirstVisibleGet = false;
        boolean safeUnboxViewModelSeventhSwitchGet = false;

        // Each inner mask is one field bit plus 0x300, so a new model or invalidateAll re-reads
        // all eight fields. For example, if only the frame rate text changes, the flags are 0x20,
        // only the 0x320 block runs, and only fourthItem is rewritten.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getFirstText()
                    viewModelFirstText = viewModel.getVideoQualityStr();
                }
                // Registering a null field drops the listener held for slot 0, so a field of a
                // previously bound model stops triggering rebinds.
                updateRegistration(0, viewModelFirstText);


                if (viewModelFirstText != null) {
                    // read viewModel.getFirstText().get()
                    viewModelFirstTextGet = viewModelFirstText.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getFirstVisible()
                    viewModelFirstVisible = viewModel.getSupportSmartCodec();
                }
                updateRegistration(1, viewModelFirstVisible);


                if (viewModelFirstVisible != null) {
                    // read viewModel.getFirstVisible().get()
                    viewModelFirstVisibleGet = viewModelFirstVisible.get();
                }
                // safeUnbox turns a null Boolean into false before it reaches the visibility
                // adapter.
                safeUnboxViewModelFirstVisibleGet = ViewDataBinding.safeUnbox(viewModelFirstVisibleGet);
            }
            if ((dirtyFlags & 0x304L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSecondText()
                    viewModelSecondText = viewModel.getBitrateTypeStr();
                }
                updateRegistration(2, viewModelSecondText);


                if (viewModelSecondText != null) {
                    // read viewModel.getSecondText().get()
                    viewModelSecondTextGet = viewModelSecondText.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getThirdText()
                    viewModelThirdText = viewModel.getEncodeTypeStr();
                }
                updateRegistration(3, viewModelThirdText);


                if (viewModelThirdText != null) {
                    // read viewModel.getThirdText().get()
                    viewModelThirdTextGet = viewModelThirdText.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getFourthText()
                    viewModelFourthText = viewModel.getResolutionStr();
                }
                updateRegistration(4, viewModelFourthText);


                if (viewModelFourthText != null) {
                    // read viewModel.getFourthText().get()
                    viewModelFourthTextGet = viewModelFourthText.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getFifthText()
                    viewModelFifthText = viewModel.getFrameRateStr();
                }
                updateRegistration(5, viewModelFifthText);


                if (viewModelFifthText != null) {
                    // read viewModel.getFifthText().get()
                    viewModelFifthTextGet = viewModelFifthText.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getValue()
                    viewModelValue = viewModel.getBitrateMaximumStr();
                }
                updateRegistration(6, viewModelValue);


                if (viewModelValue != null) {
                    // read viewModel.getValue().get()
                    viewModelSixthTextGet = viewModelValue.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSeventhSwitch()
                    viewModelSeventhSwitch = viewModel.getSmartCodecEnable();
                }
                updateRegistration(7, viewModelSeventhSwitch);


                if (viewModelSeventhSwitch != null) {
                    // read viewModel.getSeventhSwitch().get()
                    viewModelSeventhSwitchGet = viewModelSeventhSwitch.get();
                }
                // Likewise, a null smart-codec enable value reaches the switch adapter as false.
                safeUnboxViewModelSeventhSwitchGet = ViewDataBinding.safeUnbox(viewModelSeventhSwitchGet);
            }
        }
        // Items are written under the same masks that recomputed their values. firstItem takes
        // bitrate maximum (0x40), secondItem bitrate type (0x4), thirdItem encode type (0x8),
        // fourthItem frame rate (0x20), fifthItem video quality (0x1) and sixthItem resolution
        // (0x10).
        if ((dirtyFlags & 0x340L) != 0) {

            BindingAdapters.setRightTvText(this.firstItem, viewModelSixthTextGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            BindingAdapters.setRightTvText(this.secondItem, viewModelSecondTextGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            BindingAdapters.setRightTvText(this.thirdItem, viewModelThirdTextGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            BindingAdapters.setRightTvText(this.fourthItem, viewModelFifthTextGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            BindingAdapters.setRightTvText(this.fifthItem, viewModelFirstTextGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            BindingAdapters.setRightTvText(this.sixthItem, viewModelFourthTextGet);
        }
        // seventhItem is written under two bits. When both are dirty, as after a new model, the
        // switch state is applied first and the visibility second.
        if ((dirtyFlags & 0x380L) != 0) {

            BindingAdapters.setSwitchEnabled(this.seventhItem, safeUnboxViewModelSeventhSwitchGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            BindingAdapters.setVisibleUnless(this.seventhItem, safeUnboxViewModelFirstVisibleGet);
        }
    }
}
