// Stand-in for the maker's SDK: the order request.
package com.zsxf.framework.bean.req;

/**
 * Creates an order for a product, or asks for a page of paid orders.
 */
public class ReqOrderBean extends ReqBase {
    private int payType;
    private String productId;
    private String pageIndex;
    private String pageSize;

    public void setPayType(int payType) { this.payType = payType; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
}
