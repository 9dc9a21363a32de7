/*
 * Binds a layout whose root is a CoordinatorLayout holding a FragmentContainerView and an included
 * content_package layout bound through RideSelectionBinding. setViewModel stores the view model,
 * marks it dirty and requests a rebind. executeBindings then takes and clears the flags under the
 * lock, hands the view model to the included binding when bit 1 or 2 is set, and runs that
 * binding. Lifecycle owner, invalidation and pending-binding checks are passed through to the
 * included binding too.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lordedex.platform.prirevia.usc.R;

import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel;

public class MapFragmentBinding extends ViewModelBinding {
    /**
     * Three view slots: index 0 is the root, 1 the included binding, 2 the fragment container.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final RideSelectionBinding contentPackage;
    private long mDirtyFlags;
    private final CoordinatorLayout layoutMapFragmentContainer;

    static {
        // Declares the content_package include inside slot 0, so mapBindings stores its binding in
        // slot 1.
        INCLUDES.setIncludes(0, new String[]{"content_package"}, new int[]{1}, new int[]{R.layout.content_package});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.layoutMapFragmentContainer, 2);
    }

    public MapFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // mapBindings fills the three-slot array using INCLUDES and VIEWS_WITH_IDS, and the
        // private constructor reads it by index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override // app.databinding2.ViewModelBinding
    public void setViewModel(ScheduledRidePackageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 marks the view model as changed; executeBindings() rebinds whenever mask 3 is set.
            this.mDirtyFlags |= 1;
        }
        // 4 is the view model's variable id, the same id setVariable in ViewModelBinding accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.contentPackage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so it drops bit 1; bit 2 alone still passes mask 3, so
            // the view model is pushed again.
            this.mDirtyFlags = 2;
        }
        this.contentPackage.invalidateAll();
        requestRebind();
    }

    private MapFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FragmentContainerView) bindings[2]);
        // All bits are set, so the binding starts dirty until invalidateAll() resets the flags.
        this.mDirtyFlags = -1;
        this.contentPackage = (RideSelectionBinding) bindings[1];
        setContainedBinding(this.contentPackage);
        this.layoutMapFragmentContainer = (CoordinatorLayout) bindings[0];
        this.layoutMapFragmentContainer.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 2 and schedules the first rebind.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.contentPackage.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ScheduledRidePackageViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 3) != 0) {
            this.contentPackage.setViewModel(viewModel);
        }
        // Runs on every pass, even with no flags set, so the included binding's own pending
        // changes are applied.
        executeBindingsOn(this.contentPackage);
    }
}
