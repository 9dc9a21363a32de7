package com.lordedex.platform.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordedex.platform.prirevia.usc.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
    Layout with an optional title and subtitle, a list of action buttons and a cancel button.
 */
public class ActionButtonsLayout extends RelativeLayout
{
    /**
     * Buttons are added straight into bottomSheetButtons, so each one must not already have a
     * parent.
     */
    @BindView(R.id.bottom_sheet_buttons)
    LinearLayout bottomSheetButtons;

    @BindView(R.id.bottom_sheet_title)
    TextView bottomSheetTitleEditText;

    @BindView(R.id.bottom_sheet_subtitle)
    TextView bottomSheetSubtitleEditText;

    @BindView(R.id.bottom_sheet_cancel_button)
    DebouncingButton cancelButton;

    @BindDimen(R.dimen.default_bottom_sheet_button_min_height)
    int buttonMinHeight;

    List<DebouncingButton> buttons;

    CancelListener clickListener;

    String title;

    CharSequence subtitle;

    private String cancelText;

    public ActionButtonsLayout(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the returned view is this layout itself and the bindings
        // resolve against its children.
        View view = inflater.inflate(R.layout.action_buttons, this, true);
        ButterKnife.bind(this,view);
    }

    private void applyCancelText()
    {
        if (cancelText != null)
            cancelButton.setText(cancelText);
    }

    private void applyTitles()
    {
        // A null or empty title or subtitle leaves that view as inflated; nothing here hides a
        // view that an earlier call made visible.
        if (!StringUtils.isEmpty(title))
        {
            bottomSheetTitleEditText.setVisibility(View.VISIBLE);
            bottomSheetTitleEditText.setText(title);
        }
        if (!StringUtils.isEmpty(subtitle))
        {
            bottomSheetSubtitleEditText.setVisibility(View.VISIBLE);
            bottomSheetSubtitleEditText.setText(subtitle);
        }
    }

    /**
        Accepts variety of customizations related to the buttons.

        @param buttons the action buttons to show.
        @param title the title of the bottom sheet.
        @param subtitle the subtitle of the bottom sheet.
        @param cancelText cancel button text.
        @param buttonBackground background resource of the action buttons.
        @param buttonText text color of the action buttons.
     */
    public void setContent(List<DebouncingButton> buttons, String title, CharSequence subtitle, String cancelText,
                           @DrawableRes int buttonBackground, @ColorRes int buttonText)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.buttons = buttons;
        this.cancelText = cancelText;
        // Fields are stored first because the apply steps read them. Buttons are styled before
        // they are added, so their LinearLayout params are already in place when addView runs.
        applyTitles();
        applyCancelText();
        styleButtons(getContext(),buttons,buttonBackground,buttonText);
        addButtonsToSheet();
    }

    @OnClick(R.id.bottom_sheet_cancel_button)
    void cancel()
    {
        // Requires setClickListener to have been called before the cancel button can be clicked.
        clickListener.onCancel();
    }

    public DebouncingButton getCancelButton()
    {
        return cancelButton;
    }

    /**
        Sets the click callback. This allows a cancel button to be
        created internally. The invoking client supplies the external business logic
        that happens upon cancel of the bottom sheet.
     */
    public void setClickListener(CancelListener clickListener)
    {
        this.clickListener = clickListener;
    }

    private void addButtonsToSheet()
    {
        // Clearing first lets setContent run more than once without duplicating buttons. A button
        // that already has a parent makes addView throw IllegalStateException.
        bottomSheetButtons.removeAllViews();
        if (buttons != null)
        {
            for (View button : buttons)
                bottomSheetButtons.addView(button);
        }
    }

    /**
     Takes each button of the list and styles them the same way.

     @param context the context of the view.
     @param buttons the button list to style.
     @param buttonBackground a background resource of the button.
     @param buttonText a text color resource of the button.
     */
    public void styleButtons(Context context, List<DebouncingButton> buttons,
                              @DrawableRes int buttonBackground, @ColorRes int buttonText)
    {
        // Pixels per dp. For example, a density of 2.0 gives a 20 px bottom margin below.
        float dip = context.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (buttons != null)
        {
            for (DebouncingButton currentButton : buttons)
            {
                // Fetched per button so each button gets its own Drawable instance.
                Drawable backGround = ContextCompat.getDrawable(context, buttonBackground);
                // Both the TextView minimum and the View minimum are set, because measuring
                // honours each of them.
                currentButton.setMinHeight(buttonMinHeight);
                currentButton.setMinimumHeight(buttonMinHeight);
                currentButton.setBackground(backGround);
                currentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                currentButton.setTypeface(Typeface.create("sans-serif",Typeface.BOLD));
                currentButton.setTextColor(context.getResources().getColor(buttonText));
                params.setMargins(0, 0, 0, (int) (10 * dip));
                currentButton.setLayoutParams(params);
            }
        }
    }

    public interface CancelListener
    {
        void onCancel();
    }
}
