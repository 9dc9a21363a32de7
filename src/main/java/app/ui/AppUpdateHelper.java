/*
 * Offers an app update in a bottom-sheet dialog whose message and single update button depend on
 * the AppUpgrade flags. For a store release the button opens the store page. For an external
 * release it downloads the APK into the external cache dir behind a progress dialog, then launches
 * the installer and finishes the Activity. Outcomes reach the UpdateListener, which must be set
 * first because every callback uses it without a null check. progressDialog is the only shared
 * state, and three synchronized methods guard it.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.util.TempFileUtils;
import com.lordedex.platform.view.CustomBottomSheetDialogFragment;
import com.lordedex.platform.view.DebouncingButton;
import com.lordedex.poconos.interfaces.models.AppUpgrade;

import java.io.File;
import java.util.Arrays;

import lib.download.manager.DownloadManager;
import lib.download.manager.DownloadRequest;
import lib.download.manager.DownloadStatusListener;

public class AppUpdateHelper {
    private UpdateListener listener;
    private ProgressDialog progressDialog;

    /**
     * onDismiss runs from the callback passed to CustomBottomSheetDialogFragment.create.
     * onDownloaded follows a finished download and installer launch, and onError receives the
     * download library's error message.
     */
    public interface UpdateListener {
        void onDismiss();
        void onDownloaded();
        void onError(String message);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * This method is responsible for creating the UI part for update dialog.
     *
     * @param context Android context instance.
     * @param fragmentManager FragmentManager to show dialog on.
     * @param appUpgrade Model instance for {@link AppUpgrade}.
     */
    public void showUpdateDialog(Context context, FragmentManager fragmentManager, AppUpgrade appUpgrade) {
        // A forced store release yields the force text, a space, the store text, a space and the
        // full update message. A non-store release appends ". " and then " ", so two spaces
        // precede the full message.
        StringBuilder message = new StringBuilder();
        if(appUpgrade.getForceUpdate()) {
            message.append(context.getString(R.string.force_update_dialog_message_text));
        } else {
            message.append(context.getString(R.string.optional_update_dialog_message_text));
        }
        if(appUpgrade.isPlayStoreRelease()) {
            message.append(" ").append(context.getString(R.string.app_play_store_update_message_text));
        } else {
            message.append(". ");
        }
        message.append(" ").append(appUpgrade.getFullUpdateMessage());
        // Stays null for a forced update, so the dialog is created without a "not now" text.
        String negativeText = null;
        if(!appUpgrade.getForceUpdate()) {
            negativeText = context.getString(R.string.app_update_not_now_button_text);
        }
        final CustomBottomSheetDialogFragment dialog = CustomBottomSheetDialogFragment.create(R.drawable.bottom_sheet_cancel_button_background, R.color.bottom_sheet_cancel_text_color,
                R.drawable.bottom_sheet_action_button_background, R.color.white,
                context.getString(R.string.app_upgrade_dialog_title_text),
                message.toString(),
                negativeText, true, () -> {
                    listener.onDismiss();
                });
        DebouncingButton updateButton = new DebouncingButton(context);
        updateButton.setText(context.getString(R.string.message_positive));
        // The dialog is dismissed first; if the upgrade is neither a store nor an external
        // release, the click only closes it.
        updateButton.setOnClickListener(view -> {
            dialog.dismiss();
            if (appUpgrade.isPlayStoreRelease()) {
                openStore(context, appUpgrade.getStoreUrl());
            } else if (appUpgrade.isExternalRelease()) {
                downloadUpdate(context, appUpgrade.getDownloadUrl());
            }
        });
        dialog.setButtons(Arrays.asList(updateButton));
        // Back presses and outside taps cannot dismiss it.
        dialog.setCancelable(false);
        dialog.show(fragmentManager, null);
    }

    /**
     * Reads a package id from the URL's query parameter, whose name comes from a string resource.
     * With an id it opens the market URL built from it, falling back to the web store URL when no
     * activity handles the market one. Without an id it opens the URL unchanged.
     */
    private void openStore(Context context, String url) {
        Uri uri = Uri.parse(url);
        String packageId = uri.getQueryParameter(context.getString(R.string.app_update_package_name_key));
        if(packageId != null) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_update_market_base_url, packageId))));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_update_play_store_base_url, packageId))));
            }
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * The progress dialog appears before the request is queued. The destination is a fresh .apk
     * temp file whose absolute path is parsed as a Uri, and the file is deleted if the download
     * fails.
     */
    private void downloadUpdate(Context context, String downloadUrl) {
        showProgress(context);
        Uri downloadUri = Uri.parse(downloadUrl);
        File file = TempFileUtils.createTempFile(context.getExternalCacheDir(), ".apk");
        Uri destinationUri = Uri.parse(file.getAbsolutePath());
        DownloadRequest request = new DownloadRequest(downloadUri);
        request.setDeleteDestinationFileOnFailure(true);
        request.setDestinationUri(destinationUri);
        request.setPriority(DownloadRequest.Priority.HIGH);
        request.setStatusListener(new DownloadStatusListener() {
            @Override
            public void onDownloadComplete(int id) {
                dismissProgress();
                installApk(context, file);
                listener.onDownloaded();
            }

            @Override
            public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                dismissProgress();
                listener.onError(errorMessage);
            }

            @Override
            public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                updateProgress(progress);
            }
        });
        new DownloadManager(1).add(request);
    }

    private Uri getApkUri(Context context, File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileProvider" and must match a FileProvider
            // declared for the app. From Android N a file Uri cannot be shared with another app,
            // so a content Uri is used.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
        } else {
            return Uri.fromFile(apkFile);
        }
    }

    private void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from a string resource; the read grant lets the installer open the
        // content Uri.
        intent.setDataAndType(getApkUri(context, apkFile), context.getString(R.string.app_upgrade_intent_type));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // context must be an Activity, since it is cast and finished right after the installer
        // starts.
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    private synchronized void showProgress(Context context) {
        try {
            // Any earlier dialog is dismissed first, so only one is tracked. Exceptions while
            // creating or showing are printed and swallowed.
            if (progressDialog != null) {
                dismissProgress();
            }

            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(context.getString(R.string.please_wait));
            progressDialog.setMessage(context.getString(R.string.message_updating));
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private synchronized void updateProgress(int progress) {
        if (progressDialog != null) {
            // Replaces the dialog message, so progress 42 shows "42%"; calls after dismissProgress
            // are ignored.
            progressDialog.setMessage(String.valueOf(progress) + "%");
        }
    }

    private synchronized void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second dismiss a no-op.
            progressDialog = null;
        }
    }
}
