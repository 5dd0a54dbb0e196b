package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes for each app. All of the app's
 * binding adapters are static, so it asks for no adapter instances.
 */
public interface DataBindingComponent {
}
