/* Stand-in for the AMap my-location style (fluent, state only). */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type;
    private long interval;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
