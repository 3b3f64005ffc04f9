package com.cyrenix.civilcode.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * The ad and pay switches stored by StartActivity; "0" means on.
 */
public class InitAdConfig {

    public static boolean isOpenFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.ad.switch"));
    }

    public static boolean isOpenPayFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.pay.switch"));
    }
}
