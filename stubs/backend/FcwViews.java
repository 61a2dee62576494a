/* Stand-in for the app's servers (not the product's server code): the property (FCW) answers that join or compute —
   listings seen as each screen's rows, the member's account (points, balance, scb, VIP), favourites, bought contacts,
   point and scb records, filters by range and by text, scheduled refreshes — from the stored listings and records.
   See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FcwViews {
    private FcwViews() {
    }

    /** The answer of an FCW operation that joins or computes, or null for the generic families. */
    static Ops.Result answer(Ops ops, String op, Map<String, String> sent, String user) {
        Map<String, String> f = new HashMap<>(sent);
        f.values().removeIf("null"::equals);
        JsonArray fy = ops.collection("FCW", "fy");
        switch (op) {
            case "fyfbadd": {
                JsonObject rec = new JsonObject();
                for (Map.Entry<String, String> e : f.entrySet())
                    if (!e.getKey().equals("pwd") && !e.getKey().equals("timespan")) rec.addProperty(e.getKey(), e.getValue());
                rec.addProperty("id", ops.nextId());
                rec.addProperty("username", user);
                rec.addProperty("addtime", Ops.now());
                rec.addProperty("zt", "待审");
                rec.addProperty("sfsj", "上架");
                rec.addProperty("sxcs", 0);
                rec.addProperty("imgs", "");
                fy.add(rec);
                JsonObject id = new JsonObject();
                id.addProperty("id", rec.get("id").getAsString());
                return ok(id, "发布成功，等待审核");
            }
            case "fyedit": {
                JsonObject rec = own(fy, f.get("id"), user);
                if (rec == null) return new Ops.Result(400, "房源不存在");
                for (Map.Entry<String, String> e : f.entrySet())
                    if (!e.getKey().matches("id|pwd|timespan") && !e.getValue().isEmpty()) rec.addProperty(e.getKey(), e.getValue());
                return ok(null, "修改成功");
            }
            case "fyfbupload": {
                JsonObject rec = own(fy, f.get("id"), user);
                if (rec == null) return new Ops.Result(400, "房源不存在");
                String added = ops.storedValue("strbaser64", f.getOrDefault("strbaser64", ""));
                String had = Ops.text(rec.get("imgs"));
                rec.addProperty("imgs", had.isEmpty() ? added : had + "," + added);
                return ok(null, "上传成功");
            }
            case "Myfy": {
                JsonArray rows = new JsonArray();
                for (JsonObject rec : newest(fy))
                    if (Ops.text(rec.get("username")).equals(user) && Ops.text(rec.get("lb")).equals(f.get("lb"))) rows.add(mine(rec));
                return new Ops.Result(rows);
            }
            case "fysjxj": {
                JsonObject rec = own(fy, f.get("id"), user);
                if (rec == null) return new Ops.Result(400, "房源不存在");
                rec.addProperty("sfsj", "上架".equals(Ops.text(rec.get("sfsj"))) ? "下架" : "上架");
                return ok(null, "操作成功");
            }
            case "FcwSdsxkk": {
                JsonObject rec = own(fy, f.get("fyid"), user);
                if (rec == null) return new Ops.Result(400, "房源不存在");
                int times = num(rec.get("sxcs"));
                if (times >= 2) return new Ops.Result(400, "手动刷新次数已满");
                rec.addProperty("sxcs", times + 1);
                rec.addProperty("addtime", Ops.now());
                return ok(null, "刷新成功");
            }
            case "fyzd": {
                JsonObject rec = own(fy, f.get("id"), user);
                if (rec == null) return new Ops.Result(400, "房源不存在");
                JsonObject acc = account(ops, user);
                double fee = dbl(f.get("total_fee"));
                if (fee <= 0) return new Ops.Result(400, "价格有误");
                if (dbl(Ops.text(acc.get("dqye"))) < fee) return new Ops.Result(400, "余额不足");
                acc.addProperty("dqye", money(dbl(Ops.text(acc.get("dqye"))) - fee));
                rec.addProperty("tjsm", "推荐中(" + f.get("day") + "天)");
                return ok(null, "推荐成功");
            }
            case "FcwYysxjg": {
                double price = dbl(Ops.text(ops.singleton("FCW:FcwYysxConfig").getAsJsonObject().get("dj")));
                return ok(null, "共需支付" + money(price * dbl(f.get("day")) * dbl(f.get("yysxcs"))) + "元");
            }
            case "FcwYysx": {
                JsonObject rec = own(fy, f.get("fyid"), user);
                if (rec == null) return new Ops.Result(400, "房源不存在");
                rec.addProperty("yysxsm", "已预约" + f.get("day") + "天");
                return ok(null, "预约成功");
            }
            case "AqfyList":
            case "CaiNiXh": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : newest(fy)) {
                    if (!shown(rec) || !Ops.text(rec.get("city")).equals(f.getOrDefault("city", ""))) continue;
                    if (op.equals("AqfyList") && !(same(rec, "lb", f.get("lbName")) && same(rec, "xq", f.get("xq")) && same(rec, "fw", f.get("fw"))
                            && same(rec, "tx", f.get("tx")) && same(rec, "lx", f.get("lx")) && inRange(rec, "jg", f.get("jg"))
                            && Ops.text(rec.get("title")).contains(f.getOrDefault("title", "")))) continue;
                    rows.add(row(rec));
                }
                return new Ops.Result(page(rows, f.get("PageIndex"), f.get("PageSize")));
            }
            case "AqfyDetail": {
                JsonObject rec = byId(fy, f.get("id"));
                if (rec == null) return new Ops.Result(400, "房源不存在");
                JsonObject d = rec.deepCopy();
                d.addProperty("date", Ops.text(rec.get("addtime")));
                return new Ops.Result(d);
            }
            case "AqfyImg": {
                JsonObject rec = byId(fy, f.get("id"));
                return new Ops.Result(images(rec == null ? "" : Ops.text(rec.get("imgs")), "DTCG"));
            }
            case "czcssy": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : newest(fy))
                    if (shown(rec)) rows.add(v2row(rec));
                JsonObject home = new JsonObject();
                home.add("gg", ops.collection("FCW", "gg"));
                home.add("czcs", page(rows, f.get("num"), null));
                return new Ops.Result(home);
            }
            case "czcslist": {
                String lx = f.getOrDefault("lx", "");
                String json = new String(Base64.getMimeDecoder().decode(f.getOrDefault("json", "")), StandardCharsets.UTF_8).trim();
                JsonObject filters = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : newest(fy)) {
                    String id = Ops.text(rec.get("id"));
                    if (lx.equals("已收藏") ? !has(ops, "fysc", user, id) : lx.equals("已购买") ? !has(ops, "gm", user, id)
                            : !shown(rec) || (lx.equals("推荐") ? !"1".equals(Ops.text(rec.get("tg"))) : !lx.isEmpty() && !lx.equals(sale(rec))))
                        continue;
                    if (!Ops.text(rec.get("xq")).contains(f.getOrDefault("xq", ""))) continue;
                    boolean ok = true;
                    for (Map.Entry<String, JsonElement> e : filters.entrySet())
                        ok &= anyOf(rec, e.getKey(), Ops.text(e.getValue()));
                    if (ok) rows.add(v2row(rec));
                }
                JsonObject data = new JsonObject();
                data.add("adv", ops.collection("FCW", "gg"));
                data.add("list", page(rows, f.get("num"), null));
                return new Ops.Result(data);
            }
            case "czcsinfo": {
                JsonObject rec = byId(fy, f.get("id"));
                if (rec == null) return new Ops.Result(400, "房源不存在");
                JsonObject acc = account(ops, user);
                JsonObject d = v2row(rec);
                for (String k : new String[]{"xq", "ld", "fh", "fypz", "cx", "dt", "la", "lo"})
                    d.addProperty(k, Ops.text(rec.get(k)));
                d.addProperty("addres", Ops.text(rec.get("city")) + Ops.text(rec.get("fw")) + Ops.text(rec.get("xq")));
                d.addProperty("bz", Ops.text(rec.get("meno")));
                d.addProperty("zcs", Ops.text(rec.get("zcc")));
                d.addProperty("sjsj", Ops.text(rec.get("addtime")));
                d.addProperty("jf", cost(rec));
                d.addProperty("dqjf", Ops.text(acc.get("dqjf")));
                d.addProperty("vip", Ops.text(acc.get("vip")));
                d.addProperty("fysc", has(ops, "fysc", user, Ops.text(rec.get("id"))) ? "1" : "0");
                d.addProperty("jfinfo", "查看联系方式需" + cost(rec) + "积分");
                d.addProperty("jfinfosm", has(ops, "gm", user, Ops.text(rec.get("id"))) ? "已购买" : "积分购买后可查看房东电话");
                d.addProperty("mzsm1", "本站信息由用户发布，请核实后交易");
                d.addProperty("mzsm2", "交易前请勿支付任何费用");
                d.add("imgs", images(Ops.text(rec.get("imgs")), "dtcg"));
                d.add("yw", ops.collection("FCW", "gg"));
                return new Ops.Result(d);
            }
            case "fyscadd": {
                if (byId(fy, f.get("id")) == null) return new Ops.Result(400, "房源不存在");
                if (!has(ops, "fysc", user, f.get("id"))) ops.collection("FCW", "fysc").add(link(user, f.get("id")));
                return ok(null, "收藏成功");
            }
            case "fyscdel": {
                for (String id : f.getOrDefault("id", "").split(","))
                    ops.collection("FCW", "fysc").remove(find(ops, "fysc", user, id.trim()));
                return ok(null, "已取消收藏");
            }
            case "scphone":
            case "bddh": {
                JsonObject rec = byId(fy, f.get("fybh"));
                if (rec == null) return new Ops.Result(400, "房源不存在");
                JsonObject acc = account(ops, user);
                JsonObject r = new JsonObject();
                r.addProperty("tel", "");
                String id = Ops.text(rec.get("id"));
                if (op.equals("bddh") && !"1".equals(Ops.text(acc.get("vip")))) {
                    r.addProperty("zt", "fail");
                    r.addProperty("msg", "仅限VIP会员拨打");
                } else if (op.equals("scphone") && !has(ops, "gm", user, id) && num(acc.get("dqjf")) < num(rec.get("jf"), 10)) {
                    r.addProperty("zt", "fail");
                    r.addProperty("msg", "积分不足");
                } else {
                    if (op.equals("scphone") && !has(ops, "gm", user, id)) {
                        int price = num(rec.get("jf"), 10);
                        acc.addProperty("dqjf", String.valueOf(num(acc.get("dqjf")) - price));
                        ops.collection("FCW", "gm").add(link(user, id));
                        record(ops, "jf", user, "支出", "-" + price, "查看房源" + id + "联系方式");
                    }
                    r.addProperty("zt", "success");
                    r.addProperty("tel", Ops.text(rec.get("phone")));
                    r.addProperty("msg", "获取成功");
                }
                return new Ops.Result(r);
            }
            case "fcwlogin": {
                JsonObject view = account(ops, user).deepCopy();
                int count = 0;
                for (JsonObject rec : newest(fy))
                    if (Ops.text(rec.get("username")).equals(user)) count++;
                view.addProperty("fbsm", "已发布" + count + "条房源");
                return new Ops.Result(view);
            }
            case "fcwxxxg": {
                JsonObject acc = account(ops, user);
                for (String k : new String[]{"name", "corporation", "add", "tel", "handset", "email", "introduce"})
                    acc.addProperty(k, f.getOrDefault(k, ""));
                return ok(null, "保存成功");
            }
            case "fcwhysj": {
                JsonObject acc = account(ops, user);
                double fee = dbl(Ops.text(ops.singleton("FCW:fcwlogin").getAsJsonObject().get("hyf")));
                if (dbl(Ops.text(acc.get("dqye"))) < fee) return new Ops.Result(400, "余额不足");
                acc.addProperty("dqye", money(dbl(Ops.text(acc.get("dqye"))) - fee));
                acc.addProperty("vip", "1");
                return ok(null, "升级成功");
            }
            case "PortSfbz":
            case "FcwXf": {
                double month = dbl(Ops.text(ops.singleton("FCW:PortSfbz").getAsJsonObject().get("dj"))) * dbl(f.get("port"));
                double total = month * dbl(f.getOrDefault("xfmonth", f.get("month")));
                if (op.equals("PortSfbz")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("month_total", money(month));
                    r.addProperty("total", money(total));
                    return new Ops.Result(r);
                }
                JsonObject acc = account(ops, user);
                if (total <= 0) return new Ops.Result(400, "请选择端口和期限");
                if (dbl(Ops.text(acc.get("dqye"))) < total) return new Ops.Result(400, "余额不足");
                acc.addProperty("dqye", money(dbl(Ops.text(acc.get("dqye"))) - total));
                acc.addProperty("port", f.get("port"));
                return ok(null, "续费成功");
            }
            case "gmjf": {
                JsonObject pack = byId(ops.collection("FCW", "jfjg"), f.get("id"));
                if (pack == null) return new Ops.Result(400, "套餐不存在");
                JsonObject acc = account(ops, user);
                double price = dbl(Ops.text(pack.get("jg")));
                if (dbl(Ops.text(acc.get("dqye"))) < price) return new Ops.Result(400, "余额不足");
                acc.addProperty("dqye", money(dbl(Ops.text(acc.get("dqye"))) - price));
                acc.addProperty("dqjf", String.valueOf(num(acc.get("dqjf")) + num(pack.get("jf"))));
                record(ops, "jf", user, "收入", "+" + num(pack.get("jf")), "余额购买" + Ops.text(pack.get("name")));
                return ok(null, "充值成功");
            }
            case "dhjf":
            case "txsq": {
                JsonObject acc = account(ops, user);
                int amount = num(op.equals("dhjf") ? f.get("dhje") : f.get("txje"), 0);
                if (amount <= 0) return new Ops.Result(400, "数量有误");
                if (num(acc.get("scb")) < amount) return new Ops.Result(400, "搜巢币不足");
                acc.addProperty("scb", String.valueOf(num(acc.get("scb")) - amount));
                if (op.equals("dhjf")) {
                    int points = amount * num(ops.singleton("FCW:scbdh").getAsJsonObject().get("bl"));
                    acc.addProperty("dqjf", String.valueOf(num(acc.get("dqjf")) + points));
                    record(ops, "jf", user, "收入", "+" + points, "搜巢币兑换");
                    record(ops, "cw", user, "兑换", "-" + amount, "兑换" + points + "积分");
                } else {
                    JsonObject tx = record(ops, "tx", user, "", String.valueOf(amount), "提现申请");
                    tx.addProperty("txzh", f.get("txzh"));
                    tx.addProperty("zt", "审核中");
                    record(ops, "cw", user, "提现", "-" + amount, "提现到" + f.get("txzh"));
                }
                JsonObject r = new JsonObject();
                r.addProperty("scb", Ops.text(acc.get("scb")));
                return ok(r, op.equals("dhjf") ? "兑换成功" : "提现申请已提交");
            }
            case "jflist":
            case "cwlist":
            case "txlist": {
                JsonArray rows = new JsonArray();
                for (JsonObject rec : newest(ops.collection("FCW", op.substring(0, 2))))
                    if (Ops.text(rec.get("username")).equals(user) && same(rec, "lx", f.get("lx")) && same(rec, "zt", f.get("zt")))
                        rows.add(rec);
                return new Ops.Result(rows);
            }
            case "NewpanList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : newest(ops.collection("FCW", "newpan")))
                    if (Ops.text(rec.get("city")).equals(f.getOrDefault("city", "")) && Ops.text(rec.get("name")).contains(f.getOrDefault("name", ""))
                            && same(rec, "qy", f.get("qy")) && same(rec, "zlhx", f.get("zlhx")) && inRange(rec, "newjg", f.get("jg")))
                        rows.add(rec);
                return new Ops.Result(page(rows, f.get("PageIndex"), f.get("PageSize")));
            }
            case "NewpanImg": {
                for (JsonElement e : ops.collection("FCW", "newpan"))
                    if (Ops.text(e.getAsJsonObject().get("imgid")).equals(f.get("WBBH")))
                        return new Ops.Result(images(Ops.text(e.getAsJsonObject().get("imgs")), "DTCG"));
                return new Ops.Result(new JsonArray());
            }
            case "fyxq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : ops.collection("FCW", "fyxq"))
                    if (Ops.text(e.getAsJsonObject().get("name")).contains(f.getOrDefault("name", ""))) rows.add(e);
                return new Ops.Result(rows);
            }
            case "qzqg_add": {
                JsonObject rec = new JsonObject();
                for (Map.Entry<String, String> e : f.entrySet())
                    if (!e.getKey().equals("pwd") && !e.getKey().equals("timespan")) rec.addProperty(e.getKey(), e.getValue());
                rec.addProperty("id", ops.nextId());
                rec.addProperty("username", user);
                rec.addProperty("adddate", Ops.now());
                rec.addProperty("zt", "未审核");
                ops.collection("FCW", "qzqg").add(rec);
                return ok(null, "发布成功");
            }
            case "qzqg_lst":
            case "qzqg_wd": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rec : newest(ops.collection("FCW", "qzqg")))
                    if ((op.equals("qzqg_lst") || Ops.text(rec.get("username")).equals(user)) && same(rec, "lx", f.get("lx"))
                            && same(rec, "dq", f.get("dq")) && same(rec, "sfjszj", f.get("sfjszj")) && same(rec, "yhsf", f.get("yhsf"))
                            && Ops.text(rec.get("wz")).contains(f.getOrDefault("wz", "")))
                        rows.add(rec);
                return new Ops.Result(page(rows, f.get("num"), null));
            }
            default:
                return null;
        }
    }

    private static Ops.Result ok(JsonElement data, String msg) {
        Ops.Result r = new Ops.Result(data);
        r.msg = msg;
        return r;
    }

    /** The member's property account, opened from the seed's template on first use. */
    static JsonObject account(Ops ops, String user) {
        JsonArray all = ops.collection("FCW", "account");
        for (JsonElement e : all)
            if (Ops.text(e.getAsJsonObject().get("username")).equals(user)) return e.getAsJsonObject();
        JsonObject acc = ops.singleton("FCW:fcwlogin").getAsJsonObject().deepCopy();
        acc.addProperty("username", user);
        all.add(acc);
        return acc;
    }

    private static JsonObject record(Ops ops, String coll, String user, String lx, String amount, String bz) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", ops.nextId());
        rec.addProperty("username", user);
        rec.addProperty("lx", lx);
        rec.addProperty(coll.equals("jf") ? "jf" : "scb", amount);
        rec.addProperty("bz", bz);
        rec.addProperty("adddate", Ops.now());
        ops.collection("FCW", coll).add(rec);
        return rec;
    }

    /** A listing as "my listing" rows show it. */
    private static JsonObject mine(JsonObject rec) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"title", "fw", "tx", "mj", "jgdw", "zhb", "zt", "sfsj"})
            r.addProperty(k, Ops.text(rec.get(k)));
        r.addProperty("id", num(rec.get("id")));
        r.addProperty("jg", num(rec.get("jg")));
        r.addProperty("date", Ops.text(rec.get("addtime")));
        r.addProperty("imgurl", first(rec));
        r.addProperty("ljsxsm", "手动刷新" + num(rec.get("sxcs")) + "/2");
        r.addProperty("yysxsm", rec.has("yysxsm") ? Ops.text(rec.get("yysxsm")) : "预约刷新");
        r.addProperty("tjsm", rec.has("tjsm") ? Ops.text(rec.get("tjsm")) : "推荐置顶");
        return r;
    }

    /** A listing as the first version's lists show it. */
    private static JsonObject row(JsonObject rec) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "title", "fw", "tx", "mj", "jg", "jgdw", "zhb"})
            r.addProperty(k, Ops.text(rec.get(k)));
        r.addProperty("type", Ops.text(rec.get("lb")));
        r.addProperty("lx", source(rec));
        r.addProperty("date", Ops.text(rec.get("addtime")));
        r.addProperty("ZXT", first(rec));
        return r;
    }

    /** A listing as the second version's lists show it. */
    private static JsonObject v2row(JsonObject rec) {
        JsonObject r = new JsonObject();
        r.addProperty("id", num(rec.get("id")));
        for (String k : new String[]{"title", "mj", "jg", "jgdw"})
            r.addProperty(k, Ops.text(rec.get(k)));
        r.addProperty("dq", Ops.text(rec.get("fw")));
        r.addProperty("hx", Ops.text(rec.get("tx")));
        r.addProperty("zxqk", Ops.text(rec.get("zhb")));
        r.addProperty("lx", sale(rec));
        r.addProperty("xxlx", source(rec));
        r.addProperty("imgurl", first(rec));
        return r;
    }

    private static String sale(JsonObject rec) {
        return "cs".equals(Ops.text(rec.get("lb"))) ? "出售" : "出租";
    }

    private static String source(JsonObject rec) {
        return "0".equals(Ops.text(rec.get("lx"))) ? "经纪人" : "个人";
    }

    /** Approved listings on the shelf are public. */
    private static boolean shown(JsonObject rec) {
        return "已审核".equals(Ops.text(rec.get("zt"))) && "上架".equals(Ops.text(rec.get("sfsj")));
    }

    private static String cost(JsonObject rec) {
        return String.valueOf(num(rec.get("jf"), 10));
    }

    private static String first(JsonObject rec) {
        return Ops.text(rec.get("imgs")).split(",")[0];
    }

    private static JsonArray images(String urls, String key) {
        JsonArray list = new JsonArray();
        for (String url : urls.split(",")) {
            if (url.isEmpty()) continue;
            JsonObject img = new JsonObject();
            img.addProperty(key, url);
            list.add(img);
        }
        return list;
    }

    /** An empty filter, or a field the record lacks, passes. */
    private static boolean same(JsonObject rec, String field, String want) {
        return want == null || want.isEmpty() || !rec.has(field) || Ops.text(rec.get(field)).equals(want);
    }

    /** A price filter "a-b" (or "a-" / "-b") against the record's number. */
    private static boolean inRange(JsonObject rec, String field, String range) {
        if (range == null || !range.matches("\\d*\\.?\\d*-\\d*\\.?\\d*") || range.equals("-")) return same(rec, field, range);
        String[] ends = range.split("-", 2);
        double v = dbl(Ops.text(rec.get(field)).replaceAll("[^0-9.]", ""));
        return (ends[0].isEmpty() || v >= dbl(ends[0])) && (ends[1].isEmpty() || v <= dbl(ends[1]));
    }

    /** A menu filter: comma-joined choices, any of which may match (a range or the field's text). */
    private static boolean anyOf(JsonObject rec, String field, String choices) {
        if (choices.isEmpty()) return true;
        for (String c : choices.split(","))
            if (inRange(rec, field, c)) return true;
        return false;
    }

    private static boolean has(Ops ops, String coll, String user, String id) {
        return find(ops, coll, user, id) != null;
    }

    private static JsonObject find(Ops ops, String coll, String user, String id) {
        for (JsonElement e : ops.collection("FCW", coll))
            if (Ops.text(e.getAsJsonObject().get("username")).equals(user) && Ops.text(e.getAsJsonObject().get("fyid")).equals(id))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject link(String user, String id) {
        JsonObject l = new JsonObject();
        l.addProperty("username", user);
        l.addProperty("fyid", id);
        return l;
    }

    private static JsonObject byId(JsonArray coll, String id) {
        for (JsonElement e : coll)
            if (Ops.text(e.getAsJsonObject().get("id")).equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The user's own record with this id. */
    private static JsonObject own(JsonArray coll, String id, String user) {
        JsonObject rec = byId(coll, id == null ? "" : id);
        return rec != null && Ops.text(rec.get("username")).equals(user) ? rec : null;
    }

    private static List<JsonObject> newest(JsonArray coll) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : coll) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Ops.text(b.get("addtime")).compareTo(Ops.text(a.get("addtime"))) != 0
                ? Ops.text(b.get("addtime")).compareTo(Ops.text(a.get("addtime"))) : num(b.get("id")) - num(a.get("id")));
        return list;
    }

    private static JsonArray page(List<JsonObject> rows, String index, String size) {
        int n = Math.max(1, num(index, 1)), s = Math.max(1, num(size, 20));
        JsonArray out = new JsonArray();
        for (int i = (n - 1) * s; i < Math.min(rows.size(), n * s); i++) out.add(rows.get(i));
        return out;
    }

    private static int num(JsonElement e) {
        return num(e == null ? null : Ops.text(e), 0);
    }

    private static int num(JsonElement e, int otherwise) {
        return num(e == null ? null : Ops.text(e), otherwise);
    }

    private static int num(String s, int otherwise) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }
}
