/*
 * Chooses the first screen at launch: onboarding when it should be shown, otherwise the main
 * screen for a logged-in verified user, otherwise login.
 */
package com.lordedex.platform.util;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.AccountService;

import com.lordedex.platform.prirevia.activity.LoginActivity;
import com.lordedex.platform.prirevia.activity.MainActivity;
import com.lordedex.platform.prirevia.activity.OnboardActivity;

public class Navigator {

    private static Navigator instance;

    /**
     * Lazy singleton; the lock is taken only while the instance is still null.
     */
    public static Navigator getInstance() {
        if (instance == null) {
            synchronized (Navigator.class) {
                if (instance == null) {
                    instance = new Navigator();
                }
            }
        }
        return instance;
    }

    public void openStartScreen(AppCompatActivity context) {
        final AccountService session = AccountService.AppSessionHolder.getInstance();
        if (OnboardActivity.shouldShowOnboard(context)) {
            OnboardActivity.start(context);
        }
        else {
            // getUser is read only after isLoggedIn returns true. Before the main screen opens, a
            // user with exactly one service has that service selected.
            if (session.isLoggedIn() && session.getUser().getVerified()) {
                ActivityHelper.selectOnlyService(context);
                MainActivity.start(context);
            } else {
                LoginActivity.startLoginActivity(context);
            }
        }

    }
}
