/* Stand-in for the app's servers (not the product's server code): the move-car QR codes (Globle_Ewm) computed from the stored records. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.RecordViews.*;

/**
 * QR codes (EWM:ewm): number fybh, type lx, state fyzt (未激活/已激活), second-level settlement ejtx
 * and first-level yjjs (未结算/已结算), package tc, commission je, the car owner who bound it
 * (username, phone fyhm, plate fyxx, date jhsj), the seller who holds the stock (sj) and the
 * distributor it was handed to (chren). Distributors (EWM:ewm_dl) belong to the seller sj. The
 * seller's unified price and commission are EWM:tyjg. Operations not answered here (home, filters,
 * call logs, blacklist) fall back to Ops' families.
 */
final class EwmOps {
    private static final int PAGE = 10;

    private EwmOps() {
    }

    static Ops.Result answer(Ops ops, String mode, String op, Map<String, String> f, String user) {
        if (!mode.equals("EWM")) return null;
        JsonArray codes = ops.collection("EWM", "ewm");
        JsonArray dls = ops.collection("EWM", "ewm_dl");
        switch (op) {
            case "ewm_lst_my":
                return new Ops.Result(array(where(codes, "username", user)));
            case "ewm_bind": {
                for (JsonObject code : where(codes, "username", user))
                    if (s(code, "fybh").equals(get(f, "id"))) {
                        code.addProperty("fyhm", get(f, "mobile"));
                        code.addProperty("fyxx", get(f, "cph"));
                        if (!s(code, "fyzt").equals("已激活")) {
                            code.addProperty("fyzt", "已激活");
                            code.addProperty("jhsj", Ops.now().substring(0, 10));
                        }
                        return ok("绑定成功");
                    }
                return fail("二维码不存在");
            }
            case "ewm_lst_cx": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject code : stock(codes, user))
                    if (is(code, "lx", get(f, "lx")) && is(code, "fyzt", get(f, "zt")) && is(code, "chren", get(f, "chren"))
                            && contains(code, get(f, "fybh"), "fybh"))
                        hits.add(code);
                JsonObject bean = new JsonObject();
                bean.add("list", page(hits, f.get("num"), PAGE));
                return new Ops.Result(bean);
            }
            case "ewm_gh": {
                int n = 0;
                for (JsonObject code : stock(codes, user))
                    if (Arrays.asList(get(f, "id").split(",")).contains(s(code, "id"))) {
                        code.addProperty("sj", get(f, "chren"));
                        code.addProperty("chren", "");
                        n++;
                    }
                return n == 0 ? fail("没有可转出的二维码") : ok("已转出" + n + "个二维码");
            }
            case "ewm_gh_2": {
                JsonObject dl = null;
                for (JsonObject d : where(dls, "sj", user))
                    if (s(d, "username").equals(get(f, "chren"))) dl = d;
                if (dl == null) return fail("分销商不存在");
                long from = num(get(f, "bh1"), -1), to = num(get(f, "bh2"), -1), one = num(get(f, "bh"), -1);
                int n = 0;
                for (JsonObject code : where(codes, "sj", user)) {
                    long bh = num(code, "fybh");
                    if (bh == one || (one < 0 && bh >= from && bh <= to && from >= 0)) {
                        code.addProperty("chren", get(f, "chren"));
                        n++;
                    }
                }
                return n == 0 ? fail("没有可转出的二维码") : ok("已转出" + n + "个二维码");
            }
            case "ewm_zdj": {
                int n = 0;
                for (JsonObject code : stock(codes, user))
                    if (Arrays.asList(get(f, "id").split(",")).contains(s(code, "id"))) {
                        merge(ops, code, f);
                        code.addProperty("tc", get(f, "year"));
                        n++;
                    }
                return n == 0 ? fail("二维码不存在") : ok("已设置" + n + "个二维码");
            }
            case "ewm_dl_lst": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject d : where(dls, "sj", get(f, "sj")))
                    if (contains(d, get(f, "name"), "realname", "username", "dw")) hits.add(d);
                return new Ops.Result(page(hits, f.get("pageNum"), (int) num(get(f, "pageSize"), PAGE)));
            }
            case "ewm_add_dl": {
                for (JsonObject d : where(dls, "sj", user))
                    if (s(d, "username").equals(get(f, "sjhm"))) return fail("该分销商已存在");
                JsonObject d = record(ops, f, user);
                d.remove("sjhm");
                d.addProperty("username", get(f, "sjhm"));
                d.addProperty("sj", user);
                d.addProperty("tp1", "");
                d.addProperty("tp2", "");
                dls.add(d);
                return ok("添加成功");
            }
            case "ewm_upd_dl": {
                JsonObject d = first(dls, "id", get(f, "id"));
                if (d == null || !s(d, "sj").equals(user)) return fail("分销商不存在");
                merge(ops, d, f);
                d.remove("sjhm");
                d.addProperty("username", get(f, "sjhm"));
                return ok("修改成功");
            }
            case "ewm_lst_dl":
                return new Ops.Result(array(where(codes, "chren", get(f, "chren"))));
            case "ewm_wjs_lst": {
                List<JsonObject> open = unsettled(codes, get(f, "chren"));
                JsonObject bean = new JsonObject();
                bean.addProperty("sl", String.valueOf(open.size()));
                bean.addProperty("je", money(open));
                bean.add("lst", array(open));
                return new Ops.Result(bean);
            }
            case "ewm_ejjs": {
                JsonObject code = first(codes, "id", get(f, "id"));
                if (code == null || !s(code, "fyzt").equals("已激活")) return fail("该二维码不能结算");
                code.addProperty("ejtx", "已结算");
                return ok("结算成功");
            }
            case "ewm_yjjs": {
                List<JsonObject> open = unsettled(codes, get(f, "chren"));
                for (JsonObject code : open) code.addProperty("ejtx", "已结算");
                return open.isEmpty() ? fail("没有需要结算的二维码") : ok("已结算" + open.size() + "个二维码");
            }
            case "ewm_dl": {
                JsonArray one = new JsonArray();
                JsonObject d = first(dls, "id", get(f, "id"));
                if (d != null) one.add(d);
                return new Ops.Result(one);
            }
            case "dl_photo_upload": {
                JsonObject d = first(dls, "id", get(f, "id"));
                String tag = get(f, "tag");
                if (d == null || !(tag.equals("tp1") || tag.equals("tp2"))) return fail("分销商不存在");
                String url = ops.storedValue("image", get(f, "image"));
                d.addProperty(tag, url.split(",")[0]);
                return ok(s(d, tag));
            }
            case "ewm_tyjg": {
                JsonArray prices = ops.collection("EWM", "tyjg");
                JsonObject mine = first(prices, "username", user);
                if (mine == null) prices.add(record(ops, f, user));
                else merge(ops, mine, f);
                return ok("修改成功");
            }
            case "ewm_lst_tj": {
                JsonObject mine = first(ops.collection("EWM", "tyjg"), "username", user);
                JsonObject bean = new JsonObject();
                bean.addProperty("zdj", s(mine, "zdj"));
                bean.addProperty("chryj", s(mine, "chryj"));
                return new Ops.Result(bean);
            }
            case "ewm_hmd_add": {
                JsonObject log = first(ops.collection("EWM", "ewm_th"), "id", get(f, "id"));
                if (log == null) return fail("记录不存在");
                JsonObject rec = record(ops, Map.of("zjhm", s(log, "zjhm"), "fybh", s(log, "fybh")), user);
                ops.collection("EWM", "ewm_hmd").add(rec);
                return ok("已加入黑名单");
            }
            case "ewm_cw_yj":
            case "ewm_cw_ej": {
                List<JsonObject> hits = new ArrayList<>();
                List<JsonObject> from = op.equals("ewm_cw_yj") ? where(codes, "sj", user) : where(codes, "chren", user);
                for (JsonObject code : from)
                    if (is(code, "chren", get(f, "chren")) && is(code, "lx", get(f, "lx")) && is(code, "yjjs", get(f, "yjjs"))
                            && is(code, "ejtx", get(f, "ejjs")) && (op.equals("ewm_cw_yj") || s(code, "fyzt").equals("已激活"))
                            && s(code, "jhsj").compareTo(get(f, "date1")) >= 0
                            && (get(f, "date2").isEmpty() || s(code, "jhsj").compareTo(get(f, "date2")) <= 0))
                        hits.add(code);
                JsonObject bean = new JsonObject();
                bean.addProperty("sl", String.valueOf(hits.size()));
                bean.addProperty("je", money(hits));
                bean.add("list", page(hits, f.get("num"), PAGE));
                return new Ops.Result(bean);
            }
            default:
                return null;
        }
    }

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    /** An empty wanted value matches every record. */
    private static boolean is(JsonObject rec, String field, String wanted) {
        return wanted.isEmpty() || s(rec, field).equals(wanted);
    }

    /** The seller's stock: codes held (sj) or handed to the user (chren). */
    private static List<JsonObject> stock(JsonArray codes, String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject code : all(codes))
            if (s(code, "sj").equals(user) || s(code, "chren").equals(user)) list.add(code);
        return list;
    }

    private static List<JsonObject> unsettled(JsonArray codes, String chren) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject code : where(codes, "chren", chren))
            if (s(code, "fyzt").equals("已激活") && !s(code, "ejtx").equals("已结算")) list.add(code);
        return list;
    }

    private static String money(List<JsonObject> codes) {
        double sum = 0;
        for (JsonObject code : codes) sum += dbl(code, "je");
        return String.format(Locale.ROOT, "%.2f", sum);
    }
}
