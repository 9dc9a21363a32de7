/*
 * Binds two view models to a pick/drop pin layout. viewModel, a RidesharingViewmodel, supplies the
 * pin location, an enabled flag, a pin-visible flag and a plain location name. secondaryViewModel,
 * a CurrentLocationViewModel, supplies a visibility value, a location-not-found flag and a
 * location name LiveData. executeBindings turns these into titleText's text and visibility,
 * amountText's text and addCardButton's enabled state. Six LiveData slots and the two setters set
 * bits in mDirtyFlags. executeBindings also sets higher bits in its local copy to record which
 * branch each derived boolean took, and later steps test those bits to choose which LiveData to
 * read.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.CustomLocation;

import app.viewmodel.CurrentLocationViewModel;
import com.lordedex.platform.viewmodel.RidesharingViewmodel;

public class PickDropPinBinding extends TripSummaryBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only two unbound views get fixed slots, 4 and 5; slots 0 to 3 are the root LinearLayout
        // and the three bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relativePickDropPin, 4);
        sViewsWithIds.put(R.id.iv_pick_drop_marker, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bits set from outside: 0x1 pin location, 0x2 location-not-found, 0x4 secondary location
     * name, 0x8 pin visible, 0x10 visibility, 0x20 enabled, 0x40 secondary model set, 0x80 main
     * model set, 0x100 full invalidation. Bits 0x200 to 0x10000 exist only in executeBindings'
     * local copy.
     */
    private long mDirtyFlags;

    public PickDropPinBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PickDropPinBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // 6 is the number of local observable slots, matching cases 0 to 5 in onFieldChange and
        // the six ids passed to updateLiveDataRegistration.
        super(bindingComponent, root, 6, (Button) bindings[3], (ImageView) bindings[5], (RelativeLayout) bindings[4], (TextView) bindings[2], (TextView) bindings[1]);
        // Overwritten by invalidateAll at the end of the constructor.
        mDirtyFlags = -1;
        addCardButton.setTag(null);
        (rootLayout = (LinearLayout) bindings[0]).setTag(null);
        titleText.setTag(null);
        amountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // Slot numbers are the ids used in executeBindings: 0 pin location, 1 location-not-found,
        // 2 secondary location name, 3 pin visible, 4 visibility, 5 enabled.
        switch (localFieldId) {
            case 0: {
                return onChangeLocation((LiveData<CustomLocation>) object, fieldId);
            }
            case 1: {
                return onChangeIsLoading((LiveData<Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeAddressText((androidx.lifecycle.LiveData<String>) object, fieldId);
            }
            case 3: {
                return onChangeIsPinVisible((LiveData<Boolean>) object, fieldId);
            }
            case 4: {
                return onChangeVisibility((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            }
            case 5: {
                return onChangeIsEnabled((LiveData<Boolean>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final CurrentLocationViewModel secondaryViewModel = this.secondaryViewModel;
        final RidesharingViewmodel viewModel = this.viewModel;
        int visibility;
        // 0x150 is the visibility bit plus the secondary-model and invalidate bits. A null
        // LiveData or value unboxes to 0, View.VISIBLE, so titleText shows until the model says
        // otherwise.
        if ((mDirtyFlags & 0x150L) != 0x0L) {
            LiveData<Integer> visibilityData = null;
            if (secondaryViewModel != null) {
                visibilityData = secondaryViewModel.getVisibility();
            }
            this.updateLiveDataRegistration(4, visibilityData);
            visibility = safeUnbox(visibilityData != null ? visibilityData.getValue() : null);
        } else {
            visibility = 0;
        }
        String address;
        boolean enabled;
        boolean notEnabled;
        // 0x1ef is every outside bit except the visibility bit 0x10, the only input that feeds
        // nothing computed in this block.
        if ((mDirtyFlags & 0x1efL) != 0x0L) {
            if ((mDirtyFlags & 0x181L) != 0x0L) {
                LiveData<CustomLocation> location = null;
                if (viewModel != null) {
                    location = viewModel.getPinLocation();
                }
                this.updateLiveDataRegistration(0, location);
                CustomLocation customLocation;
                if (location != null) {
                    customLocation = location.getValue();
                } else {
                    customLocation = null;
                }
                if (customLocation != null) {
                    address = customLocation.getAddress();
                } else {
                    address = null;
                }
            } else {
                address = null;
            }
            // The enabled flag is reread whenever any input except the pin location changes (mask
            // 0x1ee), because both the button and amountText depend on it.
            if ((mDirtyFlags & 0x1eeL) != 0x0L) {
                LiveData<Boolean> enabledData = null;
                if (viewModel != null) {
                    enabledData = viewModel.getEnabled();
                }
                this.updateLiveDataRegistration(5, enabledData);
                enabled = safeUnbox(enabledData != null ? enabledData.getValue() : null);
                // Records enabled in the local copy, 0x10000 for true and 0x8000 for false;
                // 0x10000 later allows pin visibility to be loaded.
                if ((mDirtyFlags & 0x1ecL) != 0x0L) {
                    if (enabled) {
                        mDirtyFlags |= 0x10000L;
                    } else {
                        mDirtyFlags |= 0x8000L;
                    }
                }
                // 0x800 records that enabled is true and 0x1000 that it is false; only 0x800 lets
                // notPinVisible be computed below.
                if ((mDirtyFlags & 0x1eaL) != 0x0L) {
                    notEnabled = !enabled;
                    if (notEnabled) {
                        mDirtyFlags |= 0x1000L;
                    } else {
                        mDirtyFlags |= 0x800L;
                    }
                } else {
                    notEnabled = false;
                }
            } else {
                enabled = false;
                notEnabled = false;
            }
        } else {
            address = null;
            enabled = false;
            notEnabled = false;
        }
        Boolean pinVisible;
        boolean notPinVisible;
        // Pin visibility is loaded only if 0x10000 or 0x800 was set, and both mean enabled is
        // true; when enabled is false it is never read and pinVisible stays null.
        if ((mDirtyFlags & 0x10800L) != 0x0L) {
            LiveData<Boolean> pinVisibleData = null;
            if (viewModel != null) {
                pinVisibleData = viewModel.getPinVisible();
            }
            this.updateLiveDataRegistration(3, pinVisibleData);
            if (pinVisibleData != null) {
                pinVisible = pinVisibleData.getValue();
            } else {
                pinVisible = null;
            }
            if ((mDirtyFlags & 0x800L) != 0x0L) {
                // safeUnbox maps a null pinVisible to false, so a pin with no value yet counts as
                // not visible.
                notPinVisible = !safeUnbox(pinVisible);
            } else {
                notPinVisible = false;
            }
        } else {
            pinVisible = null;
            notPinVisible = false;
        }
        boolean confirmable;
        // confirmable is true when enabled is false or the pin is not visible. For example, with
        // enabled true and pinVisible true, notEnabled and notPinVisible are both false, so
        // confirmable is false, 0x200 is set and addCardButton ends up disabled.
        if ((mDirtyFlags & 0x1eaL) != 0x0L) {
            confirmable = notEnabled || notPinVisible;
            if (confirmable) {
                // 0x400 lets the location-not-found LiveData be read below; with 0x200 that read
                // is skipped and locationFound stays false.
                mDirtyFlags |= 0x400L;
            } else {
                mDirtyFlags |= 0x200L;
            }
        } else {
            confirmable = false;
        }
        // the location name replaces the address text only while the pin is both enabled and visible
        boolean showLocationName;
        if ((mDirtyFlags & 0x1ecL) != 0x0L) {
            // pinVisible is read only when enabled is true, which is exactly when it was
            // loaded above. It may still hold no value yet.
            showLocationName = safeUnbox(Boolean.valueOf(enabled ? safeUnbox(pinVisible) : false));
            // 0x4000 selects the plain name from viewModel and 0x2000 the secondary LiveData name;
            // exactly one of them is set whenever this block runs.
            if (showLocationName) {
                mDirtyFlags |= 0x4000L;
            } else {
                mDirtyFlags |= 0x2000L;
            }
        } else {
            showLocationName = false;
        }
        boolean locationFound;
        String s2;
        // 0x2400 means either the not-found flag (0x400) or the secondary name (0x2000) is needed.
        if ((mDirtyFlags & 0x2400L) != 0x0L) {
            if ((mDirtyFlags & 0x400L) != 0x0L) {
                LiveData<Boolean> locationNotFound = null;
                if (secondaryViewModel != null) {
                    locationNotFound = secondaryViewModel.getLocationNotFound();
                }
                this.updateLiveDataRegistration(1, locationNotFound);
                // A missing not-found value unboxes to false, so locationFound is true unless the
                // LiveData holds true.
                locationFound = !safeUnbox(locationNotFound != null ? locationNotFound.getValue() : null);
            } else {
                locationFound = false;
            }
            // The secondary name is read only when showLocationName is false, because otherwise
            // amountText shows viewModel's name instead.
            if ((mDirtyFlags & 0x2000L) != 0x0L) {
                LiveData<String> addressText = null;
                if (secondaryViewModel != null) {
                    addressText = secondaryViewModel.getLocationName();
                }
                this.updateLiveDataRegistration(2, addressText);
                if (addressText != null) {
                    s2 = addressText.getValue();
                } else {
                    s2 = null;
                }
            } else {
                s2 = null;
            }
        } else {
            s2 = null;
            locationFound = false;
        }
        // getLocationName on viewModel returns a plain String with no observation registered. A
        // later change to it reaches the view only through another rebind, such as one caused by
        // the enabled or pin-visible LiveData or by setViewModel.
        final String locationName = (mDirtyFlags & 0x4000L) != 0x0L && viewModel != null ? viewModel.getLocationName() : null;
        // Example: enabled holds false and locationNotFound holds false. Then notEnabled is true,
        // confirmable is true and locationFound is true, so the button is enabled; if
        // locationNotFound holds true, the button stays disabled.
        final boolean buttonEnabled = (mDirtyFlags & 0x1eaL) != 0x0L && confirmable && locationFound;
        if ((mDirtyFlags & 0x1ecL) != 0x0L) {
            if (showLocationName) {
                s2 = locationName;
            }
        } else {
            s2 = null;
        }
        // The button uses mask 0x1ea, the same as confirmable, and that mask includes 0x2, so a
        // change in the not-found flag also reaches it.
        if ((mDirtyFlags & 0x1eaL) != 0x0L) {
            this.addCardButton.setEnabled(buttonEnabled);
        }
        if ((mDirtyFlags & 0x150L) != 0x0L) {
            this.titleText.setVisibility(visibility);
        }
        // titleText gets the pin address under 0x181, which covers the pin location, main model
        // and invalidate bits.
        if ((mDirtyFlags & 0x181L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView) this.titleText, address);
        }
        if ((mDirtyFlags & 0x1ecL) != 0x0L) {
            // amountText uses mask 0x1ec, which covers the inputs of showLocationName plus the
            // secondary name bit 0x4.
            TextViewBindingAdapter.setText((TextView) this.amountText, (CharSequence) s2);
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
            // 0x100 is in every mask that starts a chain (0x150, 0x181, 0x1ef and its sub-masks),
            // so the next pass recomputes every view.
            this.mDirtyFlags = 256;
        }
        this.requestRebind();
    }

    private boolean onChangeLocation(final LiveData<CustomLocation> i, final int n) {
        // Only a whole-value change, fieldId 0, marks the bit; other ids return false and request
        // nothing.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, which is registered from getLocationNotFound; bit 0x2 is in 0x1ea, so the
     * button is re-evaluated.
     */
    private boolean onChangeIsLoading(final LiveData<Boolean> i, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 is the secondary getLocationName LiveData; bit 0x4 leads to amountText being set
     * again.
     */
    private boolean onChangeAddressText(final LiveData<String> i, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x8 re-evaluates both the button and the text shown in amountText.
     */
    private boolean onChangeIsPinVisible(final LiveData<Boolean> i, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 matters only to mask 0x150, the titleText visibility.
     */
    private boolean onChangeVisibility(final LiveData<Integer> i, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 rereads the enabled flag, which feeds the button and amountText.
     */
    private boolean onChangeIsEnabled(final LiveData<Boolean> i, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSecondaryViewModel(@Nullable final CurrentLocationViewModel secondaryViewModel) {
        // 0x40 makes the next pass re-register every LiveData taken from secondaryViewModel; a
        // null model leaves visibility 0 and the secondary name null.
        this.secondaryViewModel = secondaryViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final RidesharingViewmodel viewModel) {
        // 0x80 makes the next pass reread and re-register every LiveData taken from viewModel,
        // along with its plain location name.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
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
