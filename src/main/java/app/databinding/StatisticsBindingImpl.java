/*
 * Binds the statistics layout by handing its id-carrying views to the superclass, resolved once
 * from the inflated tree. A dirty-flag word records whether the view model was set (bit 0x1) or
 * everything was invalidated (bit 0x2). Each change requests a rebind, and executeBindings only
 * clears the flags, because no view takes a value from the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.solarcontroller.statistics.status.SolarControllerStatisticsViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The solar controller statistics screen's binding: its views by id, no binding expressions (the
 * screen shows the view model's data itself). The layout has no chart legend or chart frame.
 */
public class StatisticsBindingImpl extends StatisticsBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slots 1 to 8; the root is slot 0
        sViewsWithIds.put(R.id.solar_statistics_battery_chart, 1);
        sViewsWithIds.put(R.id.left_button, 2);
        sViewsWithIds.put(R.id.left_icon, 3);
        sViewsWithIds.put(R.id.right_button, 4);
        sViewsWithIds.put(R.id.right_icon, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.solar_statistics_power_chart, 8);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so bindings count as pending even before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public StatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids above; mapBindings walks the view tree and
        // stores each view in its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private StatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable fields, and the two nulls fill the superclass's parameters
        // for views this layout lacks, in its parameter order.
        super(bindingComponent, root, 0
            , (BarChart) bindings[1]
            , (Button) bindings[2]
            , (ImageView) bindings[3]
            , null
            , (Button) bindings[4]
            , (ImageView) bindings[5]
            , (SmartRefreshLayout) bindings[6]
            , (NestedScrollView) bindings[7]
            , null
            , (LineChart) bindings[8]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's "layout/..._0" tag so the tree is not matched a second time;
        // setRootTag then lets the binding be found again from the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so an invalidation replaces any pending view-model bit
            // with the one bit 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the layout's one variable, viewModel
        if (2 == variableId) {
            // A value that is not a SolarControllerStatisticsViewModel fails here with a
            // ClassCastException.
            setViewModel((SolarControllerStatisticsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SolarControllerStatisticsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, as nothing is observed and so no field change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags: there is no expression to evaluate or write into a view.
            mDirtyFlags = 0;
        }
    }
}
