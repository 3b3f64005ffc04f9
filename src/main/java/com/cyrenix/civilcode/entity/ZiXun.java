/*
 * A plain holder of six strings for one news item, filled and read only through its getters and
 * setters, with no checks.
 */
package com.cyrenix.civilcode.entity;

/**
 * One scraped news item.
 */
public class ZiXun {
    /**
     * Each field stays null until its setter runs.
     */
    private String url;
    private String img;
    private String title;
    private String content;
    private String date;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
