/*
 * Part of the stand-in shop server: shops, business districts and shop detail from the data file.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Shops {

    static void register(final ShopServer s) {
        s.route("/app/cloud/dianpu", c -> shopList(s, c, shop -> true));
        s.route("/app/cloud/shop_list", c -> shopList(s, c, shop -> c.get("business_id") == null
                || c.get("business_id").equals(shop.get("business_id").getAsString())));
        s.route("/app/cloud/shijinshang", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("districts")) {
                JsonObject d = e.getAsJsonObject();
                if ((Catalog.empty(c.get("keyword")) || d.get("business_name").getAsString().contains(c.get("keyword")))
                        && Catalog.inPlace(c, d)) {
                    list.add(d);
                }
            }
            list.sort(Comparator.comparingDouble(d -> Catalog.distance(c, d)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject d : Catalog.page(list, c)) {
                rows.add(ShopServer.map("images", d.get("images"), "business_id", d.get("business_id"), "address", d.get("address"),
                        "business_name", d.get("business_name"), "juli", Catalog.distance(c, d), "type", d.get("type")));
            }
            return ShopServer.map("status", 200, "list", rows);
        });
        s.route("/app/cloud/shop_detail", c -> {
            JsonObject shop = Collections.shop(s, c.get("shop_id"));
            if (shop == null) {
                return ShopServer.map("status", "0", "info", "店铺不存在");
            }
            shop.addProperty("view", String.valueOf(shop.get("view").getAsInt() + 1));
            List<Map<String, Object>> pics = new ArrayList<>();
            for (JsonElement p : shop.getAsJsonArray("pics")) {
                pics.add(ShopServer.map("photo", p));
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("shop_id").getAsString().equals(c.get("shop_id"))) {
                    goods.add(ShopServer.map("goods_id", g.get("goods_id"), "title", g.get("title"), "photo", g.get("photo"),
                            "price", g.get("price").getAsInt(), "mobile_fan", g.get("mobile_fan").getAsInt(),
                            "sold_num", g.get("sold_num"), "juli", Catalog.distance(c, g)));
                }
            }
            return ShopServer.map("status", "1", "data", ShopServer.map(
                    "detail", ShopServer.map("shop_name", shop.get("shop_name"), "view", shop.get("view"), "shop_id", shop.get("shop_id"),
                            "tel", shop.get("tel"), "photo", shop.get("photo")),
                    "desc", ShopServer.map("details", shop.get("details")), "pic", pics, "goods", goods));
        });
    }

    /** The shop's category or that category's parent. */
    static boolean inCategory(ShopServer s, JsonObject shop, String cate) {
        String own = shop.get("cate_id").getAsString();
        JsonObject category = Catalog.find(s.data.getAsJsonArray("shop_categories"), "cate_id", own);
        return own.equals(cate) || (category != null && category.get("parent_id").getAsString().equals(cate));
    }

    /**
     * Shops passing the filter, in the path's / query's cate_id, search and city / area, nearest
     * first, one page. The logo is an image path for the dianpu list and host + path elsewhere.
     */
    static Map<String, Object> shopList(ShopServer s, ShopServer.Call c, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (filter.test(shop) && (Catalog.empty(c.get("cate_id")) || inCategory(s, shop, c.get("cate_id")))
                    && (Catalog.empty(c.get("search")) || shop.get("shop_name").getAsString().contains(c.get("search")))
                    && Catalog.inPlace(c, shop)) {
                list.add(shop);
            }
        }
        list.sort(Comparator.comparingDouble(shop -> Catalog.distance(c, shop)));
        String host = c.path.startsWith("/app/cloud/dianpu") ? "" : "app.shop.example/attachs/";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject shop : Catalog.page(list, c)) {
            rows.add(ShopServer.map("shop_id", shop.get("shop_id"), "shop_name", shop.get("shop_name"), "addr", shop.get("addr"),
                    "logo", host + shop.get("logo").getAsString(), "juli", String.valueOf(Catalog.distance(c, shop))));
        }
        return ShopServer.map("list", rows);
    }
}
