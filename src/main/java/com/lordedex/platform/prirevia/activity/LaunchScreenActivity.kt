/*
 * Splash screen that shows a full-screen image and, on each resume, asks AccountService whether an
 * app upgrade is available before moving on to the start screen. If upgradeApp throws
 * IllegalStateException, the service is initialized with the token chosen by developerToken, and
 * upgradeApp is retried from the success callback. A qualifying upgrade goes to AppUpdateHelper,
 * whose listener decides whether to finish, continue or only log. Every other outcome goes
 * straight to the start screen.
 */
package com.lordedex.platform.prirevia.activity

import android.os.Bundle
import android.widget.ImageView
import butterknife.ButterKnife
import app.auth.AccountService
import app.util.ErrorHandling
import com.lordedex.platform.activity.BaseActivity
import app.ui.AppUpdateHelper
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.ActivityHelper
import com.lordedex.platform.util.Navigator
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.platform.util.ScreenSizeUtil
import com.lordedex.poconos.interfaces.models.AppUpgrade
import com.squareup.picasso.Picasso

class LaunchScreenActivity : BaseActivity() {

    private var upgradeHelper: AppUpdateHelper? = null

    /**
     * Update dialog outcomes: a finished download closes this screen without navigating, and a
     * dismissal continues to the start screen. An error is only logged, so that path never
     * navigates.
     */
    private val upgradeListener = object : AppUpdateHelper.UpdateListener {
        override fun onDownloaded() {
            finish()
        }

        override fun onDismiss() {
            launchNextActivity()
        }

        override fun onError(message: String) {
            logErrorToCrashlytics(message)
        }
    }

    override fun onResume() {
        super.onResume()

        // If the service is not ready yet, initialize it and then check for upgrades again
        try {
            upgradeApp()
        } catch (e: IllegalStateException) {
            // If initialization fails, an error is shown instead of navigating. If it succeeds,
            // the upgrade check runs again.
            AccountService.initialize(applicationContext, developerToken,
                { error ->
                    hideProgressDialogAndShowError(
                        ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_initialization))
                    )
                },
                { upgradeApp() }
            )
        }
    }

    private fun upgradeApp() {
        // The first callback moves on whatever it receives. The second receives the upgrade, which
        // may be null.
        AccountService.getInstance().getAppUpgrade(
            {
                launchNextActivity()
            },
            { upgrade: AppUpgrade? ->
                if (upgrade != null && (upgrade.isExternalRelease() || upgrade.isPlayStoreRelease())) {
                    upgradeHelper?.showUpdateDialog(this, supportFragmentManager, upgrade)
                } else {
                    launchNextActivity()
                }
            }
        )
    }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_launch)

        ButterKnife.bind(this)
        upgradeHelper = AppUpdateHelper()
        upgradeHelper?.setListener(upgradeListener)

        // The drawable is resized to the screen's width and height and center-cropped, so it fills
        // the view and trims the overflow.
        val requestCreator = Picasso.with(this).load(R.drawable.ic_splash)
        requestCreator.resize(ScreenSizeUtil.getScreenWidth(this), ScreenSizeUtil.getScreenHeight(this))
        requestCreator.centerCrop()
        requestCreator.into(findViewById<ImageView>(R.id.iv_splash))
    }

    fun launchNextActivity() {
        Navigator.getInstance().openStartScreen(this)
    }

    /**
     * The stored apiEndpoint is looked up against the tokens array only when the dropdown flag is
     * on and the key exists. Otherwise the environment token resource is used.
     */
    private val developerToken: String
        get() {
            val prefToken: String
            // Only allow the use of other tokens if url dropdown
            // is enabled in config
            if (resources.getBoolean(R.bool.url_dropdown_enabled) &&
                PreferenceHelper.containsKey(this, "apiEndpoint")) {
                val tokens = resources.getStringArray(R.array.tokens)
                prefToken =
                    ActivityHelper.lookup(tokens, PreferenceHelper.getString2(this, "apiEndpoint"))
            } else {
                prefToken = getString(R.string.environment_auth_token)
            }
            return prefToken
        }
}
