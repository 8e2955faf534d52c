/*
 * Part of the stand-in shop server: the catalogue from the data file (categories, ads, articles,
 * goods lists and detail, keywords, cities, company info) and the per-user article collections.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Catalog {

    static final int PAGE_SIZE = 10;

    static void register(final ShopServer s) {
        final Set<String> articleCollections = new HashSet<>();
        s.route("/app/cloud/ad_img", c -> {
            JsonElement ads = s.data.getAsJsonObject("ads").get(String.valueOf(c.get("site_id")));
            return ShopServer.map("list", ads == null ? new JsonArray() : ads);
        });
        s.route("/app/cloud/getgoodscate", c -> ShopServer.map("list", children(s.data.getAsJsonArray("categories"), c.get("parent_id"))));
        s.route("/app/cloud/get_cate", c -> ShopServer.map("status", 1, "data", children(s.data.getAsJsonArray("shop_categories"), c.get("cate_id"))));
        s.route("/app/cloud/service", c -> ShopServer.map("status", 1, "data", s.data.getAsJsonArray("service")));
        s.route("/app/cloud/get_citys", c -> ShopServer.map("status", 1, "data", s.data.getAsJsonArray("cities")));
        s.route("/app/cloud/aboutus", c -> ShopServer.map("status", 1, "data", s.data.getAsJsonObject("company")));
        s.route("/app/cloud/get_key_words", c -> {
            JsonObject words = s.data.getAsJsonObject("keywords");
            JsonElement list = words.get(String.valueOf(c.get("cate_id")));
            return ShopServer.map("status", 1, "keywords", list == null ? words.get("default") : list);
        });
        s.route("/app/cloud/user_send_list", c -> {
            ShopServer.User user = s.user(c);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                boolean mine = user != null && user.uid.equals(article.get("uid").getAsString());
                boolean inCate = c.get("cate_id") != null && c.get("cate_id").equals(article.get("cate_id").getAsString());
                String title = c.get("title");
                if ((c.get("token") != null ? mine : inCate)
                        && (title == null || article.get("title").getAsString().contains(title))) {
                    list.add(article);
                }
            }
            return ShopServer.map("status", 1, "data", list);
        });
        s.route("/app/cloud/getarticle_detail", c -> {
            JsonObject article = find(s.data.getAsJsonArray("articles"), "id", c.get("id"));
            if (article == null) {
                return ShopServer.map("status", 0, "info", "文章不存在");
            }
            return ShopServer.map("detail", ShopServer.map("title", article.get("title"), "create_time", article.get("create_time"),
                    "details", article.get("content"), "photo", article.get("images")));
        });
        s.route("/app/cloud/user_send_collec", c -> {
            ShopServer.User user = s.user(c);
            if (user == null || find(s.data.getAsJsonArray("articles"), "id", c.get("id")) == null) {
                return ShopServer.map("status", 0, "info", "收藏失败");
            }
            String key = user.uid + "/" + c.get("id");
            if (articleCollections.remove(key)) {
                return ShopServer.map("status", 1, "info", "已取消收藏");
            }
            articleCollections.add(key);
            return ShopServer.map("status", 1, "info", "收藏成功");
        });
        s.route("/app/cloud/goods_list", c -> goodsList(s, c, null));
        s.route("/app/cloud/jinribao", c -> {
            for (String flag : new String[]{"is_zyscbk", "is_daili", "is_jiameng"}) {
                if ("1".equals(c.get(flag))) {
                    return goodsList(s, c, flag);
                }
            }
            return goodsList(s, c, "none");
        });
    }

    static List<JsonObject> children(JsonArray all, String parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("parent_id").getAsString().equals(parent)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject find(JsonArray all, String key, String value) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Metres between the call's longit/latit and a place; 0 when the call has no location. */
    static double distance(ShopServer.Call c, JsonObject place) {
        try {
            double lng1 = Math.toRadians(Double.parseDouble(c.get("longit")));
            double lat1 = Math.toRadians(Double.parseDouble(c.get("latit")));
            double lng2 = Math.toRadians(place.get("lng").getAsDouble());
            double lat2 = Math.toRadians(place.get("lat").getAsDouble());
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean inPlace(ShopServer.Call c, JsonObject place) {
        return (empty(c.get("city_id")) || c.get("city_id").equals(place.get("city_id").getAsString()))
                && (empty(c.get("area_id")) || c.get("area_id").equals(place.get("area_id").getAsString()));
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    static int page(ShopServer.Call c) {
        try {
            return Math.max(1, Integer.parseInt(c.get("page")));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    static <T> List<T> page(List<T> all, ShopServer.Call c) {
        int from = (page(c) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /**
     * Goods filtered by cate_id / shop_id (path), a flag, search, city / area; sorted by the app's
     * keyword codes (1 newest, 2 sold, 3 price up, 6 price down, else by id); one page.
     */
    static Map<String, Object> goodsList(ShopServer s, ShopServer.Call c, String flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((c.get("cate_id") == null || c.get("cate_id").equals(g.get("cate_id").getAsString()))
                    && (c.get("shop_id") == null || c.get("shop_id").equals(g.get("shop_id").getAsString()))
                    && (flag == null || g.getAsJsonArray("flags").contains(new JsonPrimitive(flag)))
                    && (empty(c.get("search")) || g.get("title").getAsString().contains(c.get("search")))
                    && inPlace(c, g)) {
                list.add(g);
            }
        }
        String key = String.valueOf(c.get("keyword"));
        Comparator<JsonObject> order = Comparator.comparingInt(g -> g.get("goods_id").getAsInt());
        if (key.equals("1")) {
            order = order.reversed();
        } else if (key.equals("2")) {
            order = Comparator.comparingInt((JsonObject g) -> g.get("sold_num").getAsInt()).reversed();
        } else if (key.equals("3")) {
            order = Comparator.comparingInt(g -> g.get("price").getAsInt());
        } else if (key.equals("6")) {
            order = Comparator.comparingInt((JsonObject g) -> g.get("price").getAsInt()).reversed();
        }
        list.sort(order);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject g : page(list, c)) {
            rows.add(ShopServer.map("goods_id", g.get("goods_id"), "title", g.get("title"), "price", g.get("price"),
                    "mobile_fan", g.get("mobile_fan"), "photo", g.get("photo"), "use_integral", g.get("use_integral"),
                    "sold_num", g.get("sold_num"), "juli", distance(c, g)));
        }
        return ShopServer.map("status", 200, "list", rows);
    }
}
