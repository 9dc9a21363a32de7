/*
 * Abstract data-binding base for a pickup information layout. Its constructor takes the binding
 * component, root view, observable-slot count and the layout's bound views, and hands the first
 * three to ViewDataBinding. It keeps twelve of the views as public final fields that callers can
 * reach directly. A RidesharingViewmodel sits in a protected field that concrete subclasses fill
 * through setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

public abstract class PickupInfoBinding extends ViewDataBinding {
    public final ConstraintLayout layoutRoot;

    public final FrameLayout frameContent;

    public final ImageView imageIcon;

    public final AppCompatImageView imageAction;

    public final LinearLayout layoutDetails;

    public final TextView textTitle;

    public final TextView textSubtitle;

    public final TextView textPrice;

    public final TextView textDuration;

    public final TextView textLabel;

    public final TextView textHint;

    public final View viewExtra;

    /**
     * Assigned only by subclasses; nothing in this class reads it.
     */
    protected RidesharingViewmodel viewModel;

    /**
     * Views arrive in the order a subclass passes them, and only those assigned below become
     * fields, so a view must be assigned here to be reachable from outside.
     */
    protected PickupInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ConstraintLayout layoutPricing, ConstraintLayout layoutRoot, CardView cvTop, FrameLayout frameContent, ImageView imageIcon, AppCompatImageView ivLoader, AppCompatImageView ivSuccess,
                                AppCompatImageView imageAction, LinearLayout layoutPrice, LinearLayout layoutSubtitle, LinearLayout layoutDetails, TextView textTitle, TextView textSubtitle, TextView textPrice, TextView textDuration, TextView textFare, TextView textCaption,
                                TextView textAction, TextView textLabel, TextView textHint, View dividerActionView, View viewExtra, View viewSpacer) {
        super(_bindingComponent, _root, _localFieldCount);

        this.layoutRoot = layoutRoot;
        this.frameContent = frameContent;
        this.imageIcon = imageIcon;
        this.imageAction = imageAction;
        this.layoutDetails = layoutDetails;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textPrice = textPrice;
        this.textDuration = textDuration;
        this.textLabel = textLabel;
        this.textHint = textHint;
        this.viewExtra = viewExtra;
    }

    /**
     * Each concrete subclass defines how the model is stored and pushed into the views.
     */
    public abstract void setViewModel(RidesharingViewmodel viewModel);
}
