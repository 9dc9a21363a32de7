// Stand-in for Google Play services' GoogleSignInOptions: what a Google sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions implements Api.ApiOptions.HasOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(new ArrayList<>(Arrays.asList(new Scope("profile"), new Scope("openid"))), null, null);

    public static final class Builder {
        private final List<Scope> scopes;
        private String serverClientId;
        private String hostedDomain;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
            serverClientId = options.serverClientId;
            hostedDomain = options.hostedDomain;
        }

        /**
         * The real builder fails when it is given a second, different server client ID. This stub
         * just keeps the latest one.
         */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder setHostedDomain(String hostedDomain) {
            this.hostedDomain = hostedDomain;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, serverClientId, hostedDomain);
        }
    }

    private final List<Scope> scopes;
    private final String serverClientId;
    private final String hostedDomain;

    private GoogleSignInOptions(List<Scope> scopes, String serverClientId, String hostedDomain) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[0]);
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public String getHostedDomain() {
        return hostedDomain;
    }
}
