/*
 * Carries a status with tag and url strings through plain getters and setters; status reads 0 and
 * both strings null until set.
 */
package com.renvatix.cpr.ui.model;

public class CommunityTrainModel {
    private int status;
    private String tag;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
