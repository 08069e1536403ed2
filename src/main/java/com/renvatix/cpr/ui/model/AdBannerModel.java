/*
 * Wraps the banner entries in one list named collection, which stays null until setCollection is
 * called.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class AdBannerModel {
    private List<AdBannerItemModel> collection;

    public List<AdBannerItemModel> getCollection() {
        return collection;
    }

    public void setCollection(List<AdBannerItemModel> collection) {
        this.collection = collection;
    }
}
