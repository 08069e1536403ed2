/*
 * One news item listed by NewsModel: ids, a video_type, title, time, image and two URL strings,
 * and a favorite flag, each through plain accessors.
 */
package com.renvatix.cpr.ui.model;

import java.io.Serializable;

/**
 * Serializable, so an item can be passed whole, for example as a Serializable extra.
 */
public class NewsItemModel implements Serializable {
    private int id;
    private int video_id;
    /**
     * Public and with only a getter, unlike the other fields; code that changes it writes the
     * field directly, and it reads 0 until then.
     */
    public int video_type;
    private String title;
    private String create_time;
    private String image;
    private String url;
    private String share_url;
    /**
     * Defaults to false until set; the setter only stores the flag and sends nothing anywhere.
     */
    private boolean favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getVideo_type() {
        return video_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
