/*
 * Wraps a list of TaskStarItemModel, stored as given and null until set.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class TaskStarListModel {
    private List<TaskStarItemModel> collection;

    public List<TaskStarItemModel> getCollection() {
        return collection;
    }

    public void setCollection(List<TaskStarItemModel> collection) {
        this.collection = collection;
    }
}
