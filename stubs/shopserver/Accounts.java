/*
 * Part of the stand-in shop server: accounts (register, SMS codes, login, password reset, user
 * info, head image, order counts).
 */
package shopserver;

import java.util.Base64;
import java.util.Random;

class Accounts {

    private static final Random RANDOM = new Random();

    static void register(final ShopServer s) {
        s.route("/app/passport/sendsms", c -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.smsCodes.put(c.get("mobile") + "/" + c.get("type"), code);
            System.out.println("code for " + c.get("mobile") + ": " + code);
            return ShopServer.map("status", 200, "msg", "验证码已发送");
        });
        s.route("/app/passport/register", c -> {
            if (s.users.containsKey(c.get("mobile"))) {
                return ShopServer.map("status", 0, "msg", "该手机号已注册");
            }
            if (!checkCode(s, c, "1")) {
                return ShopServer.map("status", 0, "msg", "验证码错误");
            }
            ShopServer.User user = new ShopServer.User();
            user.uid = s.newId();
            user.mobile = c.get("mobile");
            user.password = c.get("password");
            s.users.put(user.mobile, user);
            return ShopServer.map("status", 200, "msg", "注册成功");
        });
        s.route("/app/passport/findpassword", c -> {
            ShopServer.User user = s.users.get(c.get("mobile"));
            if (user == null) {
                return ShopServer.map("status", 0, "msg", "该手机号未注册");
            }
            if (!checkCode(s, c, "2")) {
                return ShopServer.map("status", 0, "msg", "验证码错误");
            }
            user.password = c.get("password");
            return ShopServer.map("status", 200, "msg", "修改成功");
        });
        s.route("/app/passport/login", c -> {
            ShopServer.User user = s.users.get(c.get("mobile"));
            if (user == null || !user.password.equals(c.get("password"))) {
                return ShopServer.map("status", 0, "msg", "手机号或密码错误");
            }
            String token = Long.toHexString(RANDOM.nextLong()) + user.uid;
            s.tokens.put(token, user);
            return ShopServer.map("status", 200, "msg", "登录成功", "token", token, "uid", user.uid);
        });
        s.route("/app/cloud/getuserinfo", c -> {
            ShopServer.User user = s.user(c);
            if (user == null) {
                return ShopServer.map("status", 0, "msg", "请重新登录");
            }
            return ShopServer.map("user_id", user.uid, "mobile", user.mobile, "integral", String.valueOf(user.integral),
                    "face", user.face, "is_join", user.isJoin);
        });
        s.route("/app/cloud/changehead", c -> {
            ShopServer.User user = s.user(c);
            if (user == null || c.get("userhead") == null) {
                return ShopServer.map("status", 0, "msg", "修改失败");
            }
            user.face = "/attachs/head/" + user.uid + "-" + s.newId() + ".png";
            s.images.put(user.face, Base64.getMimeDecoder().decode(c.get("userhead")));
            return ShopServer.map("status", 1, "msg", "修改成功");
        });
        s.route("/app/cloud/ordernumber", c -> {
            ShopServer.User user = s.user(c);
            if (user == null) {
                return ShopServer.map("status", 0, "msg", "请重新登录");
            }
            return ShopServer.map("status", 1, "data", ShopServer.map("dai_paid", countOrders(s, user, "0"),
                    "dai_deli", countOrders(s, user, "1"), "dai_shou", countOrders(s, user, "8"), "dai_tui", countOrders(s, user, "9")));
        });
    }

    static int countOrders(ShopServer s, ShopServer.User user, String status) {
        int n = 0;
        for (java.util.Map<String, Object> order : s.orders) {
            if (user.uid.equals(order.get("uid")) && status.equals(order.get("status"))) {
                n++;
            }
        }
        return n;
    }

    /** The code sent to the call's phone for this type matches the call's scode; a code is used once. */
    private static boolean checkCode(ShopServer s, ShopServer.Call c, String type) {
        String key = c.get("mobile") + "/" + type;
        String code = s.smsCodes.get(key);
        if (code == null || !code.equals(c.get("scode"))) {
            return false;
        }
        s.smsCodes.remove(key);
        return true;
    }
}
