/*
 * Part of the stand-in shop server: carts, orders (one per shop, status 0 unpaid, 1 paid, 8 shipped,
 * 3 done, 9 refund), WeChat pay parameters and pay status, and the order actions of the lists.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Orders {

    static void register(final ShopServer s) {
        s.route("/app/cloud/add_goods_to_cart", c -> {
            ShopServer.User user = s.user(c);
            JsonObject g = Collections.goods(s, c.get("goods_id"));
            if (user == null) {
                return ShopServer.map("status", 0, "msg", "请先登录");
            }
            if (g == null) {
                return ShopServer.map("status", 0, "msg", "商品不存在");
            }
            int num = Integer.parseInt(c.get("goods_num"));
            for (Map<String, Object> item : s.carts) {
                if (user.uid.equals(item.get("uid")) && c.get("goods_id").equals(item.get("goods_id"))
                        && String.valueOf(c.get("sku")).equals(item.get("sku"))) {
                    item.put("num", (Integer) item.get("num") + num);
                    return ShopServer.map("status", 1, "msg", "已加入购物车");
                }
            }
            s.carts.add(ShopServer.map("uid", user.uid, "cart_id", s.newId(), "goods_id", c.get("goods_id"), "num", num,
                    "sku", String.valueOf(c.get("sku")), "is_pi", c.get("is_pi")));
            return ShopServer.map("status", 1, "msg", "已加入购物车");
        });
        s.route("/app/cloud/order", c -> createOrders(s, c));
        s.route("/mcenter/member/wpay", c -> {
            List<Map<String, Object>> orders = find(s, c);
            if (orders.isEmpty() || !"0".equals(orders.get(0).get("status"))) {
                return ShopServer.map("status", 0, "msg", "订单不存在或已支付");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appid", "YOUR_WECHAT_APP_ID");
            data.put("partnerid", "1900000000");
            // WeChat Pay issues the prepay id from its unified-order call; this stub builds it
            // from the order's log_id without contacting WeChat.
            data.put("prepayid", "wx" + orders.get(0).get("log_id"));
            data.put("noncestr", Long.toHexString(System.nanoTime()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("package", "Sign=WXPay");
            // WeChat Pay signs the ASCII-sorted key=value pairs joined by & with the merchant key
            // appended; this stub hashes the map's toString with no key, so only the uppercase MD5
            // hex form matches.
            data.put("sign", md5(data.toString()));
            return ShopServer.map("status", 1, "data", data);
        });
        s.route("/app/cloud/checkstatus", c -> {
            List<Map<String, Object>> orders = find(s, c);
            boolean paid = !orders.isEmpty();
            for (Map<String, Object> order : orders) {
                paid &= !"0".equals(order.get("status"));
            }
            return ShopServer.map("status", paid ? 1 : 0, "info", paid ? "已支付" : "未支付");
        });
        s.route("/app/cloud/orderlist", c -> {
            ShopServer.User user = s.user(c);
            if (user == null) {
                return ShopServer.map("status", 0, "info", "请先登录");
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                Map<String, Object> order = s.orders.get(i);
                if (user.uid.equals(order.get("uid")) && (c.get("status") == null || c.get("status").equals(order.get("status")))) {
                    mine.add(order);
                }
            }
            return ShopServer.map("status", 1, "data", Catalog.page(mine, c));
        });
        s.route("/app/cloud/quxiaoorder", c -> {
            Map<String, Object> order = order(s, c, c.get("order_id"));
            if (order != null && "9".equals(order.get("status"))) {
                order.put("status", order.remove("before_refund"));
                return ShopServer.map("status", 1, "info", "退款已取消");
            }
            return act(s, c, c.get("order_id"), "0", null, "订单已取消", "只能取消未付款的订单");
        });
        s.route("/app/cloud/confirmshipping", c -> act(s, c, c.get("order_id"), "8 9", "3", "已确认收货", "订单不是待收货状态"));
        s.route("/app/cloud/delorder", c -> act(s, c, c.get("orderid"), null, null, "订单已删除", "订单不存在"));
        s.route("/app/cloud/refund", c -> {
            Map<String, Object> order = order(s, c, c.get("order_id"));
            if (order == null || !"1 8 3".contains((String) order.get("status"))) {
                return ShopServer.map("status", 0, "info", "该订单不能退款");
            }
            double total = Double.parseDouble((String) order.get("total_price")) / 100;
            double amount = total;
            try {
                amount = c.get("out_money") == null ? total : Double.parseDouble(c.get("out_money"));
            } catch (NumberFormatException e) {
                return ShopServer.map("status", 0, "info", "退款金额有误");
            }
            if (amount <= 0 || amount > total) {
                return ShopServer.map("status", 0, "info", "退款金额不能大于订单金额");
            }
            order.put("before_refund", order.get("status"));
            order.put("status", "9");
            order.put("refund", String.valueOf(amount));
            return ShopServer.map("status", 1, "info", "退款申请已提交");
        });
        s.route("/admin/profit/ok", c -> {
            Map<String, Object> order = order(s, c, c.get("order_id"));
            if (order == null) {
                return ShopServer.map("status", 0, "info", "订单不存在");
            }
            order.put("profit", "1");
            return ShopServer.map("status", 1, "info", "分润申请已提交");
        });
    }

    /** The user's order with this id, or null. */
    static Map<String, Object> order(ShopServer s, ShopServer.Call c, String id) {
        ShopServer.User user = s.user(c);
        for (Map<String, Object> order : s.orders) {
            if (user != null && user.uid.equals(order.get("uid")) && order.get("order_id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** The user's orders named by order_id, or by log_id. */
    static List<Map<String, Object>> find(ShopServer s, ShopServer.Call c) {
        ShopServer.User user = s.user(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : s.orders) {
            if (user != null && user.uid.equals(order.get("uid"))
                    && (c.get("order_id") != null ? order.get("order_id").equals(c.get("order_id"))
                    : order.get("log_id").equals(c.get("log_id")))) {
                list.add(order);
            }
        }
        return list;
    }

    /** Moves an order from one status to the next (null: delete it), if it has a status asked for. */
    private static Object act(ShopServer s, ShopServer.Call c, String id, String from, String to, String done, String refused) {
        Map<String, Object> order = order(s, c, id);
        if (order == null || (from != null && !from.contains((String) order.get("status")))) {
            return ShopServer.map("status", 0, "info", refused);
        }
        if (to == null) {
            s.orders.remove(order);
        } else {
            order.put("status", to);
        }
        return ShopServer.map("status", 1, "info", done);
    }

    private static Object createOrders(ShopServer s, ShopServer.Call c) {
        ShopServer.User user = s.user(c);
        if (user == null) {
            return ShopServer.map("status", "0", "info", "请先登录");
        }
        if (Addresses.find(s, user, c.get("addr_id")) == null) {
            return ShopServer.map("status", "0", "info", "请选择收货地址");
        }
        JsonArray items = ShopServer.GSON.fromJson(c.get("goodslist"), JsonArray.class);
        boolean wholesale = "1".equals(c.get("type"));
        Map<String, Map<String, Object>> byShop = new LinkedHashMap<>();
        int points = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = Collections.goods(s, item.get("goods_id").getAsString());
            if (g == null) {
                return ShopServer.map("status", "0", "info", "商品不存在");
            }
            int num = item.get("num").getAsInt();
            int unitPoints = g.get(wholesale ? "use_integral2" : "use_integral").getAsInt();
            points += unitPoints * num;
            Map<String, Object> order = byShop.get(g.get("shop_id").getAsString());
            if (order == null) {
                order = newOrder(s, user, c, g, unitPoints, item);
                byShop.put(g.get("shop_id").getAsString(), order);
            }
            int cents = g.get(wholesale ? "mobile_fan" : "price").getAsInt();
            order.put("total_price", String.valueOf(Long.parseLong((String) order.get("total_price")) + (long) (cents - unitPoints * 100) * num));
            @SuppressWarnings("unchecked")
            List<Object> goodslist = (List<Object>) order.get("goodslist");
            goodslist.add(ShopServer.map("num", String.valueOf(num), "title", g.get("title"), "photo", g.get("photo"), "price", String.valueOf(cents)));
        }
        if (points > user.integral) {
            return ShopServer.map("status", "0", "info", "积分不足");
        }
        user.integral -= points;
        // the ordered goods leave the cart only once the order stands
        for (JsonElement e : items) {
            JsonElement cartId = e.getAsJsonObject().get("cart_id");
            if (cartId != null) {
                s.carts.removeIf(cart -> cart.get("cart_id").equals(cartId.getAsString()));
            }
        }
        String logId = s.newId();
        for (Map<String, Object> order : byShop.values()) {
            order.put("log_id", logId);
            s.orders.add(order);
        }
        Map<String, Object> first = byShop.values().iterator().next();
        if (byShop.size() == 1) {
            return ShopServer.map("status", "1", "order_id", first.get("order_id"), "log_id", logId, "order_card", first.get("order_card"));
        }
        return ShopServer.map("status", "1", "log_id", logId);
    }

    private static Map<String, Object> newOrder(ShopServer s, ShopServer.User user, ShopServer.Call c, JsonObject g, int unitPoints, JsonObject item) {
        String id = s.newId();
        JsonObject shop = Collections.shop(s, g.get("shop_id").getAsString());
        String freight = g.get("freight").getAsString();
        Map<String, Object> order = ShopServer.map("uid", user.uid, "order_id", id, "log_id", "", "order_card", "NO" + System.currentTimeMillis() + id,
                "status", "0", "total_price", String.valueOf(Long.parseLong(freight) * 100), "freight", freight,
                "use_integral", String.valueOf(unitPoints), "can_use_integral", "0",
                "sku", item.has("sku") ? item.get("sku").getAsString() : "无", "fukuan_time", "", "fahuo_time", "",
                "create_time", String.valueOf(System.currentTimeMillis() / 1000), "addr_id", c.get("addr_id"),
                "content", c.get("content"), "wuliu", "", "shopdetail", ShopServer.map("shop_name", shop.get("shop_name")),
                "goodslist", new ArrayList<Object>());
        return order;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
