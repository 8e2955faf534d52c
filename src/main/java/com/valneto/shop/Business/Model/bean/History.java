/*
 * Models a response with an int status and a DataBean holding two lists, goods and shop. Each list
 * entry wraps a single ListBean in a field named list, so a title is reached as
 * getData().getGoods().get(i).getList().getTitle(). It has getters only, so unset fields stay
 * null.
 */
package com.valneto.shop.Business.Model.bean;

import java.util.List;

/**
 * 浏览记录
 */
public class History {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GoodsBean> goods;
        private List<ShopBean> shop;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<ShopBean> getShop() {
            return shop;
        }

        /**
         * Inside History this nested GoodsBean shadows the top-level GoodsBean of the same
         * package, so code here must name the other one by its full name.
         */
        public static class GoodsBean {

            private ListBean list;

            public ListBean getList() {
                return list;
            }

            public static class ListBean {

                private String goods_id;
                private String photo;
                private String title;
                private String price;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getTitle() {
                    return title;
                }

                public String getPrice() {
                    return price;
                }
            }
        }

        public static class ShopBean {

            private ListBean list;

            public ListBean getList() {
                return list;
            }

            /**
             * Shop entries carry shop_id, photo, shop_name and addr as Strings, and are reached
             * through the same getList() step as goods.
             */
            public static class ListBean {

                private String shop_id;
                private String photo;
                private String shop_name;
                private String addr;

                public String getShop_id() {
                    return shop_id;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public String getAddr() {
                    return addr;
                }
            }
        }
    }
}
