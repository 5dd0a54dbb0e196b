/*
 * Abstract binding base for a layout with left and right buttons and icons and a
 * SmartRefreshLayout, plus a bindable SolarControllerStatisticsViewModel. A concrete subclass
 * passes the inflated views to the constructor and implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.ipc.ui.solarcontroller.statistics.status.SolarControllerStatisticsViewModel;

public abstract class StatisticsBinding extends ViewDataBinding {
    @Bindable
    protected SolarControllerStatisticsViewModel viewModel;
    @NonNull
    public final Button leftButton;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final  SmartRefreshLayout refreshLayout;

    /**
     * localFieldCount is passed to ViewDataBinding, which sizes the slots for observables a
     * subclass registers. The stored views are final and are assigned once here, so they stay
     * fixed for the binding's lifetime.
     */
    protected StatisticsBinding(Object bindingComponent, View root, int localFieldCount, BarChart batteryVoltageChart, Button leftButton, ImageView leftIcon, LinearLayout lineChartLegendLayout, Button rightButton, ImageView rightIcon, SmartRefreshLayout refreshLayout, NestedScrollView scrollView, RelativeLayout solarVoltageChartLayout, LineChart solarVoltageLineChart) {
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.leftIcon = leftIcon;
        this.rightButton = rightButton;
        this.rightIcon = rightIcon;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(@Nullable SolarControllerStatisticsViewModel viewModel);
}
