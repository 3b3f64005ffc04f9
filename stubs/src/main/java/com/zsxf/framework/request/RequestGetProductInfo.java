// Stand-in for the maker's SDK: asks for the products.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

/**
 * Asks for the products (/api/products).
 */
public class RequestGetProductInfo {
    public static void getData(ReqRechageBean req, StringCallback callback) {
        HttpPost.post("products", req, callback);
    }
}
