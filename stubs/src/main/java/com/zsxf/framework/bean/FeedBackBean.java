// Stand-in for the maker's SDK: one feedback entry.
package com.zsxf.framework.bean;

/**
 * A feedback text and when it was sent.
 */
public class FeedBackBean {
    private String feed_back;
    private String create_time;

    public String getFeed_back() { return feed_back; }
    public String getCreate_time() { return create_time; }
}
