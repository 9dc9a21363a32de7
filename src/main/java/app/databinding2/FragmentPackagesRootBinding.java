/*
 * Abstract holder for the package booking screen's views and its ScheduledRidePackageViewModel,
 * built on ViewDataBinding. A concrete binding maps the layout, passes every view to the
 * constructor and implements setViewModel. The generic setVariable here routes its one known
 * variable into that method. Nothing in this class observes data or binds values itself.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel;

/**
 * Base of the fragment_packages_root binding (PackageBookingBinding): the views of the package
 * booking screen, in the order the binding passes them, and the view model it binds.
 */
public abstract class FragmentPackagesRootBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final Button btnBookPackage;
    public final ConstraintLayout clEstimatedTotal;
    /** The summary card, shown at step 3. */
    public final CardView statusView;
    public final AppCompatImageView imgLogo;
    public final LinearLayout llDefaultPaymentOption;
    /** The estimated total's row, shown once a package is chosen. */
    public final LinearLayout estimateLayout;
    public final FragmentContainerView packagesFragmentContainer;
    /** Shown while the booking is sent. */
    public final ProgressBar statusLayout;
    public final ProgressBar pbPackageBooking;
    /** The pick-up day, shown once a time is chosen. */
    public final LinearLayout dayLayout;
    public final Switch optionSwitch;
    public final RelativeLayout profilesPaymentSelectedLayout;
    public final RelativeLayout rideDetailsLayout;
    public final RelativeLayout rlScheduleTime;
    public final AppCompatImageView scheduledRideIcon;
    public final TextView tvNoteSecondary;
    public final TextView tvNote;
    public final TextView tvTitle;
    public final TextView tvEstimatedCost;
    public final TextView tvEstimatedLabel;
    public final TextView tvPickUpDay;
    public final TextView tvSelectPackage;
    public final TextView tvSetPickUp;
    public final TextView tvSummary;

    /**
     * Protected so the concrete binding can store the model and read it when binding; this class
     * itself never reads it.
     */
    protected ScheduledRidePackageViewModel mViewModel;

    /**
     * Views are matched by position only. Runs of the same type (two adjacent LinearLayouts, three
     * RelativeLayouts, nine TextViews) mean a swapped argument still compiles, so the caller's
     * order must follow this list exactly.
     */
    protected FragmentPackagesRootBinding(Object bindingComponent, View root, int localFieldCount,
            AppBarLayout appBarLayout, Button btnBookPackage, ConstraintLayout clEstimatedTotal, CardView statusView,
            AppCompatImageView imgLogo, LinearLayout llDefaultPaymentOption, LinearLayout estimateLayout,
            FragmentContainerView packagesFragmentContainer, ProgressBar statusLayout, ProgressBar pbPackageBooking,
            LinearLayout dayLayout, Switch optionSwitch, RelativeLayout profilesPaymentSelectedLayout,
            RelativeLayout rideDetailsLayout, RelativeLayout rlScheduleTime, AppCompatImageView scheduledRideIcon,
            TextView tvNoteSecondary, TextView tvNote, TextView tvTitle, TextView tvEstimatedCost,
            TextView tvEstimatedLabel, TextView tvPickUpDay, TextView tvSelectPackage, TextView tvSetPickUp,
            TextView tvSummary) {
        // localFieldCount comes from the concrete binding and sizes the base class's table of
        // observed sources.
        super(bindingComponent, root, localFieldCount);
        // Each field is final and set once here, so a view swapped into the hierarchy later is not
        // picked up.
        this.appBarLayout = appBarLayout;
        this.btnBookPackage = btnBookPackage;
        this.clEstimatedTotal = clEstimatedTotal;
        this.statusView = statusView;
        this.imgLogo = imgLogo;
        this.llDefaultPaymentOption = llDefaultPaymentOption;
        this.estimateLayout = estimateLayout;
        this.packagesFragmentContainer = packagesFragmentContainer;
        this.statusLayout = statusLayout;
        this.pbPackageBooking = pbPackageBooking;
        this.dayLayout = dayLayout;
        this.optionSwitch = optionSwitch;
        this.profilesPaymentSelectedLayout = profilesPaymentSelectedLayout;
        this.rideDetailsLayout = rideDetailsLayout;
        this.rlScheduleTime = rlScheduleTime;
        this.scheduledRideIcon = scheduledRideIcon;
        this.tvNoteSecondary = tvNoteSecondary;
        this.tvNote = tvNote;
        this.tvTitle = tvTitle;
        this.tvEstimatedCost = tvEstimatedCost;
        this.tvEstimatedLabel = tvEstimatedLabel;
        this.tvPickUpDay = tvPickUpDay;
        this.tvSelectPackage = tvSelectPackage;
        this.tvSetPickUp = tvSetPickUp;
        this.tvSummary = tvSummary;
    }

    /**
     * This is the only way a model enters, because setVariable forwards here, so implementations
     * receive both direct calls and layout-driven ones.
     */
    public abstract void setViewModel(ScheduledRidePackageViewModel viewModel);

    /** Data binding's generic setter: variable 4 is the view model. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling data binding this binding has no such variable.
        if (variableId != 4) return false;
        // The cast lets null through as a cleared model, but an object of another type under id 4
        // throws ClassCastException.
        setViewModel((ScheduledRidePackageViewModel) variable);
        return true;
    }
}
