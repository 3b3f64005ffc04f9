// Stand-in for the maker's SDK: the device registration.
package com.zsxf.framework.bean.req;

/**
 * Registers a device under its number, name and channel.
 */
public class ReqAddDevice extends ReqBase {
    private String channelId;
    private String deviceNo;
    private String deviceName;

    public void setChannelId(String channelId) { this.channelId = channelId; }
    public void setDeviceNo(String deviceNo) { this.deviceNo = deviceNo; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
}
