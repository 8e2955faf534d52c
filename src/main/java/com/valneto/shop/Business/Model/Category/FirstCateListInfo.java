/*
 * Read-only shape of a category response: a list of entries, each with an image, a name and an id
 * as strings.
 */
package com.valneto.shop.Business.Model.Category;

import java.util.List;

/**
 * 商品分类列表
 */
public class FirstCateListInfo {

    /**
     * There are no setters, so the fields are filled reflectively; Gson, for example, matches JSON
     * keys to these exact field names.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String images;
        private String cate_name;
        private String cate_id;

        public String getImages() {
            return images;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCate_id() {
            return cate_id;
        }
    }
}
