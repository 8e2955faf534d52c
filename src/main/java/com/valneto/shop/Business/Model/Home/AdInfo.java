/*
 * Read-only shape of an ad list response; each entry has a photo address, a link address and a
 * type, all strings.
 */
package com.valneto.shop.Business.Model.Home;

import java.util.List;

/**
 * 广告列表
 */
public class AdInfo {

    /**
     * Null when the reply has no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String photo;
        private String link_url;
        private String type;

        public String getPhoto() {
            return photo;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getType() {
            return type;
        }
    }
}
