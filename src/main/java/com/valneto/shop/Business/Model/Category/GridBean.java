/*
 * Mutable holder for one grid cell: a name, an image address, an int titleImg, a category id and a
 * type.
 */
package com.valneto.shop.Business.Model.Category;

/**
 * 分类格子
 */
public class GridBean {

    private String name;
    private String img;
    /**
     * The only int field, which stays 0 until setTitleImg is called; the string fields stay null
     * until set.
     */
    private int titleImg;
    private String cateId;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(int titleImg) {
        this.titleImg = titleImg;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
