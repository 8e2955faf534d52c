/*
 * Part of the stand-in shop server: balance and money log per user (withdrawals), points sent
 * between users, join applications, and deleting a user's articles.
 */
package shopserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Wallet {

    static void register(final ShopServer s) {
        s.route("/app/cloud/get_money", c -> {
            ShopServer.User user = s.user(c);
            return user == null ? "0.00" : String.format("%.2f", user.money);
        });
        s.route("/app/cloud/moneylog", c -> {
            ShopServer.User user = s.user(c);
            List<Map<String, Object>> log = new ArrayList<>();
            for (Map<String, Object> entry : s.moneyLog) {
                if (user != null && user.uid.equals(entry.get("uid"))) {
                    log.add(entry);
                }
            }
            if (log.isEmpty()) {
                return ShopServer.map("status", 0, "info", "暂无记录");
            }
            return ShopServer.map("status", 1, "info", "", "data", log);
        });
        s.route("/app/cloud/hometixian", c -> {
            ShopServer.User user = s.user(c);
            if (user == null) {
                return ShopServer.map("status", 0, "msg", "请先登录");
            }
            double money;
            try {
                money = Double.parseDouble(c.get("money"));
            } catch (RuntimeException e) {
                return ShopServer.map("status", 0, "msg", "金额有误");
            }
            if (money <= 0 || money > user.money) {
                return ShopServer.map("status", 0, "msg", "余额不足");
            }
            user.money -= money;
            s.moneyLog.add(ShopServer.map("uid", user.uid, "money", String.format("%.2f", money), "type", c.get("type"),
                    "name", c.get("name"), "phone", c.get("phone"), "bank_num", c.get("bank_num"), "bank_name", c.get("bank_name"),
                    "pro", c.get("pro"), "city", c.get("city"), "time", String.valueOf(System.currentTimeMillis() / 1000)));
            return ShopServer.map("status", 1, "msg", "提现申请已提交");
        });
        s.route("/app/cloud/send_jifen", c -> {
            ShopServer.User user = s.user(c);
            ShopServer.User to = null;
            for (ShopServer.User u : s.users.values()) {
                to = u.uid.equals(c.get("uid")) ? u : to;
            }
            int num;
            try {
                num = Integer.parseInt(c.get("num"));
            } catch (RuntimeException e) {
                return ShopServer.map("status", 0, "info", "积分数量有误");
            }
            if (user == null || to == null || to == user) {
                return ShopServer.map("status", 0, "info", "用户不存在");
            }
            if (num <= 0 || num > user.integral) {
                return ShopServer.map("status", 0, "info", "积分不足");
            }
            user.integral -= num;
            to.integral += num;
            return ShopServer.map("status", 1, "info", "赠送成功");
        });
        s.route("/app/cloud/addjoin", c -> {
            if (s.user(c) == null) {
                return ShopServer.map("status", 0, "info", "请先登录");
            }
            if (c.get("type") == null) {
                return ShopServer.map("status", 0, "info", "申请类型有误");
            }
            s.joins.add(new java.util.LinkedHashMap<String, Object>(c.params));
            return ShopServer.map("status", 1, "info", "提交申请成功");
        });
        s.route("/app/cloud/delete_user_send", c -> {
            for (Iterator<JsonElement> it = s.data.getAsJsonArray("articles").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("id").getAsString().equals(c.get("id"))) {
                    it.remove();
                    return ShopServer.map("status", "1", "info", "删除成功");
                }
            }
            return ShopServer.map("status", "0", "info", "文章不存在");
        });
    }
}
