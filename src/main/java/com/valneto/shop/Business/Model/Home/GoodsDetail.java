/*
 * Models one goods item together with its shop, a juli number and suk option groups, all reachable
 * through getters. Because it extends JsonParcelable, the whole graph, nested beans included, goes
 * through a Parcel as one Gson JSON string and is rebuilt by CREATOR. Every nested type must
 * therefore stay a plain class that Gson can read. Only num can be changed through the class's own
 * methods.
 */
package com.valneto.shop.Business.Model.Home;

import com.valneto.shop.Business.Model.JsonParcelable;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetail extends JsonParcelable {

    private DetailBean detail;
    private ShopBean shop;
    /**
     * juli is a double here, so a missing key reads back as 0.0 rather than null; StoreListInfo
     * keeps its juli as a String.
     */
    private double juli;
    /**
     * Each SukBean pairs one arrt string with its own list of UskBean id and name entries, giving
     * a two-level list.
     */
    private List<SukBean> suk;

    public DetailBean getDetail() {
        return detail;
    }

    public ShopBean getShop() {
        return shop;
    }

    public double getJuli() {
        return juli;
    }

    public List<SukBean> getSuk() {
        return suk;
    }

    /**
     * Android looks this field up by the exact name CREATOR; Gson skips static fields, so it never
     * appears in the JSON.
     */
    public static final Creator<GoodsDetail> CREATOR = creator(GoodsDetail.class);

    /**
     * Every DetailBean value, price and num included, is a String, so callers parse numbers
     * themselves and must handle null for keys that were absent.
     */
    public static class DetailBean {

        private String goods_id;
        private String title;
        private String price;
        private String mobile_fan;
        private String photo;
        private String use_integral;
        private String use_integral2;
        private String details;
        private String intro;
        private String num;
        private String freight;
        private String range;
        private String is_vs1;
        private String is_vs2;
        private String is_vs3;
        private String is_vs4;
        private String is_vs5;
        private String is_vs6;
        /**
         * Each ShowlistBean holds just one photo string, kept apart from the single photo field
         * above.
         */
        private List<ShowlistBean> showlist;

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

        public String getUse_integral2() {
            return use_integral2;
        }

        public String getDetails() {
            return details;
        }

        public String getIntro() {
            return intro;
        }

        public String getNum() {
            return num;
        }

        /**
         * The only setter in GoodsDetail; writeToParcel serialises the current fields, so a num
         * set here survives a trip through a Parcel.
         */
        public void setNum(String num) {
            this.num = num;
        }

        public String getFreight() {
            return freight;
        }

        public String getRange() {
            return range;
        }

        public String getIs_vs1() {
            return is_vs1;
        }

        public String getIs_vs2() {
            return is_vs2;
        }

        public String getIs_vs3() {
            return is_vs3;
        }

        public String getIs_vs4() {
            return is_vs4;
        }

        public String getIs_vs5() {
            return is_vs5;
        }

        public String getIs_vs6() {
            return is_vs6;
        }

        public List<ShowlistBean> getShowlist() {
            return showlist;
        }

        public static class ShowlistBean {

            private String photo;

            public String getPhoto() {
                return photo;
            }
        }
    }

    public static class ShopBean {

        private String shop_id;
        private String shop_name;
        private String tel;
        private String addr;

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getTel() {
            return tel;
        }

        public String getAddr() {
            return addr;
        }
    }

    public static class SukBean {

        private String arrt;
        private List<UskBean> usk;

        public String getArrt() {
            return arrt;
        }

        public List<UskBean> getUsk() {
            return usk;
        }

        public static class UskBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
