package com.lordedex.platform.fragment;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Dialog with a feedback text field and a button bound to feedbackClicked.
 */
public class FragmentFeedback extends BaseDialogFragment  {
    @BindView
    EditText etFeedback;
    @OnClick
    void feedbackClicked() {
        throw null;
    }
}
