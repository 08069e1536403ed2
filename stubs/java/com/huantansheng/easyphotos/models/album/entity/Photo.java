/* Stand-in for the EasyPhotos library (not served): only the members this app calls. */
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    public Uri uri;

    public Photo(Uri uri) {
        this.uri = uri;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only the uri is parcelled here, while the library's Photo also carries fields such as name,
     * path and size.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        public Photo createFromParcel(Parcel source) {
            return new Photo(source.<Uri>readParcelable(Uri.class.getClassLoader()));
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
