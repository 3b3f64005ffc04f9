// Stand-in for the maker's SDK: the feedback post.
package com.zsxf.framework.bean.req;

/**
 * One feedback text with its contact, sent for a device (imei).
 */
public class ReqFeedBack extends ReqBase {
    private String app_id;
    private String phone_num;
    private String feed_back;
    private String imei;

    public void setApp_id(String app_id) { this.app_id = app_id; }
    public void setPhone_num(String phone_num) { this.phone_num = phone_num; }
    public void setFeed_back(String feed_back) { this.feed_back = feed_back; }
    public void setImei(String imei) { this.imei = imei; }
}
