// Stand-in for the maker's SDK: the ad list request.
package com.zsxf.framework.bean.req;

/**
 * Asks for the ad list of a code.
 */
public class ReqGetAdListBean extends ReqBase {
    private String code;

    public void setCode(String code) { this.code = code; }
}
