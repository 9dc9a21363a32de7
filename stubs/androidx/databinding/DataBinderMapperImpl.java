/*
 * Stands in for the class the Android Gradle plugin generates for data binding (no AGP here):
 * DataBindingUtil looks up the app's layouts through it, and it hands them to the app's mapper (loaded by name).
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // addMapper(String) takes a feature package and loads its "<package>.DataBinderMapperImpl", so the
        // app's mapper (named otherwise) is loaded here by its own name.
        try {
            addMapper((DataBinderMapper) Class.forName("app.databinding.BindingMapper").getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // The app's mapper is not in this build.
        }
    }
}
