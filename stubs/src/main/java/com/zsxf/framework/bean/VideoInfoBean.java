// Stand-in for the maker's SDK: one video.
package com.zsxf.framework.bean;

/**
 * A video: its play link, cover, counts and, for some authors, the page it comes from.
 */
public class VideoInfoBean {
    private String title;
    private String coverImage;
    private String link;
    private String upVote;
    private String videoId;
    private String author;
    private String sourceLink;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCoverImage() { return coverImage; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getUpVote() { return upVote; }
    public void setUpVote(String upVote) { this.upVote = upVote; }
    public String getVideoId() { return videoId; }
    public String getAuthor() { return author; }
    public String getSourceLink() { return sourceLink; }
}
