// Stand-in for the maker's SDK: the video list request.
package com.zsxf.framework.bean.req;

/**
 * Asks for one page of a category's videos.
 */
public class ReqVideoBean extends ReqBase {
    private String categoryId;
    private String pageIndex;
    private String pageSize;
    private String orderBy;

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
    public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
}
