/*
 * Abstract data-binding base for a ride selection screen with a pickup source section and a
 * package section. It keeps seven container and progress views as public fields and holds a
 * ScheduledRidePackageViewModel for subclasses. The constructor receives every bound view but
 * keeps only those seven. setVariable is the generic entry point data binding calls: it routes
 * variable id 3 to the abstract setViewModel, which a subclass such as RideSelectionBindingImpl
 * implements to push model state into the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel;

public abstract class RideSelectionBinding extends ViewDataBinding {
    public final ConstraintLayout clPackages;

    public final ConstraintLayout clSourceDetails;

    public final ConstraintLayout clSources;

    public final LinearLayout llActionSources;

    public final LinearLayout llSelectedPackage;

    public final LinearLayout llSources;

    public final ProgressBar pbSources;

    /**
     * Set by the subclass's setViewModel and read by RideSelectionBindingImpl when its bindings
     * execute.
     */
    protected ScheduledRidePackageViewModel mViewModel;

    protected RideSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   CheckBox cbBikeRack, CheckBox cbWheelChair, ConstraintLayout clSources, ConstraintLayout clComments, ConstraintLayout clPackages, ConstraintLayout clSelectedPackage, ConstraintLayout clSourceDetails, CardView cvSourceDetails, EditText etComments, AppCompatImageView ivDecreaseCount,
                                   AppCompatImageView ivEditComments, AppCompatImageView ivEditPackage, AppCompatImageView ivEditSource, AppCompatImageView ivIncreaseCount,
                                   AppCompatImageView ivMarkerSource, AppCompatImageView ivSaveSource, LinearLayout llActionSource, LinearLayout llActionSources, LinearLayout llSelectedPackage, LinearLayout llSourceInformation, LinearLayout llSources, ProgressBar pbSources, RecyclerView rvPackages,
                                   TextView tvBikeRack, TextView tvPackageDuration, TextView tvPackageLabel, TextView tvPackagePrice, TextView tvPickupLocationName, TextView tvRiders, TextView tvRidersCount, TextView tvSelectPackageLabel, TextView tvWheelChair, View viewDividerPackage, View viewPullUp) {
        super(_bindingComponent, _root, _localFieldCount);

        this.clSources = clSources;
        this.clPackages = clPackages;
        this.clSourceDetails = clSourceDetails;
        this.llActionSources = llActionSources;
        this.llSelectedPackage = llSelectedPackage;
        this.llSources = llSources;
        this.pbSources = pbSources;
    }

    /**
     * The id accepted in setVariable and the property id the implementation notifies must stay the
     * same value, 3.
     */
    public abstract void setViewModel(ScheduledRidePackageViewModel viewModel);

    /** Data binding's generic setter: variable 3 is the view model. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so data binding knows this binding does not own that
        // variable. For id 3, a value of the wrong type throws ClassCastException, while null
        // passes the cast and clears the model.
        if (variableId != 3) return false;
        setViewModel((ScheduledRidePackageViewModel) variable);
        return true;
    }
}
