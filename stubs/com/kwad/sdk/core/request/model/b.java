// Stand-in for the ad SDK's b model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class b extends BaseJsonModel {
    public String aqp;
    public String axn;
    public String axo;
    public String axp;
    public String aqq;
    public String axq;
    public String axr;
    public String Re;
    public int Wa;
    public int Wc;
    public String axs;
    public String Wd;
    public int Wf;
    public int Wg;
    public int axt;
    public int axu;
    public String axv;
    public String axw;
    public String axx;
    public int axy;
    public String axz;
    public String VZ;
    public String axA;
    public String axB;
    public org.json.JSONArray axC;
    public String axD;
    public int axE;
    public String axF;
    public String axG;
    public String axH;
    public long axI;
    public String axJ;
    public String axK;
}
