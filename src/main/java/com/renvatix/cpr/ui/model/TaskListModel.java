/*
 * Pairs a type string with a list of TaskListItemModel; nothing checks the type or the list, and
 * both start null.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class TaskListModel {
    private String type;
    private List<TaskListItemModel> collection;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TaskListItemModel> getCollection() {
        return collection;
    }

    public void setCollection(List<TaskListItemModel> collection) {
        this.collection = collection;
    }
}
