// Stand-in for the maker's SDK: an ad list.
package com.zsxf.framework.bean;

import java.util.List;

/**
 * The materials of one ad list.
 */
public class AdBean {
    private List<AdMaterialBean> dataList;

    public List<AdMaterialBean> getDataList() { return dataList; }
}
