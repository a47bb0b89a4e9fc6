// Stand-in for generated code: the data-binding compiler writes this interface into every app that
// uses data binding (it holds the app's binding adapters' instances). The tve app's layouts use no
// adapter instances, so it has no members. The runtime library refers to it but does not ship it.
package androidx.databinding;

public interface DataBindingComponent {
}
