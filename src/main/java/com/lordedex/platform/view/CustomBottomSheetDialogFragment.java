package com.lordedex.platform.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lordedex.platform.util.ViewUtils;

import java.util.List;

/**
 * A Material Design bottom sheet that updates with the supplied buttons.
 */
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment implements ActionButtonsLayout.CancelListener
{
    /**
     * May be null. Only onCancel invokes it.
     */
    private CancelCallback callback;

    private String title;

    private CharSequence subtitle;

    private String cancelText;

    @DrawableRes
    private int cancelBackgroundRes;

    @ColorRes
    private int cancelTextColorRes;

    @DrawableRes
    private int buttonBackgroundRes;

    @ColorRes
    private int buttonTextColorRes;

    /**
     * Must be set before setupDialog runs; later changes do not reach a sheet already built.
     */
    private List<DebouncingButton> buttons;

    private BottomSheetBehavior sheetBehavior;

    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback()
    {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState)
        {
            // Hiding the sheet by swipe runs dismiss(), but unlike onCancel it does not invoke the
            // CancelCallback.
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset)
        {

        }
    };


    private boolean allCaps;

    private ActionButtonsLayout actionButtonsLayout;

    private View customContent;


    public CustomBottomSheetDialogFragment()
    {
        setCancelable(false);
    }

    /**
     Creates a custom bottom sheet.

     @return a new instance of {@link CustomBottomSheetDialogFragment}.
     */
    public static CustomBottomSheetDialogFragment newInstance()
    {
        return new CustomBottomSheetDialogFragment();
    }

    /**
     Styles the cancel button with the supplied background, text color and caps setting.
     */
    private void styleCancelButton()
    {
        // Runs only from buildContent, once actionButtonsLayout exists and setContent has applied
        // the cancel text.
        Button cancelButton = actionButtonsLayout.getCancelButton();
        Drawable backGround = ContextCompat.getDrawable(requireContext(), cancelBackgroundRes);
        cancelButton.setBackground(backGround);
        cancelButton.setTextColor(getResources().getColor(cancelTextColorRes));
        cancelButton.setAllCaps(allCaps);
    }

    /**
        Factory method to create an instance of the CustomBottomSheetDialogFragment.

        Example usage:

        <pre>
            CustomBottomSheetDialogFragment bottomSheet = CustomBottomSheetDialogFragment.create(...);
            bottomSheet.setButtons(buttons); //set the action buttons
            getChildFragmentManager().beginTransaction().add(bottomSheet, "SETTINGS_BOTTOM_SHEET").commitAllowingStateLoss();
        </pre>

     @param cancelBackgroundRes the background resource of the cancel button.
     @param cancelTextColorRes the text color resource of the cancel button.
     @param buttonBackgroundRes the background resource of all action buttons.
     @param buttonTextColorRes the text color resource of all action buttons.
     @param title the title of the bottom sheet.
     @param subtitle the subtitle of the bottom sheet.
     @param cancelText the text to the cancel button of the bottom sheet.
     @param allCaps if true or null, forces the cancel text to allcaps, otherwise the text maintains it's natural case.
     @param callback  the cancel callback, invoked after the bottom sheet is dismissed on cancel. May be null.
     @return a new configured instance of {@link CustomBottomSheetDialogFragment}.
     */
    public static CustomBottomSheetDialogFragment create(@DrawableRes int cancelBackgroundRes,
                                                         @ColorRes int cancelTextColorRes,
                                                         @DrawableRes int buttonBackgroundRes,
                                                         @ColorRes int buttonTextColorRes,
                                                         String title,
                                                         CharSequence subtitle,
                                                         String cancelText,
                                                         Boolean allCaps,
                                                         CancelCallback callback)
    {
        // setButtons or setCustomContent must be called after this and before the dialog is set
        // up, because setupDialog reads them.
        CustomBottomSheetDialogFragment bottomSheet = newInstance();
        bottomSheet.cancelBackgroundRes = cancelBackgroundRes;
        bottomSheet.cancelTextColorRes = cancelTextColorRes;
        bottomSheet.title = title;
        bottomSheet.subtitle = subtitle;
        bottomSheet.cancelText = cancelText;
        bottomSheet.callback = callback;
        bottomSheet.buttonBackgroundRes = buttonBackgroundRes;
        bottomSheet.buttonTextColorRes = buttonTextColorRes;
        bottomSheet.allCaps = allCaps != null ? allCaps : true;
        return bottomSheet;
    }

    /**
     Attach the sheet callback to the bottom sheet behavior.
     */
    private void attachBehavior(View view)
    {
        // Must run after dialog.setContentView. The view's parent is then the sheet container,
        // whose CoordinatorLayout params hold the behavior. Before that the parent is null and
        // this throws.
        View parentView = (View) view.getParent();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Without a BottomSheetBehavior no state callback is registered, so a swipe-hide goes
        // unobserved.
        if (behavior != null && behavior instanceof BottomSheetBehavior)
        {
            sheetBehavior = (BottomSheetBehavior) behavior;
            sheetBehavior.addBottomSheetCallback(sheetCallback);

            // Once the content is laid out, its height becomes the peek height.
            ViewUtils.whenLaidOut(view, (width, height) -> {
                sheetBehavior.setPeekHeight(height);
            });
        }
    }

    /**
        Optional custom view. If supplied, it will be used as the content view of the sheet dialog.

        @param view the custom view to use.
     */
    public void setCustomContent(View view)
    {
        customContent = view;
    }

    @Override
    public void onCancel()
    {
        // The callback is invoked after dismiss(), never before it.
        dismiss();
        if (callback != null)
            callback.onAction();
    }

    private void showCustomContent(Dialog dialog)
    {
        dialog.setContentView(customContent);
        attachBehavior(customContent);
    }

    /**
     <p>
     Sets the content of the bottom sheet. This is where the action button list appears.
     </p>

     @param dialog The dialog box to place the sheet contents in.
     @param style The bottom sheet dialog style.
     @see CustomBottomSheetDialogFragment#setButtons(List)
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);

        // Custom content, when set, replaces the built layout entirely. Buttons, titles and
        // colours are then ignored.
        if (customContent == null)
            buildContent(dialog);
        else
            showCustomContent(dialog);
    }

    private void buildContent(Dialog dialog)
    {
        actionButtonsLayout = new ActionButtonsLayout(requireContext());
        actionButtonsLayout.setContent(
                buttons,
                title,
                subtitle,
                cancelText,
                buttonBackgroundRes,
                buttonTextColorRes
        );
        // The fragment listens for cancel itself so that dismiss() runs before the CancelCallback.
        actionButtonsLayout.setClickListener(this);
        styleCancelButton();
        dialog.setContentView(actionButtonsLayout);
        // Called after setContentView, as attachBehavior requires.
        attachBehavior(actionButtonsLayout);
    }

    public void setButtons(List<DebouncingButton> buttons)
    {
        this.buttons = buttons;
    }

    public interface CancelCallback
    {
        void onAction();
    }
}
