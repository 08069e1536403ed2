/* Stand-in for the SegmentedControlView library (not served): only the members this app calls. */
package com.dld.view;

public class SegmentedControlItem {
    final String name;

    public SegmentedControlItem(String name) {
        this.name = name;
    }
}
