/*
 * Holds one person's id, name, image, phone, position, distance and wait_help flag. It implements
 * Serializable, which lets it be put into an Intent or a Bundle.
 */
package com.renvatix.cpr.ui.model;

import java.io.Serializable;

public class CallUserInfoModel implements Serializable {
    private String id;
    private String name;
    private String image;
    private String telephone;
    /**
     * Latitude and longitude are kept as strings, so callers must parse them before using them in
     * any calculation.
     */
    private String lat;
    private String lng;
    private int distance;
    /**
     * wait_help is false until setWait_help is called, since that is the default value for a
     * boolean field.
     */
    private boolean wait_help;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isWait_help() {
        return wait_help;
    }

    public void setWait_help(boolean wait_help) {
        this.wait_help = wait_help;
    }
}
