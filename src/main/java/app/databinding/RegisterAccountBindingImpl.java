/*
 * Attaches the account registration layout to the data binding runtime and refreshes a single text
 * view from the view model. setViewModel and invalidateAll each set a dirty bit and request a
 * rebind. executeBindings clears the bits and, when either was set, reads the title value and
 * writes it. Nothing in the view model is observed, so later changes to it show only after another
 * setViewModel or invalidateAll.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TPCommonEditTextCombineEx;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolRegisterAccountViewModel;

/**
 * Binds accountTitle from MineToolRegisterAccountViewModel to countView. Variable id 2 is viewModel, while
 * PlugItemBinding uses id 1 for plugBean.
 */
public class RegisterAccountBindingImpl extends RegisterAccountBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six views are found by id in slots 2 to 7. Slot 1 is countView and slot 0 the root, giving
     * the 8-entry array from mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.registerAccountTitleBar, 2);
        sViewsWithIds.put(R.id.registerAccountSubTitleTv, 3);
        sViewsWithIds.put(R.id.registerAccountTelTv, 4);
        sViewsWithIds.put(R.id.registerAccountVerifyEt, 5);
        sViewsWithIds.put(R.id.registerAccountVerifyCodeTv, 6);
        sViewsWithIds.put(R.id.registerAccountLoginTv, 7);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // bit 0 (0x1L): viewModel, bit 1 (0x2L): full rebind
    private long mDirtyFlags = -1L;

    public RegisterAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RegisterAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 0 matches onFieldChange, which has no cases and always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TPCommonEditTextCombineEx) bindings[4]
            , (TitleBar) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TPCommonEditTextCombineEx) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside the 0x3 mask used by executeBindings, so the first pass runs even
                // before a view model is set.
                mDirtyFlags = 0x2L;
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
            setViewModel((com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolRegisterAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MineToolRegisterAccountViewModel ViewModel) {
        this.viewModel = ViewModel;
            synchronized(this) {
                // Bit 0x1 also meets the 0x3 mask; passing null leaves the title value at 0 on the
                // next pass.
                mDirtyFlags |= 0x1L;
            }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
            return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reads and clears the flags together under the lock, so a concurrent setViewModel is
            // not lost between the two steps.
            mDirtyFlags = 0;
        }
        // 0 is what countView receives when viewModel is null.
        int viewModelAccountTitle = 0;
        com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolRegisterAccountViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.accountTitle
                    viewModelAccountTitle = viewModel.getAccountTitle();
                }
        }
        // Uses the same mask as the read block, so the view is written exactly when a new value
        // was read.
        if ((dirtyFlags & 0x3L) != 0) {

            this.countView.setText(viewModelAccountTitle);
        }
    }
}
