// Stand-in for the maker's SDK: asks for config entries.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

/**
 * Asks for config entries (/api/config).
 */
public class RequestConfig {
    public static void getData(ReqConfig req, StringCallback callback) {
        HttpPost.post("config", req, callback);
    }
}
