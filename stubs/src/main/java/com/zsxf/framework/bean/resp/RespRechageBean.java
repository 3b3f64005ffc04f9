// Stand-in for the maker's SDK: the product list answer.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;

import java.util.List;

/**
 * The products on sale.
 */
public class RespRechageBean extends RespCommon {
    private List<RechageBean> data;

    public List<RechageBean> getData() { return data; }
}
