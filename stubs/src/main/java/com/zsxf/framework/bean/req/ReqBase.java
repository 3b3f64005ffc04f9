// Stand-in for the maker's SDK: the fields most requests carry.
package com.zsxf.framework.bean.req;

/**
 * App id, user token, channel and app version of a request; null fields are not sent.
 */
public class ReqBase {
    private String appId;
    private String token;
    private String channelNumber;
    private String appCode;

    public void setAppId(String appId) { this.appId = appId; }
    public void setToken(String token) { this.token = token; }
    public void setChannelNumber(String channelNumber) { this.channelNumber = channelNumber; }
    public void setAppCode(String appCode) { this.appCode = appCode; }
}
