// Stand-in for the ad SDK's a model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger.a;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class a extends BaseJsonModel {
    public String aLg;
    public String aLh;
    public boolean aLi;
    public String aLj;
    public com.kwad.sdk.ranger.a.a.b aLk;
    public com.kwad.sdk.ranger.a.a aLl;
    public static class b extends BaseJsonModel {
    }
}
