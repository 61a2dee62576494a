/* Stand-in for the app's servers (not the product's server code): the car-park (TC) answers that join records — car
   parks with their cars on site, visits (entry/exit records), income, gate openings, discount cars, blacklist, review
   requests and settings — computed from the stored records. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class TcViews {
    private static final String PENDING = "待审核";

    private TcViews() {
    }

    /** The answer of a TC operation that joins records, or null for the generic families. */
    static Ops.Result answer(Ops ops, String op, Map<String, String> f, String username) {
        String cph = f.getOrDefault("cph", "");
        switch (op) {
            case "tc_home": {
                JsonObject data = new JsonObject();
                data.add("tcc", array(filter(ops.collection("TC", "tcc"), f, "qyid")));
                return new Ops.Result(data);
            }
            case "tcc_data": {
                JsonObject tcc = KdViews.byId(ops.collection("TC", "tcc"), f.getOrDefault("tccid", ""));
                if (tcc == null) return new Ops.Result(400, "停车场不存在");
                int used = filter(ops.collection("TC", "cljc"), f, "tccid").size();
                int spaces = (int) number(Ops.text(tcc.get("cwsl")));
                int free = Math.max(0, spaces - used);
                JsonArray bt = new JsonArray();
                bt.add(slice("已用车位", used, spaces, "#FF9800"));
                bt.add(slice("空闲车位", free, spaces, "#4CAF50"));
                JsonObject data = new JsonObject();
                data.add("bt", bt);
                return new Ops.Result(data);
            }
            case "cljc_add": {
                if (!filter(ops.collection("TC", "hmd"), Map.of("tccid", f.getOrDefault("tccid", ""), "cph", cph), "tccid", "cph").isEmpty())
                    return new Ops.Result(400, "该车辆已列入黑名单");
                if (onSite(ops, f) != null) return new Ops.Result(400, "该车辆已在场内");
                JsonObject car = record(ops, f, "qyid", "tccid", "cph", "jrsj");
                car.addProperty("base64", ops.storedValue("base64", f.getOrDefault("base64", "")));
                for (JsonObject discount : filter(ops.collection("TC", "clxx"), Map.of("tccid", f.getOrDefault("tccid", ""), "cph", cph), "tccid", "cph")) {
                    car.add("cllx", discount.get("sfyz"));
                    car.add("cllb", discount.get("cllb"));
                }
                ops.collection("TC", "cljc").add(car);
                JsonObject visit = record(ops, f, "qyid", "tccid", "cph", "jrsj");
                for (String k : new String[]{"cllx", "cllb"}) if (car.has(k)) visit.add(k, car.get(k));
                visit.add("jrimg", car.get("base64"));
                visit.addProperty("cljcid", Ops.text(car.get("id")));
                ops.collection("TC", "jcrz").add(visit);
                return message("添加成功");
            }
            case "cljc_zc":
            case "cljc_out": {
                JsonObject car = onSite(ops, f);
                if (car == null) return new Ops.Result(400, "该车辆不在场内");
                ops.collection("TC", "cljc").remove(car);
                JsonObject visit = visitOf(ops, Ops.text(car.get("id")));
                if (op.equals("cljc_zc")) {
                    leave(ops, visit, String.valueOf(ops.nextId()), "手动移除");
                    return message("移除成功");
                }
                String total = f.getOrDefault("total", "0");
                leave(ops, visit, f.getOrDefault("cid", ""), "");
                JsonObject income = record(ops, f, "qyid", "tccid", "cph");
                income.add("kssj", car.get("jrsj"));
                income.addProperty("jssj", Ops.now());
                income.addProperty("zfje", number(total));
                income.addProperty("zffs", "现金");
                income.addProperty("jcid", visit == null ? "" : Ops.text(visit.get("id")));
                income.addProperty("bz", "");
                ops.collection("TC", "srrz").add(income);
                if (visit != null) {
                    visit.addProperty("total", total);
                    visit.addProperty("zfje", total);
                }
                return message("出场成功");
            }
            case "check_cph": {
                JsonObject car = KdViews.byId(ops.collection("TC", "cljc"), f.getOrDefault("id", ""));
                if (car == null) return new Ops.Result(400, "该车辆不在场内");
                car.addProperty("cph", f.getOrDefault("newCph", ""));
                JsonObject visit = visitOf(ops, Ops.text(car.get("id")));
                if (visit != null) visit.addProperty("cph", f.getOrDefault("newCph", ""));
                return message("校正成功");
            }
            case "jcrz_cph_last": {
                List<JsonObject> visits = filter(ops.collection("TC", "jcrz"), f, "tccid", "cph");
                if (visits.isEmpty()) return new Ops.Result(400, "暂无该车辆的进出记录");
                return message(Ops.text(newestFirst(visits).get(0).get("id")));
            }
            case "jcrz_20220725": {
                JsonObject visit = KdViews.byId(ops.collection("TC", "jcrz"), f.getOrDefault("id", ""));
                JsonArray list = new JsonArray();
                if (visit != null) list.add(visit);
                return new Ops.Result(list);
            }
            case "jcrz_lst_20220725": {
                String lx = f.getOrDefault("lx", "");
                List<JsonObject> all = filter(ops.collection("TC", lx.equals("开闸") ? "kz" : "jcrz"), f, "qyid", "tccid");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject visit : all)
                    if (Ops.text(visit.get("cph")).contains(cph.toUpperCase())
                            && (!(lx.equals("出") || lx.equals("离开")) || !Ops.text(visit.get("cid")).isEmpty()))
                        hits.add(visit);
                return new Ops.Result(page(newestFirst(hits), f.get("num")));
            }
            case "jcrz_total_upd": {
                JsonObject visit = KdViews.byId(ops.collection("TC", "jcrz"), f.getOrDefault("id", ""));
                if (visit == null) return new Ops.Result(400, "记录不存在");
                visit.addProperty("total", f.getOrDefault("total", ""));
                return message("设置成功");
            }
            case "srrz_lst_20220725": {
                List<JsonObject> hits = new ArrayList<>();
                String from = f.getOrDefault("date1", ""), to = f.getOrDefault("date2", "");
                for (JsonObject income : filter(ops.collection("TC", "srrz"), f, "qyid", "tccid")) {
                    String end = Ops.text(income.get("jssj"));
                    if ((from.isEmpty() || end.compareTo(from) >= 0) && (to.isEmpty() || end.compareTo(to) <= 0)) hits.add(income);
                }
                return new Ops.Result(array(newestFirst(hits)));
            }
            case "srrz_total":
                return total(filter(ops.collection("TC", "srrz"), f, "qyid", "tccid"), f.getOrDefault("lx", ""));
            case "hmd_lst": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject plate : filter(ops.collection("TC", "hmd"), f, "qyid", "tccid"))
                    if (Ops.text(plate.get("cph")).contains(cph)) hits.add(plate);
                return new Ops.Result(array(newestFirst(hits)));
            }
            case "dgx_control": {
                List<JsonObject> gates = filter(ops.collection("TC", "zjsb"), f, "iotid");
                if (f.getOrDefault("iotid", "").isEmpty() || gates.isEmpty()) return new Ops.Result(400, "设备不存在");
                for (JsonObject gate : gates) gate.addProperty("state", "开".equals(f.get("action")) ? "1" : "0");
                return message("操作成功");
            }
            case "sdkz_20220725": {
                JsonObject gate = KdViews.byId(ops.collection("TC", "zjsb"), f.getOrDefault("id", ""));
                if (gate == null) return new Ops.Result(400, "设备不存在");
                JsonObject opened = new JsonObject();
                opened.addProperty("id", ops.nextId());
                opened.add("qyid", gate.get("qyid"));
                opened.add("tccid", gate.get("tccid"));
                opened.addProperty("cph", f.getOrDefault("carno", ""));
                opened.addProperty("jrsj", Ops.now());
                opened.addProperty("bz", Ops.text(gate.get("addres")) + " " + f.getOrDefault("bz", ""));
                opened.addProperty("zjid", Ops.text(gate.get("id")));
                ops.collection("TC", "kz").add(opened);
                return message("开闸成功");
            }
            case "tc_setup": {
                JsonObject tcc = KdViews.byId(ops.collection("TC", "tcc"), f.getOrDefault("tccid", ""));
                if (tcc == null) return new Ops.Result(400, "停车场不存在");
                JsonObject data = setup(ops, f.getOrDefault("tccid", "")).deepCopy();
                data.add("cwsl", tcc.get("cwsl"));
                data.add("kysl", tcc.get("kysl"));
                return new Ops.Result(data);
            }
            case "qtsz_upd": {
                JsonObject setup = setup(ops, f.getOrDefault("tccid", ""));
                for (String k : new String[]{"wcwkz", "cfjc", "wjcjlsfkz", "wjcjljg", "lskj"})
                    setup.addProperty(k, f.getOrDefault(k, ""));
                return message("保存成功");
            }
            case "kysl_upd": {
                JsonObject tcc = KdViews.byId(ops.collection("TC", "tcc"), f.getOrDefault("id", ""));
                if (tcc == null) return new Ops.Result(400, "停车场不存在");
                tcc.addProperty("kysl", f.getOrDefault("num", ""));
                return message("保存成功");
            }
            case "AddShrz": {
                JsonObject tcc = KdViews.byId(ops.collection("TC", "tcc"), f.getOrDefault("tccid", ""));
                JsonObject request = record(ops, f, "qyid", "tccid", "tjr", "lx", "nr", "bz", "czxm", "czhm", "sqyy", "dqsj");
                request.addProperty("mc", tcc == null ? "" : Ops.text(tcc.get("mc")));
                request.addProperty("zt", PENDING);
                List<String> names = new ArrayList<>();
                String urls = ops.storedValue("image", f.getOrDefault("image", ""));
                for (String url : urls.split(","))
                    if (url.contains("/files/")) names.add(url.substring(url.lastIndexOf('/') + 1));
                request.addProperty("imgUrl", String.join("$", names));
                request.addProperty("baseUrl", urls.contains("/files/") ? urls.substring(0, urls.indexOf("/files/") + 6) : "");
                ops.collection("TC", "shrz").add(request);
                return message("提交成功，等待审核");
            }
            case "ShrzList":
            case "ShrzList_dsh":
            case "ShrzList_ysh": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject request : filter(ops.collection("TC", "shrz"), f, "qyid", "tccid", "tjr", "zt")) {
                    boolean pending = PENDING.equals(Ops.text(request.get("zt")));
                    if ((op.equals("ShrzList_dsh") && !pending) || (op.equals("ShrzList_ysh") && pending)
                            || !Ops.text(request.get("nr")).contains(f.getOrDefault("nr", ""))) continue;
                    if (op.equals("ShrzList_ysh")) {
                        request = request.deepCopy();
                        request.add("shzt", request.get("zt"));
                        JsonArray imgs = new JsonArray();
                        for (String name : Ops.text(request.get("imgUrl")).split("\\$")) {
                            if (name.isEmpty()) continue;
                            JsonObject img = new JsonObject();
                            img.addProperty("img", Ops.text(request.get("baseUrl")) + "/" + name);
                            imgs.add(img);
                        }
                        request.add("imgs", imgs);
                    }
                    hits.add(request);
                }
                return new Ops.Result(page(newestFirst(hits), f.get("pageNum")));
            }
            case "PassShrz":
            case "RejectShrz": {
                JsonObject request = KdViews.byId(ops.collection("TC", "shrz"), f.getOrDefault("id", ""));
                if (request == null || !PENDING.equals(Ops.text(request.get("zt")))) return new Ops.Result(400, "该申请已审核或不存在");
                boolean pass = op.equals("PassShrz");
                request.addProperty("zt", pass ? "通过" : "不通过");
                request.addProperty("shr", username);
                request.addProperty("czsj", Ops.now());
                if (pass && "1".equals(Ops.text(request.get("lx")))) {
                    JsonObject car = new JsonObject();
                    car.addProperty("id", ops.nextId());
                    for (String k : new String[]{"qyid", "tccid", "dqsj"}) car.add(k, request.get(k));
                    car.add("cph", request.get("nr"));
                    car.add("lxdh", request.get("czhm"));
                    car.addProperty("cllb", "优惠车");
                    car.addProperty("sfyz", "1");
                    ops.collection("TC", "clxx").add(car);
                }
                return message(pass ? "审核通过" : "已驳回");
            }
            case "tcfx_add": {
                JsonObject tcc = KdViews.byId(ops.collection("TC", "tcc"), f.getOrDefault("tccid", ""));
                if (tcc == null) return new Ops.Result(400, "停车场不存在");
                f.put("mc", Ops.text(tcc.get("mc")));
                f.put("ms", Ops.text(tcc.get("mc")) + "（" + Ops.text(tcc.get("dz")) + "）停车分享，点击链接查看");
                return null;
            }
            default:
                return null;
        }
    }

    /** Income per hour (本日), weekday (本周), day (本月, 上月), month (今年, 去年) or year (otherwise); the total is the message. */
    private static Ops.Result total(List<JsonObject> incomes, String lx) {
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        int unit;
        switch (lx) {
            case "本日": unit = Calendar.HOUR_OF_DAY; break;
            case "本周": unit = Calendar.DAY_OF_WEEK; from.setFirstDayOfWeek(Calendar.MONDAY); from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); to.setTime(from.getTime()); to.add(Calendar.DATE, 6); break;
            case "本月": unit = Calendar.DAY_OF_MONTH; from.set(Calendar.DAY_OF_MONTH, 1); to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH)); break;
            case "上月": unit = Calendar.DAY_OF_MONTH; from.add(Calendar.MONTH, -1); from.set(Calendar.DAY_OF_MONTH, 1); to.setTime(from.getTime()); to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH)); break;
            case "今年": unit = Calendar.MONTH; from.set(Calendar.DAY_OF_YEAR, 1); to.set(Calendar.MONTH, 11); to.set(Calendar.DAY_OF_MONTH, 31); break;
            case "去年": unit = Calendar.MONTH; from.add(Calendar.YEAR, -1); from.set(Calendar.DAY_OF_YEAR, 1); to.setTime(from.getTime()); to.set(Calendar.MONTH, 11); to.set(Calendar.DAY_OF_MONTH, 31); break;
            default: unit = Calendar.YEAR; from.set(1970, Calendar.JANUARY, 1); to.set(9999, Calendar.DECEMBER, 31);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String start = day.format(from.getTime()) + " 00:00:00", end = day.format(to.getTime()) + " 23:59:59";
        Map<Integer, Double> buckets = new TreeMap<>();
        double sum = 0;
        for (JsonObject income : incomes) {
            String when = Ops.text(income.get("jssj"));
            if (when.compareTo(start) < 0 || when.compareTo(end) > 0) continue;
            Calendar at = Calendar.getInstance();
            try {
                at.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(when));
            } catch (ParseException e) {
                continue;
            }
            int x = at.get(unit);
            if (unit == Calendar.MONTH) x += 1;
            if (unit == Calendar.DAY_OF_WEEK) x = (x + 5) % 7 + 1;
            double amount = number(Ops.text(income.get("zfje")));
            buckets.merge(x, amount, Double::sum);
            sum += amount;
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, Double> e : buckets.entrySet()) {
            JsonObject point = new JsonObject();
            point.addProperty("text", String.valueOf(e.getKey()));
            point.addProperty("val", String.valueOf(e.getValue()));
            data.add(point);
        }
        Ops.Result r = new Ops.Result(data);
        r.msg = String.format("%.2f", sum);
        return r;
    }

    /** The car of the sent plate that is in the sent car park. */
    private static JsonObject onSite(Ops ops, Map<String, String> f) {
        List<JsonObject> cars = filter(ops.collection("TC", "cljc"), Map.of("tccid", f.getOrDefault("tccid", ""), "cph", f.getOrDefault("cph", "")), "tccid", "cph");
        return cars.isEmpty() || f.getOrDefault("cph", "").isEmpty() ? null : cars.get(0);
    }

    private static JsonObject visitOf(Ops ops, String carId) {
        for (JsonElement e : ops.collection("TC", "jcrz"))
            if (Ops.text(e.getAsJsonObject().get("cljcid")).equals(carId)) return e.getAsJsonObject();
        return null;
    }

    private static void leave(Ops ops, JsonObject visit, String cid, String bz) {
        if (visit == null) return;
        visit.addProperty("cqsj", Ops.now());
        visit.addProperty("cid", cid.isEmpty() ? String.valueOf(ops.nextId()) : cid);
        if (!bz.isEmpty()) visit.addProperty("bz", bz);
    }

    /** The settings of a car park, made from the switches off when it has none yet. */
    private static JsonObject setup(Ops ops, String tccid) {
        List<JsonObject> hits = filter(ops.collection("TC", "setup"), Map.of("tccid", tccid), "tccid");
        if (!hits.isEmpty()) return hits.get(0);
        JsonObject setup = new JsonObject();
        setup.addProperty("tccid", tccid);
        for (String k : new String[]{"wcwkz", "cfjc", "wjcjlsfkz", "lskj"}) setup.addProperty(k, "0");
        setup.addProperty("wjcjljg", "0");
        ops.collection("TC", "setup").add(setup);
        return setup;
    }

    private static JsonObject slice(String name, int value, int of, String color) {
        JsonObject s = new JsonObject();
        s.addProperty("name", name);
        s.addProperty("value", String.valueOf(value));
        s.addProperty("percent", of <= 0 ? 0 : Math.round(value * 1000f / of) / 10f);
        s.addProperty("color", color);
        return s;
    }

    /** A new record of the sent fields, with id and addtime. */
    private static JsonObject record(Ops ops, Map<String, String> f, String... keys) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", ops.nextId());
        for (String k : keys) rec.addProperty(k, f.getOrDefault(k, ""));
        rec.addProperty("addtime", Ops.now());
        return rec;
    }

    private static Ops.Result message(String msg) {
        Ops.Result r = new Ops.Result((JsonElement) null);
        r.msg = msg;
        return r;
    }

    /** Records whose given fields equal the sent ones (a field not sent or sent empty does not filter). */
    private static List<JsonObject> filter(JsonArray coll, Map<String, String> f, String... keys) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : coll) {
            boolean ok = true;
            for (String k : keys) {
                String v = f.getOrDefault(k, "");
                if (!v.isEmpty() && !v.equals(Ops.text(e.getAsJsonObject().get(k)))) ok = false;
            }
            if (ok) hits.add(e.getAsJsonObject());
        }
        return hits;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> Double.compare(number(Ops.text(b.get("id"))), number(Ops.text(a.get("id")))));
        return list;
    }

    /** Page "index" (from 1) of 20 records. */
    private static JsonArray page(List<JsonObject> list, String index) {
        int i = Math.max(1, (int) number(index == null ? "1" : index));
        return array(list.subList(Math.min(list.size(), (i - 1) * 20), Math.min(list.size(), i * 20)));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
