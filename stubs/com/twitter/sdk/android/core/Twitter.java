// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter: the kit is not served here, so
// this keeps only what the app calls (initialize with a configuration) and does no network work.
package com.twitter.sdk.android.core;

public class Twitter {

    /**
     * The first initialized instance; later initialize calls keep it, as the kit does.
     */
    static Twitter instance;

    public final TwitterConfig config;

    Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        synchronized (Twitter.class) {
            if (instance == null) {
                instance = new Twitter(config);
            }
        }
    }
}
