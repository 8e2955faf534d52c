/*
 * Models a shop list as a single list of ListBean entries, each carrying id, name, addr, logo and
 * juli as strings. There is no status field and no setter, so an unset list is null.
 */
package com.valneto.shop.Business.Model.Home;

import java.util.List;

/**
 * 店铺列表
 */
public class StoreListInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String shop_id;
        private String shop_name;
        private String addr;
        private String logo;
        private String juli;

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getAddr() {
            return addr;
        }

        public String getLogo() {
            return logo;
        }

        public String getJuli() {
            return juli;
        }
    }
}
