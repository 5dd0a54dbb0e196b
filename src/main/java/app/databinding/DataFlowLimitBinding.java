/*
 * Binds a data-flow limit row to a MineToolFlowRemindViewModel. The value text shows the limit
 * number followed by a unit string, and the divider and item layout follow a boolean switch field.
 * Setting the view model, or a change in either observable field, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits, re-reads only the fields
 * whose masks match, re-registers listeners on them and pushes the results into the views. The
 * constructor calls invalidateAll, which sets bit 0x8; that bit is in every mask, so the first
 * pass fills every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolFlowRemindViewModel;
import com.jaltatia.ipc.util.binding.BindingAdapters;

public class DataFlowLimitBinding extends MineToolItemBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions take slots 4 to 7 of the bindings array. Slot 0
        // is the root, and slots 1 to 3 are the divider, item layout and value text that the
        // constructor untags.
        sViewsWithIds.put(R.id.dataLimitSettingLayout, 4);
        sViewsWithIds.put(R.id.dataFlowLimitSwitch, 5);
        sViewsWithIds.put(R.id.dataFlowLimitNextIv, 6);
        sViewsWithIds.put(R.id.dataFlowLimitHintLinearLayout, 7);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public DataFlowLimitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree into an array of 8 slots, which the private
        // constructor then casts and hands to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DataFlowLimitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable fields, matching localFieldId 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (View) bindings[1]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[2]
            , (ImageView) bindings[6]
            , (AnimationSwitch) bindings[5]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[3]
        );
        // The tags of the mapped views are cleared once the views have been found, leaving none of
        // them tagged.
        this.dividerView.setTag(null);
        this.itemLayout.setTag(null);
        this.valueTv.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the views show the view model's state before any
        // field changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing any pending bits with 0x8. Because 0x8
                // lies in both 0xd and 0xe, the next pass refreshes the text and both
                // visibilities.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 2 is accepted; any other id returns false so the caller knows this
        // layout has no such variable.
        boolean variableSet = true;
        // 2 is the variable id of viewModel
        if (2 == variableId) {
            setViewModel((MineToolFlowRemindViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MineToolFlowRemindViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new or null view model re-reads both fields on
            // the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the index given to updateRegistration: 0 for the limit size
                // field and 1 for the switch field. Any other index is ignored.
                return onChangeViewModelLimitSizeField((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelUpdateSwitchField((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLimitSizeField(ObservableField<Integer> ViewModelLimitSizeField, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the caller the binding must be re-executed.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUpdateSwitchField(ObservableField<Boolean> ViewModelUpdateSwitchField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during binding sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineToolFlowRemindViewModel viewModel = this.viewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelUpdateSwitchFieldViewModelUpdateSwitchField20 = false;
        java.lang.String viewModelLimitSizeFieldViewModelLimitSizeField41 = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // Mask 0xd is bits 0x1, 0x4 and 0x8, so a change in the switch field alone skips
                // the text work.
                if ((dirtyFlags & 0xdL) != 0) {
                    ObservableField<java.lang.Integer> viewModelLimitSizeField = null;
                    java.lang.Integer viewModelLimitSizeFieldViewModelLimitSizeField40 = null;

                    // With a null view model the field and its value stay null. Java string
                    // concatenation then turns the null Integer into "null" before the unit text,
                    // whereas a limit of 500 gives "500" followed by the unit string.
                    if (viewModel != null) {
                        // read viewModel.limitSizeField
                        viewModelLimitSizeField = viewModel.getLimitSizeField();
                    }
                    // Registration 0 is re-pointed to whichever observable the view model
                    // currently holds, so later changes to it reach onFieldChange.
                    updateRegistration(0, viewModelLimitSizeField);

                    if (viewModelLimitSizeField != null) {
                        // read viewModel.limitSizeField.get()
                        viewModelLimitSizeFieldViewModelLimitSizeField40 = viewModelLimitSizeField.get();
                    }


                    // read (viewModel.limitSizeField.get()) + (valueTv.getResources().getString(R.string.mine_limited_size_unit))
                    viewModelLimitSizeFieldViewModelLimitSizeField41 = (viewModelLimitSizeFieldViewModelLimitSizeField40) + (valueTv.getResources().getString(R.string.mine_limited_size_unit));
                }

                // Mask 0xe is bits 0x2, 0x4 and 0x8, so a change in the limit size alone leaves
                // the visibilities untouched.
                if ((dirtyFlags & 0xeL) != 0) {
                    ObservableField<java.lang.Boolean> viewModelUpdateSwitchField = null;
                    java.lang.Boolean viewModelUpdateSwitchFieldViewModelUpdateSwitchField30 = null;

                    if (viewModel != null) {
                        // read viewModel.updateSwitchField
                        viewModelUpdateSwitchField = viewModel.getUpdateSwitchField();
                    }
                    // Registration 1 tracks the switch field the same way registration 0 tracks
                    // the limit field.
                    updateRegistration(1, viewModelUpdateSwitchField);

                    // safeUnbox turns a missing field or a null Boolean into false, so the
                    // adapters below always receive a primitive.
                    if (viewModelUpdateSwitchField != null) {
                        // read viewModel.updateSwitchField.get()
                        viewModelUpdateSwitchFieldViewModelUpdateSwitchField30 = viewModelUpdateSwitchField.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.updateSwitchField.get())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelUpdateSwitchFieldViewModelUpdateSwitchField20 = ViewDataBinding.safeUnbox(viewModelUpdateSwitchFieldViewModelUpdateSwitchField30);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // The divider and the item layout get the same switch value, so their visibility
                // always changes together.
                BindingAdapters.setVisibleUnless(this.dividerView, androidxDatabindingViewDataBindingSafeUnboxViewModelUpdateSwitchFieldViewModelUpdateSwitchField20);
                BindingAdapters.setVisibleUnless(this.itemLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelUpdateSwitchFieldViewModelUpdateSwitchField20);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // The text is written only when a bit in 0xd was set, reusing the string built in
                // the read block above.
                TextViewBindingAdapter.setText(this.valueTv, viewModelLimitSizeFieldViewModelLimitSizeField41);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.limitSizeField
        flag 1 (0x2L): viewModel.updateSwitchField
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
