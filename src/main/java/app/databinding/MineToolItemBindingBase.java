/*
 * Declares the abstract base for a tool list item binding bound to a MineToolFlowRemindViewModel.
 * Its constructor takes seven views and keeps three in public final fields, and subclasses
 * implement setViewModel.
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

import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolFlowRemindViewModel;

public abstract class MineToolItemBindingBase extends ViewDataBinding {
    @NonNull
    public final View dividerView;
    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final TextView valueTv;

    protected MineToolItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , View divide
        , LinearLayout divideLayout
        , RelativeLayout itemMineSystemInfoLayout
        , ImageView itemMineSystemInfoNext
        , AnimationSwitch itemSwitch
        , LinearLayout itemSwitchLayout
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Field names differ from the arguments: dividerView is divide, itemLayout is
        // itemMineSystemInfoLayout and valueTv is textView.
        this.dividerView = divide;
        this.itemLayout = itemMineSystemInfoLayout;
        this.valueTv = textView;
    }
    @Bindable
    protected MineToolFlowRemindViewModel viewModel;

    public abstract void setViewModel(@Nullable MineToolFlowRemindViewModel viewModel);

}
