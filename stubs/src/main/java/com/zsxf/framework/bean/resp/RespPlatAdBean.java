// Stand-in for the maker's SDK: the platform ad answer.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.RespCommon;

/**
 * The settings of the asked ad slot, or no data.
 */
public class RespPlatAdBean extends RespCommon {
    private ReqAdParamBean data;

    public ReqAdParamBean getData() { return data; }
}
