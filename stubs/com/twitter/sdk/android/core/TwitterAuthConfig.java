// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterAuthConfig: the kit is not
// served here, so this only keeps the consumer key and secret the app passes in.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public final String consumerKey;
    public final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
