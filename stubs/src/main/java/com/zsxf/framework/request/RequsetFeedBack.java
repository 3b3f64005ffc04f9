// Stand-in for the maker's SDK: posts and lists feedback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.bean.req.ReqFeedBackList;

/**
 * Posts feedback (/api/feedbackAdd) and asks for a device's feedback (/api/feedbackList).
 */
public class RequsetFeedBack {
    public static void addData(ReqFeedBack req, StringCallback callback) {
        HttpPost.post("feedbackAdd", req, callback);
    }

    public static void getData(ReqFeedBackList req, StringCallback callback) {
        HttpPost.post("feedbackList", req, callback);
    }
}
