package android.databinding;

/**
 * The binding adapters that bindings call on an instance. This program's adapters are all static
 * methods, so a component has none.
 */
public interface DataBindingComponent {
}
