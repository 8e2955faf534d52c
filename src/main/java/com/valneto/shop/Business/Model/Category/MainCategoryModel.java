/*
 * Mutable pair of a category name and its id, both strings that are null until set.
 */
package com.valneto.shop.Business.Model.Category;

/**
 * 店铺分类
 */
public class MainCategoryModel {

    private String categoryName;
    /**
     * The id is a string, so compare ids with equals rather than as numbers.
     */
    private String categoryId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
