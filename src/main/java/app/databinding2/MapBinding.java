/*
 * Keeps the map screen's views in step with a RidesharingViewmodel. Five LiveData values set the
 * visibility of three image views, the bottom bar and the timed packages row, and the text of two
 * text views, and the same model is passed on to the included pin code binding. Change handlers
 * and setViewModel only set bits in mDirtyFlags under the object's lock and ask for a rebind.
 * executeBindings later takes and clears those bits in one step, rereads only the slots whose bits
 * are set and writes only the views those slots feed. The constructor must call invalidateAll()
 * last, after every view field is assigned, so the first pass sees all views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.special_dispatch_regions.RegionPickupLocation;
import com.lordedex.platform.viewmodel.RidesharingViewmodel;

/**
 * Binds the map layout to a RidesharingViewmodel and hands the same model to the included pin code
 * layout. Slots 0–4 use bits 0x1 through 0x10, the view model uses 0x20, and a full rebind uses
 * 0x40. Each mask ORs a slot bit with 0x60.
 */
public class MapBinding extends MapBindingBase  {

    /**
     * Filled in the static block with the single include, whose binding is placed at index 9 under
     * the root at index 0. The 25 matches the binding array size passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(25);
    /**
     * Maps view ids to binding indexes 10 through 24, for views that carry an id but no binding
     * expression, so mapBindings can place them in the array.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Binding for the included pin code layout. It shares this binding's lifecycle owner, receives
     * the view model, and its pending work runs at the end of every executeBindings pass.
     */
    private final PickupInfoBinding pinCodeBinding;
    /**
     * Row whose visibility follows the infoVisible LiveData. It is held here because
     * MapBindingBase has no field for it.
     */
    private final LinearLayout timedPackagesLayout;

    /**
     * Stores the model before marking bit 0x20, so the pass that requestRebind schedules reads the
     * new model. Every mask in executeBindings includes 0x20, so a new model rereads all five
     * slots and hands the model to the pin code binding again.
     */
    @Override
    public void setViewModel(RidesharingViewmodel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll() replaces this with 0x40.
     */
    private long mDirtyFlags = -1;

    public MapBinding(DataBindingComponent bindingComponent, View root) {
        // Runs mapBindings over the inflated tree to collect its 25 views into an array, then
        // passes that array to the private constructor, which assigns the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    /**
     * Reached through onFieldChange when the slot 3 LiveData emits. fieldId 0 is the value change
     * itself, and it sets bit 0x8 so that only the system message text is rebound. Any other id
     * leaves the flags alone and returns false.
     */
    private boolean onChangeSystemMessage(androidx.lifecycle.LiveData<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the owner on, so the included binding's LiveData is observed under the same owner as
     * this binding's.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner ownerTemp) {
        super.setLifecycleOwner(ownerTemp);
        pinCodeBinding.setLifecycleOwner(ownerTemp);
    }

    /**
     * Slot 2 sets bit 0x4, which reruns only the mapState read and the relativeBottom visibility
     * write.
     */
    private boolean onChangeMapState(androidx.lifecycle.LiveData<Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets bit 0x2, which selects the warningVisibility read and the visibility writes on
     * the three image views.
     */
    private boolean onChangeWarningVisibility(androidx.lifecycle.LiveData<Integer> ObservableInt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reads all selected values into locals first, then writes the views, each gated by the same
     * mask as its read. A view is touched only when its source changed, a new model was set or a
     * full rebind was requested. Example: only warningVisibility changed, so dirtyFlags is 0x2. It
     * passes the 0x7f and 0x62 tests but fails 0x61, 0x64, 0x68, 0x70 and 0x60, so only the three
     * image views are updated and the pin code binding keeps its model.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags together under the lock means a change that arrives
        // during the pass sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxViewModelWarningVisibilityGet = 0;
        int viewModelInfoVisibleGetAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        java.lang.Integer viewModelWarningVisibilityGetValue = null;
        java.lang.Integer viewModelMapStateGetValue = null;
        java.lang.String viewModelSystemMessageGetValue = null;
        java.lang.String viewModelPickupLocationGetName = null;
        boolean viewModelInfoVisibleGet = false;
        LiveData viewModelInfoVisible = null;
        LiveData viewModelPickupLocation = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelMapStateGet = 0;
        RegionPickupLocation viewModelPickupLocationGetValue = null;
        LiveData viewModelWarningVisibility1 = null;
        LiveData viewModelMapState1 = null;
        java.lang.Boolean viewModelInfoVisibleGetValue = null;
        LiveData viewModelSystemMessage1 = null;
        RidesharingViewmodel viewModel = mViewModel;

        // 0x7f covers all five slot bits plus the model and full-rebind bits. When none is set, no
        // LiveData is read and no registration changes.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {
                        // read viewModel.infoVisible
                        viewModelInfoVisible = viewModel != null ? viewModel.getInfoVisible() : null;
                        // Re-registering slot 0 against whatever LiveData the model now returns
                        // keeps onFieldChange listening to the current instance. With a null model
                        // the slot is given null.
                        updateLiveDataRegistration(0, viewModelInfoVisible);


                        // A missing LiveData or a null value unboxes to false through safeUnbox,
                        // which makes the timed packages row GONE.
                        if (viewModelInfoVisible != null) {
                            // read viewModel.infoVisible.getValue()
                            viewModelInfoVisibleGetValue = (java.lang.Boolean) viewModelInfoVisible.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.infoVisible.getValue())
                        viewModelInfoVisibleGet = ViewDataBinding.safeUnbox(viewModelInfoVisibleGetValue);

                        if((dirtyFlags & 0x61L) != 0) {
                            if(viewModelInfoVisibleGet) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.infoVisible.getValue()) ? View.VISIBLE : View.GONE
                        viewModelInfoVisibleGetAndroidViewViewVISIBLEAndroidViewViewGONE = (viewModelInfoVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                        // read viewModel.warningVisibility
                        viewModelWarningVisibility1 = viewModel != null ? viewModel.getWarningVisibility() : null;
                        updateLiveDataRegistration(1, viewModelWarningVisibility1);


                        // The integer is used directly as a View visibility constant. A missing
                        // LiveData or null value unboxes to 0, which is View.VISIBLE, so the three
                        // image views are shown.
                        if (viewModelWarningVisibility1 != null) {
                            // read viewModel.warningVisibility.getValue()
                            viewModelWarningVisibilityGetValue = (java.lang.Integer) viewModelWarningVisibility1.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.warningVisibility.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelWarningVisibilityGet = ViewDataBinding.safeUnbox(viewModelWarningVisibilityGetValue);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                        // read viewModel.mapState
                        viewModelMapState1 = viewModel != null ? viewModel.getMapState() : null;
                        updateLiveDataRegistration(2, viewModelMapState1);


                        // As with warningVisibility, the integer goes straight to
                        // relativeBottom.setVisibility, and a missing value becomes 0,
                        // View.VISIBLE.
                        if (viewModelMapState1 != null) {
                            // read viewModel.mapState.getValue()
                            viewModelMapStateGetValue = (java.lang.Integer) viewModelMapState1.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mapState.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelMapStateGet = ViewDataBinding.safeUnbox(viewModelMapStateGetValue);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                        // read viewModel.systemMessage
                        viewModelSystemMessage1 = viewModel != null ? viewModel.getSystemMessage() : null;
                        updateLiveDataRegistration(3, viewModelSystemMessage1);


                        // No unboxing here: a null message string is passed to setText as null.
                        if (viewModelSystemMessage1 != null) {
                            // read viewModel.systemMessage.getValue()
                            viewModelSystemMessageGetValue = (java.lang.String) viewModelSystemMessage1.getValue();
                        }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                        // read viewModel.pickupLocation
                        viewModelPickupLocation = viewModel != null ? viewModel.getPickupLocation() : null;
                        updateLiveDataRegistration(4, viewModelPickupLocation);


                        if (viewModelPickupLocation != null) {
                            // read viewModel.pickupLocation.getValue()
                            viewModelPickupLocationGetValue = (RegionPickupLocation) viewModelPickupLocation.getValue();
                        }


                        // The name stays null when the model, the LiveData or its value is absent,
                        // and that null is what textWarning receives.
                        if (viewModelPickupLocationGetValue != null) {
                            // read viewModel.pickupLocation.getValue().getName()
                            viewModelPickupLocationGetName = viewModelPickupLocationGetValue.getName();
                        }
            }
        }

        if ((dirtyFlags & 0x62L) != 0) {

                    this.imageViewPrimary.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWarningVisibilityGet);
                    this.imageViewSecondary.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWarningVisibilityGet);
                    this.imageRider.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelWarningVisibilityGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

                    this.relativeBottom.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelMapStateGet);
        }
        // The included binding gets the model only on bits 0x20 or 0x40, so value changes in this
        // layout do not set it again.
        if ((dirtyFlags & 0x60L) != 0) {

                    this.pinCodeBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x61L) != 0) {

                    this.timedPackagesLayout.setVisibility(viewModelInfoVisibleGetAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        // textWarning takes the pickup location name read under mask 0x70.
        if ((dirtyFlags & 0x70L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textWarning, viewModelPickupLocationGetName);
        }
        if ((dirtyFlags & 0x68L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDetail, viewModelSystemMessageGetValue);
        }
        // Runs the included binding's pending work now, so the model set above is applied before
        // this pass returns.
        ViewDataBinding.executeBindingsOn(pinCodeBinding);
    }
    /**
     * Reports pending work if this binding has unread bits or the included pin code binding has
     * its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (pinCodeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * Assigns 0x40 rather than ORing it in. Because 0x40 is in every mask, the next pass rereads
     * every slot and rewrites every view, so dropping the other bits loses nothing. The included
     * binding is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L;
        }
        pinCodeBinding.invalidateAll();
        requestRebind();
    }
    /**
     * Dispatches on the slot number given to updateLiveDataRegistration: 0 infoVisible, 1
     * warningVisibility, 2 mapState, 3 systemMessage, 4 pickupLocation. Returning true makes the
     * base class request a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInfoVisible((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeWarningVisibility((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeMapState((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeSystemMessage((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 4 :
                return onChangePickupLocation((androidx.lifecycle.LiveData<RegionPickupLocation>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 sets bit 0x1, which selects the infoVisible read and the timed packages row
     * visibility.
     */
    private boolean onChangeInfoVisible(androidx.lifecycle.LiveData<Boolean> ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets bit 0x10, which selects the pickup location read and the textWarning text.
     */
    private boolean onChangePickupLocation(androidx.lifecycle.LiveData<RegionPickupLocation> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Order matters here. super assigns the base view fields from the array, then tags are cleared
     * and the include is attached, and invalidateAll() runs last.
     */
    private MapBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData slots. The casts must follow MapBindingBase's parameter
        // order, so relativeBottom comes from bindings[7] and textDetail from bindings[8].
        super(bindingComponent, root, 5
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[21]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (com.lordedex.platform.view.CustomTextView) bindings[8]
                , (com.lordedex.platform.view.CustomTextView) bindings[12]
                , (android.widget.TextView) bindings[23]
                , (android.view.View) bindings[16]
                , (android.view.View) bindings[24]
        );
        // Indexes 0 through 8 are the tagged views that carry expressions, and their binding tags
        // are reset to null once mapBindings has found them.
        this.coordinatorRoot.setTag(null);
        this.imageViewPrimary.setTag(null);
        this.imageViewSecondary.setTag(null);
        this.relativeTop.setTag(null);
        this.relativeBottom.setTag(null);
        // Index 9 holds the binding built for the content_pin_code include, so this cast depends
        // on the include registered in the static block.
        this.pinCodeBinding = (PickupInfoBinding) bindings[9];
        // Registers the pin code binding as contained in this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.pinCodeBinding);
        this.timedPackagesLayout = (android.widget.LinearLayout) bindings[5];
        this.timedPackagesLayout.setTag(null);
        this.imageRider.setTag(null);
        this.textWarning.setTag(null);
        this.textDetail.setTag(null);
        // Tags the root view with this binding so DataBindingUtil can look it up from the root.
        setRootTag(root);
        invalidateAll();
    }
    static {
        // Runs before any instance is built, since the public constructor reads both tables.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relativeLayout, 10);
        sViewsWithIds.put(R.id.layout_system_message, 11);
        sViewsWithIds.put(R.id.tv_system_message, 12);
        sViewsWithIds.put(R.id.layout_map_fragment_container, 13);
        sViewsWithIds.put(R.id.relativePinMarker, 14);
        sViewsWithIds.put(R.id.infoWindow, 15);
        sViewsWithIds.put(R.id.viewDivider, 16);
        sViewsWithIds.put(R.id.ivDirections, 17);
        sViewsWithIds.put(R.id.fab_gps, 18);
        sViewsWithIds.put(R.id.llTimedPackaged, 19);
        sViewsWithIds.put(R.id.iv_rider_icon, 20);
        sViewsWithIds.put(R.id.relativeBottomPages, 21);
        sViewsWithIds.put(R.id.layout_warning, 22);
        sViewsWithIds.put(R.id.tv_warning, 23);
        sViewsWithIds.put(R.id.viewTransparentShadow, 24);
        // The include sits under index 0, the root, and its binding lands at index 9 of the array.
        sIncludes.setIncludes(
            0
            , new String[] {"content_pin_code"}
            , new int[] {9}
            , new int[] {R.layout.content_pin_code});
    }

    /** No layout variables are set by id here: the fragments call the typed setters. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
