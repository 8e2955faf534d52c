/*
 * Mutable goods record with a setter for every field, passed between components as one JSON string
 * through JsonParcelable. Numbers are primitives: price, distance and yunfei are doubles, and
 * count, points, isDainpu and type are ints. Absent JSON keys therefore read back as 0, while
 * absent String fields read back as null.
 */
package com.valneto.shop.Business.Model.bean;

import com.valneto.shop.Business.Model.JsonParcelable;

/**
 * 商品（列表及购物车）
 */
public class GoodsBean extends JsonParcelable {

    private String id;
    private String name;
    private double price;
    private String imageLogo;
    /**
     * setCount stores any int as given; nothing stops zero or negative counts.
     */
    private int count;
    private double distance;
    private int points;
    /**
     * isDainpu is an int whose values this class does not restrict; whatever callers set is
     * stored.
     */
    private int isDainpu;
    private String desc;
    private String cartId;
    private double yunfei;
    private String parentName;
    private String parentLogo;
    /**
     * type is an int here, whereas StoreModel keeps a String type, so the two cannot be copied
     * across directly.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImageLogo() {
        return imageLogo;
    }

    public void setImageLogo(String imageLogo) {
        this.imageLogo = imageLogo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getIsDainpu() {
        return isDainpu;
    }

    public void setIsDainpu(int isDainpu) {
        this.isDainpu = isDainpu;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public double getYunfei() {
        return yunfei;
    }

    public void setYunfei(double yunfei) {
        this.yunfei = yunfei;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentLogo() {
        return parentLogo;
    }

    public void setParentLogo(String parentLogo) {
        this.parentLogo = parentLogo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Parcel round trips go through Gson into a new GoodsBean, so object identity is not kept
     * across a Parcel.
     */
    public static final Creator<GoodsBean> CREATOR = creator(GoodsBean.class);
}
