package android.databinding;

/**
 * The component that the data-binding runtime (library 1.3.1) hands to each binding. The mall's
 * bindings only use static binding adapters, so it holds no adapter instances.
 */
public interface DataBindingComponent {
}
