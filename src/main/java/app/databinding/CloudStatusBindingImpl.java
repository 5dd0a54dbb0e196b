/*
 * Connects a cloud storage status layout to the data binding runtime. A static id table places six
 * views into fixed slots of the array filled by mapBindings. The private constructor casts those
 * slots into the base constructor and then calls invalidateAll to schedule the first pass. A dirty
 * bit tracks a pending rebind: setVariable routes id 2 to setViewModel, and executeBindings
 * consumes the bit.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageStatusViewModel;

public class CloudStatusBindingImpl extends CloudStatusBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
     * array passed to mapBindings has 7 entries.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cloud_status_loading_layout, 1);
        sViewsWithIds.put(R.id.cloud_status_swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.cloud_status_batch_open_btn, 3);
        sViewsWithIds.put(R.id.cloud_status_layout, 4);
        sViewsWithIds.put(R.id.cloud_status_rv, 5);
        sViewsWithIds.put(R.id.cloud_status_empty_layout, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit 1 (0x2L): full rebind
    private long mDirtyFlags = -1L;

    public CloudStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CloudStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[4]
            , (View) bindings[1]
            , (RecyclerView) bindings[5]
            , (SwipeRefreshLayout) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with the rebind bit and asks the runtime to run
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the -1 starting value that applies
            // before the constructor finishes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, so the caller learns that the variable does not belong
        // to this layout.
        if (2 == variableId) {
            setViewModel((com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CloudStorageStatusViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, after which hasPendingBindings reports false until invalidateAll
        // runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
