/*
 * Declares the abstract base for a cloud storage status screen binding: its constructor hands the
 * binding component, root view and observed-field count to ViewDataBinding, and subclasses must
 * supply setViewModel for a CloudStorageStatusViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageStatusViewModel;

public abstract class CloudStatusBindingBase extends ViewDataBinding {

    protected CloudStatusBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cloudStatusBatchOpenBtn
        , LinearLayout cloudStatusEmptyLayout
        , RelativeLayout cloudStatusLayout
        , View cloudStatusLoadingLayout
        , RecyclerView cloudStatusRv
        , SwipeRefreshLayout cloudStatusSwipeRefreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by CloudStatusBindingImpl, which reaches it through setVariable when the
     * variable id is 2.
     */
    public abstract void setViewModel(@Nullable CloudStorageStatusViewModel viewModel);

}
