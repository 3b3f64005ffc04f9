// Stand-in for the maker's SDK: the settings of one platform ad.
package com.zsxf.framework.ad;

/**
 * Which ad platform serves an ad slot.
 */
public class ReqAdParamBean {
    private String adPlatform;

    public String getAdPlatform() { return adPlatform; }
}
