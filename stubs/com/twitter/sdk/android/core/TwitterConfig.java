// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterConfig: the kit is not served
// here, so this keeps the configuration the app builds (application context and auth config).
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    public final Context context;
    public final TwitterAuthConfig twitterAuthConfig;

    TwitterConfig(Context context, TwitterAuthConfig twitterAuthConfig) {
        this.context = context;
        this.twitterAuthConfig = twitterAuthConfig;
    }

    public static class Builder {
        private final Context context;
        private TwitterAuthConfig twitterAuthConfig;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.twitterAuthConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, twitterAuthConfig);
        }
    }
}
