/*
 * Holds share-message fields through setters; only title, text and url can be read back.
 */
package com.calmelia.third.social.common.model;

/** Stand-in for the social share service's message, with the setters the app calls. */
public class SocialShareModel {
    private String title;
    private String titleUrl;
    private String text;
    private ShareImage[] images;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImages(ShareImage[] images) { this.images = images; }
    public void setUrl(String url) { this.url = url; }
    public void setComment(String comment) { this.comment = comment; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public String getTitle() { return title; }
    public String getText() { return text; }
    public String getUrl() { return url; }
}
