/*
 * Mutable, Parcelable holder for one goods line in orders and favorites: titles, a description,
 * counts, prices, ids and several times, each with a plain getter and setter. Prices are doubles,
 * counts and kinds are ints, and ids and times are strings. totalPrice is stored rather than
 * computed, so changing goodsNum or goodsPrice leaves it unchanged.
 */
package com.valneto.shop.Business.Model;

/**
 * 订单及收藏中的商品信息
 */
public class GoodsInfo extends JsonParcelable {

    private String goodsBusinessName;
    /**
     * Defaults to 0 until set, and no range check is applied.
     */
    private int goodsNum;
    /**
     * Kept as a string, unlike goodsPrice and totalPrice, so arithmetic on it needs parsing first.
     */
    private String frieght;
    private double goodsPrice;
    private String goodsTitle;
    /**
     * type and isEndType are plain ints with no named values defined in this class.
     */
    private int type;
    private double totalPrice;
    private String goodsDescroption;
    /**
     * The times are strings as received; Constant.convertTime can produce this form from a value
     * in seconds.
     */
    private String fuKuanTime;
    private String fahuoTime;
    private String goodsUrl;
    private String creatTime;
    private String addressId;
    private String orderCard;
    /**
     * A boolean field, exposed as isHave rather than getHave.
     */
    private boolean have;
    private String orderId;
    private String logId;
    private int isEndType;
    private String useIntegral;
    private String wuliuNo;
    private String shopid;
    private String id;

    public String getGoodsBusinessName() {
        return goodsBusinessName;
    }

    public void setGoodsBusinessName(String goodsBusinessName) {
        this.goodsBusinessName = goodsBusinessName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getFrieght() {
        return frieght;
    }

    public void setFrieght(String frieght) {
        this.frieght = frieght;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getGoodsDescroption() {
        return goodsDescroption;
    }

    public void setGoodsDescroption(String goodsDescroption) {
        this.goodsDescroption = goodsDescroption;
    }

    public String getFuKuanTime() {
        return fuKuanTime;
    }

    public void setFuKuanTime(String fuKuanTime) {
        this.fuKuanTime = fuKuanTime;
    }

    public String getFahuoTime() {
        return fahuoTime;
    }

    public void setFahuoTime(String fahuoTime) {
        this.fahuoTime = fahuoTime;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getOrderCard() {
        return orderCard;
    }

    public void setOrderCard(String orderCard) {
        this.orderCard = orderCard;
    }

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public int getIsEndType() {
        return isEndType;
    }

    public void setIsEndType(int isEndType) {
        this.isEndType = isEndType;
    }

    public String getUseIntegral() {
        return useIntegral;
    }

    public void setUseIntegral(String useIntegral) {
        this.useIntegral = useIntegral;
    }

    public String getWuliuNo() {
        return wuliuNo;
    }

    public void setWuliuNo(String wuliuNo) {
        this.wuliuNo = wuliuNo;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * Passing GoodsInfo.class to JsonParcelable's creator ties it to this type.
     */
    public static final Creator<GoodsInfo> CREATOR = creator(GoodsInfo.class);
}
