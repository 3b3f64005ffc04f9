// Stand-in for the maker's SDK: registers the device.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqAddDevice;

/**
 * Registers the device (/api/device).
 */
public class RequsetDevice {
    public static void addData(ReqAddDevice req, StringCallback callback) {
        HttpPost.post("device", req, callback);
    }
}
