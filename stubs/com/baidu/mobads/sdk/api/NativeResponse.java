/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which can't be had: it has no ads, so every feed load answers no ad. */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

/** One loaded feed ad. */
public interface NativeResponse {
    String getECPMLevel();

    int getStyleType();

    void biddingSuccess(String ecpm);

    void biddingFail(String reason, HashMap info);
}
