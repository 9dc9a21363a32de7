// Stand-in for Google Play services' Google sign-in screen. No Google account is reached: the account is
// the e-mail in the local setting (SharedPreferences "google_sign_in", key "email"), and its ID token is an
// unsigned JWT ({"alg":"none"}) naming that e-mail, the requested client id (aud) and hosted domain (hd),
// for the backend to accept or refuse. No e-mail set: cancelled; an e-mail outside the hosted domain: failed.
// Declare it in the manifest: <activity android:name="com.google.android.gms.auth.api.signin.internal.SignInHubActivity"/>
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "serverClientId";
    public static final String EXTRA_HOSTED_DOMAIN = "hostedDomain";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "idToken";
    /** GoogleSignInStatusCodes.SIGN_IN_FAILED and SIGN_IN_CANCELLED. */
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = getSharedPreferences("google_sign_in", MODE_PRIVATE).getString("email", null);
        String domain = getIntent().getStringExtra(EXTRA_HOSTED_DOMAIN);
        Intent data = new Intent();
        if (email == null || email.isEmpty()) {
            setResult(RESULT_CANCELED, data.putExtra(EXTRA_STATUS, SIGN_IN_CANCELLED));
        } else if (domain != null && !domain.isEmpty() && !email.toLowerCase().endsWith("@" + domain.toLowerCase())) {
            setResult(RESULT_CANCELED, data.putExtra(EXTRA_STATUS, SIGN_IN_FAILED));
        } else {
            try {
                JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com")
                        .put("aud", getIntent().getStringExtra(EXTRA_CLIENT_ID)).put("sub", email).put("email", email)
                        .put("hd", domain).put("iat", System.currentTimeMillis() / 1000);
                String token = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
                setResult(RESULT_OK, data.putExtra(EXTRA_STATUS, 0).putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_ID_TOKEN, token));
            } catch (JSONException e) {
                setResult(RESULT_CANCELED, data.putExtra(EXTRA_STATUS, SIGN_IN_FAILED));
            }
        }
        finish();
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
