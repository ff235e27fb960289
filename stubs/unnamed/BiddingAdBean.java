/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import com.yao.guang.adcore.global.AdSourceType;

/** The cached ad a bidding round has to beat. */
public class BiddingAdBean {
    private String positionId;
    private String adSource;
    private double ecpm;
    private AdSourceType adType;
    private String extraInfo;

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setAdType(AdSourceType adType) {
        this.adType = adType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getPositionId() {
        return positionId;
    }

    public double getEcpm() {
        return ecpm;
    }
}
