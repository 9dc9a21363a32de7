/*
 * Abstract data-binding base for a location-picker layout, holding the views that a subclass
 * exposes and the view model it renders. A concrete binding maps the layout, passes all fourteen
 * candidate views up through the constructor, and implements setViewModel. In
 * LocationPickerBinding, setViewModel writes the protected viewModel field, and executeBindings
 * reads that field.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

/**
 * Base for bindings driven by a RidesharingViewmodel model. Of the views passed to the constructor,
 * only the four public fields are kept.
 */
public abstract class LocationPickerBaseBinding extends ViewDataBinding {

    public final android.view.View pickupMarkerView;

    public final ImageView markerIconView;

    public final androidx.constraintlayout.widget.ConstraintLayout destinationInfoLayout;

    public final android.widget.RelativeLayout actionRightLayout;

    /**
     * Stays null until a subclass setter assigns it. LocationPickerBinding treats a null model the
     * same as a model with no location, so the pickup marker and action views are shown.
     */
    protected RidesharingViewmodel viewModel;

    protected LocationPickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        android.view.View pickupMarkerView, android.widget.TextView customDropoffLocationName, android.view.View dividerViewRecent, ImageView ivEditDestination, ImageView ivMarker, ImageView ivMarkerTwo, ImageView markerIconView, android.widget.LinearLayout linearActionRight, android.widget.LinearLayout linearDestinationInformation, android.widget.LinearLayout linearRecentDestination,
                                        androidx.constraintlayout.widget.ConstraintLayout destinationInfoLayout, android.widget.RelativeLayout actionRightLayout, TextView txtDestinationName) {
        // _localFieldCount tells ViewDataBinding how many observer slots to reserve.
        // LocationPickerBinding passes 1, for the one LiveData it watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.pickupMarkerView = pickupMarkerView;
        this.markerIconView = markerIconView;
        this.destinationInfoLayout = destinationInfoLayout;
        this.actionRightLayout = actionRightLayout;
    }

    /**
     * Implementations must record a dirty bit and request a rebind. Assigning the field alone does
     * not refresh any view.
     */
    public abstract void setViewModel(@Nullable RidesharingViewmodel viewModel);
}
