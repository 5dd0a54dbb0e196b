/*
 * Declares the abstract base for an account registration screen binding. Of its seven views it
 * keeps only the one passed as tv, in countView. It also holds the @Bindable view model that the
 * subclass's setViewModel assigns.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.ipc.common.TPCommonEditTextCombineEx;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolRegisterAccountViewModel;

public abstract class RegisterAccountBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView countView;

    protected RegisterAccountBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView loginTv
        , TextView subTitleTv
        , TPCommonEditTextCombineEx telEt
        , TitleBar titleBar
        , TextView tv
        , TextView verifyCodeTv
        , TPCommonEditTextCombineEx verifyEt
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // countView is the tv argument, which RegisterAccountBindingImpl takes from slot 1.
        this.countView = tv;
    }
    @Bindable
    protected MineToolRegisterAccountViewModel viewModel;

    /**
     * Reached through setVariable with id 2.
     */
    public abstract void setViewModel(@Nullable MineToolRegisterAccountViewModel viewModel);

}
