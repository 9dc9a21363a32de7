/*
 * Binds a pick-up card to a RidesharingViewmodel by reading three of its LiveData values and
 * pushing them into two text views and one image's visibility. setViewModel, invalidateAll and
 * onFieldChange only set bits in mDirtyFlags and ask for a rebind. executeBindings then clears
 * every bit and re-reads all three values, whatever bits were set. Each LiveData is observed
 * through the base class's registration slots 0 to 2, so a change in any of them comes back
 * through onFieldChange.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

/**
 * Binds content_pin_code (the PIN dispatch pick-up card) to a RidesharingViewmodel: the pick-up's
 * name and description, and the region picture's visibility. Slots: 0 root, 1 frame, 2 picture,
 * 3 text column, 4 title, 5 subtitle. Observed sources 0-2 own bits 0x1-0x4; 0x8 is a new model.
 */
public class ContentPinCodeBinding extends PickupInfoBinding {
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the flags to 0xf.
     */
    private long mDirtyFlags = -1;

    public ContentPinCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private ContentPinCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields match the three LiveData registrations. Of the parent's many view
        // arguments, only the six mapped slots are filled and every other one is passed as null.
        super(bindingComponent, root, 3, null, (ConstraintLayout) bindings[0], null, (FrameLayout) bindings[1],
                (ImageView) bindings[2], null, null, null, null, null, (LinearLayout) bindings[3], (TextView) bindings[4],
                (TextView) bindings[5], null, null, null, null, null, null, null, null, null, null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(RidesharingViewmodel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0xfL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // localFieldId is 0, 1 or 2 here, setting 0x1, 0x2 or 0x4; returning true has the base
            // class schedule a rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the values are read, so a change that lands while
            // binding marks them dirty again.
            mDirtyFlags = 0;
        }
        RidesharingViewmodel viewModel = this.viewModel;
        LiveData<String> name = viewModel != null ? viewModel.getPickUpLocationName() : null;
        LiveData<String> description = viewModel != null ? viewModel.getPickUpLocationDescription() : null;
        LiveData<Integer> imageVisibility = viewModel != null ? viewModel.getDispatchImageVisibility() : null;
        // Registering a null LiveData drops the slot's old observer, so switching to a null model
        // stops updates from the previous one.
        updateLiveDataRegistration(0, name);
        updateLiveDataRegistration(1, description);
        updateLiveDataRegistration(2, imageVisibility);
        TextViewBindingAdapter.setText(textTitle, name != null ? name.getValue() : null);
        TextViewBindingAdapter.setText(textSubtitle, description != null ? description.getValue() : null);
        // safeUnbox turns a missing value into 0, which is View.VISIBLE, so with no model or no
        // value yet the picture shows.
        imageIcon.setVisibility(safeUnbox(imageVisibility != null ? imageVisibility.getValue() : null));
    }
}
