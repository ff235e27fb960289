// Stand-in for the ad SDK's config list of one ad kind (outside code): the SDK's ad components aren't in this host,
// so the list holds no items and init() (which loads the class) has nothing to create.
package com.kwad.components.ad.feed.config;

public final class FeedConfig {
    private FeedConfig() {
    }

    public static void init() {
    }
}
