/*
 * Carries two strings, describ and url, through plain getters and setters; both stay null until
 * set.
 */
package com.renvatix.cpr.ui.model;

public class NotificationModel {
    private String describ;
    private String url;

    public String getDescrib() {
        return describ;
    }

    public void setDescrib(String describ) {
        this.describ = describ;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
