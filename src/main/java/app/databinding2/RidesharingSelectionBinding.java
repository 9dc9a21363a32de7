/*
 * Binds a RidesharingViewmodel to a container layout that includes two child layouts: a source
 * selection in bindings slot 1 and a destination selection in slot 2. The parent has no views of
 * its own to fill. executeBindings passes the model down to both child bindings when it changes,
 * then runs their pending bindings. hasPendingBindings, invalidateAll and setLifecycleOwner each
 * forward to both children, so the three bindings stay in step.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lordedex.platform.prirevia.usc.R;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

public class RidesharingSelectionBinding extends SelectionBaseBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        (sIncludes = new IncludedLayouts(3)).setIncludes(0, new String[] { "fragment_ridesharing_source_selection", "fragment_ridesharing_destination_selection" }, new int[] { 1, 2 }, new int[] { R.layout.fragment_ridesharing_source_selection, R.layout.fragment_ridesharing_destination_selection });
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 destination binding reported a change, 0x2 model set, 0x4 full invalidation.
     */
    private long mDirtyFlags;
    @NonNull
    private final SourceSelectionBaseBinding sourceBinding;

    public RidesharingSelectionBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RidesharingSelectionBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The 1 is the single local observable slot, handled as case 0 in onFieldChange.
        // destinationBinding goes to the base constructor, which registers it as a contained
        // binding.
        super(bindingComponent, root, 1, (LocationPickerBaseBinding) bindings[2], (LinearLayout) bindings[0]);
        this.mDirtyFlags = -1;
        this.container.setTag(null);
        // The source child is registered as contained here, just as the base does for
        // destinationBinding.
        setContainedBinding(this.sourceBinding = (SourceSelectionBaseBinding) bindings[1]);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeDestinationBinding((LocationPickerBaseBinding) object, fieldId);
            }
        }
    }

    private boolean onChangeDestinationBinding(final LocationPickerBaseBinding i, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final RidesharingViewmodel selectionViewModel = this.selectionViewModel;
        // 0x6 means the model bit or the invalidate bit is set; a change reported by
        // destinationBinding (0x1) alone does not resend the model.
        if ((mDirtyFlags & 0x6L) != 0x0L) {
            this.destinationBinding.setViewModel(selectionViewModel);
            this.sourceBinding.setSelectionViewModel(selectionViewModel);
        }
        // Both children run on every pass, whatever the flags, so their own pending changes are
        // applied together with the parent's.
        executeBindingsOn((ViewDataBinding) this.sourceBinding);
        executeBindingsOn((ViewDataBinding) this.destinationBinding);
    }

    @Override 
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding or either child still has unapplied bits.
            if (this.mDirtyFlags != 0x0L) {
                return true;
            }
        }
        if (this.sourceBinding.hasPendingBindings()) {
            return true;
        }
        if (destinationBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override 
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone makes the next pass resend the model to both children, and each child
            // marks itself fully dirty through its own invalidateAll.
            mDirtyFlags = 4;
        }
        this.sourceBinding.invalidateAll();
        destinationBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        // The children get the same owner, since each binding observes its LiveData with the owner
        // it holds.
        super.setLifecycleOwner(lifecycleOwner);
        this.sourceBinding.setLifecycleOwner(lifecycleOwner);
        destinationBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setSelectionViewModel(@Nullable final RidesharingViewmodel selectionViewModel) {
        this.selectionViewModel = selectionViewModel;
        synchronized (this) {
            // 0x2 is inside mask 0x6, so the next pass hands the new model, even a null one, to
            // both children.
            this.mDirtyFlags |= 0x2L;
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
