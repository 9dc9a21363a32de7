/*
 * Reads the app's manifest meta-data, checks the device API level and runtime permissions, and
 * builds an SDK version string once. Both meta-data readers ask the PackageManager for this
 * package's ApplicationInfo with GET_META_DATA. When the bundle or the package is missing they
 * fall back to false or to the caller's fallback. checkPermission relies on isMarshmallowOrLater,
 * and sdkVersion is filled from getSdkVersion when the class is first loaded.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public final class AndroidUtils {
    /**
     * Computed once during class initialization, so it describes the build of the device the
     * process runs on.
     */
    public static final String sdkVersion = getSdkVersion();

    public static boolean hasMetaDataBoolean(Context context, String key) {
        try {
            final PackageManager pm = context.getPackageManager();
            final String packageName = context.getPackageName();
            final ApplicationInfo ai = pm.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            // no meta-data declared in the manifest
            if (ai.metaData == null) {
                return false;
            }
            return ai.metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            // this should never happen
            return false;
        }
    }

    /**
     * Returns the manifest meta-data string stored under the key, or the fallback when there is
     * none.
     */
    public static String getMetaDataString(Context context, String key, String fallback) {
        try {
            final Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString with a default also returns the fallback when the key is absent or
            // maps to null, so every no-value case yields the fallback.
            return metaData == null ? fallback : metaData.getString(key, fallback);
        } catch (PackageManager.NameNotFoundException e) {
            return fallback;
        }
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isIceCreamSandwichMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean checkPermission(Context context, String permission) {
        if (AndroidUtils.isMarshmallowOrLater()) {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // Before API 23 permissions are granted at install time, so no runtime check is made and
        // true is returned.
        return true;
    }

    private static String getSdkVersion() {
        String version = Build.VERSION.SDK_INT + "";
        // A release build gives only the API number, such as "28". A preview build appends its
        // codename and, from API 23 on, the preview revision, so API 27 with codename P and
        // preview 1 gives "27 P.1".
        if (!"REL".equals(Build.VERSION.CODENAME)) {
            version += " " + Build.VERSION.CODENAME;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                version += "." + Build.VERSION.PREVIEW_SDK_INT;
            }
        }
        return version;
    }
}
