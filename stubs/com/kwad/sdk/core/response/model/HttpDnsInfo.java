// Stand-in for the ad SDK's HttpDnsInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class HttpDnsInfo extends BaseJsonModel {
    public List<HttpDnsInfo.IpInfo> recommendList;
    public List<HttpDnsInfo.IpInfo> backUpList;
    public List<HttpDnsInfo.IpInfo> otherList;
    public static class IpInfo extends BaseJsonModel {
        public String ip;
        public int weight;
    }
}
