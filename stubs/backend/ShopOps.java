/* Stand-in for the app's shop server (not the product's server code): the shop operations (Globle_Shop, and the goods operations of Globle_Mode) computed from the stored records. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop: goods types, goods and their pictures and sets, merchants, favourites, the cart,
 * delivery addresses, orders (paid from the balance or left unpaid for WeChat Pay), refunds,
 * comments, messages, ads and tabs. Records live in the state's collections "SHOP:&lt;name&gt;"; the
 * buyer's balance is the user's {@code dqye}. Answers are Ops.Result values, rendered in each
 * operation's shape by Ops.
 */
class ShopOps {
    private static final Set<String> OA_OPS = new HashSet<>(Arrays.asList("splx_lst", "spxx_add", "spxx_load", "spxx_Upd", "images_del"));
    private static final int PAGE = 10;
    private static final String ON_SHELF = "上架";

    private final Ops ops;
    private final String base;

    ShopOps(Ops ops, String base) {
        this.ops = ops;
        this.base = base;
    }

    /** The shop's operations, and the goods operations of the OA service (images_del only for the shop's pictures, "wshop"). */
    boolean handles(String mode, String op, Map<String, String> f) {
        return mode.equals("SHOP") || mode.equals("OA") && OA_OPS.contains(op) && (!op.equals("images_del") || "wshop".equals(f.get("imglx")));
    }

    /** One shop operation of the user; the "_2" versions and the first ones are answered alike. */
    Ops.Result compute(String op, Map<String, String> f, String user) {
        switch (op.replaceFirst("_2$", "")) {
            case "splx_lst":
                return new Ops.Result(coll("splx").deepCopy());
            case "AdvList":
                return new Ops.Result(coll("adv").deepCopy());
            case "TabList":
                return new Ops.Result(coll("tab").deepCopy());
            case "MsgList":
                return new Ops.Result(array(newestFirst(list(coll("msg")))));
            case "spxx_hot":
                return hot(get(f, "sjid"));
            case "spxx_Lst":
                return goodsList(f);
            case "spxx_info":
                return detail(get(f, "id"), user);
            case "spsc_Add":
                return favouriteAdd(get(f, "spid"), user);
            case "spsc_Del":
                for (String spid : get(f, "spid").split(","))
                    for (JsonObject fav : mine(coll("spsc"), user))
                        if (s(fav, "spid").equals(spid.trim())) coll("spsc").remove(fav);
                return done("已取消收藏");
            case "spsc_Lst":
                return favourites(user, get(f, "current"));
            case "gwc_add":
                return cartAdd(f, user);
            case "gwc_lst":
                return cart(user, get(f, "gwc"));
            case "gwc_upd":
                return cartUpdate(f, user);
            case "gwc_del":
                for (String id : get(f, "id").split(","))
                    removeAll(coll("gwc"), byId(mine(coll("gwc"), user), id.trim()));
                return done("删除成功");
            case "sjrdz_Lst":
                return addresses(user, get(f, "mrz"));
            case "sjrdz_Add":
            case "sjrdz_Edit":
                return addressSave(f, user);
            case "sjrdz_Del":
                return addressDelete(get(f, "id"), user);
            case "sjrdz_setDefault":
                return addressDefault(get(f, "id"), user);
            case "ddmx_add_zh":
                return order(f, user, true);
            case "ddmx_add_wx":
                return order(f, user, false);
            case "ddmx_fk2":
                return payPending(get(f, "id"), user);
            case "ddmx_Lst":
                return orders(user, get(f, "state"), get(f, "current"));
            case "ddmx_qx":
                return orderStep(get(f, "id"), user, "待付款", "已取消", "订单已取消");
            case "ddmx_sh":
                return orderStep(get(f, "id"), user, "待收货", "已收货", "确认收货成功");
            case "ddmxsq_add":
                return refund(get(f, "ddmxid"), get(f, "sqbz"), user);
            case "sppj_Add":
                return commentAdd(f, user);
            case "sppj_Lst":
                return comments(get(f, "spid"), get(f, "type"), get(f, "current"));
            case "my_shop":
                return mine(user);
            case "sjxx_add":
                return merchantAdd(f, user);
            case "sptc_lst":
                return sets(get(f, "spid"), true);
            case "sptc_all_lst":
                return sets(get(f, "spid"), false);
            case "sptc_add":
            case "sptc_upd":
                return setSave(f);
            case "spxx_add":
            case "spxx_Upd":
                return goodsSave(f, user);
            case "spxx_load":
                return goodsLoad(get(f, "id"));
            case "images_del":
                for (String id : get(f, "id").split(","))
                    removeAll(coll("images"), byId(list(coll("images")), id.trim()));
                return done("删除成功");
            default:
                return new Ops.Result(400, "未知操作：" + op);
        }
    }

    // ---- goods ----

    private Ops.Result hot(String merchant) {
        List<JsonObject> goods = onShelf(merchant);
        goods.sort(Comparator.comparingDouble((JsonObject g) -> -n(g, "xl")).thenComparingDouble(g -> -n(g, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject g : goods.subList(0, Math.min(20, goods.size()))) out.add(tile(g));
        return new Ops.Result(out);
    }

    /** A page of goods on sale: of one merchant, of a type (child or parent), whose name or title holds mc; sorted by id, xl, rq or jg. */
    private Ops.Result goodsList(Map<String, String> f) {
        String splx = get(f, "splx"), mc = get(f, "mc"), sort = get(f, "sort");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : onShelf(get(f, "sjusername")))
            if ((splx.isEmpty() || s(g, "lx").equals(splx) || s(g, "fid").equals(splx))
                    && (mc.isEmpty() || s(g, "mc").contains(mc) || s(g, "title").contains(mc)))
                goods.add(g);
        Comparator<JsonObject> order = Comparator.comparingDouble((JsonObject g) -> n(g, "id"));
        if (sort.equals("xl")) order = Comparator.comparingDouble((JsonObject g) -> n(g, "xl"));
        if (sort.equals("jg")) order = Comparator.comparingDouble((JsonObject g) -> n(g, "jg"));
        if (sort.equals("rq")) order = Comparator.comparing((JsonObject g) -> s(g, "addtime"));
        goods.sort("false".equals(get(f, "Asc")) ? order.reversed() : order);
        JsonArray out = new JsonArray();
        for (JsonObject g : page(goods, get(f, "current"))) out.add(tile(g));
        return new Ops.Result(out);
    }

    private Ops.Result detail(String id, String user) {
        JsonObject g = byId(list(coll("spxx")), id);
        if (g == null) return new Ops.Result(400, "商品不存在");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "username", "title", "mc", "jg", "yf", "wbms", "sxj"}) d.add(k, g.get(k));
        List<JsonObject> all = comments(id);
        d.addProperty("pj", String.valueOf(all.size()));
        d.addProperty("hp", String.valueOf(all.stream().filter(c -> n(c, "pjdj") >= 4).count()));
        boolean fav = false;
        for (JsonObject x : mine(coll("spsc"), user)) fav |= s(x, "spid").equals(id);
        d.addProperty("sc", fav ? "1" : "0");
        d.addProperty("shareUrl", base + "/web/goods?id=" + id);
        JsonObject shop = merchant(s(g, "username"));
        d.addProperty("sjmc", shop == null ? s(g, "username") : s(shop, "sjmc"));
        d.addProperty("sjms", shop == null ? "" : s(shop, "sjms"));
        JsonObject extra = new JsonObject();
        extra.add("spms", pictures(id, "ms"));
        extra.add("spzs", pictures(id, "zs"));
        extra.add("sptc", sets(id, true).data);
        JsonArray more = new JsonArray();
        for (JsonObject o : onShelf(s(g, "username")))
            if (!s(o, "id").equals(id) && more.size() < 6) more.add(goodsView(o));
        extra.add("sptj", more);
        JsonArray seen = coll("history");
        removeAll(seen, mineWhere(seen, user, "spid", id));
        JsonObject view = new JsonObject();
        view.addProperty("id", ops.nextId());
        view.addProperty("username", user);
        view.addProperty("spid", id);
        seen.add(view);
        Ops.Result r = new Ops.Result(d);
        r.extra = extra;
        return r;
    }

    /** Adds (no id sent) or edits (id sent, the owner's) goods; the pictures sent are stored as new pictures of the goods. */
    private Ops.Result goodsSave(Map<String, String> f, String user) {
        JsonObject g;
        if (f.containsKey("id")) {
            g = byId(mine(coll("spxx"), user), get(f, "id"));
            if (g == null) return new Ops.Result(400, "商品不存在");
        } else {
            g = new JsonObject();
            g.addProperty("id", ops.nextId());
            g.addProperty("username", user);
            g.addProperty("sxj", ON_SHELF);
            g.addProperty("xl", "0");
            g.addProperty("addtime", Ops.now());
            coll("spxx").add(g);
        }
        for (String k : new String[]{"lx", "mc", "title", "wbms", "kc", "jg", "sffx", "fxbl", "gmcp", "jmf", "yf"})
            if (f.containsKey(k)) g.addProperty(k, get(f, k));
        for (JsonElement t : coll("splx"))
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("arr"))
                if (s(c.getAsJsonObject(), "id").equals(s(g, "lx"))) g.addProperty("fid", s(t.getAsJsonObject(), "id"));
        storePictures(s(g, "id"), "zs", get(f, "base64"));
        storePictures(s(g, "id"), "ms", get(f, "imgms"));
        return done(f.containsKey("id") ? "修改成功" : "添加成功");
    }

    private Ops.Result goodsLoad(String id) {
        JsonObject g = byId(list(coll("spxx")), id);
        if (g == null) return new Ops.Result(400, "商品不存在");
        JsonObject o = g.deepCopy();
        o.add("base64", pictures(id, "zs"));
        o.add("imgms", pictures(id, "ms"));
        return new Ops.Result(o);
    }

    private void storePictures(String spid, String kind, String joined) {
        if (joined.isEmpty()) return;
        for (String part : joined.split("\\.")) {
            JsonObject p = new JsonObject();
            p.addProperty("id", ops.nextId());
            p.addProperty("spid", spid);
            p.addProperty("kind", kind);
            p.addProperty("url", ops.storeFile(Base64.getMimeDecoder().decode(part), "jpg"));
            coll("images").add(p);
        }
    }

    /** The pictures of goods of one kind ("zs" shown on top, "ms" describing), under every name the beans read. */
    private JsonArray pictures(String spid, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coll("images")) {
            JsonObject p = e.getAsJsonObject();
            if (!s(p, "spid").equals(spid) || !s(p, "kind").equals(kind)) continue;
            JsonObject v = new JsonObject();
            v.add("id", p.get("id"));
            for (String k : new String[]{"img", "sl1", "sl2", "sl3"}) v.add(k, p.get("url"));
            v.addProperty("pictype", "sp");
            out.add(v);
        }
        return out;
    }

    private String firstPicture(String spid) {
        JsonArray p = pictures(spid, "zs");
        return p.size() == 0 ? "" : s(p.get(0).getAsJsonObject(), "img");
    }

    private JsonObject tile(JsonObject g) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"id", "mc", "title", "jg", "xl", "username"}) t.add(k, g.get(k));
        t.addProperty("sl2", firstPicture(s(g, "id")));
        return t;
    }

    private JsonObject goodsView(JsonObject g) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "mc", "title", "jg"}) v.addProperty(k, s(g, k));
        v.add("base64", pictures(s(g, "id"), "zs"));
        return v;
    }

    private List<JsonObject> onShelf(String merchant) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list(coll("spxx")))
            if (ON_SHELF.equals(s(g, "sxj")) && (merchant.isEmpty() || s(g, "username").equals(merchant))) out.add(g);
        return out;
    }

    // ---- sets of goods (套餐) ----

    private Ops.Result sets(String spid, boolean activeOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list(coll("sptc")))
            if (s(t, "spid").equals(spid) && (!activeOnly || "1".equals(s(t, "flag")))) out.add(t.deepCopy());
        return new Ops.Result(out);
    }

    private Ops.Result setSave(Map<String, String> f) {
        if (get(f, "tcmc").trim().isEmpty() || !decimal(get(f, "tcjg"))) return new Ops.Result(400, "请填写套餐名称和价格");
        JsonObject t;
        if (f.containsKey("tcid")) {
            t = byId(list(coll("sptc")), get(f, "tcid"));
            if (t == null) return new Ops.Result(400, "套餐不存在");
        } else {
            if (byId(list(coll("spxx")), get(f, "spid")) == null) return new Ops.Result(400, "商品不存在");
            t = new JsonObject();
            t.addProperty("id", ops.nextId());
            t.addProperty("spid", get(f, "spid"));
            t.addProperty("flag", "1");
            coll("sptc").add(t);
        }
        for (String k : new String[]{"tcmc", "tcjg", "tcsl", "bz", "flag"})
            if (f.containsKey(k)) t.addProperty(k, get(f, k));
        return done("保存成功");
    }

    // ---- favourites ----

    private Ops.Result favouriteAdd(String spid, String user) {
        if (byId(list(coll("spxx")), spid) == null) return new Ops.Result(400, "商品不存在");
        if (mineWhere(coll("spsc"), user, "spid", spid).isEmpty()) {
            JsonObject fav = new JsonObject();
            fav.addProperty("id", ops.nextId());
            fav.addProperty("buyer", user);
            fav.addProperty("spid", spid);
            coll("spsc").add(fav);
        }
        return done("收藏成功");
    }

    /** A page of the user's favourites; username is the goods' merchant (the cart takes it as sjid). */
    private Ops.Result favourites(String user, String current) {
        JsonArray out = new JsonArray();
        for (JsonObject fav : page(newestFirst(mine(coll("spsc"), user)), current)) {
            JsonObject g = byId(list(coll("spxx")), s(fav, "spid"));
            if (g == null) continue;
            JsonObject v = tile(g);
            v.addProperty("spid", num(g, "id"));
            v.addProperty("sl1", firstPicture(s(g, "id")));
            out.add(v);
        }
        return new Ops.Result(out);
    }

    // ---- cart ----

    private Ops.Result cartAdd(Map<String, String> f, String user) {
        JsonObject g = byId(list(coll("spxx")), get(f, "spid"));
        if (g == null) return new Ops.Result(400, "商品不存在");
        if (!ON_SHELF.equals(s(g, "sxj"))) return new Ops.Result(400, "该商品已下架");
        String tcid = get(f, "tcid");
        if (!tcid.isEmpty() && !tcid.equals("0") && byId(list(coll("sptc")), tcid) == null) return new Ops.Result(400, "套餐不存在");
        if (n(f.get("sl")) < 1) return new Ops.Result(400, "购买数量不正确");
        JsonObject c = new JsonObject();
        c.addProperty("id", ops.nextId());
        c.addProperty("buyer", user);
        c.addProperty("spid", s(g, "id"));
        c.addProperty("tcid", tcid.isEmpty() ? "0" : tcid);
        c.addProperty("sl", get(f, "sl"));
        c.addProperty("sjid", s(g, "username"));
        coll("gwc").add(c);
        return done(s(c, "id"));
    }

    private Ops.Result cartUpdate(Map<String, String> f, String user) {
        JsonObject c = byId(mine(coll("gwc"), user), get(f, "id"));
        if (c == null) return new Ops.Result(400, "购物车商品不存在");
        if (n(f.get("sl")) < 1) return new Ops.Result(400, "购买数量不正确");
        c.addProperty("sl", get(f, "sl"));
        if (f.containsKey("tcid")) c.addProperty("tcid", get(f, "tcid").isEmpty() ? "0" : get(f, "tcid"));
        return done("修改成功");
    }

    /** The user's cart (or the entries of the comma list gwc) grouped by merchant: {sj:[{sjid, sjmc, cars:[…]}]}. */
    private Ops.Result cart(String user, String only) {
        List<String> ids = only.isEmpty() ? null : Arrays.asList(only.split(","));
        JsonArray groups = new JsonArray();
        for (JsonObject c : mine(coll("gwc"), user)) {
            if (ids != null && !ids.contains(s(c, "id"))) continue;
            JsonObject line = cartLine(c);
            if (line == null) continue;
            JsonObject group = null;
            for (JsonElement e : groups)
                if (s(e.getAsJsonObject(), "sjid").equals(s(c, "sjid"))) group = e.getAsJsonObject();
            if (group == null) {
                group = new JsonObject();
                group.addProperty("sjid", s(c, "sjid"));
                JsonObject shop = merchant(s(c, "sjid"));
                group.addProperty("sjmc", shop == null ? s(c, "sjid") : s(shop, "sjmc"));
                group.add("cars", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("cars").add(line);
        }
        JsonObject o = new JsonObject();
        o.add("sj", groups);
        return new Ops.Result(o);
    }

    private JsonObject cartLine(JsonObject c) {
        JsonObject g = byId(list(coll("spxx")), s(c, "spid"));
        if (g == null) return null;
        JsonObject line = new JsonObject();
        line.addProperty("id", num(c, "id"));
        line.addProperty("spid", num(g, "id"));
        line.addProperty("mc", s(g, "mc"));
        line.addProperty("sl", num(c, "sl"));
        line.addProperty("jg", num(g, "jg"));
        JsonObject set = byId(list(coll("sptc")), s(c, "tcid"));
        line.addProperty("tcid", set == null ? 0 : num(set, "id"));
        line.addProperty("tcmc", set == null ? "" : s(set, "tcmc"));
        line.addProperty("tcjg", set == null ? 0 : num(set, "tcjg"));
        line.addProperty("sl1", firstPicture(s(g, "id")));
        return line;
    }

    // ---- delivery addresses ----

    private Ops.Result addresses(String user, String mrz) {
        List<JsonObject> mine = newestFirst(mine(coll("sjrdz"), user));
        mine.sort(Comparator.comparing((JsonObject a) -> !"1".equals(s(a, "mrz"))));
        JsonArray out = new JsonArray();
        for (JsonObject a : mine)
            if (mrz.isEmpty() || s(a, "mrz").equals(mrz)) out.add(addressView(a));
        return new Ops.Result(out);
    }

    /** sjrdz_Add and sjrdz_Edit: the receiver (sjrxm), phone, city and street; the first address becomes the default. */
    private Ops.Result addressSave(Map<String, String> f, String user) {
        JsonObject city = null;
        for (JsonElement e : area("OA:s_city"))
            if (s(e.getAsJsonObject(), "CityID").equals(get(f, "cityid"))) city = e.getAsJsonObject();
        if (get(f, "sjrxm").trim().isEmpty() || get(f, "sjhm").trim().isEmpty()) return new Ops.Result(400, "请填写收货人和手机号码");
        if (city == null) return new Ops.Result(400, "请选择城市");
        JsonObject a;
        if (f.containsKey("id")) {
            a = byId(mine(coll("sjrdz"), user), get(f, "id"));
            if (a == null) return new Ops.Result(400, "收货地址不存在");
        } else {
            a = new JsonObject();
            a.addProperty("id", ops.nextId());
            a.addProperty("username", user);
            a.addProperty("mrz", mine(coll("sjrdz"), user).isEmpty() ? "1" : "0");
            coll("sjrdz").add(a);
        }
        a.addProperty("shrxm", get(f, "sjrxm"));
        a.addProperty("sjhm", get(f, "sjhm"));
        a.addProperty("xxdz", get(f, "xxdz"));
        a.addProperty("cityid", s(city, "CityID"));
        a.addProperty("cityName", s(city, "CityName"));
        a.addProperty("provinceName", "");
        for (JsonElement e : area("OA:s_province"))
            if (s(e.getAsJsonObject(), "ProvinceID").equals(s(city, "ProvinceID"))) a.addProperty("provinceName", s(e.getAsJsonObject(), "ProvinceName"));
        Ops.Result r = new Ops.Result(addressView(a));
        r.msg = f.containsKey("id") ? "修改成功" : "添加成功";
        return r;
    }

    private Ops.Result addressDelete(String id, String user) {
        JsonObject a = byId(mine(coll("sjrdz"), user), id);
        if (a == null) return new Ops.Result(400, "收货地址不存在");
        coll("sjrdz").remove(a);
        List<JsonObject> rest = newestFirst(mine(coll("sjrdz"), user));
        if ("1".equals(s(a, "mrz")) && !rest.isEmpty()) rest.get(0).addProperty("mrz", "1");
        return done("删除成功");
    }

    private Ops.Result addressDefault(String id, String user) {
        if (byId(mine(coll("sjrdz"), user), id) == null) return new Ops.Result(400, "收货地址不存在");
        for (JsonObject a : mine(coll("sjrdz"), user)) a.addProperty("mrz", s(a, "id").equals(id) ? "1" : "0");
        return done("设置成功");
    }

    private JsonObject addressView(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("id", num(a, "id"));
        return v;
    }

    // ---- orders ----

    /**
     * One order per cart entry (the comma list gwc), to the chosen address; the entries leave the
     * cart. Paid from the balance (zh: all or nothing, then "待发货") or left "待付款" for WeChat
     * Pay, the reply's message then holding the new order ids.
     */
    private Ops.Result order(Map<String, String> f, String user, boolean fromBalance) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : get(f, "gwc").split(",")) {
            JsonObject c = byId(mine(coll("gwc"), user), id.trim());
            if (c != null && cartLine(c) != null) lines.add(c);
        }
        if (lines.isEmpty()) return new Ops.Result(400, "购物车商品不存在");
        JsonObject address = byId(mine(coll("sjrdz"), user), get(f, "shrbh"));
        if (address == null) return new Ops.Result(400, "请选择收货地址");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject c : lines) total = total.add(amount(cartLine(c)));
        JsonObject buyer = ops.findUser(user);
        if (fromBalance) {
            BigDecimal balance = buyer == null ? BigDecimal.ZERO : new BigDecimal(Ops.text(buyer.get("dqye")).isEmpty() ? "0" : Ops.text(buyer.get("dqye")));
            if (balance.compareTo(total) < 0) return new Ops.Result(400, "余额不足");
            buyer.addProperty("dqye", balance.subtract(total).setScale(2, RoundingMode.HALF_UP));
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject c : lines) {
            JsonObject line = cartLine(c);
            JsonObject o = new JsonObject();
            o.addProperty("id", ops.nextId());
            o.addProperty("username", user);
            o.addProperty("sjid", s(c, "sjid"));
            for (String k : new String[]{"spid", "mc", "sl1", "sl", "tcid", "tcmc", "tcjg"}) o.add(k, line.get(k));
            o.add("jg", line.get("jg"));
            o.addProperty("zj", amount(line));
            o.addProperty("mxzt", fromBalance ? "待发货" : "待付款");
            o.addProperty("zffs", get(f, "zffs"));
            o.addProperty("ddbz", get(f, "ddbz"));
            o.addProperty("shr", get(f, "shr"));
            o.addProperty("lxhm", get(f, "lxhm"));
            o.addProperty("xxdz", get(f, "kddz"));
            o.addProperty("xdsj", Ops.now());
            coll("ddmx").add(o);
            coll("gwc").remove(c);
            if (fromBalance) sold(o);
            ids.add(s(o, "id"));
        }
        return done(fromBalance ? "余额支付成功" : String.join(",", ids));
    }

    private Ops.Result payPending(String id, String user) {
        JsonObject o = byId(mine(coll("ddmx"), user), id);
        if (o == null) return new Ops.Result(400, "订单不存在");
        if (!"待付款".equals(s(o, "mxzt"))) return new Ops.Result(400, "订单状态已变更");
        JsonObject buyer = ops.findUser(user);
        BigDecimal balance = new BigDecimal(buyer == null || Ops.text(buyer.get("dqye")).isEmpty() ? "0" : Ops.text(buyer.get("dqye")));
        BigDecimal due = new BigDecimal(s(o, "zj"));
        if (balance.compareTo(due) < 0) return new Ops.Result(400, "余额不足");
        buyer.addProperty("dqye", balance.subtract(due).setScale(2, RoundingMode.HALF_UP));
        o.addProperty("mxzt", "待发货");
        o.addProperty("zffs", "余额支付");
        sold(o);
        return done("支付成功");
    }

    /** Stock goes down and sales up by the order's quantity. */
    private void sold(JsonObject o) {
        JsonObject g = byId(list(coll("spxx")), s(o, "spid"));
        if (g == null) return;
        g.addProperty("xl", String.valueOf((long) (n(g, "xl") + n(o, "sl"))));
        if (!s(g, "kc").isEmpty()) g.addProperty("kc", String.valueOf((long) Math.max(0, n(g, "kc") - n(o, "sl"))));
    }

    private Ops.Result orders(String user, String state, String current) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : newestFirst(mine(coll("ddmx"), user)))
            if (state.isEmpty() || s(o, "mxzt").equals(state)) hits.add(o);
        JsonArray out = new JsonArray();
        for (JsonObject o : page(hits, current)) {
            JsonObject v = o.deepCopy();
            JsonObject g = byId(list(coll("spxx")), s(o, "spid"));
            v.addProperty("sxj", g == null ? "下架" : s(g, "sxj"));
            out.add(v);
        }
        return new Ops.Result(out);
    }

    private Ops.Result orderStep(String id, String user, String from, String to, String msg) {
        JsonObject o = byId(mine(coll("ddmx"), user), id);
        if (o == null) return new Ops.Result(400, "订单不存在");
        if (!from.equals(s(o, "mxzt"))) return new Ops.Result(400, "订单状态已变更");
        o.addProperty("mxzt", to);
        return done(msg);
    }

    /** A refund or return request of a paid order: it moves to "退货", awaiting review. */
    private Ops.Result refund(String id, String reason, String user) {
        JsonObject o = byId(mine(coll("ddmx"), user), id);
        if (o == null) return new Ops.Result(400, "订单不存在");
        if (!Arrays.asList("待发货", "待收货", "已收货").contains(s(o, "mxzt"))) return new Ops.Result(400, "该订单不能申请退换");
        if (reason.trim().isEmpty()) return new Ops.Result(400, "请填写退换原因");
        o.addProperty("mxzt", "退货");
        o.addProperty("sqzt", "待审核");
        o.addProperty("sqbz", reason);
        o.addProperty("shsj", "");
        o.addProperty("shbz", "");
        return done("已提交申请");
    }

    private BigDecimal amount(JsonObject line) {
        double price = n(line, "tcid") == 0 ? n(line, "jg") : n(line, "tcjg");
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(n(line, "sl"))).setScale(2, RoundingMode.HALF_UP);
    }

    // ---- comments ----

    private Ops.Result commentAdd(Map<String, String> f, String user) {
        if (byId(list(coll("spxx")), get(f, "spid")) == null) return new Ops.Result(400, "商品不存在");
        if (get(f, "pjnr").trim().isEmpty()) return new Ops.Result(400, "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", ops.nextId());
        c.addProperty("username", user);
        JsonObject u = ops.findUser(user);
        c.addProperty("nc", u == null ? user : Ops.text(u.get("nc")));
        c.addProperty("spid", get(f, "spid"));
        c.addProperty("pjnr", get(f, "pjnr"));
        c.addProperty("pjdj", get(f, "pjdj").isEmpty() ? "5" : get(f, "pjdj"));
        c.addProperty("addtime", Ops.now());
        coll("sppj").add(c);
        return done("评论成功");
    }

    /** The counts of one goods' comments ({@code count} and by grade: 4-5 好评, 3 中评, 1-2 差评) and a page of those of the type asked. */
    private Ops.Result comments(String spid, String type, String current) {
        List<JsonObject> all = newestFirst(comments(spid));
        List<JsonObject> hits = new ArrayList<>();
        long hp = 0, zp = 0, cp = 0;
        for (JsonObject c : all) {
            double grade = n(c, "pjdj");
            String kind = grade >= 4 ? "haoping" : grade == 3 ? "zhongping" : "chaping";
            hp += kind.equals("haoping") ? 1 : 0;
            zp += kind.equals("zhongping") ? 1 : 0;
            cp += kind.equals("chaping") ? 1 : 0;
            if (type.isEmpty() || type.equals(kind)) hits.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(all.size()));
        o.addProperty("haoping", String.valueOf(hp));
        o.addProperty("zhongping", String.valueOf(zp));
        o.addProperty("chaping", String.valueOf(cp));
        JsonArray data = new JsonArray();
        for (JsonObject c : page(hits, current)) data.add(c.deepCopy());
        o.add("data", data);
        return new Ops.Result(o);
    }

    private List<JsonObject> comments(String spid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(coll("sppj"))) if (s(c, "spid").equals(spid)) out.add(c);
        return out;
    }

    // ---- the mine page, merchants ----

    /** Balance, favourite count, order counts by state, merchant flag and page, and the goods last viewed. */
    private Ops.Result mine(String user) {
        JsonObject o = new JsonObject();
        JsonObject u = ops.findUser(user);
        String dqye = u == null ? "" : Ops.text(u.get("dqye"));
        o.addProperty("dqye", dqye.isEmpty() ? "0" : dqye);
        String[][] states = {{"dfk", "待付款"}, {"dfh", "待发货"}, {"dsh", "待收货"}, {"ysh", "已收货"}, {"th", "退货"}};
        for (String[] st : states)
            o.addProperty(st[0], String.valueOf(mineWhere(coll("ddmx"), user, "mxzt", st[1]).size()));
        o.addProperty("spsc", String.valueOf(mine(coll("spsc"), user).size()));
        JsonObject shop = merchant(user);
        o.addProperty("sj", shop != null);
        JsonObject page = new JsonObject();
        page.addProperty("url", base + "/web/shop_manage?sj=" + user);
        o.add("shop", page);
        JsonArray history = new JsonArray();
        for (JsonObject v : newestFirst(mine(coll("history"), user))) {
            JsonObject g = byId(list(coll("spxx")), s(v, "spid"));
            if (g == null || history.size() >= 10) continue;
            JsonObject h = new JsonObject();
            h.addProperty("id", num(g, "id"));
            h.addProperty("mc", s(g, "mc"));
            h.addProperty("sl3", firstPicture(s(g, "id")));
            history.add(h);
        }
        o.add("data", history);
        return new Ops.Result(o);
    }

    private Ops.Result merchantAdd(Map<String, String> f, String user) {
        if (merchant(user) != null) return new Ops.Result(400, "您已是商家");
        if (get(f, "sjmc").trim().isEmpty()) return new Ops.Result(400, "店铺名称不能为空");
        JsonObject m = new JsonObject();
        m.addProperty("id", ops.nextId());
        m.addProperty("username", user);
        m.addProperty("sjmc", get(f, "sjmc"));
        m.addProperty("sjms", get(f, "sjms"));
        m.addProperty("addtime", Ops.now());
        coll("sjxx").add(m);
        return done("商家注册成功");
    }

    private JsonObject merchant(String username) {
        for (JsonObject m : list(coll("sjxx"))) if (s(m, "username").equals(username)) return m;
        return null;
    }

    // ---- helpers ----

    private JsonArray coll(String name) {
        JsonObject all = ops.state.getAsJsonObject("collections");
        if (!all.has("SHOP:" + name)) all.add("SHOP:" + name, new JsonArray());
        return all.getAsJsonArray("SHOP:" + name);
    }

    private JsonArray area(String name) {
        JsonArray a = ops.state.getAsJsonObject("collections").getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonObject o : records) out.add(o.deepCopy());
        return out;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** The records of the user (as buyer, or as owner when the record has no buyer). */
    private static List<JsonObject> mine(JsonArray a, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(a)) if (s(o, o.has("buyer") ? "buyer" : "username").equals(user)) out.add(o);
        return out;
    }

    private static List<JsonObject> mineWhere(JsonArray a, String user, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : mine(a, user)) if (s(o, key).equals(value)) out.add(o);
        return out;
    }

    private static JsonObject byId(List<JsonObject> records, String id) {
        for (JsonObject o : records) if (s(o, "id").equals(id)) return o;
        return null;
    }

    private static void removeAll(JsonArray a, Object one) {
        if (one instanceof JsonObject) a.remove((JsonObject) one);
        else if (one instanceof List) for (Object o : (List<?>) one) a.remove((JsonObject) o);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        records.sort(Comparator.comparingDouble((JsonObject o) -> -n(o, "id")));
        return records;
    }

    private static List<JsonObject> page(List<JsonObject> records, String current) {
        int index = Math.max(1, (int) n(current));
        return records.subList(Math.min(records.size(), (index - 1) * PAGE), Math.min(records.size(), index * PAGE));
    }

    private static Ops.Result done(String msg) {
        Ops.Result r = new Ops.Result((JsonElement) null);
        r.msg = msg;
        return r;
    }

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    private static String s(JsonObject o, String key) {
        return Ops.text(o.get(key));
    }

    private static double n(JsonObject o, String key) {
        return n(s(o, key));
    }

    /** A stored number as JSON wants it: whole numbers without ".0". */
    private static Number num(JsonObject o, String key) {
        double d = n(o, key);
        return d == Math.rint(d) ? (Number) (long) d : (Number) d;
    }

    private static double n(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean decimal(String text) {
        return text.trim().matches("\\d+(\\.\\d+)?");
    }
}
