/*
 * Holds the base addresses and endpoint URLs that the app requests. Each endpoint is built by
 * joining SERVERNAME with a path when the class is initialized, so afterwards the fields are plain
 * strings. The fields are public static and not final: code can reassign them, but changing
 * SERVERNAME later leaves the derived URLs on the old host. Strings that end in a slash, a
 * question mark or an open query key are prefixes that callers complete by appending a value.
 */
package com.valneto.shop.UnlessBusiness.Http;

public class HttpConfig {
    /**
     * The trailing slash means a relative file name is appended directly. This uses the http
     * scheme, unlike SERVERNAME.
     */
    public static String IMAGE_ADDESS = "http://app.shop.example/attachs/";
    /**
     * Same host as IMAGE_ADDESS but with no path and no trailing slash, so any path appended to it
     * must start with a slash.
     */
    public static String IMAGE_ADDESS_TWO = "http://app.shop.example";
    /**
     * Only a scheme prefix with no host, so it yields a full address only when put before a
     * host-and-path string.
     */
    public static String IMAGE_ADDESS_HEAD = "http://";
    /**
     * Root of every endpoint below. It has no trailing slash, so each path starts with one. It is
     * read once during static initialization, so reassigning it does not update the other fields.
     */
    public static String SERVERNAME = "https://app.shop.example";
    public static String TECHAN = SERVERNAME + "/app/cloud/techan";//特产
    public static String NONGCHANPING = SERVERNAME + "/app/cloud/nongchanpin";//农产品
    public static String SHIJINSHANGQUAN = SERVERNAME + "/app/cloud/shijinshang";//食进商全
    public static String LOGIN = SERVERNAME + "/app/passport/login";
    public static String VERSIFY = SERVERNAME + "/app/passport/sendsms";
    public static String RESGINTER = SERVERNAME + "/app/passport/register";
    public static String FIRSTPAGE = SERVERNAME + "/app/cloud/shouye";//首页
    public static String HOTWORD = SERVERNAME + "/app/passport/sremenkey";//热词
    /**
     * Ends with the goods_id segment and no trailing slash, so whatever a caller appends is joined
     * to it as written.
     */
    public static String GOODSDETIAL = SERVERNAME + "/app/cloud/mdetail/goods_id";//商品详情
    public static String ADDSHOPCAR = SERVERNAME + "/app/cloud/add_goods_to_cart";//加入购物车
    public static String CREATEORDER = SERVERNAME + "/app/cloud/order";//创建订单
    public static String ORDERAMOUNT = SERVERNAME + "/app/cloud/orderNumber";//订单数量
    public static String PAY_ONE = SERVERNAME + "/app/cloud/pay1";//支付
    public static String PAY_MORE = SERVERNAME + "/app/cloud/pay2";
    public static String FINDPASSWORD = SERVERNAME + "/app/passport/findpassword";//找回密码
    public static String NEWPASSWORD = SERVERNAME + "/app/passport/newpwd";//设置新密码
    /**
     * Despite its name, this resolves to the cart-list path; ADDSHOPCAR is the field that ends in
     * add_goods_to_cart.
     */
    public static String ADD_SHOOPCAR = SERVERNAME + "/app/cloud/get_cart_list";//购物车列表
    public static String GET_ADDRESS = SERVERNAME + "/app/cloud/getaddress";//获取收获地址

    /**
     * Ends with a question mark, so callers append name=value query pairs without a leading
     * separator. Path casing differs between fields (App/Cloud, app/Cloud, app/cloud) and is kept
     * exactly as written.
     */
    public static String CENTER_STORE = SERVERNAME + "/App/Cloud/goods_list?";  //易购商城
    public static String DIANPU_STORE = SERVERNAME + "/App/Cloud/dianpu";//大B 店铺
    /**
     * The category id is fixed in the path; GOODS_FOOD, JIU_DIAN, YU_LE and NONGJIA_LE differ only
     * in that number.
     */
    public static String GOODS_FOOD = SERVERNAME + "/app/cloud/shop_list/cate_id/1";//餐饮
    public static String JIU_DIAN = SERVERNAME + "/app/cloud/shop_list/cate_id/13";//酒店
    public static String YU_LE = SERVERNAME + "/app/cloud/shop_list/cate_id/85";//娱乐
    /**
     * The three jinribao fields share one path and differ only in which flag segment is set to 1.
     */
    public static String CENTER_BAOKUAN = SERVERNAME + "/app/cloud/jinribao/is_zyscbk/1";//总部爆款
    public static String DAILISHNAG_BAOKUAN = SERVERNAME + "/app/cloud/jinribao/is_daili/1";//代理商—爆款
    public static String JIAMENG_BAOKUAN = SERVERNAME + "/app/cloud/jinribao/is_jiameng/1";//加盟商—爆款
    public static String NONGJIA_LE = SERVERNAME + "/app/cloud/shop_list/cate_id/73";//农家乐
    public static String SHOP_DETAIL = SERVERNAME + "/app/cloud/shop_detail";//商家详情
    /**
     * The same shop_list path as GOODS_FOOD but ending at cate_id/, so the caller appends the
     * category id.
     */
    public static String ALL_CAN_USER_SHOP_LIST = SERVERNAME + "/app/cloud/shop_list/cate_id/";//获取可以使用的商家列表
    /**
     * The trailing slash after shop_id takes the shop id appended by the caller; AREA_LIST and
     * ALL_CAN_GOODS_LIST follow the same pattern.
     */
    public static String SHOP_GOODS_LIST = SERVERNAME + "/app/cloud/goods_list/shop_id/";//获取商家可以代金券的商品
    public static String AREA_LIST = SERVERNAME + "/app/cloud/shop_list/business_id/";//商圈列表 接商品列表
    public static String ALL_CAN_GOODS_LIST = SERVERNAME + "/app/cloud/goods_list/cate_id/";//可输入积分的商品列表
    public static String GET_SHOP_CATE = SERVERNAME + "/app/Cloud/getGoodsCate";//爆款、农产品顶部导航栏选择分类接口
    /**
     * The same endpoint as GET_SHOP_CATE, with the parent_id query key left open for the caller's
     * parent category id.
     */
    public static String GET_SHOP_TWO_CATE = SERVERNAME + "/app/Cloud/getGoodsCate?parent_id=";//二级分类
    /**
     * The token value is appended directly after token=, with nothing escaped here.
     */
    public static String GET_ORDER = SERVERNAME + "/app/Cloud/orderlist?token=";//订单列表
    public static String GET_WELCOME = SERVERNAME + "/app/cloud/app_ad";
    /************************************* 地址相关接口****/
    /*
    * 删除地址
    * */
    public static String DEL_ADDRESS = SERVERNAME + "/app/cloud/deladdress";
    /*
    * 修改地址
    * */
    public static String UPDATA_ADDRESS = SERVERNAME + "/app/cloud/editAddress";
    /*
    * 根据id获取地址
    * */
    public static String GET_ADDRESS_ID = SERVERNAME + "/app/Cloud/getaddrbyid";
    /*
    * 添加地址
    * */
    public static String ADD_ADDRESS = SERVERNAME + "/app/cloud/setaddress";
    /*
     * 文章列表
     * */
    public static String getNarticleList = SERVERNAME + "/App/Cloud/getNarticleList/";
    /*
     * 文章详情
     * */
    public static String GET_ARTIC = SERVERNAME + "/App/Cloud/getArticle_detail/id/";


    public static String GET_USERINFO = SERVERNAME + "/app/Cloud/getUserInfo";
    public static String SEND_POINTS = SERVERNAME + "/app/Cloud/send_jifen";
    public static String DEL_CART_GOODS = SERVERNAME + "/app/Cloud/delcart";
    /**
     * Points under /mcenter rather than /app. Like ONE_MONEY, JIFEN_CENTRY and YOU_HUI_QUAN, it
     * ends in token= and expects the token to be appended.
     */
    public static String MY_ONE_MONEY = SERVERNAME + "/mcenter/cloud/index?token=";  //我的送一代我的易购首页
    /**
     * Points under /mobile to an .html page rather than an app endpoint.
     */
    public static String ONE_MONEY = SERVERNAME + "/mobile/cloud/index.html?token=";  //送一代的地址 我的送币101 我的积分 积分兑换 大B店铺
    public static String JIFEN_CENTRY = SERVERNAME + "/mobile/jifen/index.html?token=";  //积分中心
    public static String YOU_HUI_QUAN = SERVERNAME + "/mcenter/coupon/index?token=";  //优惠祷地址
    /**
     * Ends with a question mark, so callers add their own query pairs.
     */
    public static String DAINPU_SEARCH = SERVERNAME + "/mobile/index/search.html?";  //店铺
    /************************************* 个人中心相关接口****/
    public static String CHEANGE_HEAD = SERVERNAME + "/app/Cloud/changeHead";//修改用户头像
    public static String COLLECT_SHOP = SERVERNAME + "/app/Cloud/favorite";//获取商家收藏列表
    public static String COLLECT_SHOP_POST = SERVERNAME + "/app/Cloud/shop_collec";//商家收藏
    /**
     * The trailing slash takes the favorites id; DEL_GOODS_COLLECT uses the same pattern under
     * goods_collection.
     */
    public static String DEL_SHOP_COLLECT = SERVERNAME + "/app/Cloud/shop_collection/favorites_id/";//删除商家收藏
    public static String DEL_GOODS_COLLECT = SERVERNAME + "/app/Cloud/goods_collection/favorites_id/";//删除商品收藏
    public static String ADD_JOIN = SERVERNAME + "/app/Cloud/addjoin";//成为代理加盟
    public static String ADD_TIXAN = SERVERNAME + "/app/Cloud/homeTiXian";//成添加提现
    public static String COLLECT_GOODS = SERVERNAME + "/app/Cloud/goods_collec";//商品收藏
    public static String COLLECT_GOODS_GET = SERVERNAME + "/app/Cloud/goods_collec_list";//获取商品收藏
    public static String COLLECT_ARLIT = SERVERNAME + "/app/Cloud/user_send_collec";//收藏咨询文章
    /**
     * Resolves to exactly the same URL as COLLECT_ARLIT.
     */
    public static String CANCEL_COLLECT_ARLIT = SERVERNAME + "/app/Cloud/user_send_collec"; //取消咨询文章收藏
    public static String COLLECT_ARLIT_GET = SERVERNAME + "/app/Cloud/send_collec_list";//获取咨询文章收藏列表
    public static String GET_MONEY = SERVERNAME + "/app/Cloud/get_money";//获取金额
    public static String LOG_MONEY = SERVERNAME + "/app/Cloud/moneylog";//获取提现记录
    public static String SEARCH = SERVERNAME + "/app/Cloud/search";//首页搜索数据
    public static String SERVICE = SERVERNAME + "/app/Cloud/service";//获取客服电话
    public static String CLASS_LIST = SERVERNAME + "/app/Cloud/get_cate";//分类返回数据
    public static String USER_LIST = SERVERNAME + "/app/Cloud/user_send_list";//用户资讯列表
    public static String DETELE_USER_SEND = SERVERNAME + "/app/Cloud/delete_user_send";//删除咨询
    public static String USER_SEND = SERVERNAME + "/app/Cloud/user_send";//发布约稿
    public static String REFUND = SERVERNAME + "/app/Cloud/refund";//申请退款
    public static String GET_CITYS = SERVERNAME + "/app/Cloud/get_citys";//城市列表
    /************************************* 热词****/
    public static String GET_KEY_WORDS = SERVERNAME + "/app/Cloud/get_key_words";
    /************************************* 订单状态操作****/
    public static String CANCAL_ORDER = SERVERNAME + "/app/Cloud/quxiaoorder";   //取消订单
    public static String SURE_ORDER = SERVERNAME + "/app/Cloud/confirmshipping";   //确认收货
    public static String DELETE_ORDER = SERVERNAME + "/app/Cloud/delorder";   //删除订单
    public static String COMPANY_ABOUTUS = SERVERNAME + "/app/Cloud/aboutus";   //公司简介
    public static String FANKUAI = SERVERNAME + "/app/Cloud/fankui";   //反馈
    /**
     * Ends in token=, so the caller appends the token, as with the other mcenter and mobile pages.
     */
    public static String JIFEN_EXCHANGE = SERVERNAME + "/mcenter/exchange/index?token=";   //积分兑换
    /**
     * The caller appends the invite code value after invit_code=.
     */
    public static String INIVT_CODE = SERVERNAME + "/mobile/passport/register?invit_code=";   //邀请码
    /**
     * The caller appends the type value after type=.
     */
    public static String MEISHI_SHOP = SERVERNAME + "/mobile/ele/index.html?type=";   //美食店铺分类
    public static String MEISHI_ORDER = SERVERNAME + "/mcenter/eleorder/index.html?token=";   //美食订单
    /**
     * The caller appends the site id after site_id=.
     */
    public static String AD_IMAG = SERVERNAME + "/app/cloud/ad_img?site_id=";   //广告图
    /***************************************微信支付******************************************************************************/
    public static String WECHAT_PAY = SERVERNAME + "/mcenter/member/wPay";   //微信支付
    public static String WECHAT_PAY_LOGID = SERVERNAME + "/app/cloud/checkStatus";   //验证支微信付状态
    /***************************************分润******************************************************************************/
    public static String Request_Branch = SERVERNAME + "/admin/profit/ok";//申请分润


}
