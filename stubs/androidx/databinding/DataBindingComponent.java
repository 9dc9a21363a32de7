/*
 * Stands in for the interface the data-binding compiler generates for each app (no AGP here). It
 * lists the app's instance binding adapters; the app has none, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
