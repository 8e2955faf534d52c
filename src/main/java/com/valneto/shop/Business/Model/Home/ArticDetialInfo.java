/*
 * Read-only shape of an article detail response: one detail object with a title, a creation time,
 * the details text and a photo, all strings.
 */
package com.valneto.shop.Business.Model.Home;

/**
 * 文章详情
 */
public class ArticDetialInfo {

    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {

        private String title;
        /**
         * The time is kept as a string, as received.
         */
        private String create_time;
        private String details;
        private String photo;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDetails() {
            return details;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
