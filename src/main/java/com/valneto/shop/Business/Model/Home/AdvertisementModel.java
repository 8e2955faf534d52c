package com.valneto.shop.Business.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 广告文章
 */
public class AdvertisementModel implements Parcelable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AdvertisementModel> CREATOR = new Creator<AdvertisementModel>() {
        @Override
        public AdvertisementModel createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), AdvertisementModel.class);
        }

        @Override
        public AdvertisementModel[] newArray(int size) {
            return new AdvertisementModel[size];
        }
    };
}
