/*
 * Models a shop detail response: a String status and a DataBean holding one detail, one desc, a
 * pic list and a goods list, each read through getters. No setters exist, so every field stays
 * null or 0 unless filled by reflection. Callers should null-check getData before reaching into
 * it.
 */
package com.valneto.shop.Business.Model.Home;

import java.util.List;

/**
 * 店铺详情
 */
public class ShopInfo {

    /**
     * status is a String here, unlike the int status in GoodsListInfo and ClassfiyWord, so compare
     * it as text.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DetailBean detail;
        private DescBean desc;
        private List<PicBean> pic;
        private List<GoodsBean> goods;

        public DetailBean getDetail() {
            return detail;
        }

        public DescBean getDesc() {
            return desc;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * DetailBean keeps all five shop values, view included, as Strings.
         */
        public static class DetailBean {

            private String shop_id;
            private String shop_name;
            private String view;
            private String tel;
            private String photo;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getView() {
                return view;
            }

            public String getTel() {
                return tel;
            }

            public String getPhoto() {
                return photo;
            }
        }

        public static class DescBean {

            private String details;

            public String getDetails() {
                return details;
            }
        }

        public static class PicBean {

            private String photo;

            public String getPhoto() {
                return photo;
            }
        }

        /**
         * This GoodsBean keeps price and mobile_fan as doubles, while GoodsListInfo.ListBean keeps
         * the same keys as Strings, so the two item types are not interchangeable.
         */
        public static class GoodsBean {

            private String goods_id;
            private String title;
            private String photo;
            private double price;
            private double mobile_fan;
            private String sold_num;
            /**
             * juli defaults to 0.0 when the key is absent, so a zero cannot be told apart from a
             * missing value.
             */
            private double juli;

            public String getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPhoto() {
                return photo;
            }

            public double getPrice() {
                return price;
            }

            public double getMobile_fan() {
                return mobile_fan;
            }

            public String getSold_num() {
                return sold_num;
            }

            public double getJuli() {
                return juli;
            }
        }
    }
}
