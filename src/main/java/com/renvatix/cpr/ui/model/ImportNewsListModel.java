/*
 * Wraps a list of ImportNewsItemModel with an unread_count; the count is stored on its own and is
 * not derived from the items' read flags.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class ImportNewsListModel {
    private List<ImportNewsItemModel> collection;
    private int unread_count;

    public List<ImportNewsItemModel> getCollection() {
        return collection;
    }

    public void setCollection(List<ImportNewsItemModel> collection) {
        this.collection = collection;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }
}
