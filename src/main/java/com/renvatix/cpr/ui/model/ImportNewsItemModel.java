/*
 * One entry of the list ImportNewsListModel wraps, holding ids and codes as ints, text, times and
 * coordinates as strings, and a read flag. Each field has a plain getter and setter with no
 * checks, so whatever a setter receives, null included, is what the getter returns.
 */
package com.renvatix.cpr.ui.model;

public class ImportNewsItemModel {
    private int id;
    private int genre;
    private int status;
    private String title;
    private String content;
    private String url;
    /**
     * create_time is a String, so no parsing or time-zone handling happens here; any ordering by
     * time needs the caller to parse it.
     */
    private String create_time;
    /**
     * Defaults to false, so an item whose read flag was never set reads as unread; the getter
     * takes the isX form used for booleans.
     */
    private boolean flag_read;
    private String push_user_id;
    private String user_name;
    private String image;
    private String telephone;
    /**
     * lat and lng are strings here, unlike the double fields in UserInfoModel, so using them as
     * coordinates takes a parse, which fails on null or non-numeric text.
     */
    private String lat;
    private String lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGenre() {
        return genre;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isFlag_read() {
        return flag_read;
    }

    public void setFlag_read(boolean flag_read) {
        this.flag_read = flag_read;
    }

    public String getPush_user_id() {
        return push_user_id;
    }

    public void setPush_user_id(String push_user_id) {
        this.push_user_id = push_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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
}
