/*
 * Upgrade information from the server, mapped by Gson from snake_case keys and exposed through the
 * AppUpgrade interface. Besides plain getters, it derives two flags: whether a direct download URL
 * is present and whether a store URL is present. The two are checked independently, so a response
 * can report both, either or neither.
 */
package com.lordedex.poconos.network.responses;

public final class AppUpgradeResponse implements com.lordedex.poconos.interfaces.models.AppUpgrade {
    /**
     * When Gson fills this object, a missing key leaves this flag false and the String fields
     * null, whatever their annotations say.
     */
    @com.google.gson.annotations.SerializedName(value = "force_update")
    @com.google.gson.annotations.Expose()
    private final boolean forceUpdate;
    @com.google.gson.annotations.SerializedName(value = "download_url")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.Nullable()
    private final java.lang.String downloadUrl;
    @com.google.gson.annotations.SerializedName(value = "store_url")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.Nullable()
    private final java.lang.String storeUrl;
    @com.google.gson.annotations.SerializedName(value = "update_message")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String updateMessage;
    @com.google.gson.annotations.SerializedName(value = "full_update_message")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.Nullable()
    private final java.lang.String fullUpdateMessage;
    
    public AppUpgradeResponse(boolean forceUpdate, @org.jetbrains.annotations.Nullable()
    java.lang.String downloadUrl, @org.jetbrains.annotations.Nullable()
    java.lang.String storeUrl, @org.jetbrains.annotations.NotNull()
    java.lang.String updateMessage, @org.jetbrains.annotations.Nullable()
    java.lang.String fullUpdateMessage) {
        super();
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        this.storeUrl = storeUrl;
        this.updateMessage = updateMessage;
        this.fullUpdateMessage = fullUpdateMessage;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public java.lang.String getDownloadUrl() {
        return downloadUrl;
    }
    
    @java.lang.Override()
    public boolean getForceUpdate() {
        return forceUpdate;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public java.lang.String getFullUpdateMessage() {
        return fullUpdateMessage;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public java.lang.String getStoreUrl() {
        return storeUrl;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getUpdateMessage() {
        return updateMessage;
    }
    
    /**
     * True only for a non-null, non-empty download URL. Null gives false, "" gives false because
     * its length is 0, and any string of one or more characters gives true, even whitespace.
     */
    @java.lang.Override()
    public boolean isExternalRelease() {
        // The null test comes first in the ||, so length() is never called on null.
        java.lang.CharSequence downloadUrl = getDownloadUrl();
        return !(downloadUrl == null || downloadUrl.length() == 0);
    }
    
    /**
     * Applies the same rule as isExternalRelease to the store URL; a response with both URLs set
     * makes both methods return true.
     */
    @java.lang.Override()
    public boolean isPlayStoreRelease() {
        java.lang.CharSequence storeUrl = getStoreUrl();
        return !(storeUrl == null || storeUrl.length() == 0);
    }
}
