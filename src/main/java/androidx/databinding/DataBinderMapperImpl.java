package androidx.databinding;

/**
 * The app's root mapper, which the data-binding compiler writes for each app and DataBindingUtil
 * loads by this name: it joins the mappers of the app's modules (each module's mapper is added here
 * once its module is in the build).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.jaltatia.tpdiscover.TpDiscoverDataBinderMapper());
        addMapper(new app.databinding.CloudDataBinderMapper());
    }
}
