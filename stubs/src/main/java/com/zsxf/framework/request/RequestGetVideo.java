// Stand-in for the maker's SDK: asks for a page of videos.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;

/**
 * Asks for a page of videos (/api/video).
 */
public class RequestGetVideo {
    public static void getData(ReqVideoBean req, StringCallback callback) {
        HttpPost.post("video", req, callback);
    }
}
