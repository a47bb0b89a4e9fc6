// Stand-in for generated code: the data-binding compiler writes this class into every app; the
// runtime's DataBindingUtil creates it to find the app's bindings. It merges the tve app's own
// mapper (com.veltavo.tve.DataBinderMapperImpl, loaded by name as the generated class does for
// feature modules) with the base adapters' mapper that one lists as its dependency.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.veltavo.tve.DataBinderMapperImpl");
    }
}
