/*
 * Connects AboutFragment's ivAbout field to the iv_about view when constructed, and clears that
 * field on unbind.
 */
package com.lordedex.platform.prirevia.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordedex.platform.prirevia.usc.R;

public class AboutFragment_ViewBinding implements Unbinder {
    private AboutFragment target;

    public AboutFragment_ViewBinding(AboutFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when iv_about is absent from source or is not an
        // ImageView, so the layout must contain it.
        target.ivAbout = Utils.findRequiredViewAsType(source, R.id.iv_about, "field 'ivAbout'", ImageView.class);
    }

    @Override

    public void unbind() {
        AboutFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivAbout = null;
    }
}
