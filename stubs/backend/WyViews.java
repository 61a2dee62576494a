/* Stand-in for the app's servers (not the product's server code): the door-access (WY) answers that join records — a
   user's keys, opening doors and switches, a door's members, a home's members and the doors granted to them, adding a
   key with a room's authorisation code, visitor links and their register — computed from the stored records. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class WyViews {
    private WyViews() {
    }

    /** The answer of a WY operation that joins records, or null for the generic families. */
    static Ops.Result answer(Ops ops, String op, Map<String, String> f, String username, JsonElement singleton) {
        JsonArray keys = ops.collection("WY", "key");
        switch (op) {
            case "wy_sq_lst": {
                JsonObject home = singleton == null ? new JsonObject() : singleton.getAsJsonObject().deepCopy();
                List<JsonObject> mine = where(keys, "sjhm", username);
                int size = Math.max(1, (int) number(f.getOrDefault("PageSize", "30")));
                int index = Math.max(1, (int) number(f.getOrDefault("PageIndex", "1")));
                JsonArray page = new JsonArray();
                for (int i = (index - 1) * size; i < Math.min(mine.size(), index * size); i++) page.add(mine.get(i));
                home.add("data", page);
                return new Ops.Result(home);
            }
            case "wy_mj_add":
            case "wy_mj_add_v2": {
                String sbid = f.getOrDefault("sbid", "");
                JsonObject key = null;
                for (JsonObject k : where(keys, "sjhm", username))
                    if (sbid.equals(Ops.text(k.get("ID"))) || sbid.equals(Ops.text(k.get("mdid"))) || sbid.equals(Ops.text(k.get("sbid"))))
                        key = k;
                if (sbid.isEmpty() || key == null) return new Ops.Result(400, "无权限或设备不存在");
                JsonObject log = new JsonObject();
                log.addProperty("id", ops.nextId());
                log.add("sbid", key.get("sbid"));
                log.addProperty("username", username);
                log.addProperty("czlx", f.getOrDefault("czlx", ""));
                log.addProperty("mjsj", Ops.now());
                ops.collection("WY", "wy_mj").add(log);
                if (Ops.text(key.get("serlx")).equals("1")) {
                    boolean on = "1".equals(f.get("czlx"));
                    for (JsonObject k : where(keys, "sbid", Ops.text(key.get("sbid")))) k.addProperty("zt", on ? 1 : 0);
                    return message(on ? "已开启" : "已关闭");
                }
                return message(Ops.text(key.get("title")) + " 开门成功");
            }
            case "wy_cy_add": {
                String sbid = f.getOrDefault("sbid", ""), sjhm = f.getOrDefault("sjhm", "");
                JsonObject key = adminKey(keys, sbid, username);
                if (key == null) return new Ops.Result(400, "无权限");
                if (!where(where(ops.collection("WY", "wy_cy"), "sbid", sbid), "sjhm", sjhm).isEmpty()) return new Ops.Result(400, "该成员已存在");
                JsonObject member = new JsonObject();
                member.addProperty("id", ops.nextId());
                member.addProperty("sbid", sbid);
                member.addProperty("sjhm", sjhm);
                member.addProperty("nickname", f.getOrDefault("nickname", ""));
                member.addProperty("addtime", Ops.now());
                ops.collection("WY", "wy_cy").add(member);
                grant(ops, key, sjhm, "cyid", Ops.text(member.get("id")));
                return message("添加成功");
            }
            case "wy_cy_del": {
                JsonObject member = KdViews.byId(ops.collection("WY", "wy_cy"), f.getOrDefault("id", ""));
                if (member == null) return new Ops.Result(400, "成员不存在");
                ops.collection("WY", "wy_cy").remove(member);
                revoke(keys, "cyid", Ops.text(member.get("id")));
                return message("删除成功");
            }
            case "wy_sb_upd":
            case "wy_gly_upd": {
                String sbid = f.getOrDefault("sbid", "");
                if (adminKey(keys, sbid, username) == null) return new Ops.Result(400, "无权限");
                for (JsonObject k : where(keys, "sbid", sbid)) {
                    if (op.equals("wy_gly_upd")) {
                        if (Ops.text(k.get("username")).equals(username)) k.addProperty("username", f.getOrDefault("sjhm", ""));
                        continue;
                    }
                    k.addProperty("title", f.getOrDefault("mc", ""));
                    k.addProperty("serlx", (int) number(f.getOrDefault("serlx", "0")));
                    k.addProperty("unlock_key", f.getOrDefault("unlock_key", ""));
                }
                return message(op.equals("wy_gly_upd") ? "管理员已变更" : "修改成功");
            }
            case "wy_yz_lst": {
                JsonArray homes = new JsonArray();
                List<JsonObject> doors = new ArrayList<>();
                for (JsonObject k : where(keys, "sjhm", username))
                    if (Ops.text(k.get("lx")).equals("1") && Ops.text(k.get("username")).equals(username)) doors.add(k);
                if (doors.isEmpty()) return new Ops.Result(homes);
                JsonObject home = new JsonObject();
                home.addProperty("id", username);
                home.addProperty("title", "我的住户");
                home.add("am", doors(doors, ""));
                JsonArray cy = new JsonArray();
                for (JsonObject member : where(ops.collection("WY", "wy_yz"), "zyzid", username)) {
                    JsonObject m = new JsonObject();
                    for (String k : new String[]{"id", "lxr", "lxdh"}) m.add(k, member.get(k));
                    m.add("md", doors(doors, Ops.text(member.get("mdidstr"))));
                    cy.add(m);
                }
                home.add("cy", cy);
                homes.add(home);
                return new Ops.Result(homes);
            }
            case "wy_sq_add": {
                String phone = f.getOrDefault("username", "");
                if (!username.equals(f.get("zyzid"))) return new Ops.Result(400, "无权限");
                if (phone.isEmpty() || !where(where(ops.collection("WY", "wy_yz"), "zyzid", username), "username", phone).isEmpty())
                    return new Ops.Result(400, "该成员已存在");
                JsonObject member = new JsonObject();
                member.addProperty("id", ops.nextId());
                member.addProperty("zyzid", username);
                member.addProperty("username", phone);
                member.addProperty("lxr", f.getOrDefault("lxr", ""));
                member.addProperty("lxdh", f.getOrDefault("lxdh", ""));
                member.addProperty("mdidstr", f.getOrDefault("mdid", ""));
                ops.collection("WY", "wy_yz").add(member);
                regrant(ops, keys, member, username);
                return message("添加成功");
            }
            case "wy_sq_upd":
            case "wy_yz_del": {
                JsonObject member = KdViews.byId(ops.collection("WY", "wy_yz"), f.getOrDefault(op.equals("wy_yz_del") ? "id" : "yzid", ""));
                if (member == null || !Ops.text(member.get("zyzid")).equals(username)) return new Ops.Result(400, "成员不存在");
                if (op.equals("wy_yz_del")) {
                    ops.collection("WY", "wy_yz").remove(member);
                    revoke(keys, "yzid", Ops.text(member.get("id")));
                    return message("删除成功");
                }
                member.addProperty("lxr", f.getOrDefault("lxr", ""));
                member.addProperty("mdidstr", f.getOrDefault("mdidstr", ""));
                regrant(ops, keys, member, username);
                return message("保存成功");
            }
            case "wy_yz_add": {
                JsonObject room = KdViews.byId(ops.collection("WY", "wy_fh"), f.getOrDefault("fh", ""));
                if (room == null || !Ops.text(room.get("mdid")).equals(f.getOrDefault("mdid", ""))) return new Ops.Result(400, "房号不存在");
                if (where(where(ops.collection("WY", "code"), "fh", Ops.text(room.get("id"))), "code", f.getOrDefault("code", "")).isEmpty())
                    return new Ops.Result(400, "授权码错误");
                for (JsonObject k : where(keys, "sjhm", username))
                    if (Ops.text(k.get("fh")).equals(Ops.text(room.get("id")))) return new Ops.Result(400, "已添加该钥匙");
                JsonObject md = KdViews.byId(ops.collection("WY", "wy_md"), Ops.text(room.get("mdid")));
                JsonObject ld = md == null ? null : KdViews.byId(ops.collection("WY", "wy_ld"), Ops.text(md.get("ldid")));
                JsonObject xq = ld == null ? null : KdViews.byId(ops.collection("WY", "wy_xq_lst2"), Ops.text(ld.get("xqid")));
                String title = name(xq, "xqm") + name(ld, "ldm") + name(md, "mdm");
                JsonObject key = new JsonObject();
                key.addProperty("ID", ops.nextId());
                key.addProperty("title", title);
                key.addProperty("content", title + Ops.text(room.get("fh")) + "室 " + f.getOrDefault("xm", ""));
                key.addProperty("lx", "1");
                key.addProperty("mdid", (int) number(Ops.text(room.get("mdid"))));
                key.addProperty("sbid", "MD" + Ops.text(room.get("mdid")));
                key.addProperty("qyid", "1");
                for (String k : new String[]{"tccid", "serlx", "zt"}) key.addProperty(k, 0);
                key.addProperty("sfky", 1);
                key.addProperty("ba", "0");
                key.addProperty("username", username);
                key.addProperty("sjhm", username);
                key.add("fh", room.get("id"));
                keys.add(key);
                return message("添加成功");
            }
            case "fkfx_add_v3": {
                List<JsonObject> doors = where(keys, "sbid", f.getOrDefault("sbid", ""));
                if (doors.isEmpty()) return new Ops.Result(400, "设备不存在");
                f.put("ms", "访客开门：" + Ops.text(doors.get(0).get("title")) + "，点击链接开门");
                return null;
            }
            case "fkfx_bahs": {
                JsonObject link = KdViews.byId(ops.collection("WY", "fkfx"), f.getOrDefault("id", ""));
                if (link == null) return new Ops.Result(400, "分享记录不存在");
                for (String k : new String[]{"bahs", "fkzjhm", "fkzjxm", "fkqtxx", "fkimg"}) link.addProperty(k, f.getOrDefault(k, ""));
                return message("登记成功");
            }
            default:
                return null;
        }
    }

    /** A door whose administrator the user is. */
    private static JsonObject adminKey(JsonArray keys, String sbid, String username) {
        for (JsonObject k : where(keys, "sbid", sbid))
            if (Ops.text(k.get("username")).equals(username)) return k;
        return null;
    }

    /** The given doors as {id: mdid, content, checked: mdid among the comma list}. */
    private static JsonArray doors(List<JsonObject> doors, String checked) {
        List<String> ids = Arrays.asList(checked.split(","));
        JsonArray a = new JsonArray();
        for (JsonObject k : doors) {
            JsonObject d = new JsonObject();
            d.add("id", k.get("mdid"));
            d.add("content", k.get("title"));
            d.addProperty("checked", ids.contains(Ops.text(k.get("mdid"))));
            a.add(d);
        }
        return a;
    }

    /** Gives a household member a copy of each of the owner's doors on his list, after taking back the old ones. */
    private static void regrant(Ops ops, JsonArray keys, JsonObject member, String owner) {
        String id = Ops.text(member.get("id"));
        revoke(keys, "yzid", id);
        List<String> mdids = Arrays.asList(Ops.text(member.get("mdidstr")).split(","));
        for (JsonObject k : where(keys, "sjhm", owner))
            if (Ops.text(k.get("username")).equals(owner) && mdids.contains(Ops.text(k.get("mdid"))))
                grant(ops, k, Ops.text(member.get("username")), "yzid", id);
    }

    /** A copy of the key for another user, marked with the grant it comes from. */
    private static void grant(Ops ops, JsonObject key, String sjhm, String by, String id) {
        JsonObject copy = key.deepCopy();
        copy.addProperty("ID", ops.nextId());
        copy.addProperty("lx", "2");
        copy.addProperty("sjhm", sjhm);
        copy.addProperty(by, id);
        ops.collection("WY", "key").add(copy);
    }

    private static void revoke(JsonArray keys, String by, String id) {
        for (JsonObject k : where(keys, by, id)) keys.remove(k);
    }

    private static List<JsonObject> where(Iterable<? extends JsonElement> coll, String field, String value) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : coll)
            if (Ops.text(e.getAsJsonObject().get(field)).equals(value)) hits.add(e.getAsJsonObject());
        return hits;
    }

    private static String name(JsonObject rec, String field) {
        return rec == null ? "" : Ops.text(rec.get(field));
    }

    private static Ops.Result message(String msg) {
        Ops.Result r = new Ops.Result((JsonElement) null);
        r.msg = msg;
        return r;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
