/* Stand-in for the app's servers (not the product's server code): the subscriber's broadband (KD) answers — the
   user's accounts with balance, arrears and real-name state, renewal from the balance, daily and monthly bills,
   hourly traffic and the money records — computed from the stored accounts, bills, traffic and records. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

class BroadbandViews {
    private BroadbandViews() {
    }

    /** The answer of a subscriber's KD operation, or null for the others. */
    static Ops.Result answer(Ops ops, String op, Map<String, String> f, String username) {
        String account = f.getOrDefault("username", "");
        switch (op) {
            case "kd_user_lst": {
                JsonArray mine = new JsonArray();
                BigDecimal qf = BigDecimal.ZERO;
                for (JsonElement e : ops.collection("KD", "kd_zh"))
                    if (Ops.text(e.getAsJsonObject().get("hyh")).equals(username)) {
                        mine.add(e);
                        qf = qf.add(money(e.getAsJsonObject().get("qf")));
                    }
                if (mine.size() == 0) return new Ops.Result(JsonNull.INSTANCE);
                JsonElement ads = ops.singleton("KD:kd_user_lst");
                JsonObject info = new JsonObject();
                info.add("av", ads == null ? new JsonArray() : ads.getAsJsonObject().get("av").deepCopy());
                info.add("kd", mine);
                info.addProperty("dqye", money(ops.findUser(username).get("dqye")).setScale(2, RoundingMode.HALF_UP).toPlainString());
                info.addProperty("qf", qf.setScale(2, RoundingMode.HALF_UP).toPlainString());
                info.addProperty("shzt", realNameState(ops, username));
                return new Ops.Result(info);
            }
            case "kd_user_xf": {
                JsonObject acc = first(ops.collection("KD", "kd_zh"), "username", account);
                JsonObject plan = null;
                for (JsonElement e : ops.collection("KD", "kd_month"))
                    if (Ops.text(e.getAsJsonObject().get("username")).equals(account)
                            && Ops.text(e.getAsJsonObject().get("month")).equals(f.get("month"))) plan = e.getAsJsonObject();
                if (acc == null) return new Ops.Result(400, "宽带帐号不存在");
                if (plan == null) return new Ops.Result(400, "请选择续费时长");
                JsonObject user = ops.findUser(username);
                BigDecimal price = money(plan.get("price")), balance = money(user.get("dqye"));
                if (balance.compareTo(price) < 0) return new Ops.Result(400, "余额不足，请先充值");
                user.addProperty("dqye", balance.subtract(price));
                Calendar end = Calendar.getInstance();
                Date until = parse(Ops.text(acc.get("disable_time")));
                if (until != null && until.after(end.getTime())) end.setTime(until);
                int months = Integer.parseInt(f.get("month"));
                end.add(Calendar.MONTH, months);
                acc.addProperty("disable_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
                acc.addProperty("zt", "运行");
                JsonObject rec = new JsonObject();
                rec.addProperty("id", ops.nextId());
                rec.addProperty("username", account);
                rec.addProperty("adddate", Ops.now());
                rec.addProperty("bz", "续费" + months + "个月");
                rec.addProperty("je", price.toPlainString());
                rec.addProperty("lx", "2");
                ops.collection("KD", "kd_ltcw").add(rec);
                Ops.Result r = new Ops.Result((JsonElement) null);
                r.msg = "续费成功，到期时间 " + Ops.text(acc.get("disable_time"));
                return r;
            }
            case "kd_raddate_day": {
                List<JsonObject> days = between(ops.collection("KD", "kd_raddate"), account, "swday", f.get("start"), f.get("end"));
                days.sort((a, b) -> Ops.text(a.get("swday")).compareTo(Ops.text(b.get("swday"))));
                return new Ops.Result(page(days, f.get("num")));
            }
            case "kd_raddate_month": {
                TreeMap<String, BigDecimal> months = new TreeMap<>();
                for (JsonObject day : between(ops.collection("KD", "kd_raddate"), account, "swday", f.get("year") + "-1-1", f.get("year") + "-12-31"))
                    months.merge(Ops.text(day.get("swday")).substring(0, 7), money(day.get("fy")), BigDecimal::add);
                JsonArray list = new JsonArray();
                for (Map.Entry<String, BigDecimal> m : months.entrySet()) {
                    JsonObject bill = new JsonObject();
                    bill.addProperty("dmonth", m.getKey());
                    bill.addProperty("dfy", m.getValue().setScale(2, RoundingMode.HALF_UP));
                    list.add(bill);
                }
                return new Ops.Result(list);
            }
            case "kd_radacct_lst": {
                Date day = parse(f.get("cdate"));
                String date = day == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(day);
                List<JsonObject> hours = new ArrayList<>();
                TreeSet<String> dates = new TreeSet<>();
                for (JsonElement e : ops.collection("KD", "kd_radacct")) {
                    JsonObject rec = e.getAsJsonObject();
                    if (!Ops.text(rec.get("username")).equals(account)) continue;
                    String cdate = Ops.text(rec.get("cdate"));
                    if (cdate.equals(date)) hours.add(rec);
                    if (date.length() == 10 && cdate.startsWith(date.substring(0, 7))) dates.add(cdate);
                }
                hours.sort((a, b) -> Long.compare(Ops.number(a.get("chh")), Ops.number(b.get("chh"))));
                JsonArray data = new JsonArray(), data2 = new JsonArray();
                hours.forEach(data::add);
                dates.forEach(data2::add);
                Ops.Result r = new Ops.Result(data);
                r.extra = new JsonObject();
                r.extra.getAsJsonObject().add("data2", data2);
                return r;
            }
            case "kd_ltcw": {
                List<JsonObject> recs = between(ops.collection("KD", "kd_ltcw"), account, "adddate", f.get("start"), f.get("end"));
                recs.sort((a, b) -> Ops.text(b.get("adddate")).compareTo(Ops.text(a.get("adddate"))));
                return new Ops.Result(page(recs, f.get("num")));
            }
            default:
                return null;
        }
    }

    /** The state of the user's latest real-name submission ("审核中" until it is decided), or "未提交". */
    private static String realNameState(Ops ops, String username) {
        JsonObject latest = null;
        for (JsonElement e : ops.collection("OA", "smrz"))
            if (Ops.text(e.getAsJsonObject().get("username")).equals(username)) latest = e.getAsJsonObject();
        if (latest == null) return "未提交";
        return latest.has("zt") ? Ops.text(latest.get("zt")) : "审核中";
    }

    /** The account's records whose date field falls on the days from start to end (either may be empty). */
    private static List<JsonObject> between(JsonArray coll, String account, String field, String start, String end) {
        Date from = parse(start), to = parse(end);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : coll) {
            JsonObject rec = e.getAsJsonObject();
            Date d = parse(Ops.text(rec.get(field)));
            if (!Ops.text(rec.get("username")).equals(account) || d == null) continue;
            if ((from == null || !d.before(from)) && (to == null || d.before(new Date(to.getTime() + 86400000L)))) hits.add(rec);
        }
        return hits;
    }

    private static JsonArray page(List<JsonObject> list, String index) {
        int size = 20, start = (int) (Math.max(1, Ops.number(index, 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + size); i++) page.add(list.get(i));
        return page;
    }

    private static JsonObject first(JsonArray coll, String field, String value) {
        for (JsonElement e : coll)
            if (Ops.text(e.getAsJsonObject().get(field)).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** A date as the app sends it ("2025-3-1", "2025-03-01 10:00:00"), or null. */
    static Date parse(String s) {
        if (s == null) return null;
        for (String pattern : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"}) {
            try {
                return new SimpleDateFormat(pattern).parse(s.trim());
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    static BigDecimal money(JsonElement e) {
        try {
            return new BigDecimal(Ops.text(e).trim());
        } catch (RuntimeException ex) {
            return BigDecimal.ZERO;
        }
    }
}
