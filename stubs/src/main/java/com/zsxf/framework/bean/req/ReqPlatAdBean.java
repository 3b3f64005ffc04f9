// Stand-in for the maker's SDK: the platform ad request.
package com.zsxf.framework.bean.req;

/**
 * Asks for the platform ad of an ad type and position.
 */
public class ReqPlatAdBean extends ReqBase {
    private String adType;
    private String adPosition;
    private String adsenseCode;

    public void setAdType(String adType) { this.adType = adType; }
    public void setAdPosition(String adPosition) { this.adPosition = adPosition; }
    public void setAdsenseCode(String adsenseCode) { this.adsenseCode = adsenseCode; }
}
