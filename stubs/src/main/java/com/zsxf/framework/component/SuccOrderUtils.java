// Stand-in for the maker's SDK: the recent paid orders ticker.
package com.zsxf.framework.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.request.HttpPost;

import okhttp3.Call;

/**
 * Fills a flipper with one line per recent paid order (/api/succOrders) and shows it when there
 * are any.
 */
public class SuccOrderUtils {
    public static void getSuccOrderList(ReqOrderBean req, Context context, ViewFlipper flipper) {
        HttpPost.post("succOrders", req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    for (JsonElement row : new Gson().fromJson(response, JsonObject.class).getAsJsonArray("rows")) {
                        JsonObject order = row.getAsJsonObject();
                        TextView text = new TextView(context);
                        text.setText(order.get("userName").getAsString() + " 开通了 " + order.get("productName").getAsString());
                        flipper.addView(text);
                    }
                    if (flipper.getChildCount() > 0) {
                        flipper.setVisibility(View.VISIBLE);
                        flipper.startFlipping();
                    }
                } catch (Exception e) {
                    // no usable answer: the flipper stays as it is
                }
            }
        });
    }
}
