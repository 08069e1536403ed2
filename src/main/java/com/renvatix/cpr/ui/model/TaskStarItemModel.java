/*
 * One entry of TaskStarListModel's list: an int star, 0 until set, and a create_time string kept
 * unparsed.
 */
package com.renvatix.cpr.ui.model;

public class TaskStarItemModel {
    private int star;
    private String create_time;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
