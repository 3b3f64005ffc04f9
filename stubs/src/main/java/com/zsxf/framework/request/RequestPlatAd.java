// Stand-in for the maker's SDK: asks for a platform ad.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqPlatAdBean;

/**
 * Asks for a platform ad (/api/platAd).
 */
public class RequestPlatAd {
    public static void getAdsenseData(ReqPlatAdBean req, StringCallback callback) {
        HttpPost.post("platAd", req, callback);
    }
}
