/*
 * Binds the ride-request layout to a RidesharingViewmodel. Eleven LiveData properties plus the
 * plain isRideRequestMode flag drive the visibility, checked state and text of package rows,
 * summaries, a switch, two progress bars and the payment layout. setViewModel, invalidateAll and
 * the per-slot change handlers each OR a bit into mDirtyFlags under the object lock and request a
 * rebind. executeBindings takes and clears the bits, re-registers and reads each source whose mask
 * matches, and writes only the views behind the same masks. The payment layout is the one view fed
 * by two sources: it shows only when both the current and drop-off locations hold values.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.CustomLocation;

/**
 * Binds the ride request layout to a RidesharingViewmodel view model. Eleven observed sources (ids
 * 0–10) each own one dirty bit, 0x1 to 0x400. Bit 0x800 marks a new view model and 0x1000 a full
 * rebind. Every view write below is guarded by a mask of these bits.
 */
public class RideRequestBinding extends PackageSelectionBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views without expressions sit at indices 15 to 23, after the tagged views 0 to 14, so
        // mapBindings needs a 24-entry array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameStartScreen, 15);
        sViewsWithIds.put(R.id.rideDetailsLayout, 16);
        sViewsWithIds.put(R.id.llDefaultPaymentOption, 17);
        sViewsWithIds.put(R.id.imgLogo, 18);
        sViewsWithIds.put(R.id.profilesPaymentSelectedLayout, 19);
        sViewsWithIds.put(R.id.scheduledRideIcon, 20);
        sViewsWithIds.put(R.id.scheduledRideText, 21);
        sViewsWithIds.put(R.id.request_layout, 22);
        sViewsWithIds.put(R.id.button_add_card, 23);
    }

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the first pass runs.
     * Bits above 0x1000 are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.ProgressBar progressBar;
    @NonNull
    private final android.widget.LinearLayout paymentOptionLayout;

    public RideRequestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private RideRequestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eleven observer slots are reserved, numbered 0 to 10. Slot n's change handler sets bit 1
        // << n; for example, slot 9 sets 0x200. The payment layout (index 1) and progress bar
        // (index 14) are kept as private fields here instead of being passed to the base
        // constructor.
        super(bindingComponent, root, 11
            , (Button) bindings[23]
            , (Button) bindings[10]
            , (FrameLayout) bindings[15]
            , (ImageView) bindings[18]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[17]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[11]
            , (ProgressBar) bindings[2]
            , (LinearLayout) bindings[3]
            , (Switch) bindings[6]
            , (RelativeLayout) bindings[19]
            , (RelativeLayout) bindings[22]
            , (RelativeLayout) bindings[16]
            , (ImageView) bindings[20]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[21]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            );
        this.btnPrimary.setTag(null);
        this.llPackageOne.setTag(null);
        this.llSwitchRow.setTag(null);
        this.rlTimeSelection.setTag(null);
        this.paymentOptionLayout = (LinearLayout) bindings[1];
        this.paymentOptionLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[14];
        this.progressBar.setTag(null);
        this.progressBookingStatus.setTag(null);
        this.llPackageTwo.setTag(null);
        this.switchPickup.setTag(null);
        this.llPackageThree.setTag(null);
        this.tvSummaryOne.setTag(null);
        this.tvSummaryTwo.setTag(null);
        this.tvSummaryThree.setTag(null);
        this.tvSummaryFour.setTag(null);
        this.tvSummaryFive.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable RidesharingViewmodel viewModel) {
        // mViewModel is inherited. It is assigned before the 0x800 bit is set, so the rebind reads
        // the new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x1000. Every read and write mask below includes 0x1000,
            // so this re-reads every source and rewrites every view.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings.
        // The cast here must match the LiveData type registered in that slot.
        switch (localFieldId) {
            case 0: {
                return onChangePickupLocation((androidx.lifecycle.LiveData<CustomLocation>) object, fieldId);
            }
            case 1: {
                return onChangeRideFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeCardText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            }
            case 3: {
                return onChangeAvailability((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            }
            case 4: {
                return onChangeTripCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            }
            case 5: {
                return onChangeRideCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            }
            case 6: {
                return onChangeFareText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            }
            case 7: {
                return onChangeRideText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            }
            case 8: {
                return onChangeStatusCode((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            }
            case 9: {
                return onChangeScheduleFlag((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            }
            case 10: {
                return onChangeDropoffLocation((androidx.lifecycle.LiveData<CustomLocation>) object, fieldId);
            }
        }
        return false;
    }
    /**
     * Slot 0 holds the LiveData from getCurrentLocation(). Its bit 0x1 is part of the 0x1c01 mask,
     * which also recomputes the payment layout.
     */
    private boolean onChangePickupLocation(androidx.lifecycle.LiveData<CustomLocation> ViewModelpickupLocation, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 holds the LiveData from isPickupEnabled(), so bit 0x2 refreshes only the pickup
     * switch.
     */
    private boolean onChangeRideFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelisRideRequestMode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 holds getSummaryOneText(). Bit 0x4 rewrites two text views, tvSummaryOne and
     * tvSummaryThree.
     */
    private boolean onChangeCardText(androidx.lifecycle.LiveData<java.lang.String> ViewModelcardText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 holds getScheduleEnabled(). Bit 0x8 toggles llPackageThree.
     */
    private boolean onChangeAvailability(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelavailability, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4 holds getRideCount(). Its integer value is used directly as llPackageTwo's
     * visibility.
     */
    private boolean onChangeTripCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelshowTripCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5 holds getTripCount(). Its integer value is used directly as llSwitchRow's visibility.
     */
    private boolean onChangeRideCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelrideCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6 holds getSummaryFourText(). Bit 0x40 rewrites both btnPrimary and tvSummaryFour.
     */
    private boolean onChangeFareText(androidx.lifecycle.LiveData<java.lang.String> ViewModelestimatedFareText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7 holds getSummaryTwoText(), and bit 0x80 rewrites tvSummaryTwo.
     */
    private boolean onChangeRideText(androidx.lifecycle.LiveData<java.lang.String> ViewModelrideText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8 holds getAvailability(). Bit 0x100 sets progressBar's visibility and the opposite
     * state of tvSummaryFive.
     */
    private boolean onChangeStatusCode(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelratescardQuoteSummariesGetStatusCode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 9 holds getBookingStatus(). Bit 0x200 sets progressBookingStatus's visibility.
     */
    private boolean onChangeScheduleFlag(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelrequestRideIsScheduled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 10 holds getDropoffLocation(). Bit 0x400 is inside the 0x1c01 mask, so a drop-off
     * change re-reads the current location first and only then the drop-off.
     */
    private boolean onChangeDropoffLocation(androidx.lifecycle.LiveData<CustomLocation> ViewModeldropoffLocation, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that lands during this pass
        // sets fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every read in this pass uses the same reference even if
        // setViewModel runs meanwhile.
        RidesharingViewmodel viewModel = this.mViewModel;
        boolean currentLocationNull;
        boolean pickupEnabled;
        int scheduleVisibility;
        int rideCountVisibility;
        int tripCountVisibility;
        java.lang.String summaryFourText;
        int rideRequestModeVisibility;
        int summaryFiveVisibility;
        int availability;
        int bookingStatusVisibility;
        java.lang.String summaryTwoText;
        int notRideRequestModeVisibility;
        java.lang.String summaryOneText;

        // 0x1fff spans bits 0x1 to 0x1000. If none is set, every local takes its default and no
        // view is written.
        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x1c01L) != 0) {
                LiveData<CustomLocation> viewModelCurrentLocation = null;
                CustomLocation currentLocationGetValue = null;
                if (viewModel != null) {
                    // read viewModel.currentLocation
                    viewModelCurrentLocation = viewModel.getCurrentLocation();
                }
                // Re-points slot 0's observer at the current LiveData. A null model leaves the
                // slot with no source.
                updateLiveDataRegistration(0, viewModelCurrentLocation);

                if (viewModelCurrentLocation != null) {
                    // read viewModel.currentLocation.getValue()
                    currentLocationGetValue = viewModelCurrentLocation.getValue();
                }

                // read viewModel.currentLocation.getValue() == null
                currentLocationNull = currentLocationGetValue == null;
                if (currentLocationNull) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        // 0x800000 is set only here, when the current location has a value, and it
                        // gates the drop-off read below.
                        dirtyFlags |= 0x800000L;
                }
            } else {
                currentLocationNull = false;
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                LiveData<java.lang.Boolean> viewModelIsPickupEnabled = null;
                java.lang.Boolean viewModelIsPickupEnabledGetValue = null;
                if (viewModel != null) {
                    // read viewModel.isPickupEnabled
                    viewModelIsPickupEnabled = viewModel.isPickupEnabled();
                }
                updateLiveDataRegistration(1, viewModelIsPickupEnabled);

                if (viewModelIsPickupEnabled != null) {
                    // read viewModel.isPickupEnabled.getValue()
                    viewModelIsPickupEnabledGetValue = viewModelIsPickupEnabled.getValue();
                }

                // safeUnbox turns a null Boolean into false, so a missing LiveData or unset value
                // unchecks the switch.
                pickupEnabled = ViewDataBinding.safeUnbox(viewModelIsPickupEnabledGetValue);
            } else {
                pickupEnabled = false;
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                LiveData<java.lang.String> viewModelSummaryOneText = null;
                if (viewModel != null) {
                    // read viewModel.summaryOneText
                    viewModelSummaryOneText = viewModel.getSummaryOneText();
                }
                updateLiveDataRegistration(2, viewModelSummaryOneText);

                if (viewModelSummaryOneText != null) {
                    // read viewModel.summaryOneText.getValue()
                    summaryOneText = viewModelSummaryOneText.getValue();
                } else {
                    summaryOneText = null;
                }
            } else {
                summaryOneText = null;
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                LiveData<java.lang.Boolean> viewModelScheduleEnabled = null;
                java.lang.Boolean viewModelScheduleEnabledGetValue = null;
                if (viewModel != null) {
                    // read viewModel.scheduleEnabled
                    viewModelScheduleEnabled = viewModel.getScheduleEnabled();
                }
                updateLiveDataRegistration(3, viewModelScheduleEnabled);

                if (viewModelScheduleEnabled != null) {
                    // read viewModel.scheduleEnabled.getValue()
                    viewModelScheduleEnabledGetValue = viewModelScheduleEnabled.getValue();
                }

                // A null value unboxes to false, which makes llPackageThree GONE.
                boolean scheduleEnabled = ViewDataBinding.safeUnbox(viewModelScheduleEnabledGetValue);
                if (scheduleEnabled) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }

                // read viewModel.scheduleEnabled.getValue() ? View.VISIBLE : View.GONE
                scheduleVisibility = scheduleEnabled ? View.VISIBLE : View.GONE;
            } else {
                scheduleVisibility = 0;
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                LiveData<java.lang.Integer> viewModelRideCount = null;
                java.lang.Integer viewModelRideCountGetValue = null;
                if (viewModel != null) {
                    // read viewModel.rideCount
                    viewModelRideCount = viewModel.getRideCount();
                }
                updateLiveDataRegistration(4, viewModelRideCount);

                if (viewModelRideCount != null) {
                    // read viewModel.rideCount.getValue()
                    viewModelRideCountGetValue = viewModelRideCount.getValue();
                }

                // safeUnbox maps null to 0, which equals View.VISIBLE, so an unset count shows
                // llPackageTwo. The value goes straight to setVisibility, so the LiveData has to
                // carry View visibility constants.
                rideCountVisibility = ViewDataBinding.safeUnbox(viewModelRideCountGetValue);
            } else {
                rideCountVisibility = 0;
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                LiveData<java.lang.Integer> viewModelTripCount = null;
                java.lang.Integer viewModelTripCountGetValue = null;
                if (viewModel != null) {
                    // read viewModel.tripCount
                    viewModelTripCount = viewModel.getTripCount();
                }
                updateLiveDataRegistration(5, viewModelTripCount);

                if (viewModelTripCount != null) {
                    // read viewModel.tripCount.getValue()
                    viewModelTripCountGetValue = viewModelTripCount.getValue();
                }

                tripCountVisibility = ViewDataBinding.safeUnbox(viewModelTripCountGetValue);
            } else {
                tripCountVisibility = 0;
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                LiveData<java.lang.String> viewModelSummaryFourText = null;
                if (viewModel != null) {
                    // read viewModel.summaryFourText
                    viewModelSummaryFourText = viewModel.getSummaryFourText();
                }
                updateLiveDataRegistration(6, viewModelSummaryFourText);

                if (viewModelSummaryFourText != null) {
                    // read viewModel.summaryFourText.getValue()
                    summaryFourText = viewModelSummaryFourText.getValue();
                } else {
                    summaryFourText = null;
                }
            } else {
                summaryFourText = null;
            }
            // isRideRequestMode is a plain call with no observer, so it is re-read only on a new
            // model (0x800) or a full rebind (0x1000). A change inside the model alone does not
            // update these views.
            if ((dirtyFlags & 0x1800L) != 0) {
                boolean rideRequestMode = false;
                if (viewModel != null) {
                    // read viewModel.isRideRequestMode()
                    rideRequestMode = viewModel.isRideRequestMode();
                }
                if (rideRequestMode) {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
                }

                // read viewModel.isRideRequestMode() ? View.VISIBLE : View.GONE
                rideRequestModeVisibility = rideRequestMode ? View.VISIBLE : View.GONE;
                // read viewModel.isRideRequestMode() ? View.GONE : View.VISIBLE
                notRideRequestModeVisibility = rideRequestMode ? View.GONE : View.VISIBLE;
            } else {
                rideRequestModeVisibility = 0;
                notRideRequestModeVisibility = 0;
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                LiveData<java.lang.String> viewModelSummaryTwoText = null;
                if (viewModel != null) {
                    // read viewModel.summaryTwoText
                    viewModelSummaryTwoText = viewModel.getSummaryTwoText();
                }
                updateLiveDataRegistration(7, viewModelSummaryTwoText);

                if (viewModelSummaryTwoText != null) {
                    // read viewModel.summaryTwoText.getValue()
                    summaryTwoText = viewModelSummaryTwoText.getValue();
                } else {
                    summaryTwoText = null;
                }
            } else {
                summaryTwoText = null;
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                LiveData<java.lang.Integer> viewModelAvailability = null;
                java.lang.Integer viewModelAvailabilityGetValue = null;
                if (viewModel != null) {
                    // read viewModel.availability
                    viewModelAvailability = viewModel.getAvailability();
                }
                updateLiveDataRegistration(8, viewModelAvailability);

                if (viewModelAvailability != null) {
                    // read viewModel.availability.getValue()
                    viewModelAvailabilityGetValue = viewModelAvailability.getValue();
                }

                // The same integer is both progressBar's visibility and the test for
                // tvSummaryFive. A value of 8 (View.GONE) hides the bar and shows the summary. A
                // value of 4 (View.INVISIBLE) makes the bar invisible and hides the summary. A
                // null value gives 0, which shows the bar and hides the summary.
                availability = ViewDataBinding.safeUnbox(viewModelAvailabilityGetValue);

                // read viewModel.availability.getValue() == View.GONE
                boolean availabilityGone = availability == View.GONE;
                if (availabilityGone) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }

                // read viewModel.availability.getValue() == View.GONE ? View.VISIBLE : View.GONE
                summaryFiveVisibility = availabilityGone ? View.VISIBLE : View.GONE;
            } else {
                availability = 0;
                summaryFiveVisibility = 0;
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                LiveData<java.lang.Integer> viewModelBookingStatus = null;
                java.lang.Integer viewModelBookingStatusGetValue = null;
                if (viewModel != null) {
                    // read viewModel.bookingStatus
                    viewModelBookingStatus = viewModel.getBookingStatus();
                }
                updateLiveDataRegistration(9, viewModelBookingStatus);

                if (viewModelBookingStatus != null) {
                    // read viewModel.bookingStatus.getValue()
                    viewModelBookingStatusGetValue = viewModelBookingStatus.getValue();
                }

                // The unboxed status is used directly as progressBookingStatus's visibility; null
                // gives 0, which is VISIBLE.
                bookingStatusVisibility = ViewDataBinding.safeUnbox(viewModelBookingStatusGetValue);
            } else {
                bookingStatusVisibility = 0;
            }
        } else {
            summaryOneText = null;
            summaryFourText = null;
            summaryTwoText = null;
            bookingStatusVisibility = 0;
            availability = 0;
            currentLocationNull = false;
            pickupEnabled = false;
            notRideRequestModeVisibility = 0;
            summaryFiveVisibility = 0;
            scheduleVisibility = 0;
            rideCountVisibility = 0;
            tripCountVisibility = 0;
            rideRequestModeVisibility = 0;
        }
        // the drop-off location is only read while the current location is set
        boolean locationMissing;
        // When the current location is null, this block is skipped. Slot 10 is then neither read
        // nor re-registered in this pass.
        if ((dirtyFlags & 0x800000L) != 0) {
            LiveData<CustomLocation> viewModelDropoffLocation = null;
            CustomLocation dropoffLocationGetValue = null;
            if (viewModel != null) {
                // read viewModel.dropoffLocation
                viewModelDropoffLocation = viewModel.getDropoffLocation();
            }
            updateLiveDataRegistration(10, viewModelDropoffLocation);

            if (viewModelDropoffLocation != null) {
                // read viewModel.dropoffLocation.getValue()
                dropoffLocationGetValue = viewModelDropoffLocation.getValue();
            }

            // read viewModel.dropoffLocation.getValue() == null
            locationMissing = dropoffLocationGetValue == null;
        } else {
            locationMissing = false;
        }
        int paymentOptionVisibility;
        // Example: current location set and drop-off null gives locationMissing true, so the
        // layout is GONE. Both set gives VISIBLE. A null current location forces GONE without
        // reading the drop-off at all.
        if ((dirtyFlags & 0x1c01L) != 0) {
            if (currentLocationNull) {
                locationMissing = true;
            }
            if (locationMissing) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            paymentOptionVisibility = locationMissing ? View.GONE : View.VISIBLE;
        } else {
            paymentOptionVisibility = 0;
        }

        // Each write uses the same mask as the read that produced its value. A value left at its
        // default outside that mask is therefore never written.
        if ((dirtyFlags & 0x1840L) != 0) {
            TextViewBindingAdapter.setText(this.btnPrimary, summaryFourText);
            TextViewBindingAdapter.setText(this.tvSummaryFour, summaryFourText);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            this.btnPrimary.setVisibility(notRideRequestModeVisibility);
            this.rlTimeSelection.setVisibility(rideRequestModeVisibility);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            this.llSwitchRow.setVisibility(tripCountVisibility);
        }
        if ((dirtyFlags & 0x1c01L) != 0) {
            this.paymentOptionLayout.setVisibility(paymentOptionVisibility);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            this.progressBar.setVisibility(availability);
            this.tvSummaryFive.setVisibility(summaryFiveVisibility);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            this.progressBookingStatus.setVisibility(bookingStatusVisibility);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            this.llPackageTwo.setVisibility(rideCountVisibility);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // The switch's checked state follows the pickup flag on every matching pass,
            // overwriting any user toggle that has not reached the model.
            CompoundButtonBindingAdapter.setChecked(this.switchPickup, pickupEnabled);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            this.llPackageThree.setVisibility(scheduleVisibility);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            TextViewBindingAdapter.setText(this.tvSummaryOne, summaryOneText);
            TextViewBindingAdapter.setText(this.tvSummaryThree, summaryOneText);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            TextViewBindingAdapter.setText(this.tvSummaryTwo, summaryTwoText);
        }
    }

    /** No layout variables are set by id here: the fragments call the typed setters. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
