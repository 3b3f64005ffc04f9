// Stand-in for the maker's SDK: one ad list material.
package com.zsxf.framework.bean;

/**
 * A course material: a video with its cover, length, views and description.
 */
public class AdMaterialBean {
    private String title;
    private String coverImage;
    private String link;
    private String duration;
    private String views;
    private String materialDesc;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCoverImage() { return coverImage; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getViews() { return views; }
    public void setViews(String views) { this.views = views; }
    public void setMaterialDesc(String materialDesc) { this.materialDesc = materialDesc; }
}
