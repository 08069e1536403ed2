/* Stand-in for an AMap location fix: always a success (error code 0). */
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String adCode;
    private final String city;
    private final String province;

    public AMapLocation(double latitude, double longitude, String adCode, String city, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.adCode = adCode;
        this.city = city;
        this.province = province;
    }

    /**
     * This stub always returns 0 (success), so failed fixes cannot occur; AMap reports a nonzero
     * code when locating fails.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
