/* Stand-in for the app's servers (not the product's server code): the approval system (Globle_Sp) computed from the stored records. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.RecordViews.*;

/**
 * Approvals (OA:sp) with their pictures (OA:tp, linked by img_id) and the approval system's
 * accounts (OA:cw: 姓名, 性别 = the app's username, role). A new approval waits for the finance
 * manager (cwjl) and the general manager (zjl): "N" until each confirms with his name; it is
 * 已审 once the general manager confirmed. Paid, invoiced and signed (sfgm, kpqk, sfqs) go from
 * "N" to "Y". Deleting and the pictures' list and delete fall back to Ops' families.
 */
final class SpOps {
    private static final int PAGE = 10;

    private SpOps() {
    }

    static Ops.Result answer(Ops ops, String mode, String op, Map<String, String> f, String user) {
        if (!mode.equals("OA")) return null;
        JsonArray sp = ops.collection("OA", "sp");
        switch (op) {
            case "login": {
                JsonObject account = first(ops.collection("OA", "cw"), "性别", user);
                if (account == null) return fail("该账号未开通审批系统");
                JsonArray one = new JsonArray();
                one.add(account);
                return new Ops.Result(one);
            }
            case "sp_lst": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject rec : all(sp))
                    if (is(rec, "spdlx", f.get("spdlx")) && is(rec, "cwjl", f.get("cwjl")) && is(rec, "zjl", f.get("zjl")))
                        hits.add(rec);
                Ops.Result r = new Ops.Result(page(hits, f.get("PageIndex"), PAGE));
                r.msg = "共" + hits.size() + "条";
                return r;
            }
            case "sp_detail": {
                JsonArray one = new JsonArray();
                JsonObject rec = first(sp, "id", f.getOrDefault("id", ""));
                if (rec != null) one.add(rec);
                return new Ops.Result(one);
            }
            case "sp_add": {
                JsonObject rec = record(ops, without(f, "base64"), user);
                String id = s(rec, "id");
                rec.addProperty("img_id", id);
                rec.addProperty("fromtime", Ops.now());
                rec.addProperty("spzt", "未审");
                rec.addProperty("bmjl", "Y");
                for (String k : new String[]{"cwjl", "zjl", "sfgm", "kpqk", "sfqs"}) rec.addProperty(k, "N");
                sp.add(rec);
                pictures(ops, id, f.get("base64"), user);
                return ok("提交成功");
            }
            case "sp_upd": {
                JsonObject rec = first(sp, "id", f.getOrDefault("id", ""));
                if (rec == null) return fail("审批不存在");
                if (s(rec, "spzt").equals("已审")) return fail("已审批的不能修改");
                merge(ops, rec, without(f, "base64"));
                pictures(ops, s(rec, "img_id"), f.get("base64"), user);
                return ok("修改成功");
            }
            case "sp_action": {
                JsonObject rec = first(sp, "id", f.getOrDefault("id", ""));
                if (rec == null) return fail("审批不存在");
                String czy = f.getOrDefault("czy", "");
                switch (f.getOrDefault("action", "")) {
                    case "财务经理审核":
                        rec.addProperty("cwjl", czy);
                        break;
                    case "财务经理撤销审核":
                        if (!s(rec, "zjl").equals("N")) return fail("总经理已核实，不能撤销");
                        rec.addProperty("cwjl", "N");
                        break;
                    case "总经理审核":
                        if (s(rec, "cwjl").equals("N")) return fail("待财务核实");
                        rec.addProperty("zjl", czy);
                        rec.addProperty("spzt", "已审");
                        break;
                    case "总经理撤销审核":
                        rec.addProperty("zjl", "N");
                        rec.addProperty("spzt", "未审");
                        break;
                    case "付款":
                        rec.addProperty("sfgm", "Y");
                        break;
                    case "开票":
                        rec.addProperty("kpqk", "Y");
                        break;
                    case "签收":
                        rec.addProperty("sfqs", "Y");
                        break;
                    default:
                        return fail("未知操作");
                }
                return ok("操作成功");
            }
            default:
                return null;
        }
    }

    private static boolean is(JsonObject rec, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || s(rec, field).equals(wanted);
    }

    private static Map<String, String> without(Map<String, String> f, String key) {
        Map<String, String> copy = new java.util.HashMap<>(f);
        copy.remove(key);
        return copy;
    }

    /** Each sent picture ("."-joined Base64) becomes an OA:tp record of the approval's img_id. */
    private static void pictures(Ops ops, String imgId, String base64, String user) {
        if (base64 == null || base64.isEmpty()) return;
        JsonArray tp = ops.collection("OA", "tp");
        for (String url : ops.storedValue("base64", base64).split(",")) {
            JsonObject pic = record(ops, Map.of("img_id", imgId, "lb", "jpg", "url", url), user);
            pic.addProperty("filename", url.substring(url.lastIndexOf('/') + 1));
            tp.add(pic);
        }
    }
}
