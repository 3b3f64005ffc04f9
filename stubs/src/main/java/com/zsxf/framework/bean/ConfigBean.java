// Stand-in for the maker's SDK: the config answer.
package com.zsxf.framework.bean;

import java.util.List;

/**
 * The config entries of one keyword.
 */
public class ConfigBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * One config entry; the ad switch entry also carries the ad and pay types.
     */
    public static class DataBean {
        private String configValue;
        private String remark;
        private String adType;
        private String payType;

        public String getConfigValue() { return configValue; }
        public String getRemark() { return remark; }
        public String getAdType() { return adType; }
        public String getPayType() { return payType; }
    }
}
