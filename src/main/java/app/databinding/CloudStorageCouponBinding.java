/*
 * Abstract data binding for the cloud storage and coupon screen. Its constructor receives the
 * views that CloudStorageCouponBindingImpl finds, hands the binding component, root and local
 * field count to ViewDataBinding, and keeps the two tab layouts as public fields. The view model
 * sits in a bindable field that the subclass sets and then reads whenever a tab is clicked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageMainViewModel;

/**
 * 云存储与优惠券
 */
public abstract class CloudStorageCouponBinding extends ViewDataBinding {

    protected CloudStorageCouponBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cloudStorageStatusDivider, RelativeLayout cloudStorageStatusLayout, TextView cloudStorageStatusTv, ImageView couponDivider, RelativeLayout couponLayout, TextView couponTv, LinearLayout tabLayout, TitleBar titleBar, View titleDivider, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);

        this.cloudStorageStatusLayout = cloudStorageStatusLayout;


        this.couponLayout = couponLayout;


    }



    @NonNull
    public final RelativeLayout cloudStorageStatusLayout;


    /**
     * The subclass reads this field at click time rather than copying it into views, so a new
     * value applies from the next click on.
     */
    @Bindable
    protected CloudStorageMainViewModel viewModel;

    @NonNull
    public final RelativeLayout couponLayout;


    public abstract void setViewModel(@Nullable CloudStorageMainViewModel viewModel);
}
