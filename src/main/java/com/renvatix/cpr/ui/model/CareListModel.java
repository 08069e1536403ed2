/*
 * Wraps a list of UserInfoModel; the list is stored as given, not copied, and is null until set.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class CareListModel {
    private List<UserInfoModel> collection;

    public List<UserInfoModel> getCollection() {
        return collection;
    }

    public void setCollection(List<UserInfoModel> collection) {
        this.collection = collection;
    }
}
