// Stand-in for the maker's SDK: the feedback list request.
package com.zsxf.framework.bean.req;

/**
 * Asks for one page of a device's feedback.
 */
public class ReqFeedBackList extends ReqBase {
    private String imei;
    private String pageIndex;
    private String pageSize;

    public void setImei(String imei) { this.imei = imei; }
    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
}
