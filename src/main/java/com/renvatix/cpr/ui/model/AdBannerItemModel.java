/*
 * Plain holder for one banner entry: an image, a url and an int event_type, each with a getter and
 * a setter.
 */
package com.renvatix.cpr.ui.model;

public class AdBannerItemModel {
    private String url;
    private int event_type;
    private String image;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
