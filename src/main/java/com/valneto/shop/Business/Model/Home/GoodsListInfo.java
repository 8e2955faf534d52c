/*
 * Models a goods list response: an int status and a list of ListBean items, with getters only.
 * Without setters the fields keep Java defaults, 0 and null, unless filled by reflection, so
 * getList may return null instead of an empty list.
 */
package com.valneto.shop.Business.Model.Home;

import java.util.List;

/**
 * 商品列表
 */
public class GoodsListInfo {

    private int status;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String goods_id;
        private String title;
        private String price;
        private String mobile_fan;
        private String photo;
        private String use_integral;
        private String sold_num;
        /**
         * juli is the only number in ListBean; price, mobile_fan, use_integral and sold_num arrive
         * as Strings for callers to parse.
         */
        private double juli;

        public String getGoods_id() {
            return goods_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getMobile_fan() {
            return mobile_fan;
        }

        public String getPhoto() {
            return photo;
        }

        public String getUse_integral() {
            return use_integral;
        }

        public String getSold_num() {
            return sold_num;
        }

        public double getJuli() {
            return juli;
        }
    }
}
