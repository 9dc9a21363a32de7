/*
 * Shows a static about screen: onCreateView inflates fragment_about, binds ivAbout through
 * AboutFragment_ViewBinding and sets the toolbar title.
 */
package com.lordedex.platform.prirevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.lordedex.platform.fragment.BaseFragmentPrirevia;
import com.lordedex.platform.prirevia.usc.R;

public class AboutFragment extends BaseFragmentPrirevia {
    @BindView(R.id.iv_about)
    ImageView ivAbout;

    /**
     * The title comes from string resources, so the fragment must be attached to a context when
     * this is called.
     */
    public void updateTitle() {
        updateToolbarTitle(getString(R.string.about_screen_title_text));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle unused) {
        View view = inflateAndBindViews(R.layout.fragment_about, inflater);
        updateTitle();
        return view;
    }
}
