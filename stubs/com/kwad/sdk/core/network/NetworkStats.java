// Stand-in for the ad SDK's NetworkStats model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class NetworkStats extends BaseJsonModel {
    public long requestStartTime;
    public long requestEndTime;
    public long totalCost;
    public int retryCount;
    public long dnsStart;
    public long dnsCost;
    public long connectStart;
    public long connectCost;
    public long tlsStart;
    public long tlsCost;
    public long requestStart;
    public long requestCost;
    public long waitingCost;
    public long responseStart;
    public long responseCost;
    public long parseCost;
    public long callbackCost;
    public int protocolType;
    public String remoteAddress;
    public int connectionReused;
    public int result;
    public long responseSize;
    public String errorMessage;
    public int errorCode;
    public int networkType;
    public int cacheHit;
    public int proxyUsed;
}
