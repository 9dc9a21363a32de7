// Stand-in for Google Play services' GoogleSignInApi (Auth.GoogleSignInApi): the sign-in Intent opens the
// stand-in SignInHubActivity, whose result carries the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(client.getContext(), SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_CLIENT_ID, options == null ? null : options.getServerClientId())
                .putExtra(SignInHubActivity.EXTRA_HOSTED_DOMAIN, options == null ? null : options.getHostedDomain());
    }

    /** No data (the sign-in screen went away without a result) reads as cancelled. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(SignInHubActivity.SIGN_IN_CANCELLED));
        }
        Status status = new Status(data.getIntExtra(SignInHubActivity.EXTRA_STATUS, SignInHubActivity.SIGN_IN_CANCELLED));
        GoogleSignInAccount account = status.isSuccess() ? new GoogleSignInAccount(
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL), data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)) : null;
        return new GoogleSignInResult(account, status);
    }

    /**
     * Both this and revokeAccess ignore the client and return an already-completed success. The
     * real API signs the account out, or revokes its access, through the connected client.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
