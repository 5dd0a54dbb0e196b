/*
 * Declares the abstract base for a coupon list fragment binding. Its constructor receives twelve
 * typed views plus the binding component, root and observed-field count, and hands the binding
 * component, root and count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageCouponViewModel;

public abstract class CouponFragmentBindingBase extends ViewDataBinding {

    /**
     * The view arguments arrive in the order CouponFragmentBindingImpl casts them from its
     * bindings array; for example, couponChooseTipTv comes from slot 5.
     */
    protected CouponFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView couponChooseTipTv
        , ConstraintLayout couponContentInnerLayout
        , NestedScrollView couponContentLayout
        , ConstraintLayout couponEmptyLayout
        , TextView couponEmptyTv
        , TextView couponHistoryTv1
        , TextView couponHistoryTv2
        , RelativeLayout couponLayout
        , View couponLoadingLayout
        , RecyclerView couponRv
        , SwipeRefreshLayout couponSwipeRefreshLayout
        , TextView couponToOtherBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Reached through setVariable with variable id 2.
     */
    public abstract void setViewModel(@Nullable CloudStorageCouponViewModel viewModel);

}
