/*
 * Dialog fragment with a feedback text field and a click handler for the feedback button, both
 * bound by ButterKnife.
 */
package com.lordedex.platform.fragment;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordedex.platform.prirevia.usc.R;

public class FragmentFeedback extends BaseDialogFragment  {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @OnClick
    void feedbackClicked() {
        throw null;
    }
}
