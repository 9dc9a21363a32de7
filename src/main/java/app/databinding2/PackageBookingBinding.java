/*
 * Keeps the package booking screen in step with a ScheduledRidePackageViewModel. Seven LiveData
 * values set the visibility of the status, estimate and day sections, the checked state of a
 * switch and the text of three text views. Observed changes reach onFieldChange, whose handlers
 * each set one bit in mDirtyFlags under the object's lock. executeBindings then takes and clears
 * those bits at once, rereads only the selected slots and writes only the views they feed. The
 * constructor has no included layouts and calls invalidateAll() last, after the root layout field
 * is assigned.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel;

/**
 * Binds the package booking layout to a ScheduledRidePackageViewModel. Each LiveData slot owns one bit
 * of mDirtyFlags: slots 0–6 use 0x1 through 0x40, the view model uses 0x80, and a full rebind uses
 * 0x100. Every mask below ORs one slot bit with 0x180, so a new view model or a full rebind reruns
 * every expression.
 */
public class PackageBookingBinding extends FragmentPackagesRootBinding  {

    /**
     * Null because this layout includes no other layouts, so mapBindings creates no nested
     * bindings.
     */
    private static final IncludedLayouts sIncludedViews = null;
    /**
     * Maps view ids to binding indexes 9 through 25, for views found by id rather than by binding
     * tag. The static block fills it before any constructor reads it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appBarLayout, 9);
        sViewsWithIds.put(R.id.tvSetPickUp, 10);
        sViewsWithIds.put(R.id.tvSelectPackage, 11);
        sViewsWithIds.put(R.id.tvSummary, 12);
        sViewsWithIds.put(R.id.pbPackageBooking, 13);
        sViewsWithIds.put(R.id.packages_fragment_container, 14);
        sViewsWithIds.put(R.id.rideDetailsLayout, 15);
        sViewsWithIds.put(R.id.llDefaultPaymentOption, 16);
        sViewsWithIds.put(R.id.imgLogo, 17);
        sViewsWithIds.put(R.id.profilesPaymentSelectedLayout, 18);
        sViewsWithIds.put(R.id.rlScheduleTime, 19);
        sViewsWithIds.put(R.id.scheduledRideIcon, 20);
        sViewsWithIds.put(R.id.tvPickUpDay, 21);
        sViewsWithIds.put(R.id.clEstimatedTotal, 22);
        sViewsWithIds.put(R.id.tvEstimatedLabel, 23);
        sViewsWithIds.put(R.id.tvEstimatedCost, 24);
        sViewsWithIds.put(R.id.btnBookPackage, 25);
    }
    /**
     * The root ConstraintLayout at index 0, held here because the base constructor takes no
     * parameter for it.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() then replaces this with 0x100
     * before the first pass.
     */
    private long mDirtyFlags = -1;
    /**
     * Collects the 26 views of the inflated tree into an array and passes it to the private
     * constructor.
     */
    public PackageBookingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludedViews, sViewsWithIds));
    }
    private PackageBookingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the LiveData slot count, and the casts must match FragmentPackagesRootBinding's
        // parameter order.
        super(bindingComponent, root, 7
                , (com.google.android.material.appbar.AppBarLayout) bindings[9]
                , (android.widget.Button) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (androidx.cardview.widget.CardView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[5]
                , (androidx.fragment.app.FragmentContainerView) bindings[14]
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.ProgressBar) bindings[13]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.Switch) bindings[6]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[12]
        );
        // Binding tags are reset to null once mapBindings has used them to find these views.
        this.statusView.setTag(null);
        this.statusLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.estimateLayout.setTag(null);
        this.dayLayout.setTag(null);
        this.optionSwitch.setTag(null);
        this.tvNote.setTag(null);
        this.tvTitle.setTag(null);
        this.tvNoteSecondary.setTag(null);
        // Tags the root view with this binding so DataBindingUtil can look it up from the root.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Assigns 0x100 instead of ORing it in. Every mask holds 0x100, so the next pass rereads all
     * seven slots and rewrites every view anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Only this binding's own bits count, since it has no included binding.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returning true makes the base class request a rebind for the bit the handler has just set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings(): 0 titleText, 1
        // dayVisibility, 2 statusVisibility, 3 switchChecked, 4 status, 5 estimateVisibility, 6
        // noteText. An unknown id returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleText((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 1 :
                return onChangeDayValue((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeStatusValue((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeLoadingState((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeVisibilityFlag((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeEstimateValue((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 6 :
                return onChangeNoteText((androidx.lifecycle.LiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the LiveData's own value change. Bit 0x1 selects the titleText read and the
     * tvTitle write.
     */
    private boolean onChangeTitleText(androidx.lifecycle.LiveData<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2, which reruns the dayVisibility read and the dayLayout visibility write.
     */
    private boolean onChangeDayValue(androidx.lifecycle.LiveData<Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4, which selects statusVisibility and the statusLayout visibility.
     */
    private boolean onChangeStatusValue(androidx.lifecycle.LiveData<Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8, which selects switchChecked and the optionSwitch state.
     */
    private boolean onChangeLoadingState(androidx.lifecycle.LiveData<Boolean> ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10, which selects status, the value that feeds statusView through the test
     * against 3.
     */
    private boolean onChangeVisibilityFlag(androidx.lifecycle.LiveData<Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20, which selects estimateVisibility and the estimateLayout visibility.
     */
    private boolean onChangeEstimateValue(androidx.lifecycle.LiveData<Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets 0x40, which selects noteText, the value shown in both note text views.
     */
    private boolean onChangeNoteText(androidx.lifecycle.LiveData<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reads all selected values into locals first, then writes the views, each gated by the mask
     * of the slot it uses. Example: only noteText changed, so dirtyFlags is 0x40. It passes 0x1ff
     * and 0x1c0 but no other mask, so only tvNote and tvNoteSecondary are rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock means a change during the pass
        // sets new bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScheduledRidePackageViewModel viewModel = mViewModel;
        LiveData viewModelTitleText = null;
        java.lang.String viewModelTitleTextGet = null;
        LiveData viewModelDayVisibility = null;
        java.lang.Integer viewModelDayVisibilityGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDayVisibility = 0;
        LiveData viewModelStatusVisibility = null;
        java.lang.Integer viewModelStatusVisibilityGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelStatusVisibility = 0;
        LiveData viewModelSwitchChecked = null;
        java.lang.Boolean viewModelSwitchCheckedGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelSwitchChecked = false;
        LiveData viewModelStatus = null;
        java.lang.Integer viewModelStatusGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelStatusGet = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelStatusGetAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        LiveData viewModelEstimateVisibility = null;
        java.lang.Integer viewModelEstimateVisibilityGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelEstimateVisibility = 0;
        LiveData viewModelNoteText = null;
        java.lang.String viewModelNoteTextGet = null;

        // 0x1ff spans the seven slot bits, the model bit 0x80 and the full-rebind bit 0x100.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {
                        // read viewModel.titleText
                        viewModelTitleText = viewModel != null ? viewModel.getTitleText() : null;
                        // Registering slot 0 to the current LiveData keeps observation on the
                        // instance the model now returns. A null model registers null.
                        updateLiveDataRegistration(0, viewModelTitleText);


                        if (viewModelTitleText != null) {
                            // read viewModel.titleText.getValue()
                            viewModelTitleTextGet = (java.lang.String) viewModelTitleText.getValue();
                        }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                        // read viewModel.dayVisibility
                        viewModelDayVisibility = viewModel != null ? viewModel.getDayVisibility() : null;
                        updateLiveDataRegistration(1, viewModelDayVisibility);


                        // A missing LiveData or null value unboxes to 0, View.VISIBLE, because the
                        // integer goes straight to dayLayout.setVisibility.
                        if (viewModelDayVisibility != null) {
                            // read viewModel.dayVisibility.getValue()
                            viewModelDayVisibilityGetValue = (java.lang.Integer) viewModelDayVisibility.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.dayVisibility.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelDayVisibility = ViewDataBinding.safeUnbox(viewModelDayVisibilityGetValue);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                        // read viewModel.statusVisibility
                        viewModelStatusVisibility = viewModel != null ? viewModel.getStatusVisibility() : null;
                        updateLiveDataRegistration(2, viewModelStatusVisibility);


                        // The same default holds for statusLayout: an absent value becomes 0 and
                        // the layout is shown.
                        if (viewModelStatusVisibility != null) {
                            // read viewModel.statusVisibility.getValue()
                            viewModelStatusVisibilityGetValue = (java.lang.Integer) viewModelStatusVisibility.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.statusVisibility.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelStatusVisibility = ViewDataBinding.safeUnbox(viewModelStatusVisibilityGetValue);
            }
            if ((dirtyFlags & 0x188L) != 0) {
                        // read viewModel.switchChecked
                        viewModelSwitchChecked = viewModel != null ? viewModel.getSwitchChecked() : null;
                        updateLiveDataRegistration(3, viewModelSwitchChecked);


                        // An absent value unboxes to false, which leaves optionSwitch unchecked.
                        if (viewModelSwitchChecked != null) {
                            // read viewModel.switchChecked.getValue()
                            viewModelSwitchCheckedGetValue = (java.lang.Boolean) viewModelSwitchChecked.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.switchChecked.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelSwitchChecked = ViewDataBinding.safeUnbox(viewModelSwitchCheckedGetValue);
            }
            if ((dirtyFlags & 0x190L) != 0) {
                        // read viewModel.status
                        viewModelStatus = viewModel != null ? viewModel.getStatus() : null;
                        updateLiveDataRegistration(4, viewModelStatus);


                        // The raw status is only compared with 3 below. It is never passed to
                        // setVisibility itself.
                        if (viewModelStatus != null) {
                            // read viewModel.status.getValue()
                            viewModelStatusGetValue = (java.lang.Integer) viewModelStatus.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.status.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelStatusGet = ViewDataBinding.safeUnbox(viewModelStatusGetValue);
            }
            // Must come after the status read above, because it uses the unboxed value. Example:
            // status 3 gives View.VISIBLE for statusView, while 2, or a null value unboxed to 0,
            // gives View.GONE.
            if ((dirtyFlags & 0x190L) != 0) {

                        if((dirtyFlags & 0x190L) != 0) {
                            if(androidxDatabindingViewDataBindingSafeUnboxViewModelStatusGet == 3) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.status.getValue()) == 3 ? View.VISIBLE : View.GONE
                        androidxDatabindingViewDataBindingSafeUnboxViewModelStatusGetAndroidViewViewVISIBLEAndroidViewViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelStatusGet) == (3) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                        // read viewModel.estimateVisibility
                        viewModelEstimateVisibility = viewModel != null ? viewModel.getEstimateVisibility() : null;
                        updateLiveDataRegistration(5, viewModelEstimateVisibility);


                        if (viewModelEstimateVisibility != null) {
                            // read viewModel.estimateVisibility.getValue()
                            viewModelEstimateVisibilityGetValue = (java.lang.Integer) viewModelEstimateVisibility.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.estimateVisibility.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelEstimateVisibility = ViewDataBinding.safeUnbox(viewModelEstimateVisibilityGetValue);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                        // read viewModel.noteText
                        viewModelNoteText = viewModel != null ? viewModel.getNoteText() : null;
                        updateLiveDataRegistration(6, viewModelNoteText);


                        // Title and note values stay as String with no unboxing, so a null reaches
                        // setText as null.
                        if (viewModelNoteText != null) {
                            // read viewModel.noteText.getValue()
                            viewModelNoteTextGet = (java.lang.String) viewModelNoteText.getValue();
                        }
            }
        }

        // statusView uses the result of the test against 3, while statusLayout below uses the
        // statusVisibility integer from slot 2.
        if ((dirtyFlags & 0x190L) != 0) {

                    this.statusView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelStatusGetAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x184L) != 0) {

                    this.statusLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelStatusVisibility);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

                    this.estimateLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelEstimateVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {

                    this.dayLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelDayVisibility);
        }
        if ((dirtyFlags & 0x188L) != 0) {

                    // CompoundButtonBindingAdapter.setChecked calls setChecked only when the state
                    // differs, so an unchanged value does not fire the switch's check listener.
                    androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.optionSwitch, androidxDatabindingViewDataBindingSafeUnboxViewModelSwitchChecked);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                    // A single noteText value fills both note views.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNote, viewModelNoteTextGet);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoteSecondary, viewModelNoteTextGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleTextGet);
        }
    }
    /**
     * Stores the model before marking 0x80, so the scheduled pass reads it. Because 0x80 is in
     * every mask, a new model re-registers all seven slots and rewrites every view.
     */
    @Override
    public void setViewModel(ScheduledRidePackageViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
