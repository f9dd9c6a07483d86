/*
 * Carries push extras between components as a Parcel: writeToParcel writes url, order_id and
 * order_type in that order, and CREATOR reads them back.
 */
package com.syrazo.amps.http.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra data of an order push: the page to open and the order to confirm.
 */
public class JsonJPushExtra implements Parcelable {
    public String url;
    public String order_id;
    public String order_type;

    public static final Creator<JsonJPushExtra> CREATOR = new Creator<JsonJPushExtra>() {
        @Override
        public JsonJPushExtra createFromParcel(Parcel in) {
            JsonJPushExtra extra = new JsonJPushExtra();
            // Reads must follow the write order exactly; reordering either side swaps the string
            // fields without any error.
            extra.url = in.readString();
            extra.order_id = in.readString();
            extra.order_type = in.readString();
            return extra;
        }

        @Override
        public JsonJPushExtra[] newArray(int size) {
            return new JsonJPushExtra[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(order_id);
        dest.writeString(order_type);
    }
}
