/*
 * Binds a location-picker layout to a RidesharingViewmodel, switching five views on whether the
 * model's drop-off LiveData holds a value. Requests arrive three ways: setViewModel ORs in 0x2, a
 * LiveData change reaches onFieldChange and ORs in 0x1, and invalidateAll replaces the flags with
 * 0x4. Each request is made under the object lock and followed by a rebind request.
 * executeBindings then takes and clears the flags. It re-registers slot 0 on the current drop-off
 * LiveData, reads its value, and writes every bound view when any of the three bits was set.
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

import com.lordedex.platform.viewmodel.RidesharingViewmodel;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.CustomLocation;

public class LocationPickerBinding extends LocationPickerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that carry no expressions are found by id. Their binding-array indices 6 to 14
        // follow the tagged views 0 to 5 that the constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_marker, 6);
        sViewsWithIds.put(R.id.linearDestinationInformation, 7);
        sViewsWithIds.put(R.id.customDropoffLocationName, 8);
        sViewsWithIds.put(R.id.linearActionRight, 9);
        sViewsWithIds.put(R.id.iv_edit_destination, 10);
        sViewsWithIds.put(R.id.iv_marker_two, 11);
        sViewsWithIds.put(R.id.dividerViewRecent, 12);
        sViewsWithIds.put(R.id.linearRecentDestination, 13);
        sViewsWithIds.put(R.id.txtDestinationName, 14);
    }

    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true before the first
     * executeBindings. Live bits are 0x1 for a drop-off LiveData change, 0x2 for a new model, and
     * 0x4 for a full rebind.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView addressText;

    public LocationPickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 15 entries because the highest index used, by the static map or the
        // constructor, is 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LocationPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot is reserved, used as slot 0 for the drop-off LiveData. Only indices 2,
        // 4, 1 and 5 end up in base fields. The root (0) and address text (3) are held here, and
        // the other views are dropped by the base constructor.
        super(bindingComponent, root, 1
            , (View) bindings[2]
            , (TextView) bindings[8]
            , (View) bindings[12]
            , (ImageView) bindings[10]
            , (ImageView) bindings[6]
            , (ImageView) bindings[11]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[13]
            , (ConstraintLayout) bindings[1]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[14]
            );
        // mapBindings found the bound views by their tags; those tags are reset to null once the
        // references are held.
        this.pickupMarkerView.setTag(null);
        this.markerIconView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressText = (TextView) bindings[3];
        this.addressText.setTag(null);
        this.destinationInfoLayout.setTag(null);
        this.actionRightLayout.setTag(null);
        // Ties the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Forces the first pass to write every view even when no model has been set yet.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable RidesharingViewmodel viewModel) {
        // The field is written before the dirty bit and the rebind request, so the pass that
        // follows sees the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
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
            // Plain assignment, not OR: any pending bits are dropped, since 0x4 alone already
            // satisfies the 0x7 mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered. Any other id returns false, which tells the base class
        // no rebind is needed.
        switch (localFieldId) {
            case 0: {
                return onChangeDestinationLocation((androidx.lifecycle.LiveData<CustomLocation>) object, fieldId);
            }
        }
        return false;
    }
    /**
     * A LiveData observer reports field id 0. Returning true after setting 0x1 lets the base class
     * schedule executeBindings.
     */
    private boolean onChangeDestinationLocation(androidx.lifecycle.LiveData<CustomLocation> ViewModelpickupLocation, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RidesharingViewmodel viewModel = this.viewModel;
        java.lang.String viewModelCurrentLocationAddress = null;
        int currentLocationGoneVisibility = 0;
        int currentLocationVisibleVisibility;

        // All three live bits lead to the same work because there is one source. A new model, a
        // value change and a full rebind each re-read the drop-off LiveData.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<CustomLocation> viewModelCurrentLocation = null;
            CustomLocation currentLocationGetValue = null;
            if (viewModel != null) {
                // read viewModel.currentLocation
                viewModelCurrentLocation = viewModel.getDropoffLocation();
            }
            // Moves slot 0's observer onto the LiveData just fetched. When the model is null, the
            // LiveData is null too and the slot is left without a source.
            updateLiveDataRegistration(0, viewModelCurrentLocation);

            if (viewModelCurrentLocation != null) {
                // read viewModel.currentLocation.getValue()
                currentLocationGetValue = viewModelCurrentLocation.getValue();
            }

            // read viewModel.currentLocation.getValue() != null
            boolean currentLocationNotNull = currentLocationGetValue != null;
            if (currentLocationNotNull) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }

            // The address stays null when there is no location, so the address text is set to
            // null.
            if (currentLocationGetValue != null) {
                // read viewModel.currentLocation.getValue().getAddress()
                viewModelCurrentLocationAddress = currentLocationGetValue.getAddress();
            }

            // read viewModel.currentLocation.getValue() != null ? View.GONE : View.VISIBLE
            currentLocationGoneVisibility = currentLocationNotNull ? View.GONE : View.VISIBLE;
            // read viewModel.currentLocation.getValue() != null ? View.VISIBLE : View.GONE
            currentLocationVisibleVisibility = currentLocationNotNull ? View.VISIBLE : View.GONE;
        } else {
            // This default is never written, because the write block below uses the same 0x7 mask.
            currentLocationVisibleVisibility = 0;
        }
        // Example with a drop-off value present: the pickup marker and right-hand action become
        // GONE, while the marker icon and destination info become VISIBLE and the address is
        // shown. With no value, each of these is reversed and the address text is set to null.
        if ((dirtyFlags & 0x7L) != 0) {
            this.pickupMarkerView.setVisibility(currentLocationGoneVisibility);
            this.markerIconView.setVisibility(currentLocationVisibleVisibility);
            TextViewBindingAdapter.setText(this.addressText, viewModelCurrentLocationAddress);
            this.destinationInfoLayout.setVisibility(currentLocationVisibleVisibility);
            this.actionRightLayout.setVisibility(currentLocationGoneVisibility);
        }
    }

    /** No layout variables are set by id here: the fragments call the typed setters. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
