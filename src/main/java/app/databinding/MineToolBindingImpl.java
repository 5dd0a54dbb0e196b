/*
 * Binds a tool list layout to a MineToolListViewModel and keeps four of its ObservableFields
 * reflected on screen. setViewModel or invalidateAll sets a dirty bit and requests a rebind.
 * executeBindings then reads each affected field, re-registers a listener on it through
 * updateRegistration and writes the result to a view. Later changes in those fields come back
 * through onFieldChange, which sets one bit per field so that the next pass refreshes only the
 * views that depend on it. Flag updates and reads are done under the binding's own lock.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolListViewModel;

public class MineToolBindingImpl extends MineToolBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 14 come from this id table; slots 0 to 5 are the root and the five views whose
     * tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolListTitleBar, 6);
        sViewsWithIds.put(R.id.flow_card_recharge_layout, 7);
        sViewsWithIds.put(R.id.clear_cache_layout, 8);
        sViewsWithIds.put(R.id.reset_pwd_layout, 9);
        sViewsWithIds.put(R.id.soft_decode_layout, 10);
        sViewsWithIds.put(R.id.cpe_layout, 11);
        sViewsWithIds.put(R.id.permission_layout, 12);
        sViewsWithIds.put(R.id.seciritytester_layout, 13);
        sViewsWithIds.put(R.id.mine_tool_list_local_storage_layout, 14);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // bits 0-3 (0x1L-0x8L): observed fields of viewModel, bit 4 (0x10L): viewModel, bit 5 (0x20L): full rebind
    private long mDirtyFlags = -1L;

    public MineToolBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers slot 0 through slot 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MineToolBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed-field slots, matching the localFieldId cases 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (TextView) bindings[1]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[10]
            , (TextView) bindings[4]
            , (TitleBar) bindings[6]
            );
        this.titleTv.setTag(null);
        this.settingLayoutOne.setTag(null);
        this.settingLayoutTwo.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeTv.setTag(null);
        this.countTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 falls inside all four masks used by executeBindings (0x31, 0x32, 0x34,
                // 0x38), so a full invalidation re-reads every field.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MineToolListViewModel ViewModel) {
        // Bit 0x10 is also in all four masks, so a new view model, or null, re-registers and
        // refreshes every field. notifyPropertyChanged(2) tells listeners on this binding that the
        // viewModel property changed.
        this.viewModel = ViewModel;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for
        // cacheFileSize, 1 for showLoginLayout, 2 for softDecodeSwitchStatus and 3 for
        // localStorageSwitchStatus.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelFlag((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelCount((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelBadge((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // ObservableField.set notifies with fieldId 0, which marks bit 0x1 so that the next pass
        // rebinds titleTv; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets 0x2, which selects only the two settingLayout visibility updates.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCount(androidx.databinding.ObservableField<java.lang.Integer> ViewModelCount, int fieldId) {
        // Sets 0x4, which only the 0x34 mask matches, so only countTv is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBadge(androidx.databinding.ObservableField<java.lang.Integer> ViewModelBadge, int fieldId) {
        // Sets 0x8, which only the 0x38 mask matches, so only badgeTv is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a field change that arrives while views
        // are being written sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when viewModel or a field is null: text null, count and badge 0,
        // flag false.
        int viewModelBadgeGet = 0;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        int viewModelCountGet = 0;
        boolean viewModelFlagGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelFlag = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelBadge = null;
        com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolListViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelCount = null;

        // Example: after only cacheFileSize changes, dirtyFlags is 0x1. 0x31 & 0x1 is nonzero
        // while 0x32, 0x34 and 0x38 give 0, so only this block and the titleTv write run.
        if ((dirtyFlags & 0x31L) != 0) {


                if (viewModel != null) {
                    // read viewModel.cacheFileSize
                    viewModelTitle = viewModel.getCacheFileSize();
                }
                // Called even with null, so a replaced or removed view model drops the listener
                // held on its old field in slot 0.
                updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.cacheFileSize.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showLoginLayout
                    viewModelFlag = viewModel.getShowLoginLayout();
                }
                updateRegistration(1, viewModelFlag);


                // safeUnbox below turns a null Boolean into false rather than throwing.
                if (viewModelFlag != null) {
                    // read viewModel.showLoginLayout.get()
                    viewModelFlagGet = ViewDataBinding.safeUnbox(viewModelFlag.get());
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {


                if (viewModel != null) {
                    // read viewModel.softDecodeSwitchStatus
                    viewModelCount = viewModel.getSoftDecodeSwitchStatus();
                }
                updateRegistration(2, viewModelCount);


                if (viewModelCount != null) {
                    // read viewModel.softDecodeSwitchStatus.get()
                    viewModelCountGet = ViewDataBinding.safeUnbox(viewModelCount.get());
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {


                if (viewModel != null) {
                    // read viewModel.localStorageSwitchStatus
                    viewModelBadge = viewModel.getLocalStorageSwitchStatus();
                }
                updateRegistration(3, viewModelBadge);


                if (viewModelBadge != null) {
                    // read viewModel.localStorageSwitchStatus.get()
                    viewModelBadgeGet = ViewDataBinding.safeUnbox(viewModelBadge.get());
                }
        }
        // Views are written only after every read, each guarded by the same mask as the block that
        // produced its value.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Both layouts get the same showLoginLayout value.
            com.jaltatia.ipc.util.binding.BindingAdapters.setVisibleUnless(this.settingLayoutOne, viewModelFlagGet);
            com.jaltatia.ipc.util.binding.BindingAdapters.setVisibleUnless(this.settingLayoutTwo, viewModelFlagGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.badgeTv.setText(viewModelBadgeGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Driven by softDecodeSwitchStatus, the value read into viewModelCountGet under slot
            // 2.
            this.countTv.setText(viewModelCountGet);
        }
    }
}
