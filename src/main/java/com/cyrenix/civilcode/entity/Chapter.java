package com.cyrenix.civilcode.entity;

/**
 * One contents entry of a law page.
 */
public class Chapter {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
