/*
 * Read-only shape of a response holding an int status and one data object with title, content and
 * image strings.
 */
package com.valneto.shop.Business.Model;

/**
 * 关于我们
 */
public class CompanyInfo {

    private int status;
    /**
     * A single object rather than a list, and null when the reply lacks it.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private String images;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }
    }
}
