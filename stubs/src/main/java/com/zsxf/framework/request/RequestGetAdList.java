// Stand-in for the maker's SDK: asks for an ad list.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqGetAdListBean;

/**
 * Asks for an ad list (/api/adList).
 */
public class RequestGetAdList {
    public static void getData(ReqGetAdListBean req, StringCallback callback) {
        HttpPost.post("adList", req, callback);
    }
}
