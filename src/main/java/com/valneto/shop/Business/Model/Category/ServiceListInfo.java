/*
 * Read-only shape of a service category response: an int status and a list of entries with an id,
 * a name and an image.
 */
package com.valneto.shop.Business.Model.Category;

import java.util.List;

/**
 * 服务分类列表
 */
public class ServiceListInfo {

    /**
     * Stays 0 if the reply has no status key, and data stays null when it is missing.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cate_id;
        private String cate_name;
        private String images;

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getImages() {
            return images;
        }
    }
}
