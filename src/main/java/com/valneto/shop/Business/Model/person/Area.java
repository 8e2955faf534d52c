/*
 * Read-only id and name strings, null unless set by reflection.
 */
package com.valneto.shop.Business.Model.person;

/**
 * 地区
 */
public class Area {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
