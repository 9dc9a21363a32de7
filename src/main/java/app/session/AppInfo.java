/*
 * Process-wide holder for the package name, version code and an enabled flag. All fields are
 * static, so INSTANCE is only an access point and every setter affects every reader.
 */
package app.session;

public final class AppInfo {
    public static final AppInfo INSTANCE;
    private static boolean enabled;
    private static String packageName;
    /**
     * Null until setPackageInfo is called.
     */
    private static Integer versionCode;

    private AppInfo() {
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageInfo(String appPackageName, int versionCode, String appVersionName) {
        packageName = appPackageName;
        AppInfo.versionCode = versionCode;
    }

    public final void setEnabled(boolean eld) {
        enabled = eld;
    }

    public final Integer getVersionCode() {
        return versionCode;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    static {
        AppInfo appinfo = new AppInfo();
        INSTANCE = appinfo;
    }
}
