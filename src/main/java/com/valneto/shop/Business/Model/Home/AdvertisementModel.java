/*
 * Parcelable id and title of an ad article, both strings with no setters.
 */
package com.valneto.shop.Business.Model.Home;

import com.valneto.shop.Business.Model.JsonParcelable;

/**
 * 广告文章
 */
public class AdvertisementModel extends JsonParcelable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The CREATOR that Parcelable requires, built by JsonParcelable for this class.
     */
    public static final Creator<AdvertisementModel> CREATOR = creator(AdvertisementModel.class);
}
