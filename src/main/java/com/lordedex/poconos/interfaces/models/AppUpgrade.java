/*
 * Read-only view of an app update: whether it is forced, where to download it, and its messages.
 */
package com.lordedex.poconos.interfaces.models;

public interface AppUpgrade {
    boolean getForceUpdate();

    String getDownloadUrl();

    String getStoreUrl();

    String getUpdateMessage();

    String getFullUpdateMessage();

    boolean isExternalRelease();

    boolean isPlayStoreRelease();
}
