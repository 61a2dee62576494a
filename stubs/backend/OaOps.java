/* Stand-in for the app's servers (not the product's server code): the office and friends operations whose answers join several collections. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OA operations computed from the stored records: attendance state and statistics (from Sign),
 * employee positions (from HuYouDw), notices and visits shown with their sender and pictures,
 * client search, friend relations (hytxl) and moments (pyq) with their likes and comments (pyqpj).
 * Every other operation is left to the generic families.
 */
final class OaOps {
    private final Ops ops;

    OaOps(Ops ops) {
        this.ops = ops;
    }

    /** The answer, or null when the generic families answer the operation. */
    Ops.Result call(String mode, String op, Map<String, String> f, String me) {
        if (!mode.equals("OA")) return null;
        switch (op) {
            case "kqsjsz_check":
                return new Ops.Result(signState(f.get("sxb"), me));
            case "Kqrz_Date":
                return new Ops.Result(statistics(f.get("date1"), f.get("bmid1"), me));
            case "UserInfoList":
                return new Ops.Result(positions(f.get("username")));
            case "tzxx_lst":
                return list(coll("tzxx"), f, me, this::notice);
            case "tzxx_edit":
                return edit(coll("tzxx"), f, "bt", "nr", "xqid");
            case "bfkh_edit":
                return edit(coll("bfkh"), f, "zjrz", "customer");
            case "images_del":
                return deleteImages(f.get("ids"));
            case "khgl_lst":
            case "khgl_search":
                return list(coll("khgl"), f, me, (rec, user) -> rec);
            case "khgl_distance": {
                JsonArray near = new JsonArray();
                for (JsonElement e : coll("khgl"))
                    if (metres(e.getAsJsonObject(), f) <= Ops.number(f.get("distance"), 0)) near.add(e);
                return list(near, f, me, (rec, user) -> rec);
            }
            case "khgl_load":
                for (JsonElement e : coll("khgl"))
                    if (Ops.text(e.getAsJsonObject().get("id")).equals(f.get("id"))) {
                        JsonObject client = e.getAsJsonObject().deepCopy();
                        client.addProperty("realname", name(Ops.text(client.get("username"))));
                        return new Ops.Result(client);
                    }
                return new Ops.Result(400, "记录不存在");
            case "kqdz_List":
                return list(coll("kqdz"), f, me, (rec, user) -> {
                    rec.addProperty("address", Ops.text(rec.get("address")));
                    return rec;
                });
            case "bfkh_lst2017":
                return list(coll("bfkh"), f, me, this::visit);
            case "bfkh_js":
                return endVisit(f.get("id"), me);
            case "hytxl_lst": {
                JsonArray mine = new JsonArray();
                for (JsonElement e : coll("hytxl"))
                    if (Ops.text(e.getAsJsonObject().get("username")).equals(me)
                            && (f.getOrDefault("sq", "").isEmpty() || f.get("sq").equals(Ops.text(e.getAsJsonObject().get("sq")))))
                        mine.add(e);
                return list(mine, f, me, this::friendView);
            }
            case "hytxl_has":
                return relation(f.get("hyhy"), me);
            case "hytxl_info":
                return profile(f.get("hyhy"), me);
            case "hytxl_upd":
                return remark(f.get("hyhy"), f.get("bz"), me);
            case "pyqpj_add": {
                JsonObject rec = ops.record(f, me);
                coll("pyqpj").add(rec);
                return new Ops.Result(500, Ops.text(rec.get("id")));
            }
            case "pyq_lst":
            case "pyq_lst_dyh":
                return list(coll("pyq"), f, me, this::moment);
            default:
                return null;
        }
    }

    /** Metres between a record's la/lo and the sent la/lo (the largest value when the record has none). */
    private static double metres(JsonObject rec, Map<String, String> f) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(Ops.text(rec.get("la")))), lo1 = Math.toRadians(Double.parseDouble(Ops.text(rec.get("lo"))));
            double la2 = Math.toRadians(Double.parseDouble(f.get("la"))), lo2 = Math.toRadians(Double.parseDouble(f.get("lo")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    private JsonArray coll(String stem) {
        return ops.collection("OA", stem);
    }

    private interface View {
        JsonObject of(JsonObject rec, String me);
    }

    /** One page (PageIndex, PageSize) of the records, newest first, whose fields hold "search" and match the sent filters. */
    private Ops.Result list(JsonArray coll, Map<String, String> f, String me, View view) {
        String search = f.getOrDefault("search", "");
        String dyh = f.get("dyh");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : coll) {
            JsonObject rec = e.getAsJsonObject();
            if (!search.isEmpty() && !rec.toString().contains(search)) continue;
            if (dyh != null && !dyh.equals(Ops.text(rec.get("username")))) continue;
            hits.add(rec);
        }
        hits.sort((a, b) -> Long.compare(Ops.number(b.get("id")), Ops.number(a.get("id"))));
        int index = (int) Math.max(1, Ops.number(f.get("PageIndex"), 1));
        int size = (int) Math.max(1, Ops.number(f.get("PageSize"), 20));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(hits.size(), index * size); i++)
            page.add(view.of(hits.get(i).deepCopy(), me));
        return new Ops.Result(page);
    }

    /** Today's sign of that kind: sbkq "1" while it is still to be made, else the time it was made. */
    private JsonObject signState(String kind, String me) {
        String today = Ops.now().substring(0, 10);
        JsonObject state = new JsonObject();
        JsonObject sign = sign(me, kind, today);
        state.addProperty("sbkq", sign == null ? "1" : "0");
        state.addProperty("sbsj", sign == null ? "未签到" : kind + "已签到 " + Ops.text(sign.get("addtime")).substring(11));
        state.addProperty("end", today.replace('-', '/') + " " + ("下班".equals(kind) ? "18:00:00" : "09:00:00"));
        return state;
    }

    private JsonObject sign(String username, String kind, String day) {
        for (JsonElement e : coll("sign")) {
            JsonObject rec = e.getAsJsonObject();
            if (Ops.text(rec.get("username")).equals(username) && Ops.text(rec.get("kqtype")).equals(kind)
                    && Ops.text(rec.get("addtime")).startsWith(day))
                return rec;
        }
        return null;
    }

    /** Each member of the department (or of every department) with that day's signs, "未打卡" where one is missing. */
    private JsonArray statistics(String date, String bmid, String me) {
        String day = date;
        try {
            day = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(date));
        } catch (ParseException | NullPointerException ignored) {
        }
        JsonArray rows = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement d : coll("bm")) {
            JsonObject dept = d.getAsJsonObject();
            if (bmid != null && !bmid.isEmpty() && !bmid.equals(Ops.text(dept.get("id")))) continue;
            for (JsonElement y : dept.getAsJsonArray("yg")) {
                String username = Ops.text(y.getAsJsonObject().get("username"));
                if (seen.contains(username)) continue;
                seen.add(username);
                JsonObject row = new JsonObject();
                row.addProperty("username", username);
                row.addProperty("realname", Ops.text(y.getAsJsonObject().get("realname")));
                JsonArray kq = new JsonArray();
                for (String kind : new String[]{"上班", "下班"}) {
                    JsonObject sign = sign(username, kind, day);
                    JsonObject line = new JsonObject();
                    line.addProperty("ms", kind + "：" + (sign == null ? "未打卡" : Ops.text(sign.get("addtime")).substring(11)));
                    kq.add(line);
                }
                row.add("kqlst", kq);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The last reported position (HuYouDw) of each of the comma-separated users. */
    private JsonArray positions(String usernames) {
        JsonArray out = new JsonArray();
        for (String username : (usernames == null ? "" : usernames).split(",")) {
            JsonObject last = null;
            for (JsonElement e : coll("huyoudw"))
                if (Ops.text(e.getAsJsonObject().get("username")).equals(username)) last = e.getAsJsonObject();
            if (last == null) continue;
            JsonObject pos = new JsonObject();
            pos.addProperty("username", username);
            for (String k : new String[]{"la", "lo", "dwtime", "address"})
                pos.addProperty(k, Ops.text(last.get(k)));
            out.add(pos);
        }
        return out;
    }

    private JsonObject notice(JsonObject rec, String me) {
        rec.addProperty("fbr", name(Ops.text(rec.get("username"))));
        rec.addProperty("fbsj", Ops.text(rec.get("addtime")));
        rec.addProperty("yyr", "");
        rec.addProperty("edit", Ops.text(rec.get("username")).equals(me) ? "True" : "False");
        rec.add("imgs", images(rec.get("im")));
        JsonArray xq = new JsonArray();
        for (String id : Ops.text(rec.get("xqid")).split(",")) {
            if (id.isEmpty()) continue;
            JsonObject c = new JsonObject();
            c.addProperty("id", Ops.number(id, 0));
            for (JsonElement e : ops.collection("WY", "wy_xq"))
                if (Ops.text(e.getAsJsonObject().get("id")).equals(id)) c.add("xqm", e.getAsJsonObject().get("xqm"));
            xq.add(c);
        }
        rec.add("xq", xq);
        return rec;
    }

    /** An edit sets the fields and keeps the record's pictures, adding the new ones; images_del removes pictures. */
    private Ops.Result edit(JsonArray coll, Map<String, String> f, String... fields) {
        for (JsonElement e : coll) {
            JsonObject rec = e.getAsJsonObject();
            if (!Ops.text(rec.get("id")).equals(f.get("id"))) continue;
            String old = Ops.text(rec.get("im"));
            for (String k : fields)
                if (f.containsKey(k)) rec.addProperty(k, f.get(k));
            String added = ops.storedValue("im", f.getOrDefault("im", ""));
            rec.addProperty("im", old.isEmpty() ? added : added.isEmpty() ? old : old + "," + added);
            return new Ops.Result((JsonElement) null);
        }
        return new Ops.Result(400, "记录不存在");
    }

    private Ops.Result deleteImages(String ids) {
        for (String id : (ids == null ? "" : ids).split(",")) {
            for (JsonElement e : coll("tzxx")) {
                JsonObject rec = e.getAsJsonObject();
                List<String> kept = new ArrayList<>();
                for (String url : Ops.text(rec.get("im")).split(","))
                    if (!url.isEmpty() && !url.endsWith("/" + id + ".jpg")) kept.add(url);
                rec.addProperty("im", String.join(",", kept));
            }
        }
        return new Ops.Result((JsonElement) null);
    }

    /** Stored picture URLs as ImgsBean objects; the id is the stored file's number. */
    private static JsonArray images(JsonElement urls) {
        JsonArray out = new JsonArray();
        for (String url : Ops.text(urls).split(",")) {
            if (url.isEmpty()) continue;
            JsonObject img = new JsonObject();
            String file = url.substring(url.lastIndexOf('/') + 1);
            img.addProperty("id", Ops.number(file.replaceFirst("\\..*", ""), 0));
            img.addProperty("img", url);
            out.add(img);
        }
        return out;
    }

    private JsonObject visit(JsonObject rec, String me) {
        rec.addProperty("realname", name(Ops.text(rec.get("username"))));
        rec.addProperty("bfsj", Ops.text(rec.get("addtime")));
        rec.addProperty("edit", Ops.text(rec.get("username")).equals(me));
        if (!rec.has("sfwc")) rec.addProperty("sfwc", "0");
        if (!rec.has("lxdz")) {
            rec.addProperty("lxdz", "");
            for (JsonElement e : coll("khgl"))
                if (Ops.text(e.getAsJsonObject().get("id")).equals(Ops.text(rec.get("khid"))))
                    rec.add("lxdz", e.getAsJsonObject().get("lxdz"));
        }
        rec.add("imgs", images(rec.get("im")));
        return rec;
    }

    /** Ends a visit: it is complete and took the minutes from its start until now. */
    private Ops.Result endVisit(String id, String me) {
        for (JsonElement e : coll("bfkh")) {
            JsonObject rec = e.getAsJsonObject();
            if (!Ops.text(rec.get("id")).equals(id)) continue;
            if (!"1".equals(Ops.text(rec.get("sfwc")))) {
                rec.addProperty("sfwc", "1");
                long minutes = 0;
                try {
                    minutes = (System.currentTimeMillis()
                            - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Ops.text(rec.get("addtime"))).getTime()) / 60000;
                } catch (ParseException ignored) {
                }
                rec.addProperty("hs", minutes + "分钟");
            }
            return new Ops.Result(visit(rec.deepCopy(), me));
        }
        return new Ops.Result(400, "记录不存在");
    }

    private JsonObject friend(String me, String hyhy) {
        for (JsonElement e : coll("hytxl")) {
            JsonObject rec = e.getAsJsonObject();
            if (Ops.text(rec.get("username")).equals(me) && Ops.text(rec.get("hyhy")).equals(hyhy)) return rec;
        }
        return null;
    }

    /** A friend record with the friend's nickname, picture, sex and signature. */
    private JsonObject friendView(JsonObject rec, String me) {
        JsonObject user = ops.findUser(Ops.text(rec.get("hyhy")));
        for (String k : new String[]{"nc", "ico", "sex", "qm", "city"})
            rec.addProperty(k, user == null ? "" : Ops.text(user.get(k)));
        rec.addProperty("bz", Ops.text(rec.get("bz")));
        rec.addProperty("adddate", Ops.text(rec.get("addtime")));
        return rec;
    }

    /** 已是好友 once the request is agreed (sq 同意), 好友申请中 while it waits, else 非好友. */
    private Ops.Result relation(String hyhy, String me) {
        JsonObject rec = friend(me, hyhy);
        Ops.Result r = new Ops.Result(500, "成功");
        JsonObject status = new JsonObject();
        status.addProperty("msg", rec == null ? "非好友" : "同意".equals(Ops.text(rec.get("sq"))) ? "已是好友" : "好友申请中");
        r.extra = status;
        return r;
    }

    /** The person's profile with my remark (bz) and my short number (ksbh xxh) for them. */
    private Ops.Result profile(String hyhy, String me) {
        JsonObject user = ops.findUser(hyhy);
        if (user == null) return new Ops.Result(400, "用户不存在");
        JsonObject info = new JsonObject();
        info.addProperty("username", hyhy);
        for (String k : new String[]{"nc", "sex", "city", "ico", "fmico", "qm"})
            info.addProperty(k, Ops.text(user.get(k)));
        info.addProperty("cityName", Ops.text(user.get("city")));
        JsonObject rec = friend(me, hyhy);
        String bz = rec == null ? "" : Ops.text(rec.get("bz"));
        info.addProperty("bz", bz.isEmpty() ? Ops.text(user.get("nc")) : bz);
        info.addProperty("xxh", "");
        for (JsonElement e : coll("ksbh"))
            if (Ops.text(e.getAsJsonObject().get("username")).equals(me) && Ops.text(e.getAsJsonObject().get("zsh")).equals(hyhy))
                info.add("xxh", e.getAsJsonObject().get("xxh"));
        JsonArray img = new JsonArray();
        for (JsonElement e : coll("pyq"))
            if (Ops.text(e.getAsJsonObject().get("username")).equals(hyhy)) img.addAll(images(e.getAsJsonObject().get("img")));
        info.add("img", img);
        return new Ops.Result(info);
    }

    private Ops.Result remark(String hyhy, String bz, String me) {
        JsonObject rec = friend(me, hyhy);
        if (rec == null) return new Ops.Result(400, "非好友");
        rec.addProperty("bz", bz);
        return new Ops.Result((JsonElement) null);
    }

    /** A moment with its author, place, pictures, likes (pjlx 0) and comments (pjlx 1). */
    private JsonObject moment(JsonObject rec, String me) {
        String author = Ops.text(rec.get("username"));
        JsonObject user = ops.findUser(author);
        rec.addProperty("ico", user == null ? "" : Ops.text(user.get("ico")));
        rec.addProperty("bz", shownName(me, author));
        rec.addProperty("fbsj", Ops.text(rec.get("addtime")));
        rec.addProperty("wz", Ops.text(rec.get("zdywz")));
        rec.add("imgs", images(rec.get("img")));
        JsonArray dz = new JsonArray(), pl = new JsonArray();
        for (JsonElement e : coll("pyqpj")) {
            JsonObject pj = e.getAsJsonObject();
            if (!Ops.text(pj.get("pyqid")).equals(Ops.text(rec.get("id")))) continue;
            JsonObject one = new JsonObject();
            one.add("id", pj.get("id"));
            one.add("username", pj.get("username"));
            one.addProperty("nc", name(Ops.text(pj.get("username"))));
            one.addProperty("bz", shownName(me, Ops.text(pj.get("username"))));
            if ("1".equals(Ops.text(pj.get("pjlx")))) {
                one.add("pjnr", pj.get("pjnr"));
                pl.add(one);
            } else {
                dz.add(one);
            }
        }
        rec.add("dz", dz);
        rec.add("pl", pl);
        return rec;
    }

    /** My remark for the person if I gave one, else their nickname, else their account. */
    private String shownName(String me, String username) {
        JsonObject rec = friend(me, username);
        String bz = rec == null ? "" : Ops.text(rec.get("bz"));
        return bz.isEmpty() ? name(username) : bz;
    }

    private String name(String username) {
        JsonObject user = ops.findUser(username);
        String nc = user == null ? "" : Ops.text(user.get("nc"));
        return nc.isEmpty() ? username : nc;
    }
}
