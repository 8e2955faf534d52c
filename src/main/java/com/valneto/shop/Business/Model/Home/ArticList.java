/*
 * Read-only shape of an article list response: an int status and an ArrayList of Parcelable
 * articles with an id, title, time, content and image.
 */
package com.valneto.shop.Business.Model.Home;

import com.valneto.shop.Business.Model.JsonParcelable;

import java.util.ArrayList;

/**
 * 文章列表
 */
public class ArticList {

    private int status;
    /**
     * Declared as ArrayList, the type that Bundle's parcelable-list methods take, so the list can
     * be passed on as it is.
     */
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean extends JsonParcelable {

        private String id;
        private String title;
        private String create_time;
        private String content;
        private String images;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }

        /**
         * CREATOR lets Android rebuild each article from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = creator(DataBean.class);
    }
}
