/*
 * Describes one user: identity and login strings, a token, body figures, contact and backup
 * contact details, sharing and friend flags, coordinates, a role_type and an unReadCare count.
 * CareListModel holds a list of these. Every field has a plain getter and setter that store and
 * return the value as is, with no range or null checks.
 */
package com.renvatix.cpr.ui.model;

import java.io.Serializable;

/**
 * Serializable, so a whole instance, every field included, can be written out with Java
 * serialization.
 */
public class UserInfoModel implements Serializable {
    private int id;
    /**
     * A plain String with no handling of its own; setToken(null) clears it and getToken then
     * returns null.
     */
    private String token;
    private String user_name;
    private String login_name;
    private String back_name;
    private String image;
    private String telephone;
    /**
     * Booleans default to false and their getters use the isX form, so isSex, isShare,
     * isShare_position and isFriend all read false until set.
     */
    private boolean sex;
    private int age;
    /**
     * age, stature and weight are ints with no unit or range enforced here; a value of 0 cannot be
     * told apart from one never set.
     */
    private int stature;
    private int weight;
    private String blood;
    private String addr;
    private String describ;
    /**
     * Two backup contacts are kept as numbered name and phone pairs; setting or clearing one pair
     * leaves the other untouched.
     */
    private String backup_contact_1;
    private String backup_phone_1;
    private String backup_contact_2;
    private String backup_phone_2;
    private boolean share;
    private boolean share_position;
    private boolean friend;
    /**
     * Doubles that start at 0.0, so a user with no position set reads as 0,0; ImportNewsItemModel
     * keeps lat and lng as strings instead.
     */
    private double lat;
    private double lng;
    private int role_type;
    /**
     * Camel-cased unlike the other fields, so its accessors are getUnReadCare and setUnReadCare;
     * it reads 0 until set.
     */
    private int unReadCare;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getBack_name() {
        return back_name;
    }

    public void setBack_name(String back_name) {
        this.back_name = back_name;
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

    public boolean isSex() {
        return sex;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getStature() {
        return stature;
    }

    public void setStature(int stature) {
        this.stature = stature;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDescrib() {
        return describ;
    }

    public void setDescrib(String describ) {
        this.describ = describ;
    }

    public String getBackup_contact_1() {
        return backup_contact_1;
    }

    public void setBackup_contact_1(String backup_contact_1) {
        this.backup_contact_1 = backup_contact_1;
    }

    public String getBackup_phone_1() {
        return backup_phone_1;
    }

    public void setBackup_phone_1(String backup_phone_1) {
        this.backup_phone_1 = backup_phone_1;
    }

    public String getBackup_contact_2() {
        return backup_contact_2;
    }

    public void setBackup_contact_2(String backup_contact_2) {
        this.backup_contact_2 = backup_contact_2;
    }

    public String getBackup_phone_2() {
        return backup_phone_2;
    }

    public void setBackup_phone_2(String backup_phone_2) {
        this.backup_phone_2 = backup_phone_2;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isShare_position() {
        return share_position;
    }

    public void setShare_position(boolean share_position) {
        this.share_position = share_position;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public int getUnReadCare() {
        return unReadCare;
    }

    public void setUnReadCare(int unReadCare) {
        this.unReadCare = unReadCare;
    }
}
