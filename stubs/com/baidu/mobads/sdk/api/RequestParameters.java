/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which can't be had: it has no ads, so every feed load answers no ad. */
package com.baidu.mobads.sdk.api;

/** A feed request: the width the ad gets. */
public class RequestParameters {
    private final int width;

    RequestParameters(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public static class Builder {
        private int width;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(width);
        }
    }
}
