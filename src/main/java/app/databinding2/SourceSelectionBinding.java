/*
 * Binds a RidesharingViewmodel to the source-location row. The current location's address fills
 * addressText, which is hidden when there is no location, and the presence of a drop location
 * decides whether divider or sourceMarker is shown. Two LiveData slots and setSelectionViewModel
 * set bits in mDirtyFlags under the object's lock. executeBindings takes and clears those bits and
 * updates only the views whose inputs changed. invalidateAll in the constructor starts the first
 * full pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.CustomLocation;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

public class SourceSelectionBinding extends SourceSelectionBaseBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.relSourceInformation, 4);
        SourceSelectionBinding.sViewsWithIds.put(R.id.iv_marker_source, 5);
        SourceSelectionBinding.sViewsWithIds.put(R.id.linearSourceInformation, 6);
        SourceSelectionBinding.sViewsWithIds.put(R.id.customPickupLocationName, 7);
        SourceSelectionBinding.sViewsWithIds.put(R.id.linearActionRight, 8);
        SourceSelectionBinding.sViewsWithIds.put(R.id.iv_edit_source, 9);
        SourceSelectionBinding.sViewsWithIds.put(R.id.relMovePinToSetLocation, 10);
        SourceSelectionBinding.sViewsWithIds.put(R.id.iv_marker_two, 11);
    }

    @NonNull
    private final TextView addressText;
    /**
     * Bits: 0x1 location, 0x2 drop location, 0x4 model, 0x8 full invalidation; bits 0x10 to 0x200
     * appear only in executeBindings' local copy.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout sourceInformationLayout;

    public SourceSelectionBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, SourceSelectionBinding.sIncludes, SourceSelectionBinding.sViewsWithIds));
    }

    private SourceSelectionBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // 2 is the number of local observable slots, cases 0 and 1 in onFieldChange. Slots are
        // passed in the base constructor's order, so bindings[1] becomes divider and bindings[3]
        // becomes sourceMarker; each cast must fit the view at its slot.
        super(bindingComponent, root, 2, (View)bindings[1], (TextView)bindings[7], (ImageView)bindings[9], (ImageView)bindings[5], (ImageView)bindings[11], (ImageView)bindings[3], (LinearLayout)bindings[8], (LinearLayout)bindings[6], (RelativeLayout)bindings[10], (ConstraintLayout)bindings[4]);
        // Overwritten by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1;
        this.divider.setTag((Object)null);
        this.sourceMarker.setTag((Object)null);
        // The root RelativeLayout and addressText are kept in this class rather than in the base.
        this.sourceInformationLayout = (RelativeLayout)bindings[0];
        this.sourceInformationLayout.setTag((Object)null);
        this.addressText = (TextView)bindings[2];
        this.addressText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // Slot 0 is the location LiveData and slot 1 the drop location LiveData, as registered in
        // executeBindings.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 1: {
                return this.onChangeDropLocation((LiveData<CustomLocation>)object, fieldId);
            }
            case 0: {
                return this.onChangeLocation((LiveData<CustomLocation>)object, fieldId);
            }
        }
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final RidesharingViewmodel viewModel = this.viewModel;
        int dividerVisibility = 0;
        int markerVisibility = 0;
        int addressVisibility = 0;
        String s = null;
        // 0xF covers all four bits. 0xD (0x8|0x4|0x1) drives the address, and 0xE (0x8|0x4|0x2)
        // drives the divider and marker. For example, a drop location change alone gives 0x2: 0x2
        // & 0xD is 0, so the address is left as it is.
        if ((mDirtyFlags & 0xFL) != 0x0L) {
            if ((mDirtyFlags & 0xDL) != 0x0L) {
                LiveData<CustomLocation> liveData = null;
                if (viewModel != null) {
                    liveData = viewModel.getLocation();
                }
                // Registering slot 0 routes later changes back through onFieldChange case 0; with
                // no model, null is passed and the earlier observation is dropped.
                this.updateLiveDataRegistration(0, liveData);
                CustomLocation location = null;
                if (liveData != null) {
                    location = liveData.getValue();
                }
                // A null model, a null LiveData or no value yet all count as no location.
                final boolean noLocation = location == null;
                if (noLocation) {
                    mDirtyFlags |= 0x80L;
                }
                else {
                    mDirtyFlags |= 0x40L;
                }
                if (location != null) {
                    s = location.getAddress();
                }
                if (noLocation) {
                    // 8 is View.GONE. With a location, addressVisibility stays 0, View.VISIBLE,
                    // and the text is the location's address, which may itself be null.
                    addressVisibility = 8;
                }
            }
            if ((mDirtyFlags & 0xEL) != 0x0L) {
                LiveData<CustomLocation> dropLocation = null;
                if (viewModel != null) {
                    dropLocation = viewModel.getDropLocation();
                }
                this.updateLiveDataRegistration(1, dropLocation);
                CustomLocation drop = null;
                if (dropLocation != null) {
                    drop = dropLocation.getValue();
                }
                // A null model, LiveData or value counts as no drop location, giving divider
                // visible and sourceMarker gone.
                final boolean hasDropLocation = drop != null;
                if (hasDropLocation) {
                    mDirtyFlags |= 0x20L | 0x200L;
                }
                else {
                    mDirtyFlags |= 0x10L | 0x100L;
                }
                // the divider shows without a drop location, the source marker with one
                if (hasDropLocation) {
                    dividerVisibility = 8;
                }
                else {
                    markerVisibility = 8;
                }
            }
        }
        // Both views are set together from the same boolean, so exactly one of them is GONE.
        if ((mDirtyFlags & 0xEL) != 0x0L) {
            this.divider.setVisibility(dividerVisibility);
            this.sourceMarker.setVisibility(markerVisibility);
        }
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            // Visibility and text share mask 0xD because both come from the same location value.
            this.addressText.setVisibility(addressVisibility);
            TextViewBindingAdapter.setText((TextView)this.addressText, (CharSequence)s);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of both 0xD and 0xE, so the next pass refreshes all three views.
            this.mDirtyFlags = 8;
        }
        this.requestRebind();
    }

    private boolean onChangeLocation(final LiveData<CustomLocation> obj, final int n) {
        // Only fieldId 0, a change to the whole value, marks bit 0x1; other ids return false.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeDropLocation(final LiveData<CustomLocation> obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                // Bit 0x2 matches only mask 0xE, so just the divider and marker are updated.
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelectionViewModel(@Nullable final RidesharingViewmodel viewModel) {
        // 0x4 is in both masks, so both LiveData values are re-registered from the new model. A
        // null model hides the address and marker and shows the divider.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    /** No layout variables are set by id here: the fragments call the typed setters. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
