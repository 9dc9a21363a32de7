/*
 * Binds a ScheduledRidePackageViewModel's five LiveData values to the ride selection layout.
 * visible, location, isLoading, isEditing and isSaving set the visibility of six views and the
 * text of the source address. Each LiveData is observed in its own slot, 0 to 4. A change reaches
 * onFieldChange, which sets that value's bit in mDirtyFlags, and setViewModel sets the model bit.
 * Data binding then calls executeBindings, which takes and clears the flags under the lock,
 * re-reads only the values whose bits are set and updates only the views that depend on them.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.CustomLocation;

import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel;

public class RideSelectionBindingImpl extends RideSelectionBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots 8 to 34 for views that are only referenced. Slots 0 to
     * 7 hold the views the expressions update, which the constructor fetches by those fixed
     * indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.viewPullUp, 8);
        sViewsWithIds.put(R.id.cvSourceDetails, 9);
        sViewsWithIds.put(R.id.ivMarkerSource, 10);
        sViewsWithIds.put(R.id.llSourceInformation, 11);
        sViewsWithIds.put(R.id.tvPickupLocationName, 12);
        sViewsWithIds.put(R.id.llActionSource, 13);
        sViewsWithIds.put(R.id.ivEditSource, 14);
        sViewsWithIds.put(R.id.ivSaveSource, 15);
        sViewsWithIds.put(R.id.tvSelectPackageLabel, 16);
        sViewsWithIds.put(R.id.rvPackages, 17);
        sViewsWithIds.put(R.id.clSelectedPackage, 18);
        sViewsWithIds.put(R.id.tvPackageLabel, 19);
        sViewsWithIds.put(R.id.ivEditPackage, 20);
        sViewsWithIds.put(R.id.viewDividerPackage, 21);
        sViewsWithIds.put(R.id.tvPackageDuration, 22);
        sViewsWithIds.put(R.id.tvPackagePrice, 23);
        sViewsWithIds.put(R.id.tvRiders, 24);
        sViewsWithIds.put(R.id.ivDecreaseCount, 25);
        sViewsWithIds.put(R.id.tvRidersCount, 26);
        sViewsWithIds.put(R.id.ivIncreaseCount, 27);
        sViewsWithIds.put(R.id.cbBikeRack, 28);
        sViewsWithIds.put(R.id.tvBikeRack, 29);
        sViewsWithIds.put(R.id.cbWheelChair, 30);
        sViewsWithIds.put(R.id.tvWheelChair, 31);
        sViewsWithIds.put(R.id.clComments, 32);
        sViewsWithIds.put(R.id.etComments, 33);
        sViewsWithIds.put(R.id.ivEditComments, 34);
    }

    /**
     * Slot 1 of the binding array and the only view whose text is bound, to the location's
     * address; the base class does not expose it.
     */
    private final TextView tvSourceAddress;

    // dirty flags: 0x1 visible, 0x2 location, 0x4 isLoading, 0x8 isEditing, 0x10 isSaving,
    // 0x20 viewModel, 0x40 invalidate all
    private long mDirtyFlags = -1L;

    public RideSelectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 35 is the size of the binding array, one slot for each index 0 to 34 cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private RideSelectionBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // The 5 is the number of observable slots, one per LiveData registered in executeBindings.
        // Each index cast here must match the view type at that slot, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 5
                , (CheckBox) bindings[28]
                , (CheckBox) bindings[30]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[32]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[18]
                , (ConstraintLayout) bindings[7]
                , (CardView) bindings[9]
                , (EditText) bindings[33]
                , (AppCompatImageView) bindings[25]
                , (AppCompatImageView) bindings[34]
                , (AppCompatImageView) bindings[20]
                , (AppCompatImageView) bindings[14]
                , (AppCompatImageView) bindings[27]
                , (AppCompatImageView) bindings[10]
                , (AppCompatImageView) bindings[15]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[0]
                , (ProgressBar) bindings[3]
                , (RecyclerView) bindings[17]
                , (TextView) bindings[29]
                , (TextView) bindings[22]
                , (TextView) bindings[19]
                , (TextView) bindings[23]
                , (TextView) bindings[12]
                , (TextView) bindings[24]
                , (TextView) bindings[26]
                , (TextView) bindings[16]
                , (TextView) bindings[31]
                , (View) bindings[21]
                , (View) bindings[8]
        );
        this.clSources.setTag(null);
        this.clPackages.setTag(null);
        this.clSourceDetails.setTag(null);
        this.llActionSources.setTag(null);
        this.llSelectedPackage.setTag(null);
        this.tvSourceAddress = (TextView) bindings[1];
        this.tvSourceAddress.setTag(null);
        this.llSources.setTag(null);
        this.pbSources.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with 0x40, which every mask in executeBindings
        // includes, so the first pass reads and applies all five values.
        invalidateAll();
    }

    /**
     * A change to the LiveData in slot 1 arrives with field id 0, meaning the whole object
     * changed. It sets the location bit and returns true to ask for a rebind; other field ids are
     * ignored.
     */
    private boolean onChangeViewModelLocation(androidx.lifecycle.LiveData<CustomLocation> ViewModelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 2, setting the isLoading bit 0x4.
     */
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 4, setting the isSaving bit 0x10.
     */
    private boolean onChangeViewModelIsSaving(androidx.lifecycle.LiveData<Boolean> ViewModelIsSaving, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 0, setting the visible bit 0x1.
     */
    private boolean onChangeViewModelVisible(androidx.lifecycle.LiveData<Boolean> ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 3, setting the isEditing bit 0x8.
     */
    private boolean onChangeViewModelIsEditing(androidx.lifecycle.LiveData<Boolean> ViewModelIsEditing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The model is stored before bit 0x20 is set, so the next pass reads the new model. Because
     * 0x20 is in every mask, all five LiveData are fetched and registered again.
     * notifyPropertyChanged(3) uses the id setVariable accepts, and requestRebind schedules
     * executeBindings. A null model unregisters every slot and unboxes every value as false.
     */
    @Override
    public void setViewModel(ScheduledRidePackageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing mDirtyFlags under the lock means a change arriving while views are
        // updated sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScheduledRidePackageViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<Boolean> ViewModelVisible = null;
        Boolean viewModelVisibleGet = null;
        boolean viewModelVisibleSafeUnbox = false;
        int viewModelVisibleViewVISIBLEViewGONE = 0;
        LiveData<CustomLocation> ViewModelLocation = null;
        CustomLocation viewModelLocationGet = null;
        String viewModelLocationGetAddress = null;
        LiveData<Boolean> ViewModelIsLoading = null;
        Boolean viewModelIsLoadingGet = null;
        boolean viewModelIsLoadingSafeUnbox = false;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        LiveData<Boolean> ViewModelIsEditing = null;
        Boolean viewModelIsEditingGet = null;
        boolean viewModelIsEditingGet1 = false;
        int viewModelIsEditingViewVISIBLEViewGONE = 0;
        LiveData<Boolean> ViewModelIsSaving = null;
        Boolean viewModelIsSavingGet = null;
        boolean viewModelIsSavingSafeUnbox = false;
        int viewModelIsSavingViewGONEViewVISIBLE1 = 0;
        int viewModelIsSavingViewVISIBLEViewGONE = 0;
        boolean viewModelIsEditingViewModelVisible = false;
        int viewModelIsEditingViewModelVisibleViewVISIBLEViewGONE = 0;

        // 0x7f covers all seven flag bits. Each inner mask is the invalidate bit 0x40 plus the
        // model bit 0x20 plus the bits of the values feeding one group of views; for visible, 0x61
        // = 0x40 | 0x20 | 0x1.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visible
                    ViewModelVisible = viewModel.getVisible();
                }
                // Registering even a null LiveData in slot 0 replaces whatever was observed there,
                // so switching models stops updates from the old model's value.
                updateLiveDataRegistration(0, ViewModelVisible);

                if (ViewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = ViewModelVisible.getValue();
                }
                // safeUnbox turns a missing value into false, so an unset visible hides
                // clSourceDetails.
                viewModelVisibleSafeUnbox = ViewDataBinding.safeUnbox(viewModelVisibleGet);
                if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModelVisibleSafeUnbox) {
                        // Bits from 0x80 upward are set only on the local copy to record which
                        // branch a value took; they never reach mDirtyFlags.
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // read (viewModel.visible.get()) ? (View.VISIBLE) : (View.GONE)
                viewModelVisibleViewVISIBLEViewGONE = ((viewModelVisibleSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.location
                    ViewModelLocation = viewModel.getLocation();
                }
                // A null LiveData, a null value or a null address all leave the address text null.
                updateLiveDataRegistration(1, ViewModelLocation);

                if (ViewModelLocation != null) {
                    // read viewModel.location.get()
                    viewModelLocationGet = ViewModelLocation.getValue();
                }
                // read viewModel.location.get().getAddress()
                if (viewModelLocationGet != null) {
                    viewModelLocationGetAddress = viewModelLocationGet.getAddress();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    ViewModelIsLoading = viewModel.isLoading();
                }
                updateLiveDataRegistration(2, ViewModelIsLoading);

                if (ViewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoadingGet = ViewModelIsLoading.getValue();
                }
                viewModelIsLoadingSafeUnbox = ViewDataBinding.safeUnbox(viewModelIsLoadingGet);
                if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModelIsLoadingSafeUnbox) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // read (viewModel.isLoading.get()) ? (View.VISIBLE) : (View.GONE)
                viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x69 adds the visible bit to the isEditing group because llActionSources depends on
            // both values. 0x68 limits clSources to changes of isEditing itself.
            if ((dirtyFlags & 0x69L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isEditing
                    ViewModelIsEditing = viewModel.isEditing();
                }
                updateLiveDataRegistration(3, ViewModelIsEditing);

                if (ViewModelIsEditing != null) {
                    // read viewModel.isEditing.get()
                    viewModelIsEditingGet = ViewModelIsEditing.getValue();
                }
                viewModelIsEditingGet1 = ViewDataBinding.safeUnbox(viewModelIsEditingGet);
                if ((dirtyFlags & 0x68L) != 0) {
                    if (viewModelIsEditingGet1) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // Bit 0x20000 marks isEditing as false, the only case where llActionSources needs
                // the visible value.
                if ((dirtyFlags & 0x69L) != 0) {
                    if (viewModelIsEditingGet1) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x68L) != 0) {
                    // read (viewModel.isEditing.get()) ? (View.VISIBLE) : (View.GONE)
                    viewModelIsEditingViewVISIBLEViewGONE = ((viewModelIsEditingGet1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isSaving
                    ViewModelIsSaving = viewModel.isSaving();
                }
                updateLiveDataRegistration(4, ViewModelIsSaving);

                if (ViewModelIsSaving != null) {
                    // read viewModel.isSaving.get()
                    viewModelIsSavingGet = ViewModelIsSaving.getValue();
                }
                // isSaving drives two views in opposite directions: true hides clPackages and
                // shows llSelectedPackage, false does the reverse.
                viewModelIsSavingSafeUnbox = ViewDataBinding.safeUnbox(viewModelIsSavingGet);
                if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModelIsSavingSafeUnbox) {
                        dirtyFlags |= 0x10000L | 0x100000L;
                    } else {
                        dirtyFlags |= 0x8000L | 0x80000L;
                    }
                }
                // read (viewModel.isSaving.get()) ? (View.GONE) : (View.VISIBLE)
                viewModelIsSavingViewGONEViewVISIBLE1 = ((viewModelIsSavingSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (viewModel.isSaving.get()) ? (View.VISIBLE) : (View.GONE)
                viewModelIsSavingViewVISIBLEViewGONE = ((viewModelIsSavingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // viewModel.visible is only read here when isEditing is false
        if ((dirtyFlags & 0x20000L) != 0) {

            // Suppose only isEditing changed (flags 0x8) and it is false. 0x61 was not hit, so
            // visible was not read above; this block reads it now. With visible true,
            // llActionSources becomes VISIBLE while clSourceDetails is left as it was. When 0x61
            // was also hit, visible is simply read a second time.
            if (viewModel != null) {
                // read viewModel.visible
                ViewModelVisible = viewModel.getVisible();
            }
            updateLiveDataRegistration(0, ViewModelVisible);

            if (ViewModelVisible != null) {
                // read viewModel.visible.get()
                viewModelVisibleGet = ViewModelVisible.getValue();
            }
            viewModelVisibleSafeUnbox = ViewDataBinding.safeUnbox(viewModelVisibleGet);
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModelVisibleSafeUnbox) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        }
        // isEditing true forces llActionSources visible whatever visible holds; otherwise visible
        // decides.
        if ((dirtyFlags & 0x69L) != 0) {
            // read (viewModel.isEditing.get()) ? (true) : (viewModel.visible.get())
            viewModelIsEditingViewModelVisible = ((viewModelIsEditingGet1) ? (true) : (viewModelVisibleSafeUnbox));
            if ((dirtyFlags & 0x69L) != 0) {
                if (viewModelIsEditingViewModelVisible) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            viewModelIsEditingViewModelVisibleViewVISIBLEViewGONE = ((viewModelIsEditingViewModelVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Each view is touched only when a bit in its group's mask is set, so a change to
        // isLoading alone leaves the other views as they are.
        if ((dirtyFlags & 0x68L) != 0) {

            this.clSources.setVisibility(viewModelIsEditingViewVISIBLEViewGONE);

        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.clPackages.setVisibility(viewModelIsSavingViewGONEViewVISIBLE1);
            this.llSelectedPackage.setVisibility(viewModelIsSavingViewVISIBLEViewGONE);

        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.clSourceDetails.setVisibility(viewModelVisibleViewVISIBLEViewGONE);

        }
        if ((dirtyFlags & 0x69L) != 0) {

            this.llActionSources.setVisibility(viewModelIsEditingViewModelVisibleViewVISIBLEViewGONE);

        }
        if ((dirtyFlags & 0x62L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSourceAddress, viewModelLocationGetAddress);

        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.pbSources.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);

        }
    }

    /**
     * Slot numbers here must match those passed to updateLiveDataRegistration: 0 visible, 1
     * location, 2 isLoading, 3 isEditing, 4 isSaving. The casts rely on that match, and any other
     * slot returns false, meaning no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelVisible((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelLocation((androidx.lifecycle.LiveData<CustomLocation>) object, fieldId);
            case 2:
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelIsEditing((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelIsSaving((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                // Any set bit counts as pending, including the all-ones starting value.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Assigns 0x40 rather than OR-ing it in; since 0x40 is in every mask, the next pass refreshes
     * every view whatever the other bits were.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
}
