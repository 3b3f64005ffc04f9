// Stand-in for the maker's SDK: the ad list answer.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.RespCommon;

/**
 * The ad list of a code.
 */
public class RespAdBean extends RespCommon {
    private AdBean data;

    public AdBean getData() { return data; }
}
