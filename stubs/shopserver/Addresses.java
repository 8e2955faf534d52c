/*
 * Part of the stand-in shop server: delivery addresses per user, one default per user.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Addresses {

    static void register(final ShopServer s) {
        s.route("/app/cloud/getaddress", c -> {
            ShopServer.User user = s.user(c);
            if (user == null) {
                return ShopServer.map("status", 0, "info", "请先登录");
            }
            return of(s, user);
        });
        s.route("/app/cloud/setaddress", c -> {
            ShopServer.User user = s.user(c);
            if (user == null) {
                return ShopServer.map("status", 0, "msg", "请先登录");
            }
            Map<String, Object> address = ShopServer.map("uid", user.uid, "addr_id", s.newId());
            s.addresses.add(address);
            fill(s, user, address, c);
            return ShopServer.map("status", 1, "msg", "添加成功");
        });
        s.route("/app/cloud/editaddress", c -> {
            ShopServer.User user = s.user(c);
            Map<String, Object> address = user == null ? null : find(s, user, c.get("addr_id"));
            if (address == null) {
                return ShopServer.map("status", 0, "msg", "地址不存在");
            }
            fill(s, user, address, c);
            return ShopServer.map("status", 1, "msg", "修改成功");
        });
        s.route("/app/cloud/deladdress", c -> {
            ShopServer.User user = s.user(c);
            Map<String, Object> address = user == null ? null : find(s, user, c.get("addr_id"));
            if (address == null) {
                return ShopServer.map("status", 0, "info", "地址不存在");
            }
            s.addresses.remove(address);
            return ShopServer.map("status", 1, "info", "删除成功");
        });
        s.route("/app/cloud/getaddrbyid", c -> {
            ShopServer.User user = s.user(c);
            Map<String, Object> address = user == null ? null : find(s, user, c.get("id"));
            if (address == null) {
                return ShopServer.map("status", 0, "info", "地址不存在");
            }
            return ShopServer.map("name", address.get("name"), "mobile", address.get("mobile"), "addr", address.get("addr"));
        });
    }

    static List<Map<String, Object>> of(ShopServer s, ShopServer.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> address : s.addresses) {
            if (user.uid.equals(address.get("uid"))) {
                list.add(address);
            }
        }
        return list;
    }

    static Map<String, Object> find(ShopServer s, ShopServer.User user, String id) {
        for (Map<String, Object> address : of(s, user)) {
            if (address.get("addr_id").equals(id)) {
                return address;
            }
        }
        return null;
    }

    private static void fill(ShopServer s, ShopServer.User user, Map<String, Object> address, ShopServer.Call c) {
        address.put("name", c.get("name"));
        address.put("mobile", c.get("mobile"));
        address.put("addr", c.get("addr"));
        String isDefault = "1".equals(c.get("is_default")) ? "1" : "0";
        if (isDefault.equals("1")) {
            for (Map<String, Object> other : of(s, user)) {
                other.put("is_default", "0");
            }
        }
        address.put("is_default", isDefault);
    }
}
