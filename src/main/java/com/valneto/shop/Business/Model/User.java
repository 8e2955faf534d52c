package com.valneto.shop.Business.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 收货地址
 */
public class User implements Parcelable {

    private String userName;
    private String userPhone;
    private String userAddress;
    private String addressId;
    private String isDefult;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getIsDefult() {
        return isDefult;
    }

    public void setIsDefult(String isDefult) {
        this.isDefult = isDefult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), User.class);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
