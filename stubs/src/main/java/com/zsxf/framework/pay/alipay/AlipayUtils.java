// Stand-in for the maker's SDK: Alipay; billing is not rebuilt, nothing is ever paid.
package com.zsxf.framework.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

/**
 * Alipay: every payment answers unpaid through the listener's error, on the main thread.
 */
public class AlipayUtils {
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    public void startPay(RespOrderBean order, RechageBean item) {
        new Handler(Looper.getMainLooper()).post(() -> listener.error("未支付"));
    }

    public static void notifyOrder(String prepayId) {
    }
}
