/*
 * One entry of the list StudyModel wraps: an int id with title, image and create_time strings,
 * each through a plain getter and setter.
 */
package com.renvatix.cpr.ui.model;

public class StudyItemModel {
    private int id;
    private String title;
    private String image;
    /**
     * Kept as text; nothing here parses it, so any sorting by time needs the caller to convert it
     * first.
     */
    private String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
