/*
 * Holds the map layout's view references and the current RidesharingViewmodel for MapBinding,
 * which fills them from its binding array and drives them from executeBindings. The constructor
 * passes the binding component, root and LiveData slot count to ViewDataBinding and keeps eight of
 * its view parameters as public final fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordedex.platform.view.CustomTextView;
import com.lordedex.platform.viewmodel.RidesharingViewmodel;

public abstract class MapBindingBase extends ViewDataBinding {
    public final CoordinatorLayout coordinatorRoot;
    public final ImageView imageViewPrimary;
    public final ImageView imageViewSecondary;
    public final RelativeLayout relativeTop;
    public final RelativeLayout relativeBottom;
    public final ImageView imageRider;
    public final TextView textWarning;
    public final CustomTextView textDetail;
    /**
     * Written by the subclass setViewModel and read at the start of each binding pass. While it is
     * null, every read yields null or an unboxed default.
     */
    protected RidesharingViewmodel mViewModel;

    protected MapBindingBase(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorRoot, FloatingActionButton fabGps, ConstraintLayout infoWindow, ImageView imageViewPrimary, ImageView imageViewSecondary, AppCompatImageView ivDirections, ImageView ivRiderIcon, RelativeLayout relativeTop, RelativeLayout layoutMapFragmentContainer, RelativeLayout relativeBottom, RelativeLayout layoutSystemMessage, RelativeLayout layoutWarning, LinearLayout llTimedPackages, RelativeLayout relativeBottomPages, RelativeLayout relativeLayout, RelativeLayout relativePinMarker, ImageView imageRider, TextView textWarning, CustomTextView textDetail, CustomTextView tvSystemMessage, TextView tvWarning, View viewDivider, View viewTransparentShadow) {
        // _localFieldCount sizes the base class's table of observed slots. MapBinding passes 5,
        // one for each LiveData it registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorRoot = coordinatorRoot;
        this.imageViewPrimary = imageViewPrimary;
        this.imageViewSecondary = imageViewSecondary;
        this.relativeTop = relativeTop;
        this.relativeBottom = relativeBottom;
        this.imageRider = imageRider;
        this.textWarning = textWarning;
        this.textDetail = textDetail;
    }

    public abstract void setViewModel(RidesharingViewmodel viewModel);

}
