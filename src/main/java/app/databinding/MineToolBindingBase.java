/*
 * Declares the abstract base for a tool list screen binding. Its constructor takes fourteen views
 * and keeps five of them in public final fields. It leaves the observed viewModel field for
 * MineToolBindingImpl to set and read.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolListViewModel;

public abstract class MineToolBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final LinearLayout settingLayoutOne;
    @NonNull
    public final LinearLayout settingLayoutTwo;
    @NonNull
    public final TextView badgeTv;
    @NonNull
    public final TextView countTv;

    /**
     * MineToolBindingImpl passes 4 as the field count, one slot per observed field of the view
     * model.
     */
    protected MineToolBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView clearCacheTv
        , LinearLayout clearCacheLayout
        , LinearLayout cpeLayout
        , LinearLayout settingLayoutOne
        , LinearLayout settingLayoutTwo
        , LinearLayout flowCardRechargeLayout
        , LinearLayout localStorageLayout
        , TextView localStorageTv
        , LinearLayout permissionLayout
        , LinearLayout resetPwdLayout
        , LinearLayout securityTesterLayout
        , LinearLayout softDecodeSwitchLayout
        , TextView softDecodeTips
        , TitleBar toolListTitleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Field names differ from the argument names: titleTv is the clearCacheTv view, badgeTv is
        // localStorageTv and countTv is softDecodeTips.
        this.titleTv = clearCacheTv;
        this.settingLayoutOne = settingLayoutOne;
        this.settingLayoutTwo = settingLayoutTwo;
        this.badgeTv = localStorageTv;
        this.countTv = softDecodeTips;
    }
    @Bindable
    protected MineToolListViewModel viewModel;

    public abstract void setViewModel(@Nullable MineToolListViewModel viewModel);

}
