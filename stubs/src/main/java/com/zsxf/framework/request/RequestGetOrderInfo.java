// Stand-in for the maker's SDK: creates an order.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

/**
 * Creates an order (/api/order).
 */
public class RequestGetOrderInfo {
    public static void getData(ReqOrderBean req, StringCallback callback) {
        HttpPost.post("order", req, callback);
    }
}
