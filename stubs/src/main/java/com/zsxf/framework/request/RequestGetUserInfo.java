// Stand-in for the maker's SDK: asks for the signed-in user's data.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

/**
 * Asks for the signed-in user's data (/api/userInfo).
 */
public class RequestGetUserInfo {
    public static void getUserInfo(ReqUser req, StringCallback callback) {
        HttpPost.post("userInfo", req, callback);
    }
}
