/*
 * One entry of TaskListModel's list: task_id, title, len, image and url, each with a plain getter
 * and setter.
 */
package com.renvatix.cpr.ui.model;

import java.io.Serializable;

/**
 * Serializable, so an item can be handed over whole as a Serializable extra.
 */
public class TaskListItemModel implements Serializable {
    private int task_id;
    private String title;
    /**
     * len is a String, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String len;
    private String image;
    private String url;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
