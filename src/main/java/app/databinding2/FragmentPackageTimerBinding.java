/*
 * Shows a package timer's state from eight LiveData values of a PackageTimerViewModel: two
 * visibilities, a progress maximum and position, and four texts. The binding keeps a single dirty
 * boolean instead of per-value bits. Setting a model, invalidating or any value changing sets it,
 * and executeBindings then re-registers and re-reads all eight. Both inflate and the public
 * constructor end in invalidateAll, so the first pass binds whatever model is set by then.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lordedex.platform.prirevia.usc.R;

import app.prirevia.timer.PackageTimerViewModel;

/**
 * Binds the package timer: the package time and progress while the package runs, the notice texts
 * once it has run out. Every value of PackageTimerViewModel is re-read when any of them changes.
 */
public class FragmentPackageTimerBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final ConstraintLayout constraintTimer;
    @NonNull public final TextView txtPackageBasicInfo;
    @NonNull public final TextView txtPackageTime;
    @NonNull public final ProgressBar progressPackage;
    @NonNull public final RelativeLayout relGraceAndNotice;
    @NonNull public final TextView txtWarningTitle;
    @NonNull public final TextView txtWarningMessage;
    @Nullable private PackageTimerViewModel mViewModel;
    private boolean dirty;

    public FragmentPackageTimerBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 8, null, null));
    }

    private FragmentPackageTimerBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Eight local fields, one per LiveData slot registered in executeBindings.
        super(component, root, 8);
        rootLayout = (LinearLayout) bindings[0];
        constraintTimer = (ConstraintLayout) bindings[1];
        txtPackageBasicInfo = (TextView) bindings[2];
        txtPackageTime = (TextView) bindings[3];
        progressPackage = (ProgressBar) bindings[4];
        relGraceAndNotice = (RelativeLayout) bindings[5];
        txtWarningTitle = (TextView) bindings[6];
        txtWarningMessage = (TextView) bindings[7];
        // Clears the binding tags of all eight mapped views, the root included.
        for (Object view : bindings) ((View) view).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentPackageTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates without attaching, so root only supplies layout params, then adds the view
        // itself when attachToRoot is set.
        View view = inflater.inflate(R.layout.fragment_package_timer, root, false);
        if (attachToRoot) root.addView(view);
        return new FragmentPackageTimerBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    public void setViewModel(@Nullable PackageTimerViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any PackageTimerViewModel is taken whatever variableId says. Null fails the instanceof
        // check and returns false, so clearing the model has to go through setViewModel.
        if (!(variable instanceof PackageTimerViewModel)) return false;
        setViewModel((PackageTimerViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        PackageTimerViewModel vm = mViewModel;
        // With no model nothing is touched: the views keep their last values and earlier
        // registrations stay.
        if (vm == null) return;
        LiveData<?>[] values = {vm.getConstraintTimerVisibility(), vm.getRelGraceAndNoticeVisibility(), vm.getProgressMax(),
                vm.getCurrProgress(), vm.getTxtPackageBasicInfoText(), vm.getTxtPackageTimeText(), vm.getWarningTitleText(),
                vm.getWarningMessageText()};
        for (int i = 0; i < values.length; i++) updateLiveDataRegistration(i, values[i]);
        // Null numbers are skipped so the view keeps its current state, while the texts below are
        // set even when null, which a TextView shows as empty.
        if (values[0].getValue() != null) constraintTimer.setVisibility((Integer) values[0].getValue());
        if (values[1].getValue() != null) relGraceAndNotice.setVisibility((Integer) values[1].getValue());
        // Max is set before progress because ProgressBar clamps progress to its current max. With
        // an old max of 100 and new values 300 and 250, setting progress first would store 100.
        if (values[2].getValue() != null) progressPackage.setMax((Integer) values[2].getValue());
        if (values[3].getValue() != null) progressPackage.setProgress((Integer) values[3].getValue());
        txtPackageBasicInfo.setText((String) values[4].getValue());
        txtPackageTime.setText((String) values[5].getValue());
        txtWarningTitle.setText((String) values[6].getValue());
        txtWarningMessage.setText((String) values[7].getValue());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }
}
