/*
 * Base for models that cross a Parcel as one Gson JSON string: writeToParcel writes the string,
 * and creator builds the CREATOR that parses it back into the given class.
 */
package com.valneto.shop.Business.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * 以 Gson 的 JSON 文本放入 Parcel 的数据模型
 */
public abstract class JsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toJson(this) serialises the runtime subclass, so its non-static fields are written;
        // flags are ignored.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * 各模型的 CREATOR：把 JSON 文本读回该类型
     */
    protected static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return new Gson().fromJson(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // Array.newInstance builds a real array of the given class, so the unchecked cast
                // holds at runtime.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
