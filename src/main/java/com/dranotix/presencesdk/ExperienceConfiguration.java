/*
 * Builds a deprecated configuration object through a nested builder. Callers chain the Builder
 * setters and then call build, which passes the builder to the private constructor. Of the
 * builder's values, only the SSO signing key is copied into the resulting object.
 */
package com.dranotix.presencesdk;

import android.text.TextUtils;

@Deprecated
public class ExperienceConfiguration {

    private static final String TAG = ExperienceConfiguration.class.getName();

    private String ssoSigningKey;

    @Deprecated
    private ExperienceConfiguration(Builder builder) {
        if (!TextUtils.isEmpty(builder.apiKey) && !TextUtils.isEmpty(builder.apiSubdomain) && !TextUtils
                .isEmpty(builder.apiVersion)) {

        } else if (!TextUtils.isEmpty(builder.apiKey) && !TextUtils.isEmpty(builder.apiSubdomain)) {

        } else if (!TextUtils.isEmpty(builder.apiKey)) {

        } else {

        }
        // The key is copied when the object is built, so a later setSsoSigningKey call on the same
        // builder leaves this instance unchanged.
        this.ssoSigningKey = builder.ssoSigningKey;
    }

    @Deprecated
    public static class Builder {

        // The arguments are ignored.
        @Deprecated
        public Builder(String subdomain, String appId, String appName, String appSource) {

        }

        /**
         * Each setter stores its argument as given, null included, and returns the same builder so
         * calls can be chained.
         */
        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * yield several configurations.
         */
        public ExperienceConfiguration build() {
            return new ExperienceConfiguration(this);
        }

        public Builder setApiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        private String apiKey;
        private String apiSubdomain;
        private String subdomain;
        private String appId;
        private String apiVersion;
        private String ssoSigningKey;
        private String appName;
        private String appSource;

        public Builder setSsoSigningKey(String ssoSigningKey) {
            this.ssoSigningKey = ssoSigningKey;
            return this;
        }

        public Builder setApiSubdomain(String apiSubdomain) {
            this.apiSubdomain = apiSubdomain;
            return this;
        }
    }
}
