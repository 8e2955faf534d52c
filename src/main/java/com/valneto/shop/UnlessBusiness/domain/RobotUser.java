/*
 * An EaseUser whose username is stored in lower case.
 */
package com.valneto.shop.UnlessBusiness.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 环信机器人实体类
 */
public class RobotUser extends EaseUser {

    /**
     * A null username throws NullPointerException here.
     */
    public RobotUser(String username) {
        // 用户名一律转为小写字母
        super(username.toLowerCase());
    }

}
