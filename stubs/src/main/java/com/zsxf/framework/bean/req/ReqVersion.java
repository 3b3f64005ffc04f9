// Stand-in for the maker's SDK: the version request.
package com.zsxf.framework.bean.req;

/**
 * Asks for the newest version of a package.
 */
public class ReqVersion extends ReqBase {
    private String packageName;

    public void setPackageName(String packageName) { this.packageName = packageName; }
}
