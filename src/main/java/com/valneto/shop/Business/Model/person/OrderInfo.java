/*
 * Models an order list response: an int status and a list of DataBean orders, each with String
 * amounts and times, one shopdetail and a goodslist. It has getters only, so every unset field
 * reads as null or 0.
 */
package com.valneto.shop.Business.Model.person;

import java.util.List;

/**
 * 订单列表
 */
public class OrderInfo {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String order_id;
        private String log_id;
        /**
         * This status is a String and is separate from the outer int status; check the right one
         * when reading an order.
         */
        private String status;
        /**
         * total_price, freight and the integral fields are Strings; parse them before adding them
         * up.
         */
        private String total_price;
        private String freight;
        private String use_integral;
        private String can_use_integral;
        private String sku;
        /**
         * The three time fields are Strings whose format this class does not fix; parse them with
         * the format the source uses.
         */
        private String fukuan_time;
        private String fahuo_time;
        private String create_time;
        private String addr_id;
        private String order_card;
        private String wuliu;
        /**
         * shopdetail is a single object holding only shop_name, while goodslist holds the order's
         * item lines.
         */
        private ShopdetailBean shopdetail;
        private List<GoodslistBean> goodslist;

        public String getOrder_id() {
            return order_id;
        }

        public String getLog_id() {
            return log_id;
        }

        public String getStatus() {
            return status;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getFreight() {
            return freight;
        }

        public String getUse_integral() {
            return use_integral;
        }

        public String getCan_use_integral() {
            return can_use_integral;
        }

        public String getSku() {
            return sku;
        }

        public String getFukuan_time() {
            return fukuan_time;
        }

        public String getFahuo_time() {
            return fahuo_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAddr_id() {
            return addr_id;
        }

        public String getOrder_card() {
            return order_card;
        }

        public String getWuliu() {
            return wuliu;
        }

        public ShopdetailBean getShopdetail() {
            return shopdetail;
        }

        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        public static class ShopdetailBean {

            private String shop_name;

            public String getShop_name() {
                return shop_name;
            }
        }

        /**
         * Each goods line keeps num and price as Strings, so a line total needs both parsed first,
         * e.g. "2" and "9.50" give 19.0.
         */
        public static class GoodslistBean {

            private String num;
            private String title;
            private String photo;
            private String price;

            public String getNum() {
                return num;
            }

            public String getTitle() {
                return title;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
