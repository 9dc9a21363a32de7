/*
 * Builds a labelled text field from a TextInputLayout, an EditText, a label and a check icon, with
 * rules read from XML attributes. runValidation checks required, exact length, the min–max range
 * and a pattern, in that order, stops at the first failure and records the result in valid. It
 * runs when the field loses focus after having had it, on the Done or Next keyboard action, and on
 * validate(). The show*Error methods and clearError share errorShown, which decides whether the
 * error text is set and when the check icon fades in.
 */
package com.lordedex.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.ColorUtils;

import app.ui.FontCache;

/**
 * <p>
 *     Text input with a floating hint and a label, with optional required, length and pattern validation.
 *     Validation errors are shown on the input layout; a check icon appears once an error is cleared.
 * </p>
 */
public class MyEditText extends RelativeLayout
{
    private static String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    @BindView(R.id.text_input_layout)
    TextInputLayout tip;

    @BindView(R.id.edit_text)
    EditText editText;

    @BindView(R.id.label)
    TextView textView;

    @BindView(R.id.iv_check)
    ImageView ivCheck;

    String hint;
    String errorMessage;
    String labelDescription;

    /**
     * -1 means no pattern rule; 0 to 4 select the patterns listed in checkPattern.
     */
    int validationType = -1;
    int inputType = InputType.TYPE_CLASS_TEXT;
    int imeOptions;
    /**
     * Only used to load the typeface for the edit text.
     */
    FontCache validator;

    // -1 means the rule is not set.
    int minLength = -1;
    int maxLength = -1;
    int exactLength = -1;

    boolean required;
    /**
     * Holds the outcome of the last runValidation; it is true before any check runs.
     */
    boolean valid = true;
    /**
     * Whether the edit text had focus at the last focus change, so validation runs when focus
     * leaves, not when it first arrives.
     */
    boolean hadFocus;
    /**
     * True while an error text is showing; the show methods set it and clearError resets it.
     */
    boolean errorShown;

    public MyEditText(Context context)
    {
        super(context);
        init(null);
    }

    /**
     * A pattern counts as a rule here too. When this returns false, runValidation clears the error
     * and passes any text that got past the required check.
     */
    private boolean hasLengthRule()
    {
        return exactLength != -1 || maxLength != -1 || minLength != -1 || validationType != -1;
    }

    private void checkLengthRange()
    {
        // Both bounds are inclusive: with minLength 3 and maxLength 5, "abcd" (4) passes and "ab"
        // (2) fails.
        if(editText.getText().toString().length()>=minLength && editText.getText().toString().length()<=maxLength)
        {
            clearError();
            valid = true;
        }
        else
        {
            showRangeError();
            valid = false;
        }
    }

    private void checkExactLength()
    {
        if(editText.getText().toString().length() != exactLength)
        {
            valid = false;
            showExactError();
        }
        else
        {
            clearError();
            valid = true;
        }
    }

    private void checkPattern()
    {
        String pattern = null;

        String current = editText.getText().toString();
        // 0 email, 1 number, 2 alphabet, 3 web address, 4 phone number
        switch(validationType)
        {
            case 0:
                pattern = Patterns.EMAIL_ADDRESS.pattern();
                break;
            case 1:
                pattern = "\\d+";
                break;
            case 2:
                pattern = "[A-Za-z ]*";
                break;
            case 3:
                pattern = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                break;
            case 4:
                // For phone numbers every non-alphanumeric character is dropped first, so "(012)
                // 345-6789" becomes "0123456789" and matches exactly ten digits.
                current = current.replaceAll("[^a-zA-Z0-9]","");
                pattern = "^[0-9]{10}$";
                break;
        }

        // Whitespace is removed for every type before matching, so "12 34" passes the number rule
        // and "ab cd" passes the alphabet rule.
        current = current.replaceAll("\\s","");
        if(!current.matches(pattern))
        {
            showCustomError();
            valid = false;
        }
        else
        {
            clearError();
            valid = true;
        }
    }

    void init(AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.my_edit_text, this, true);
        ButterKnife.bind(this, view);

        if (attrs != null)
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyEditText);
            try
            {
                // Indices are positions in R.styleable.MyEditText.
                hint = array.getString(3);
                errorMessage = array.getString(1);
                required = array.getBoolean(7, false);
                validationType = array.getInteger(6, -1);
                minLength = array.getInteger(5, -1);
                maxLength = array.getInteger(4, -1);
                exactLength = array.getInteger(2, -1);
                labelDescription = array.getString(0);
                // These two are android attributes rather than part of the styleable, so they are
                // read straight from the set, with 0 and plain text as defaults.
                imeOptions = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "imeOptions", 0);
                inputType = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "inputType", inputType);
            } finally
            {
                array.recycle();
            }
        }
        // The listeners go on first, and setupViews then applies the imeOptions and inputType read
        // above.
        setupFocusListener();
        setupEditorActionListener();
        setupViews();
    }

    /**
     * Runs every applicable rule and returns the outcome, showing or clearing the error as a side
     * effect.
     */
    public boolean validate()
    {
        runValidation();
        return valid;
    }

    public EditText getEditText()
    {
        return editText;
    }

    public String getText()
    {
        return editText.getText().toString();
    }

    void setupFocusListener()
    {
        editText.setOnFocusChangeListener((view, hasFocus) ->
        {
            if (!hasFocus)
            {
                if (hadFocus)
                    runValidation();
            }
            hadFocus = hasFocus;
        });
    }

    void setupEditorActionListener()
    {
        editText.setOnEditorActionListener((view, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
            {
                runValidation();
                if (!valid)
                {
                    // A 400 ms shake on the edit text signals the failure.
                    YoYo.AnimationComposer mAnimator = YoYo.with(Techniques.Shake);
                    mAnimator.duration(400);
                    mAnimator.playOn(editText);
                    // Returning true consumes the action, so an invalid field keeps focus instead
                    // of moving on; valid input returns false and the default handling proceeds.
                    return true;
                }
            }
            return false;
        });
    }

    void showRequiredError()
    {
        // Once an error is showing, later calls leave its text as it is, so the first message
        // stays until clearError runs.
        if(!errorShown)
            tip.setError(getContext().getString(R.string.required_field_message_text));
        ivCheck.setVisibility(GONE);
        errorShown = true;
    }

    void showRangeError()
    {
        if(!errorShown)
            tip.setError(getContext().getString(R.string.range_characters_error_message_text,minLength,maxLength));
        ivCheck.setVisibility(GONE);
        errorShown = true;
    }

    void showExactError()
    {
        if(!errorShown)
            tip.setError(getContext().getString(R.string.exact_characters_error_message_text,exactLength));
        ivCheck.setVisibility(GONE);
        errorShown = true;
    }

    void showCustomError()
    {
        if(!errorShown)
            tip.setError(errorMessage);
        ivCheck.setVisibility(GONE);
        errorShown = true;
    }

    void clearError()
    {
        // The check icon fades in only when an error was showing, so passing on the first check
        // shows no icon.
        if(errorShown)
        {
            tip.setError("");
            ivCheck.setVisibility(VISIBLE);
            YoYo.AnimationComposer mAnimator = YoYo.with(Techniques.FadeIn);
            mAnimator.duration(400);
            mAnimator.playOn(ivCheck);
        }
        errorShown = false;
    }

    void runValidation()
    {
        if (required && editText.getText().length() == 0)
        {
            valid = false;
            showRequiredError();
            return;
        }

        if(!hasLengthRule())
        {
            clearError();
            valid = true;
            return;
        }

        // Exact length goes first, and a failure returns early so only one error is shown at a
        // time.
        if(exactLength!=-1)
        {
            checkExactLength();
            if(!valid)
                return;
        }

        // The range check runs only when both bounds are set.
        if (maxLength != -1 && minLength != -1)
        {
            checkLengthRange();
            if(!valid)
                return;
        }

        if (validationType != -1)
        {
            checkPattern();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public void setHint(String hintString)
    {
        tip.setHint(hintString);
    }

    public void setText(String text)
    {
        editText.setText(text);
    }

    public MyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    void setupViews()
    {
        validator = new FontCache();
        editText.setImeOptions(imeOptions);
        editText.setInputType(inputType);
        editText.setTypeface(validator.loadFont(getContext()));
        editText.setTextColor(getContext().getResources().getColor(R.color.material_grey700));
        editText.setHintTextColor(getContext().getResources().getColor(R.color.secondary));
        tip.setHint(hint);
        // The content description goes on the label and is cleared from the edit text and input
        // layout, so only the label carries it.
        textView.setContentDescription(labelDescription);
        editText.setContentDescription(null);
        tip.setContentDescription(null);
        ColorUtils.tintImage(getContext().getResources().getColor(R.color.primary),ivCheck);
    }
}
