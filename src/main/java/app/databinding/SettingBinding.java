/*
 * Abstract binding base that holds seven SettingItemView references and a bindable
 * SettingVideoStreamInfoViewModel. A concrete subclass such as SettingItemsBinding picks the views
 * out of its inflated tree and passes them to the constructor. It also implements setViewModel to
 * store the model and schedule a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel;

public abstract class SettingBinding extends ViewDataBinding {
    /**
     * localFieldCount goes to ViewDataBinding, which uses it to size the listener slots a subclass
     * registers; SettingItemsBinding passes 8. The items are stored exactly as given, in parameter
     * order.
     */
    protected SettingBinding(Object bindingComponent, View root, int localFieldCount, SettingItemView firstItem, SettingItemView secondItem, SettingItemView thirdItem, SettingItemView fourthItem, SettingItemView fifthItem, SettingItemView sixthItem, SettingItemView seventhItem) {
        super(bindingComponent, root, localFieldCount);
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
    }
    @NonNull
    public final com.jaltatia.ipc.ui.deviceSetting.SettingItemView firstItem;
    @NonNull
    public final com.jaltatia.ipc.ui.deviceSetting.SettingItemView secondItem;
    @NonNull
    public final com.jaltatia.ipc.ui.deviceSetting.SettingItemView thirdItem;
    @NonNull
    public final com.jaltatia.ipc.ui.deviceSetting.SettingItemView fourthItem;
    @NonNull
    public final com.jaltatia.ipc.ui.deviceSetting.SettingItemView fifthItem;
    @NonNull
    public final com.jaltatia.ipc.ui.deviceSetting.SettingItemView sixthItem;
    @NonNull
    public final com.jaltatia.ipc.ui.deviceSetting.SettingItemView seventhItem;
    /**
     * Written by the subclass's setViewModel and read once at the start of each executeBindings.
     */
    @Bindable
    protected SettingVideoStreamInfoViewModel viewModel;
    public abstract void setViewModel(@Nullable SettingVideoStreamInfoViewModel viewModel);
}
