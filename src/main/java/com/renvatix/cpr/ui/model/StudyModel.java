/*
 * Pairs a type string with a list of StudyItemModel, the list stored by reference, so later
 * changes to it show through the getter.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class StudyModel {
    private String type;
    private List<StudyItemModel> collection;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<StudyItemModel> getCollection() {
        return collection;
    }

    public void setCollection(List<StudyItemModel> collection) {
        this.collection = collection;
    }
}
