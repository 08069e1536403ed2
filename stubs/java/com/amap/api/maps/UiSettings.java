/* Stand-in for the AMap UI settings: only keeps the flags the app sets. */
package com.amap.api.maps;

public class UiSettings {
    private boolean compass, scaleControls, myLocationButton;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
