/*
 * Stand-in for Firebase Remote Config's settings (not served). The fetch timeout and interval have
 * nothing to time: the stand-in reads a local file on every fetch.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    public static final class Builder {
        /**
         * The value is ignored, while the public builder keeps it in the settings it builds.
         */
        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
