/*
 * Models a response of an int status and a list of DataBean entries, each with a favorites_id and
 * a list of shops; getters only.
 */
package com.valneto.shop.Business.Model.person;

import java.util.List;

/**
 * 店铺收藏列表
 */
public class BusCollectInfo {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String favorites_id;
        /**
         * shop is a list, so one favorites_id can carry several ShopBean entries; read all of
         * them, not just the first.
         */
        private List<ShopBean> shop;

        public String getFavorites_id() {
            return favorites_id;
        }

        public List<ShopBean> getShop() {
            return shop;
        }

        public static class ShopBean {

            private String shop_id;
            private String shop_name;
            private String photo;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
