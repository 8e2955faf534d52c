/*
 * Mutable address record with five String fields and their setters, parcelled as one JSON string
 * through JsonParcelable's CREATOR.
 */
package com.valneto.shop.Business.Model;

/**
 * 收货地址
 */
public class User extends JsonParcelable {

    private String userName;
    private String userPhone;
    private String userAddress;
    private String addressId;
    /**
     * isDefult is a String, not a boolean, and its setter accepts any text, so callers compare it
     * as text.
     */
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

    /**
     * Reading back yields a fresh User parsed from JSON, so changes made to the copy do not reach
     * the sender's object.
     */
    public static final Creator<User> CREATOR = creator(User.class);
}
