// Stand-in for the maker's SDK: the feedback list answer.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.RespCommon;

import java.util.List;

/**
 * One page of a device's feedback and its total.
 */
public class RespFeedBackListBean extends RespCommon {
    private String total;
    private List<FeedBackBean> rows;

    public String getTotal() { return total; }
    public List<FeedBackBean> getRows() { return rows; }
}
