/*
 * Read-only shape of a business list response: an int status and entries with an image, id,
 * address, name, juli and type.
 */
package com.valneto.shop.Business.Model.Home;

import java.util.List;

/**
 * 实景商圈列表
 */
public class BusnessListInfo {

    private int status;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String images;
        private String business_id;
        private String address;
        private String business_name;
        /**
         * The only numeric field in an entry, a double that stays 0.0 when the reply omits it.
         */
        private double juli;
        private String type;

        public String getImages() {
            return images;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public String getAddress() {
            return address;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public double getJuli() {
            return juli;
        }

        public String getType() {
            return type;
        }
    }
}
