/*
 * Wraps a list of WelfareBusinessModel, kept as the same list passed to the setter and null before
 * it.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class WelfareBusinessListModel {
    private List<WelfareBusinessModel> collection;

    public List<WelfareBusinessModel> getCollection() {
        return collection;
    }

    public void setCollection(List<WelfareBusinessModel> collection) {
        this.collection = collection;
    }
}
