// Stand-in for the maker's SDK: the app update check.
package com.zsxf.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.HttpPost;

import okhttp3.Call;

/**
 * Asks the server for the newest version (/api/version) and offers it when it is newer than the
 * running app.
 */
public class UpdateChecker {
    private final Context context;
    private final ReqVersion req;

    private UpdateChecker(Context context, ReqVersion req) {
        this.context = context;
        this.req = req;
    }

    public static UpdateChecker getInstance(Context context, ReqVersion req) {
        return new UpdateChecker(context, req);
    }

    public void checkForUpdates() {
        HttpPost.post("version", req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JsonObject data = new Gson().fromJson(response, JsonObject.class).getAsJsonObject("data");
                    int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (data.get("versionCode").getAsInt() > current
                            && context instanceof Activity && !((Activity) context).isFinishing()) {
                        String url = data.get("downloadUrl").getAsString();
                        new AlertDialog.Builder(context)
                                .setTitle("发现新版本 " + data.get("versionName").getAsString())
                                .setMessage(data.get("description").getAsString())
                                .setPositiveButton("更新", (d, w) -> context.startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                                .setNegativeButton("取消", null)
                                .show();
                    }
                } catch (Exception e) {
                    // no usable answer: nothing to offer
                }
            }
        });
    }
}
