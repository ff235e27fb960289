// Stand-in for the ad SDK's b model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.commercial.b;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class b extends BaseJsonModel {
    public int status;
    public String url;
    public String and;
    public String downloadId;
    public String ane;
    public String anf;
    public long ang;
    public long downloadTime;
    public long anh;
    public int ani;
    public int anj;
}
