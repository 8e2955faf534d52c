/*
 * Holds the file names and keys for two SharedPreferences stores: a per-instance cart all-check
 * file and a shared user file for token, profile, login and location values. The user file is
 * opened once and cached in a static field, so later calls reuse it whatever Context they pass.
 */
package com.valneto.shop.Business.Model;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrenceUtil {

  public static final String SHARE_CAR_ALLCHECK = "com.valneto.shop.carallcheck";

  public static final String USER_INFO = "com.valneto.shop.user";

  //商品全选情况的key
  public static final String ISALLCHECK = "isallcheck";

  //用户token随机值
  public static final String TOKEN = "token";

  public static final String USER_ID = "uid";

  public static final String USER_PHONE = "phone";

  /**
   * 用户密码
   */
  public static final String USER_PASSWORD = "password";

  /**
   * 用户头像
   */
  public static final String USER_IMAGE = "headimg";

  /**
   * 是否登录 true 是 ，false 否
   */
  public static final String USER_IS_JOIN = "is_join";

  /**
   * 用户积分
   */
  public static final String USER_POINTS = "points";

  /**
   * 地理位置经度
   */
  public static final String USER_LONTITIDE = "lontitude";

  /**
   * 地理位置纬度
   */
  public static final String USER_LATAING = "lating";

  /**
   * 地理位置地区
   */
  public static final String USER_LOCTION = "loction";

  /**
   * 地理位置城市编号
   */
  public static final String USER_LOCATION_CITY = "USER_LOCATION_CITY";

  private SharedPreferences sp;

  /**
   * Shared by all callers and set on the first getShareSaveUserInfo call.
   */
  private static SharedPreferences user;


  public SharePrenceUtil(Context context) {
    // Opens the file named by SHARE_CAR_ALLCHECK, separate from the USER_INFO file.
    sp = context.getSharedPreferences(SHARE_CAR_ALLCHECK, Context.MODE_PRIVATE);
  }

  /**
   * 获取用户信息对象
   */

  public static SharedPreferences getShareSaveUserInfo(Context context) {
    if (user == null) {
      user = context.getSharedPreferences(USER_INFO,
              Context.MODE_PRIVATE);
    }
    return user;
  }
}
