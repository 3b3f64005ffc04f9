// Stand-in for the maker's SDK: which pay types are configured.
package com.zsxf.framework.pay;

/**
 * Set by the app at start: WeChat (native, H5) and Alipay are configured.
 */
public class InitPayConfig {
    public static boolean WX_INIT_FLAG;
    public static boolean WX_H5_INIT_FLAG;
    public static boolean ALI_INIT_FLAG;
}
