/*
 * Wraps a list of WelfareTicketModel, stored by reference with no copy and null until the setter
 * runs.
 */
package com.renvatix.cpr.ui.model;

import java.util.List;

public class WelfareTicketListModel {
    private List<WelfareTicketModel> collection;

    public List<WelfareTicketModel> getCollection() {
        return collection;
    }

    public void setCollection(List<WelfareTicketModel> collection) {
        this.collection = collection;
    }
}
