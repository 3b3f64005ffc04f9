// Stand-in for the maker's SDK: the config request.
package com.zsxf.framework.bean.req;

/**
 * Asks for the config entries of a keyword.
 */
public class ReqConfig extends ReqBase {
    private String keyword;

    public void setKeyword(String keyword) { this.keyword = keyword; }
}
