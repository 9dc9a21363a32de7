/*
 * Abstract data-binding base for a map location-picking screen. It keeps four of the views handed
 * to its constructor as public fields. It also holds the LocationSearchViewModel that a concrete
 * subclass reads when it refreshes those views. The subclass builds the view array and passes it
 * up here, and it implements setMapViewModel so that setting the model also schedules a rebind.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.viewmodel.LocationSearchViewModel;

public abstract class MapSelectionBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Set by the subclass's setMapViewModel and may be null; MapSelectionBinding treats a null
     * model as having no data, which disables the button and hides the address.
     */
    protected LocationSearchViewModel mapViewModel;

    /**
     * o, view and n go straight to ViewDataBinding. Only rootLayout, confirmButton, addressText
     * and subtitleText are stored; the other view arguments are not kept.
     */
    protected MapSelectionBaseBinding(final Object o, final View view, final int n, final ConstraintLayout rootLayout, final ImageView searchButton, final ImageView ivMarkerTwo, final AppCompatImageView appCompatImageView, final RelativeLayout mapFrameLayout, final LinearLayout llLocation, final FloatingActionButton floatingActionButton, final RelativeLayout relativeLayout, final RelativeLayout relativePinMarkerSelectLocation, final RelativeLayout relativePickDropPin, final Button confirmButton, final ImageView ivCenterMarkerInner, final TextView addressText, final TextView subtitleText, final View divider) {
        super(o, view, n);
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.addressText = addressText;
        this.subtitleText = subtitleText;
    }

    /**
     * MapSelectionBinding implements this by storing the model, marking its view-model dirty bit
     * and requesting a rebind.
     */
    public abstract void setMapViewModel(@Nullable final LocationSearchViewModel p0);
}
