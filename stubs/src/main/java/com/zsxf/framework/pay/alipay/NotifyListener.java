// Stand-in for the maker's SDK: the Alipay result listener.
package com.zsxf.framework.pay.alipay;

/**
 * Told whether a payment succeeded or failed.
 */
public interface NotifyListener {
    void success(Object data);

    void error(Object data);
}
