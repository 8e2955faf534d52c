package com.valneto.shop.Business.Model.Home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 文章列表
 */
public class ArticList {

    private int status;
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new Gson().fromJson(source.readString(), DataBean.class);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
