/*
 * Abstract base for the source-location part of the selection. Of the ten views passed to its
 * constructor, it keeps only divider and sourceMarker, whose visibility SourceSelectionBinding
 * switches. It also holds the view model that subclass reads.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

public abstract class SourceSelectionBaseBinding extends ViewDataBinding {
    public final View divider;
    public final ImageView sourceMarker;
    /**
     * Set through setSelectionViewModel; with null, SourceSelectionBinding treats both the source
     * and the drop location as absent.
     */
    protected RidesharingViewmodel viewModel;

    protected SourceSelectionBaseBinding(final Object o, final View view, final int n, final View divider, final TextView textView, final ImageView imageView, final ImageView imageView2, final ImageView imageView3, final ImageView sourceMarker, final LinearLayout linearLayout, final LinearLayout linearLayout2, final RelativeLayout relativeLayout, final ConstraintLayout constraintLayout) {
        super(o, view, n);

        this.divider = divider;
        this.sourceMarker = sourceMarker;
    }

    public abstract void setSelectionViewModel(@Nullable final RidesharingViewmodel p0);
}
