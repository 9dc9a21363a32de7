/*
 * Binds a LocationSearchViewModel to a map selection layout. Three LiveData values from the model
 * drive the confirm button's enabled state, the address text and its visibility, and the subtitle
 * text. Changes arrive through onFieldChange or setMapViewModel, which set bits in mDirtyFlags
 * under the object's lock. requestRebind later leads to executeBindings, which takes and clears
 * those bits and touches only the views whose bits are set. invalidateAll marks everything, so the
 * first pass after construction fills every view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.CustomLocation;

import app.viewmodel.LocationSearchViewModel;

public class MapSelectionBinding extends MapSelectionBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views with no binding expressions to fixed slots 4 to 14 of the bindings array;
     * slots 0 to 3 are the root and the three bound views, which mapBindings finds by their layout
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.mapFrameLayout, 4);
        MapSelectionBinding.sViewsWithIds.put(R.id.layoutMapFragmentContainer, 5);
        MapSelectionBinding.sViewsWithIds.put(R.id.relativePinMarkerSelectLocation, 6);
        MapSelectionBinding.sViewsWithIds.put(R.id.ivCenterMarkerBackground, 7);
        MapSelectionBinding.sViewsWithIds.put(R.id.ivCenterMarkerInner, 8);
        MapSelectionBinding.sViewsWithIds.put(R.id.shadow, 9);
        MapSelectionBinding.sViewsWithIds.put(R.id.viewTransparentShadowSelectLocation, 10);
        MapSelectionBinding.sViewsWithIds.put(R.id.locateMeButton, 11);
        MapSelectionBinding.sViewsWithIds.put(R.id.llLocation, 12);
        MapSelectionBinding.sViewsWithIds.put(R.id.rlPickDropPin, 13);
        MapSelectionBinding.sViewsWithIds.put(R.id.ivPickDropMarker, 14);
    }

    /**
     * Bit layout: 0x1 selected location changed, 0x2 address-visible flag changed, 0x4 location
     * name changed, 0x8 view model replaced, 0x10 full invalidation. The change handlers, the
     * setter, invalidateAll and executeBindings all read or write it under synchronized(this).
     */
    private long mDirtyFlags;

    public MapSelectionBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings walks the root view and fills a 15-slot array with the tagged bound views
        // and the views listed in sViewsWithIds; a null sIncludes means no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private MapSelectionBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The 3 is the count of local observable slots, matching cases 0 to 2 in onFieldChange.
        // Each cast must match the view type found at that slot, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 3, (ConstraintLayout) bindings[0], (ImageView) bindings[7], (ImageView) bindings[8], (AppCompatImageView) bindings[14], (RelativeLayout) bindings[5], (LinearLayout) bindings[12], (FloatingActionButton) bindings[11], (RelativeLayout) bindings[4], (RelativeLayout) bindings[6], (RelativeLayout) bindings[13], (Button) bindings[3], (ImageView) bindings[9], (TextView) bindings[2], (TextView) bindings[1], (View) bindings[10]);
        // -1 marks every bit, but invalidateAll below replaces it with 0x10 before any rebind
        // runs.
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the markers mapBindings used to find these views.
        rootLayout.setTag(null);
        confirmButton.setTag(null);
        addressText.setTag(null);
        subtitleText.setTag(null);
        // Ties this binding to the root view so DataBindingUtil.getBinding can find it from there.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 is
        // the selected location, 1 the address visibility and 2 the location name. Returning true
        // asks the framework for a rebind.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeLocation((LiveData<CustomLocation>) object, fieldId);
            }
            case 1: {
                return this.onChangeIsEnabled((LiveData<Boolean>) object, fieldId);
            }
            case 2: {
                return this.onChangeAddressText((LiveData<String>)object, fieldId);
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits and triggers another pass rather than being lost.
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final LocationSearchViewModel mapViewModel = this.mapViewModel;
        LiveData<CustomLocation> liveData = null;
        boolean b2 = false;
        LiveData<Boolean> liveData2 = null;
        LiveData<String> liveData3 = null;
        int n4 = 0;
        String address = null;
        String s = null;
        // 0x1F covers every bit. Each inner block rereads its LiveData only when its own bit, the
        // model bit 0x8 or the invalidate bit 0x10 is set. For example, a location name change
        // alone gives 0x4: 0x4 & 0x19 and 0x4 & 0x1A are both 0 and only 0x1C matches, so only
        // subtitleText is updated.
        if ((mDirtyFlags & 0x1FL) != 0x0L) {
            if ((mDirtyFlags & 0x19L) != 0x0L) {
                if (mapViewModel != null) {
                    liveData = mapViewModel.getSelectedLocation();
                }
                // Registering under slot 0 sends later changes of this LiveData back through
                // onFieldChange case 0; passing null when there is no model drops the earlier
                // observation.
                this.updateLiveDataRegistration(0, liveData);
                CustomLocation location = null;
                if (liveData != null) {
                    location = liveData.getValue();
                }
                // A missing model, missing LiveData or missing value all leave address null, so
                // addressText gets null text.
                if (location != null) {
                    address = location.getAddress();
                }
            }
            if ((mDirtyFlags & 0x1AL) != 0x0L) {
                if (mapViewModel != null) {
                    liveData2 = mapViewModel.getAddressVisible();
                }
                this.updateLiveDataRegistration(1, liveData2);
                // safeUnbox turns a missing or null Boolean into false, so the button stays
                // disabled and the address hidden until the LiveData holds true.
                b2 = safeUnbox(liveData2 != null ? liveData2.getValue() : null);
                if ((mDirtyFlags & 0x1AL) != 0x0L) {
                    if (b2) {
                        mDirtyFlags |= 0x40L;
                    }
                    else {
                        mDirtyFlags |= 0x20L;
                    }
                }
                // 8 is View.GONE; when b2 is true, n4 keeps its initial 0, View.VISIBLE.
                if (!b2) {
                    n4 = 8;
                }
            }
            if ((mDirtyFlags & 0x1CL) != 0x0L) {
                if (mapViewModel != null) {
                    liveData3 = mapViewModel.getLocationName();
                }
                this.updateLiveDataRegistration(2, liveData3);
                if (liveData3 != null) {
                    s = liveData3.getValue();
                }
            }
        }
        if ((mDirtyFlags & 0x1AL) != 0x0L) {
            this.confirmButton.setEnabled(b2);
            this.addressText.setVisibility(n4);
        }
        // addressText takes its visibility under mask 0x1A but its text under 0x19, so a location
        // change alone leaves its visibility as it was.
        if ((mDirtyFlags & 0x19L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.addressText, address);
        }
        if ((mDirtyFlags & 0x1CL) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.subtitleText, (CharSequence)s);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, which means executeBindings has not yet applied some
            // change.
            return this.mDirtyFlags != 0x0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so the next pass rereads all three
            // LiveData values and updates every bound view.
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    private boolean onChangeLocation(final LiveData<CustomLocation> obj, final int n) {
        // Only fieldId 0, a change to the whole observed value, marks the bit; any other id
        // returns false and requests no rebind.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, which is registered from getAddressVisible, and sets bit 0x2, which updates
     * the button and the address visibility.
     */
    private boolean onChangeIsEnabled(final LiveData<Boolean> obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, which is registered from getLocationName, and sets bit 0x4, which updates
     * only subtitleText.
     */
    private boolean onChangeAddressText(final LiveData<String> obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMapViewModel(@Nullable final LocationSearchViewModel mapViewModel) {
        // The model is stored before the bit is set, so a pass that sees 0x8 reads the new model.
        this.mapViewModel = mapViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        // notifyPropertyChanged informs this binding's property listeners. requestRebind then
        // schedules executeBindings, where 0x8 matches every mask, so all three LiveData values
        // are re-registered from the new model.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    /** No layout variables are set by id here: the fragments call the typed setters. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
