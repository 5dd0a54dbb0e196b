package com.jaltatia.ipc.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The phone's pictures as the picture picker hands them over.
 */
public class ImagePicker {

    /** One picture of the phone, by its file path; two are the same picture when their paths are. */
    public static class Media implements Parcelable {
        public final String path;
        /** A number that tells the picture apart from the others, from its path. */
        public final long id;

        public Media(String path) {
            this.path = path;
            this.id = path == null ? 0 : path.hashCode() & 0xffffffffL;
        }

        protected Media(Parcel in) {
            this(in.readString());
        }

        public static final Creator<Media> CREATOR = new Creator<Media>() {
            @Override
            public Media createFromParcel(Parcel in) {
                return new Media(in);
            }

            @Override
            public Media[] newArray(int size) {
                return new Media[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Media && (path == null ? ((Media) o).path == null : path.equals(((Media) o).path));
        }

        @Override
        public int hashCode() {
            return path == null ? 0 : path.hashCode();
        }
    }
}
