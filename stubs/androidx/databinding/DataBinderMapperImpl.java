/*
 * Stands in for the class the Android Gradle plugin generates for data binding (no AGP here):
 * DataBindingUtil looks up the app's layouts through it, and it hands them to the app's mapper (by name, loaded when first asked).
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("app.databinding.BindingMapper");
    }
}
