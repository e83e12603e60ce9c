/*
 * Stand-in for Firebase Remote Config's settings (not served): holds what the app sets.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    public final long fetchTimeoutInSeconds;
    public final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        fetchTimeoutInSeconds = builder.fetchTimeout;
        minimumFetchIntervalInSeconds = builder.minimumFetchInterval;
    }

    public static final class Builder {
        private long fetchTimeout;
        private long minimumFetchInterval;

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeout = seconds;
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
