/*
 * One entry of WelfareBusinessListModel's list: a String id, name, image and logo_url, plus count
 * and unread_count ints.
 */
package com.renvatix.cpr.ui.model;

import java.io.Serializable;

/**
 * Serializable, so an entry can be passed whole as a Serializable extra.
 */
public class WelfareBusinessModel implements Serializable {
    /**
     * The id is a String here, unlike the int ids of the other models, so comparing two ids needs
     * equals rather than ==.
     */
    private String id;
    private String name;
    private String image;
    private String logo_url;
    private int count;
    /**
     * Stored independently of count; nothing here keeps unread_count at or below count.
     */
    private int unread_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }
}
