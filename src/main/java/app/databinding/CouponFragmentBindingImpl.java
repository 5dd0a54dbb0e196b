/*
 * Connects the coupon fragment layout to the data binding runtime. The static table assigns twelve
 * view ids to slots 1 through 12. mapBindings fills a 13-entry array with those views and the
 * root, and the private constructor casts each slot to the type the base constructor expects. A
 * single dirty bit marks a pending rebind: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reports it.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageCouponViewModel;

public class CouponFragmentBindingImpl extends CouponFragmentBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here must agree with the indices cast in the private constructor; for example,
     * coupon_rv is stored at 7 and handed over as the RecyclerView argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.coupon_loading_layout, 1);
        sViewsWithIds.put(R.id.coupon_swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.coupon_content_layout, 3);
        sViewsWithIds.put(R.id.coupon_content_inner_layout, 4);
        sViewsWithIds.put(R.id.coupon_choose_tip_tv, 5);
        sViewsWithIds.put(R.id.coupon_layout, 6);
        sViewsWithIds.put(R.id.coupon_rv, 7);
        sViewsWithIds.put(R.id.coupon_history_tv1, 8);
        sViewsWithIds.put(R.id.coupon_empty_layout, 9);
        sViewsWithIds.put(R.id.coupon_empty_tv, 10);
        sViewsWithIds.put(R.id.coupon_history_tv2, 11);
        sViewsWithIds.put(R.id.coupon_to_other_btn, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit 1 (0x2L): full rebind
    private long mDirtyFlags = -1L;

    public CouponFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: slot 0 for the root plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CouponFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[4]
            , (NestedScrollView) bindings[3]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[11]
            , (RelativeLayout) bindings[6]
            , (View) bindings[1]
            , (RecyclerView) bindings[7]
            , (SwipeRefreshLayout) bindings[2]
            , (TextView) bindings[12]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once the array is built, and setRootTag then records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set under the lock, and hasPendingBindings and executeBindings read
                // it under the same lock, so they see a consistent value.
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
        // Only id 2 is accepted. The value is cast to CloudStorageCouponViewModel, so an object of
        // another type passed with that id throws ClassCastException.
        if (2 == variableId) {
            setViewModel((com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageCouponViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CloudStorageCouponViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, the local field count being 0, so there is
        // never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
