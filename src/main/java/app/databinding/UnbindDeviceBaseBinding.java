/*
 * Abstract base for an unbind-device layout binding. It keeps the all-selected row, the action row
 * and the device list as public fields along with a bindable MineToolUnbindDeviceViewModel, and
 * subclasses implement setViewModel to attach it.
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
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolUnbindDeviceViewModel;

public abstract class UnbindDeviceBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout allSelectedLayout;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final RecyclerView deviceList;

    @Bindable
    protected MineToolUnbindDeviceViewModel mViewModel;

    /**
     * Six views arrive in parameter order, but only three of them are stored. The subclass must
     * pass them in exactly this order because several share a type.
     */
    protected UnbindDeviceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView unbindDeviceAllSelectedIv, TextView unbindDeviceAllSelectedTv
        , RelativeLayout allSelectedLayout, LinearLayout actionLayout
        , RecyclerView deviceList, TextView unbindRelationshipActionTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allSelectedLayout = allSelectedLayout;
        this.actionLayout = actionLayout;
        this.deviceList = deviceList;
    }
    public abstract void setViewModel(@Nullable MineToolUnbindDeviceViewModel ViewModel);

}
