// Stand-in for ImageSelector (com.donkingliang.imageselector), not served here: entry.Image, one picture (its path or URL and a time stamp) handed to the preview screen.
package com.donkingliang.imageselector.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app fills it with the library's obfuscated setters: {@link #a(long)} (the time field; the app
 * passes 1) and {@link #b(String)} = setPath (a local path or an http(s) URL). Parcelable, so a list
 * of them travels in the preview's Intent.
 */
public class Image implements Parcelable {
    private String path;
    private long time;

    public Image() {
    }

    /** The library's time setter. */
    public void a(long time) {
        this.time = time;
    }

    /** The library's setPath(path). */
    public void b(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    protected Image(Parcel in) {
        path = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
