/*
 * Binds the unbind-device screen to a MineToolUnbindDeviceViewModel whose deviceEmpty and
 * selectedMode observables drive the visibility of the all-selected row, action row and device
 * list. Setting the view model or a field change sets a dirty bit and requests a rebind;
 * executeBindings takes and clears the bits and re-reads deviceEmpty on any change. It then
 * derives two local bits from deviceEmpty, and only when deviceEmpty is true does it read
 * selectedMode and register a listener on it. The constructor's invalidateAll sets bit 0x8, so the
 * first pass computes all three views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolUnbindDeviceViewModel;
import com.jaltatia.ipc.util.binding.BindingAdapters;

public class UnbindDeviceBinding extends UnbindDeviceBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The two all-selected views and the action text take slots 4 to 6. Slots 0 to 3 hold the
        // root, device list, action layout and all-selected layout, whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.unbindDeviceAllSelectedIv, 4);
        sViewsWithIds.put(R.id.unbindDeviceAllSelectedTv, 5);
        sViewsWithIds.put(R.id.unbindRelationshipActionTv, 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public UnbindDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private UnbindDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are deviceEmpty at index 0 and selectedMode at index 1, the same
        // indices used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[6]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.allSelectedLayout.setTag(null);
        this.actionLayout.setTag(null);
        this.deviceList.setTag(null);
        setRootTag(root);
        // Requests the first pass so the three visibilities reflect the view model from the start.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x8. That bit is in both 0xf and 0xd, so every
                // output is recomputed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 2 is handled; any other id returns false.
        boolean variableSet = true;
        // 2 is the variable id of viewModel
        if (2 == variableId) {
            setViewModel((MineToolUnbindDeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MineToolUnbindDeviceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in 0xf and 0xd, so attaching a model, or null, recomputes all three
            // visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast assumes registration 0 was made with the deviceEmpty field, which
                // executeBindings guarantees.
                return onChangeViewModelDeviceEmpty((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedMode((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDeviceEmpty(ObservableField<Boolean> ViewModelDeviceEmpty, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true asks the caller to schedule executeBindings.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedMode(ObservableField<Boolean> ViewModelSelectedMode, int fieldId) {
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
            // Taking and clearing the bits together under the lock keeps a concurrent field change
            // from being lost between read and reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean notEmptyOrSelectedMode = false;
        boolean viewModelDeviceEmptyViewModelDeviceEmptyGetValue121 = false;
        boolean viewModelSelectedModeGetValue60 = false;
        MineToolUnbindDeviceViewModel viewModel = mViewModel;
        boolean viewModelDeviceEmptyViewModelDeviceEmptyGetValue1 = false;
        boolean notDeviceEmpty = false;

        // 0xf covers every external bit, including a selectedMode change (0x2), so deviceEmpty is
        // re-read on any change.
        if ((dirtyFlags & 0xfL) != 0) {
                ObservableField<java.lang.Boolean> viewModelDeviceEmpty = null;
                java.lang.Boolean viewModelDeviceEmptyGetValue81 = null;

                if (viewModel != null) {
                    // read viewModel.deviceEmpty
                    viewModelDeviceEmpty = viewModel.isDeviceEmpty();
                }
                // Registration 0 is re-pointed to the current deviceEmpty field, or cleared when
                // the model is null.
                updateRegistration(0, viewModelDeviceEmpty);


                if (viewModelDeviceEmpty != null) {
                    // read viewModel.deviceEmpty.get()
                    viewModelDeviceEmptyGetValue81 = viewModelDeviceEmpty.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.deviceEmpty.get())
                viewModelDeviceEmptyViewModelDeviceEmptyGetValue1 = ViewDataBinding.safeUnbox(viewModelDeviceEmptyGetValue81);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.deviceEmpty.get())
                viewModelDeviceEmptyViewModelDeviceEmptyGetValue121 = !viewModelDeviceEmptyViewModelDeviceEmptyGetValue1;
            // The local bits choose the next step. Not empty sets 0x20, and empty sets 0x10, which
            // enables the selectedMode read. A null model or null value unboxes to false, so the
            // negation is true and 0x20 is set.
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelDeviceEmptyViewModelDeviceEmptyGetValue121) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // Mask 0xd excludes 0x2, so notDeviceEmpty is refreshed only for deviceEmpty,
                // model or invalidate changes.
                if ((dirtyFlags & 0xdL) != 0) {
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.deviceEmpty.get())
                    notDeviceEmpty = viewModelDeviceEmptyViewModelDeviceEmptyGetValue121;
                }
        }
        // selectedMode is only read while the device list is empty
        if ((dirtyFlags & 0x10L) != 0) {
                ObservableField<java.lang.Boolean> viewModelSelectedMode = null;
                java.lang.Boolean viewModelSelectedModeGetValue80 = null;

                if (viewModel != null) {
                    // read viewModel.selectedMode
                    viewModelSelectedMode = viewModel.isSelectedMode();
                }
                // This is the only place registration 1 is updated, so it changes only on passes
                // where deviceEmpty is true.
                updateRegistration(1, viewModelSelectedMode);


                if (viewModelSelectedMode != null) {
                    // read viewModel.selectedMode.get()
                    viewModelSelectedModeGetValue80 = viewModelSelectedMode.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.selectedMode.get())
                viewModelSelectedModeGetValue60 = ViewDataBinding.safeUnbox(viewModelSelectedModeGetValue80);
        }
        if ((dirtyFlags & 0xfL) != 0) {

                // If the list is not empty the result is true without consulting selectedMode.
                // Otherwise it equals selectedMode: empty and selected gives true, and empty and
                // not selected gives false.
                notEmptyOrSelectedMode = (viewModelDeviceEmptyViewModelDeviceEmptyGetValue121) ? true : viewModelSelectedModeGetValue60;
                BindingAdapters.setVisibleUnless(this.allSelectedLayout, notEmptyOrSelectedMode);
        }
        // A selectedMode change alone (0x2) falls outside 0xd, so the action row and device list
        // keep their visibility.
        if ((dirtyFlags & 0xdL) != 0) {

                // The action row gets deviceEmpty and the list gets its negation. With a null
                // model that is false for the action row and true for the list.
                BindingAdapters.setVisibleUnless(this.actionLayout, viewModelDeviceEmptyViewModelDeviceEmptyGetValue1);
                BindingAdapters.setVisibleUnless(this.deviceList, notDeviceEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.deviceEmpty
        flag 1 (0x2L): viewModel.selectedMode
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.deviceEmpty is true
        flag 5 (0x20L): viewModel.deviceEmpty is false
    flag mapping end*/
}
