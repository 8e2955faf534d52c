/*
 * Part of the stand-in shop server: goods detail, search, goods and shop collections per user
 * (with favorites ids), and browse logs per user.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Collections {

    static void register(final ShopServer s) {
        s.route("/app/cloud/mdetail", c -> {
            JsonObject g = goods(s, c.get("goods_id"));
            if (g == null) {
                return ShopServer.map("status", "0", "msg", "商品不存在");
            }
            JsonObject shop = shop(s, g.get("shop_id").getAsString());
            return ShopServer.map("status", "1", "data", ShopServer.map("detail", g,
                    "shop", ShopServer.map("shop_id", shop.get("shop_id"), "shop_name", shop.get("shop_name"),
                            "tel", shop.get("tel"), "addr", shop.get("addr")),
                    "juli", Catalog.distance(c, g), "suk", g.get("suk")));
        });
        s.route("/app/cloud/search", c -> {
            if ("1".equals(c.get("search_type"))) {
                return Shops.shopList(s, c, shop -> shop.get("shop_name").getAsString().contains(String.valueOf(c.get("search"))));
            }
            return Catalog.goodsList(s, c, null);
        });
        s.route("/app/cloud/goods_collec", c -> collect(s, c, "goods", c.get("goods_id")));
        s.route("/app/cloud/shop_collec", c -> collect(s, c, "shop", c.get("shop_id")));
        s.route("/app/cloud/goods_collec_list", c -> {
            ShopServer.User user = s.user(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : of(s, user, "goods")) {
                JsonObject g = goods(s, (String) f.get("id"));
                list.add(ShopServer.map("favorites_id", f.get("favorites_id"), "goods", ShopServer.map(
                        "goods_id", g.get("goods_id"), "title", g.get("title"), "photo", g.get("photo"))));
            }
            return ShopServer.map("status", user == null ? 0 : 1, "data", list);
        });
        s.route("/app/cloud/favorite", c -> {
            ShopServer.User user = s.user(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : of(s, user, "shop")) {
                JsonObject shop = shop(s, (String) f.get("id"));
                List<Object> shops = new ArrayList<>();
                if (shop != null) { // a shop removed since it was collected leaves the list empty
                    shops.add(ShopServer.map("shop_id", shop.get("shop_id"), "shop_name", shop.get("shop_name"), "photo", shop.get("photo")));
                }
                list.add(ShopServer.map("favorites_id", f.get("favorites_id"), "shop", shops));
            }
            return ShopServer.map("status", user == null ? 0 : 1, "data", list);
        });
        s.route("/app/cloud/goods_collection", c -> uncollect(s, c.get("favorites_id")));
        s.route("/app/cloud/shop_collection", c -> uncollect(s, c.get("favorites_id")));
        s.route("/app/cloud/set_browse_logs", c -> {
            ShopServer.User user = s.user(c);
            String type = c.get("type");
            if (user == null || !("goods".equals(type) ? goods(s, c.get("id")) != null : shop(s, c.get("id")) != null)) {
                return ShopServer.map("status", 0, "info", "记录失败");
            }
            for (Iterator<Map<String, Object>> it = s.browseLogs.iterator(); it.hasNext(); ) {
                Map<String, Object> log = it.next();
                if (user.uid.equals(log.get("uid")) && type.equals(log.get("type")) && c.get("id").equals(log.get("id"))) {
                    it.remove();
                }
            }
            s.browseLogs.add(0, ShopServer.map("uid", user.uid, "type", type, "id", c.get("id")));
            return ShopServer.map("status", 1, "info", "已记录");
        });
        s.route("/app/cloud/get_browse_logs", c -> {
            ShopServer.User user = s.user(c);
            List<Object> goods = new ArrayList<>();
            List<Object> shops = new ArrayList<>();
            for (Map<String, Object> log : s.browseLogs) {
                if (user == null || !user.uid.equals(log.get("uid"))) {
                    continue;
                }
                if ("goods".equals(log.get("type"))) {
                    JsonObject g = goods(s, (String) log.get("id"));
                    goods.add(ShopServer.map("list", ShopServer.map("goods_id", g.get("goods_id"), "photo", g.get("photo"),
                            "title", g.get("title"), "price", g.get("price"))));
                } else {
                    JsonObject shop = shop(s, (String) log.get("id"));
                    shops.add(ShopServer.map("list", ShopServer.map("shop_id", shop.get("shop_id"), "photo", shop.get("photo"),
                            "shop_name", shop.get("shop_name"), "addr", shop.get("addr"))));
                }
            }
            return ShopServer.map("status", user == null ? 0 : 1, "data", ShopServer.map("goods", goods, "shop", shops));
        });
        s.route("/app/cloud/del_browse_logs", c -> {
            ShopServer.User user = s.user(c);
            if (user == null) {
                return ShopServer.map("status", 0, "info", "请先登录");
            }
            s.browseLogs.removeIf(log -> user.uid.equals(log.get("uid")));
            return ShopServer.map("status", 1, "info", "已清空");
        });
    }

    static JsonObject goods(ShopServer s, String id) {
        return id == null ? null : Catalog.find(s.data.getAsJsonArray("goods"), "goods_id", id);
    }

    static JsonObject shop(ShopServer s, String id) {
        return id == null ? null : Catalog.find(s.data.getAsJsonArray("shops"), "shop_id", id);
    }

    static List<Map<String, Object>> of(ShopServer s, ShopServer.User user, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : s.collections) {
            if (user != null && user.uid.equals(f.get("uid")) && type.equals(f.get("type"))) {
                list.add(f);
            }
        }
        return list;
    }

    private static Object collect(ShopServer s, ShopServer.Call c, String type, String id) {
        ShopServer.User user = s.user(c);
        if (user == null) {
            return ShopServer.map("status", 0, "info", "请先登录");
        }
        if (("goods".equals(type) ? goods(s, id) : shop(s, id)) == null) {
            return ShopServer.map("status", 0, "info", "不存在");
        }
        for (Map<String, Object> f : of(s, user, type)) {
            if (f.get("id").equals(id)) {
                return ShopServer.map("status", 0, "info", "你已收藏了!");
            }
        }
        s.collections.add(ShopServer.map("uid", user.uid, "type", type, "id", id, "favorites_id", s.newId()));
        return ShopServer.map("status", 1, "info", "收藏成功");
    }

    private static Object uncollect(ShopServer s, String favoritesId) {
        boolean removed = s.collections.removeIf(f -> f.get("favorites_id").equals(favoritesId));
        return ShopServer.map("status", removed ? 1 : 0, "info", removed ? "已取消收藏" : "收藏不存在");
    }
}
