/*
 * Abstract binding base for a package selection layout. It keeps thirteen of the views it receives
 * as public final fields and holds the current RidesharingViewmodel for a subclass. The
 * constructor forwards the binding component, root and LiveData slot count to ViewDataBinding
 * before assigning the fields, and setViewModel is left abstract.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.lordedex.platform.viewmodel.RidesharingViewmodel;

/**
 * The view fields are final and set once in the constructor, so the views they refer to stay fixed
 * for the life of the binding.
 */
public abstract class PackageSelectionBindingBase extends ViewDataBinding {
    public final Button btnPrimary;
    public final LinearLayout llPackageOne;
    public final LinearLayout llPackageTwo;
    public final LinearLayout llPackageThree;
    public final ProgressBar progressBookingStatus;
    public final LinearLayout llSwitchRow;
    public final Switch switchPickup;
    public final RelativeLayout rlTimeSelection;
    public final TextView tvSummaryOne;
    public final TextView tvSummaryTwo;
    public final TextView tvSummaryThree;
    public final TextView tvSummaryFour;
    public final TextView tvSummaryFive;
    /**
     * Protected so a subclass setter can store the model. It stays null until one is set.
     */
    protected RidesharingViewmodel mViewModel;

    protected PackageSelectionBindingBase(Object _bindingComponent, View _root, int _localFieldCount, Button btnPackageIncomplete, Button btnPrimary, FrameLayout flPackageContainer, ImageView ivArrow, LinearLayout llPackageOne, RelativeLayout rlPackageBooking, LinearLayout llPackageTwo, LinearLayout llPackageThree, ProgressBar progressBookingStatus, LinearLayout llSwitchRow, Switch switchPickup, RelativeLayout rlPickupInfo, RelativeLayout rlDate, RelativeLayout rlSchedule, ImageView ivSchedule, RelativeLayout rlTimeSelection, TextView tvDate, TextView tvSummaryOne, TextView tvSummaryTwo, TextView tvSummaryThree, TextView tvSummaryFour, TextView tvSummaryFive) {
        // _localFieldCount sets how many LiveData slots a subclass may register with
        // updateLiveDataRegistration.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPrimary = btnPrimary;
        this.llPackageOne = llPackageOne;
        this.llPackageTwo = llPackageTwo;
        this.llPackageThree = llPackageThree;
        this.progressBookingStatus = progressBookingStatus;
        this.llSwitchRow = llSwitchRow;
        this.switchPickup = switchPickup;
        this.rlTimeSelection = rlTimeSelection;
        this.tvSummaryOne = tvSummaryOne;
        this.tvSummaryTwo = tvSummaryTwo;
        this.tvSummaryThree = tvSummaryThree;
        this.tvSummaryFour = tvSummaryFour;
        this.tvSummaryFive = tvSummaryFive;
    }

    public abstract void setViewModel(RidesharingViewmodel viewModel);

}
