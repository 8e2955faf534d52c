/*
 * Read-only user record whose five fields, integral and is_join included, are all Strings; with no
 * setters they stay null unless filled by reflection.
 */
package com.valneto.shop.Business.Model.person;

/**
 * 用户信息
 */
public class UserInfo {

    private String user_id;
    private String mobile;
    private String integral;
    private String face;
    private String is_join;

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIntegral() {
        return integral;
    }

    public String getFace() {
        return face;
    }

    public String getIs_join() {
        return is_join;
    }
}
