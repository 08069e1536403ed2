/* Stand-in for the Umeng share media base: title, thumbnail and description. */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String title;
    protected UMImage thumb;
    protected String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
