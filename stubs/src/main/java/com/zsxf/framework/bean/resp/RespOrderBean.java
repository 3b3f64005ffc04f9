// Stand-in for the maker's SDK: the order answer.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

/**
 * A created (unpaid) order.
 */
public class RespOrderBean extends RespCommon {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * The order number and what a payment would need: an H5 pay address (empty for the native
     * path), its domain and the prepay id.
     */
    public static class DataBean {
        private String mwebUrl;
        private String outTradeNo;
        private String payDomain;
        private String prepayid;

        public String getMwebUrl() { return mwebUrl; }
        public String getOutTradeNo() { return outTradeNo; }
        public String getPayDomain() { return payDomain; }
        public String getPrepayid() { return prepayid; }
    }
}
