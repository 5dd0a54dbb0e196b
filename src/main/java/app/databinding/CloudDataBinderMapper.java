/*
 * Lets data binding find the generated binding for a view of one of five layouts, and resolve a
 * root tag back to its layout id. A binding is built only when the caller's layout id and the
 * view's tag name the same layout. Any layout or tag it does not know yields null or 0, which
 * leaves the lookup to the other mappers that the app's root mapper joins.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltatia.ipc.R;

import java.util.Collections;
import java.util.List;

/**
 * The bindings of the cloud-storage and coupon pages, of the video stream setting page and of the
 * solar controller statistics screen: each layout's id to its binding, by the tag its root carries
 * ("layout/NAME_0"). BR id 2 is the layouts' one variable, viewModel.
 */
public class CloudDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag must match as well as the id, so a view with no tag, or with a tag of another
        // layout or variant, yields no binding from this mapper.
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_cloud_storage_coupon && "layout/activity_cloud_storage_coupon_0".equals(tag)) {
            return new CloudStorageCouponBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_cloud_status && "layout/fragment_cloud_status_0".equals(tag)) {
            return new CloudStatusBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_coupon && "layout/fragment_coupon_0".equals(tag)) {
            return new CouponFragmentBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_setting_video_stream_info && "layout/fragment_setting_video_stream_info_0".equals(tag)) {
            return new SettingItemsBinding(component, view);
        }
        if (layoutId == R.layout.activity_solar_controller_statistics && "layout/activity_solar_controller_statistics_0".equals(tag)) {
            return new StatisticsBindingImpl(component, view);
        }
        // Null is not an error: the merged mapper goes on to ask its other mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts has several root views, so a multi-root lookup never yields a
        // binding here.
        return null;
    }

    /**
     * The reverse of the tag checks above, e.g. "layout/fragment_coupon_0" gives
     * R.layout.fragment_coupon; any other tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_cloud_storage_coupon_0".equals(tag)) {
            return R.layout.activity_cloud_storage_coupon;
        }
        if ("layout/fragment_cloud_status_0".equals(tag)) {
            return R.layout.fragment_cloud_status;
        }
        if ("layout/fragment_setting_video_stream_info_0".equals(tag)) {
            return R.layout.fragment_setting_video_stream_info;
        }
        if ("layout/activity_solar_controller_statistics_0".equals(tag)) {
            return R.layout.activity_solar_controller_statistics;
        }
        return "layout/fragment_coupon_0".equals(tag) ? R.layout.fragment_coupon : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 is the library's "_all" entry and 2 is viewModel; every other id, e.g. 1, gives
        // null.
        return localId == 2 ? "viewModel" : localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns an empty list, so this mapper pulls in no other mappers; the app's root mapper
        // adds the base adapters mapper itself.
        return Collections.emptyList();
    }
}
