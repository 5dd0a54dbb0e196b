/*
 * Concrete binding that finds the screen's views once, puts click listeners on the two tab layouts
 * and forwards clicks to the view model. The constructor maps views into an 11-slot array, passes
 * them to the base class and calls invalidateAll, which marks the full-bind bit and schedules
 * executeBindings. setViewModel only stores the model and marks its own bit. The listeners look
 * the model up on each click, so swapping models needs no rebind. mDirtyFlags, guarded by
 * synchronized(this), records what changed until executeBindings consumes it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.generated.callback.ViewClickListener;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageMainViewModel;

public class CloudStorageCouponBindingImpl extends CloudStorageCouponBinding implements ViewClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example,
        // R.id.cloudStorageStatusDivider goes to slot 6, which the constructor casts to ImageView
        // as its first view argument. Slots 0 to 2, for the root and the two tab layouts, are not
        // listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 3);
        sViewsWithIds.put(R.id.tabLayout, 4);
        sViewsWithIds.put(R.id.cloudStorageStatusTv, 5);
        sViewsWithIds.put(R.id.cloudStorageStatusDivider, 6);
        sViewsWithIds.put(R.id.couponTv, 7);
        sViewsWithIds.put(R.id.couponDivider, 8);
        sViewsWithIds.put(R.id.titleDivider, 9);
        sViewsWithIds.put(R.id.viewPager, 10);
    }
    // views
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full bind. Starting at -1 sets every bit until
     * the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;


    public CloudStorageCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CloudStorageCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[5]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[4]
            , (TitleBar) bindings[3]
            , (View) bindings[9]
            , (ViewPager) bindings[10]
            );
        // Clears the tags on the bound views once they are mapped; setRootTag then stores this
        // binding on the root.
        this.cloudStorageStatusLayout.setTag(null);
        this.couponLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);


        setRootTag(root);
        // listeners
        mCallback2 = new ViewClickListener(this, 2);
        mCallback1 = new ViewClickListener(this, 1);
        // Runs after both listeners are created so the full bind it schedules has them to attach.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handleVariableSet = true;
        // viewModel 变量的 BR id
        if (2 == variableId) {
            setViewModel((CloudStorageMainViewModel) variable);
        }
        else {
            // Any other id is not a variable of this binding, and returning false tells the caller
            // it was ignored.
            handleVariableSet = false;
        }
        return handleVariableSet;
    }

    @Override
    public void setViewModel(@Nullable CloudStorageMainViewModel ViewModel) {
        this.viewModel = ViewModel;
        // Sets only bit 0x1, which executeBindings does not test, so no view is touched; the click
        // handlers read this.viewModel when they fire.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the bindable viewModel property, id 2, changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing them, since a full bind covers every other
                // change.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setViewModel arriving mid-bind sets
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full bind, for example with flags 0x3 or 0x2; flags of
        // 0x1 from setViewModel alone skip this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cloudStorageStatusLayout.setOnClickListener(mCallback1);
            this.couponLayout.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the number given to each ViewClickListener in the constructor: 1 for the
        // status tab and 2 for the coupon tab.
        switch(sourceId) {
            case 1: {
                // A null model turns the click into a no-op. The field is read once into a local,
                // so the null check and the call use the same object.
                CloudStorageMainViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.changeToStatus();
                }
                break;
            }
            case 2: {
                CloudStorageMainViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.changeToCoupon();
                }
                break;
            }
        }
    }
}
