/*
 * Pairs a type string with a list of TaskItemModel; the setter keeps the list reference passed in,
 * with no copy.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class TaskModel {
    private String type;
    private List<TaskItemModel> collection;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TaskItemModel> getCollection() {
        return collection;
    }

    public void setCollection(List<TaskItemModel> collection) {
        this.collection = collection;
    }
}
