/*
 * Holds an int status and a list of keyword strings, readable through getters only.
 */
package com.valneto.shop.Business.Model.Home;

import java.util.List;

/**
 * 商品关键词
 */
public class ClassfiyWord {

    private int status;
    private List<String> keywords;

    public int getStatus() {
        return status;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
