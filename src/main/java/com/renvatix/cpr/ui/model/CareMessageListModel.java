/*
 * Wraps a list of CareMessageModel, kept as the very list passed in, or null before the setter
 * runs.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class CareMessageListModel {
    private List<CareMessageModel> collection;

    public List<CareMessageModel> getCollection() {
        return collection;
    }

    public void setCollection(List<CareMessageModel> collection) {
        this.collection = collection;
    }
}
