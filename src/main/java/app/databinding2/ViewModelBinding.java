package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel;

/**
 * Base for bindings that take a ScheduledRidePackageViewModel; setViewModel implementations keep it in
 * viewModel.
 */
public abstract class ViewModelBinding extends ViewDataBinding {
    protected ScheduledRidePackageViewModel viewModel;

    protected ViewModelBinding(Object obj, View view, int i, FragmentContainerView fragmentContainerView) {
        super(obj, view, i);
    }

    public abstract void setViewModel(ScheduledRidePackageViewModel viewModel);

    /** Data binding's generic setter: variable 4 is the view model. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 4) return false;
        setViewModel((ScheduledRidePackageViewModel) variable);
        return true;
    }
}
