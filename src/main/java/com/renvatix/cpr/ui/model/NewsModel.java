/*
 * Pairs a type string with a list of NewsItemModel; both are stored as given and stay null until
 * their setters run.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class NewsModel {
    private String type;
    private List<NewsItemModel> collection;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<NewsItemModel> getCollection() {
        return collection;
    }

    public void setCollection(List<NewsItemModel> collection) {
        this.collection = collection;
    }
}
