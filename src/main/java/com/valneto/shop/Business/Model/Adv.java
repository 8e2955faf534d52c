/*
 * Mutable holder for a carousel ad's image address, link address and type.
 */
package com.valneto.shop.Business.Model;

/**
 * 轮播广告：图片地址、链接地址和类型
 */
public class Adv {

    private String imgUrl;
    private String linkUrl;
    private String type;

    /**
     * Empty constructor for code that fills the fields through the setters.
     */
    public Adv() {
    }

    /**
     * Leaves type null, so set it separately when it is needed.
     */
    public Adv(String imgUrl, String linkUrl) {
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
