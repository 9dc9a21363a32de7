// Stand-in for Firebase's FirebaseOptions (firebase-common): the settings of a FirebaseApp; the database
// URL is where the Realtime Database stand-in reads (the backend replacement).
package com.google.firebase;

public final class FirebaseOptions {
    public static final class Builder {
        private String apiKey;
        private String applicationId;
        private String databaseUrl;
        private String projectId;
        private String gcmSenderId;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        /**
         * Unlike the real Builder, build() here does not check that an application id was set.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }

    /**
     * The options keep the builder itself, so setters called on it after build() also change these
     * options; the real FirebaseOptions copies the values.
     */
    private final Builder b;

    private FirebaseOptions(Builder builder) {
        b = builder;
    }

    public String getApiKey() {
        return b.apiKey;
    }

    public String getApplicationId() {
        return b.applicationId;
    }

    public String getDatabaseUrl() {
        return b.databaseUrl;
    }

    public String getProjectId() {
        return b.projectId;
    }

    public String getGcmSenderId() {
        return b.gcmSenderId;
    }
}
