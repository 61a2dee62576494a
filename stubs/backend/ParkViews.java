/* Stand-in for the app's servers (not the product's server code): driver parking (TC) and EV charging (CD)
   answers — a car park's rent choices, orders paid from the balance, leaving (an overstay is billed through
   WeChat and stays unpaid), chargers, charging started from bought hours and settled by the hour — computed
   from the stored car parks, orders, chargers, charges and bought hours. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ParkViews {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private ParkViews() {
    }

    /** The answer of a TC parking or CD charging operation, or null for the others. */
    static Ops.Result answer(Ops ops, String mode, String op, Map<String, String> f, String username) {
        String id = f.getOrDefault("id", "");
        switch (mode + ":" + op) {
            case "TC:CkDetail": {
                JsonObject ck = KdViews.byId(ops.collection("TC", "ck"), id);
                if (ck == null) return new Ops.Result(400, "车库不存在");
                return new Ops.Result(choices(ck));
            }
            case "TC:DdList": {
                JsonArray list = new JsonArray();
                for (JsonObject dd : mine(ops.collection("TC", "dd"), username)) {
                    JsonObject view = dd.deepCopy();
                    view.addProperty("sysdate", Ops.now());
                    list.add(view);
                }
                return new Ops.Result(list);
            }
            case "TC:Dd_Add": {
                JsonObject ck = KdViews.byId(ops.collection("TC", "ck"), f.getOrDefault("ckid", ""));
                if (ck == null) return new Ops.Result(400, "车库不存在");
                Date lksj = BroadbandViews.parse(f.get("lksj"));
                if (lksj == null || !lksj.after(new Date())) return new Ops.Result(400, "请选择停留时间");
                JsonObject user = ops.findUser(username);
                BigDecimal je = BroadbandViews.money(new JsonPrimitive(f.getOrDefault("je", ""))),
                        balance = BroadbandViews.money(user.get("dqye"));
                if (je.signum() <= 0) return new Ops.Result(400, "金额有误");
                if (balance.compareTo(je) < 0) return new Ops.Result(400, "余额不足，请先充值");
                user.addProperty("dqye", balance.subtract(je));
                JsonObject dd = new JsonObject();
                dd.addProperty("id", ops.nextId());
                dd.addProperty("username", username);
                dd.addProperty("ckid", Ops.text(ck.get("id")));
                for (String k : new String[]{"ckbh", "sf", "cs", "xq", "dsdx", "la", "lo"}) dd.add(k, ck.get(k));
                dd.addProperty("ddje", je);
                dd.addProperty("bz", f.getOrDefault("bz", ""));
                dd.addProperty("zffs", f.getOrDefault("zffs", ""));
                dd.addProperty("ddsj", Ops.now());
                dd.addProperty("lksj", new SimpleDateFormat(TIME).format(lksj));
                dd.addProperty("sfss", "0");
                ops.collection("TC", "dd").add(dd);
                Ops.Result r = new Ops.Result((JsonElement) null);
                r.msg = "下单成功";
                return r;
            }
            case "TC:Dd_Edit": {
                JsonObject dd = KdViews.byId(ops.collection("TC", "dd"), id);
                if (dd == null || !Ops.text(dd.get("username")).equals(username)) return new Ops.Result(400, "订单不存在");
                if (!"0".equals(Ops.text(dd.get("sfss")))) return new Ops.Result(400, "订单已结算");
                Date until = BroadbandViews.parse(Ops.text(dd.get("lksj"))), now = new Date();
                if (until != null && until.after(now)) {
                    dd.addProperty("lksj", Ops.now());
                    dd.addProperty("sfss", "1");
                    Ops.Result r = new Ops.Result((JsonElement) null);
                    r.msg = "离场成功";
                    return r;
                }
                JsonObject ck = KdViews.byId(ops.collection("TC", "ck"), Ops.text(dd.get("ckid")));
                long hours = until == null ? 1 : Math.max(1, (now.getTime() - until.getTime() + 3599999L) / 3600000L);
                BigDecimal fee = BroadbandViews.money(ck == null ? null : ck.get("jg")).multiply(BigDecimal.valueOf(hours));
                Map<String, String> fields = new HashMap<>();
                fields.put("total_fee", fee.toPlainString());
                fields.put("body", "停车超时补交");
                fields.put("dd_id", id);
                JsonObject order = ops.record(fields, username);
                order.addProperty("op", op);
                order.addProperty("zt", "0");
                ops.collection("TC", "pay").add(order);
                Ops.Result r = new Ops.Result(ops.wxOrder(order));
                r.msg = "已超时" + hours + "小时，需补交" + fee.toPlainString() + "元";
                return r;
            }
            case "CD:wy_cd_info": {
                JsonObject cdz = KdViews.byId(ops.collection("CD", "cdz"), id);
                return cdz == null ? new Ops.Result(400, "未找到该充电桩") : new Ops.Result(cdz);
            }
            case "CD:wy_cd_add": {
                JsonObject cdz = KdViews.byId(ops.collection("CD", "cdz"), id);
                if (cdz == null) return new Ops.Result(400, "未找到该充电桩");
                for (JsonObject cd : mine(ops.collection("CD", "cd"), username))
                    if ("充电中".equals(Ops.text(cd.get("zt")))) return new Ops.Result(400, "您有正在进行的充电");
                if (card(ops, username, cdz) == null) return new Ops.Result(400, "可用时长不足，请先购买时长");
                JsonObject cd = new JsonObject();
                cd.addProperty("id", ops.nextId());
                cd.addProperty("username", username);
                cd.addProperty("ckid", id);
                cd.add("dz", cdz.get("dz"));
                cd.addProperty("zt", "充电中");
                cd.addProperty("adddate", Ops.now());
                cd.addProperty("lksj", "");
                ops.collection("CD", "cd").add(cd);
                Ops.Result r = new Ops.Result((JsonElement) null);
                r.msg = "已开始充电";
                return r;
            }
            case "CD:wy_cd_js": {
                JsonObject cd = KdViews.byId(ops.collection("CD", "cd"), id);
                if (cd == null || !Ops.text(cd.get("username")).equals(username)) return new Ops.Result(400, "记录不存在");
                if (!"充电中".equals(Ops.text(cd.get("zt")))) return new Ops.Result(400, "该充电已结束");
                long used = hours(cd, new Date());
                cd.addProperty("zt", "已完成");
                cd.addProperty("lksj", Ops.now());
                JsonObject vip = card(ops, username, KdViews.byId(ops.collection("CD", "cdz"), Ops.text(cd.get("ckid"))));
                if (vip != null) vip.addProperty("diff", String.valueOf(Math.max(0, Ops.number(vip.get("diff")) - used)));
                Ops.Result r = new Ops.Result((JsonElement) null);
                r.msg = "充电已结束，用时" + used + "小时";
                return r;
            }
            case "CD:wy_cd_lst": {
                JsonArray now = new JsonArray(), vips = new JsonArray();
                long count = 0, total = 0;
                for (JsonObject cd : mine(ops.collection("CD", "cd"), username)) {
                    count++;
                    if ("充电中".equals(Ops.text(cd.get("zt")))) now.add(view(cd));
                    else total += hours(cd, BroadbandViews.parse(Ops.text(cd.get("lksj"))));
                }
                for (JsonObject vip : mine(ops.collection("CD", "cd_vip"), username)) vips.add(vip);
                Ops.Result r = new Ops.Result(now);
                JsonObject extra = new JsonObject();
                extra.add("vip", vips);
                extra.addProperty("cdcs", count + "次");
                extra.addProperty("cdsc", total + "小时");
                r.extra = extra;
                return r;
            }
            case "CD:wy_cd_lst_page": {
                Date from = BroadbandViews.parse(f.get("adddate1")), to = BroadbandViews.parse(f.get("adddate2"));
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject cd : mine(ops.collection("CD", "cd"), username)) {
                    Date d = BroadbandViews.parse(Ops.text(cd.get("adddate")));
                    String zt = f.getOrDefault("zt", "");
                    if (d == null || !zt.isEmpty() && !zt.equals(Ops.text(cd.get("zt")))) continue;
                    if ((from == null || !d.before(from)) && (to == null || d.before(new Date(to.getTime() + 86400000L)))) hits.add(cd);
                }
                int size = 10, start = (int) (Math.max(1, Ops.number(f.get("pageIndex"), 1)) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = start; i < Math.min(hits.size(), start + size); i++) page.add(view(hits.get(i)));
                return new Ops.Result(page);
            }
            default:
                return null;
        }
    }

    /** The rent choices of a car park by its way of charging: hours up to its latest time, days or months. */
    private static JsonObject choices(JsonObject ck) {
        String czfs = Ops.text(ck.get("czfs"));
        BigDecimal price = BroadbandViews.money(ck.get("jg"));
        int unit = czfs.equals("按天收费") ? Calendar.DATE : czfs.equals("按月收费") ? Calendar.MONTH : Calendar.HOUR_OF_DAY;
        String name = unit == Calendar.DATE ? "天" : unit == Calendar.MONTH ? "个月" : "小时";
        JsonArray nums = new JsonArray();
        for (int n = 1; n <= 4; n++) {
            Calendar end = Calendar.getInstance();
            end.add(unit, n);
            JsonObject c = new JsonObject();
            c.addProperty("ms", n + name);
            c.addProperty("num", unit == Calendar.HOUR_OF_DAY ? n * 60 : 0);
            c.addProperty("lksj", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(end.getTime()));
            c.addProperty("total", price.multiply(BigDecimal.valueOf(n)).toPlainString());
            nums.add(c);
        }
        JsonObject detail = new JsonObject();
        detail.add("nums", nums);
        return detail;
    }

    /** The user's records, newest first. */
    private static List<JsonObject> mine(JsonArray coll, String username) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : coll)
            if (Ops.text(e.getAsJsonObject().get("username")).equals(username)) list.add(0, e.getAsJsonObject());
        return list;
    }

    /** The user's bought hours at the charger's company with time left, or null. */
    private static JsonObject card(Ops ops, String username, JsonObject cdz) {
        if (cdz == null) return null;
        for (JsonObject vip : mine(ops.collection("CD", "cd_vip"), username))
            if (Ops.text(vip.get("qymc")).equals(Ops.text(cdz.get("qymc"))) && Ops.number(vip.get("diff")) > 0) return vip;
        return null;
    }

    /** Started hours of a charge up to the given end. */
    private static long hours(JsonObject cd, Date end) {
        Date start = BroadbandViews.parse(Ops.text(cd.get("adddate")));
        if (start == null || end == null) return 0;
        return Math.max(1, (end.getTime() - start.getTime() + 3599999L) / 3600000L);
    }

    private static JsonObject view(JsonObject cd) {
        JsonObject v = cd.deepCopy();
        v.addProperty("sysdate", Ops.now());
        return v;
    }
}
