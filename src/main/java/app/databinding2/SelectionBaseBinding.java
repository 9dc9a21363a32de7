/*
 * Abstract base for the ridesharing selection container. It holds the included destination
 * binding, an optional container layout and the RidesharingViewmodel that
 * RidesharingSelectionBinding forwards to its children.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

public abstract class SelectionBaseBinding extends ViewDataBinding {
    @NonNull
    public final LocationPickerBaseBinding destinationBinding;
    @Nullable
    public final LinearLayout container;
    protected RidesharingViewmodel selectionViewModel;

    protected SelectionBaseBinding(final Object o, final View view, final int n, final LocationPickerBaseBinding destinationBinding, @Nullable final LinearLayout container) {
        super(o, view, n);
        // Registering destinationBinding as contained ties it to this binding, which runs it from
        // its own executeBindings.
        setContainedBinding(this.destinationBinding = destinationBinding);
        this.container = container;
    }

    public abstract void setSelectionViewModel(@Nullable final RidesharingViewmodel p0);
}
