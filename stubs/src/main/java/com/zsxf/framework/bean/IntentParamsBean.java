// Stand-in for the maker's SDK: the extras a detail screen was opened with.
package com.zsxf.framework.bean;

/**
 * The source video a detail screen shows first.
 */
public class IntentParamsBean {
    private String fromType;
    private String sourceUrl;
    private String coverImage;
    private String sourceTitle;
    private String sourceViews;
    private String sourceDuration;
    private String sourceItemId;

    public void setFromType(String fromType) { this.fromType = fromType; }
    public String getSourceUrl() { return sourceUrl; }
    public void setSourceUrl(String sourceUrl) { this.sourceUrl = sourceUrl; }
    public String getCoverImage() { return coverImage; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public String getSourceTitle() { return sourceTitle; }
    public void setSourceTitle(String sourceTitle) { this.sourceTitle = sourceTitle; }
    public String getSourceViews() { return sourceViews; }
    public void setSourceViews(String sourceViews) { this.sourceViews = sourceViews; }
    public void setSourceDuration(String sourceDuration) { this.sourceDuration = sourceDuration; }
    public void setSourceItemId(String sourceItemId) { this.sourceItemId = sourceItemId; }
}
