// Stand-in for the maker's SDK: the product request.
package com.zsxf.framework.bean.req;

/**
 * Asks for the products of a use type.
 */
public class ReqRechageBean extends ReqBase {
    private String useType;

    public void setUseType(String useType) { this.useType = useType; }
}
