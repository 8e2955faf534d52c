/*
 * Mutable shop record filled field by field through setters rather than parsed into nested beans.
 * It is not Parcelable, so passing it between components needs another route, and every String
 * field stays null until its setter is called.
 */
package com.valneto.shop.Business.Model.Home;

/**
 * 店铺/商圈
 */
public class StoreModel {

    private String storeId;
    private String storeName;
    private String storeAdress;
    private String storeImagUrl;
    /**
     * storeDistance is a double starting at 0.0, so a store whose distance was never set looks the
     * same as one at distance zero.
     */
    private double storeDistance;
    /**
     * type is a String here, while GoodsBean keeps its type as an int; setType does not check the
     * value it stores.
     */
    private String type;
    private String categoryId;
    private String categoryName;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAdress() {
        return storeAdress;
    }

    public void setStoreAdress(String storeAdress) {
        this.storeAdress = storeAdress;
    }

    public String getStoreImagUrl() {
        return storeImagUrl;
    }

    public void setStoreImagUrl(String storeImagUrl) {
        this.storeImagUrl = storeImagUrl;
    }

    public double getStoreDistance() {
        return storeDistance;
    }

    public void setStoreDistance(double storeDistance) {
        this.storeDistance = storeDistance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
