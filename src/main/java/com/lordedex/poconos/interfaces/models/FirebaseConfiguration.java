/*
 * Values for connecting to Firebase, plus the app id used for SIP calling.
 */
package com.lordedex.poconos.interfaces.models;

public interface FirebaseConfiguration {
    String getFirebaseApiKey();

    String getFirebaseUrl();

    String getFirebaseApp();

    String getFirebaseSenderId();

    String getSipCallingAppId();
}
