package com.calmelia.third.social.common.model;

/** Stand-in for the social share service's image: a type and a url. */
public class ShareImage {
    private int type;
    private String url;

    public void setType(int type) { this.type = type; }
    public void setUrl(String url) { this.url = url; }
}
