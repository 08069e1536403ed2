/*
 * One item of a care message list: an int id, an image string, a concerned_name string and an int
 * status, each with a plain getter and setter.
 */
package com.renvatix.cpr.ui.model;

import java.io.Serializable;

/**
 * Serializable, so an instance can travel whole as a Serializable extra; both int fields read 0
 * until set.
 */
public class CareMessageModel implements Serializable {
    private int id;
    private String image;
    private String concerned_name;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getConcerned_name() {
        return concerned_name;
    }

    public void setConcerned_name(String concerned_name) {
        this.concerned_name = concerned_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
