// Stand-in for the maker's SDK: WeChat pay; billing is not rebuilt, nothing is ever paid.
package com.zsxf.framework.pay.wxpay;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

/**
 * Native WeChat pay: every payment answers unpaid.
 */
public class WXPayUtil {
    public static void registerApp(Context context) {
    }

    public static void startPay(RespOrderBean order, RechageBean item) {
        ToastUtils.showShort("支付失败");
    }
}
