/*
 * Abstract binding base that keeps three of the five views given to its constructor as public
 * fields; the image view and summary layout are not stored. It holds two nullable model references
 * in protected fields. Both setters are abstract, so a subclass decides how each assignment marks
 * bindings dirty.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CurrentLocationViewModel;
import com.lordedex.platform.viewmodel.RidesharingViewmodel;

/**
 * Base for a binding that takes two models, a CurrentLocationViewModel and a RidesharingViewmodel.
 * Subclasses implement both setters.
 */
public abstract class TripSummaryBaseBinding extends ViewDataBinding {

    public final android.widget.Button addCardButton;

    public final android.widget.TextView titleText;

    public final android.widget.TextView amountText;

    /**
     * Null until a subclass's setSecondaryViewModel assigns it. This class never writes either
     * model field itself.
     */
    protected CurrentLocationViewModel secondaryViewModel;

    protected RidesharingViewmodel viewModel;

    protected TripSummaryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     android.widget.Button addCardButton, ImageView imageView, android.widget.RelativeLayout summaryLayout, android.widget.TextView titleText,
                                     android.widget.TextView amountText) {
        // _localFieldCount is passed on to ViewDataBinding to size the observer slots a subclass
        // may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.addCardButton = addCardButton;
        this.titleText = titleText;
        this.amountText = amountText;
    }

    public abstract void setSecondaryViewModel(@Nullable CurrentLocationViewModel secondaryViewModel);

    public abstract void setViewModel(@Nullable RidesharingViewmodel viewModel);
}
