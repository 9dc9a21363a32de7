// Stand-in for Google Play services' SignInButton (play-services-base): a plain button for Google sign-in.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.Scope;

public final class SignInButton extends FrameLayout {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;

    private final Button button;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        button.setText("Sign in with Google");
        button.setClickable(false);
        addView(button);
    }

    /**
     * Empty here, as are setColorScheme and setScopes; in Play services these restyle the button.
     */
    public void setSize(int size) {
    }

    public void setColorScheme(int colorScheme) {
    }

    public void setScopes(Scope[] scopes) {
    }
}
