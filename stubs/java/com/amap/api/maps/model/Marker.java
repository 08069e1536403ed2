/* Stand-in for an AMap marker: state only; remove() takes it off its map. */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> map;
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private boolean clickable = true;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * This stub only stores the flag and never dispatches marker clicks, so the flag has no effect
     * here.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void remove() {
        map.remove(this);
    }
}
