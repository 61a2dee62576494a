/* Stand-in for the app's servers (not the product's server code): the jobs board (Globle_Rcw) computed from the stored records. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.RecordViews.*;

/**
 * The jobs board: companies (RCW:qyxx, owner username), their job offers (RCW:zpzx, qybh = company
 * id), departments (RCW:qybm), job seekers' profiles (RCW:qzz), casual labourers (RCW:klg),
 * applications and collected jobs (RCW:ypsc, zt 投递/收藏), banner ads (RCW:gg) and the filter menus
 * (RCW:search_*). Operations not answered here fall back to Ops' families.
 */
final class RcwOps {
    private static final int PAGE = 10;

    private RcwOps() {
    }

    static Ops.Result answer(Ops ops, String mode, String op, Map<String, String> f, String user) {
        if (!mode.equals("RCW")) return null;
        JsonObject company = first(ops.collection("RCW", "qyxx"), "username", user);
        switch (op) {
            case "zpzx_sy": {
                JsonObject home = new JsonObject();
                home.add("gg", ops.collection("RCW", "gg").deepCopy());
                home.add("zpzx", jobs(ops, user, f.get("pindex"), "", ""));
                return new Ops.Result(home);
            }
            case "zpzx_lst":
                return new Ops.Result(jobs(ops, user, f.get("pindex"), f.get("where"), f.get("name")));
            case "zpzx_ck":
            case "zpzx_info": {
                JsonObject job = first(ops.collection("RCW", "zpzx"), "id", get(f, "id"));
                return job == null ? fail("该职位不存在") : new Ops.Result(job(ops, job, user));
            }
            case "zpzx_my":
                return new Ops.Result(companyJobs(ops, company, user));
            case "klg_lst": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject rec : all(ops.collection("RCW", "klg")))
                    if (matchesWhere(rec, f.get("where")) && contains(rec, f.get("name"), "xm", "gz", "bz")) hits.add(rec);
                return new Ops.Result(page(hits, f.get("pindex"), PAGE));
            }
            case "klg_add":
            case "klg_add_2":
            case "klg_upd":
                return upsert(ops, "klg", f, user, op.equals("klg_upd") ? "修改成功" : "加入成功");
            case "search_klg": {
                Ops.Result r = new Ops.Result(ops.collection("RCW", "search_klg").deepCopy());
                JsonObject mine = first(ops.collection("RCW", "klg"), "username", user);
                r.msg = mine == null ? "" : mine.toString();
                return r;
            }
            case "qzz_lst": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject rec : all(ops.collection("RCW", "qzz")))
                    if (matchesWhere(rec, f.get("where")) && contains(rec, f.get("name"), "xm", "qzgw", "qwgzqy", "zwpj")) {
                        JsonObject view = rec.deepCopy();
                        view.addProperty("uid", s(rec, "username"));
                        hits.add(view);
                    }
                return new Ops.Result(page(hits, f.get("pindex"), PAGE));
            }
            case "qzz_add":
                return upsert(ops, "qzz", f, user, "保存成功");
            case "qzz_info": {
                JsonObject mine = first(ops.collection("RCW", "qzz"), "username", user);
                return new Ops.Result(mine == null ? new JsonObject() : mine);
            }
            case "qzz_ck": {
                JsonObject seeker = first(ops.collection("RCW", "qzz"), "id", get(f, "id"));
                return seeker == null ? fail("求职者不存在") : new Ops.Result(seeker);
            }
            case "check": {
                JsonObject c = new JsonObject();
                c.addProperty("qyxx", company != null);
                c.addProperty("qzz", first(ops.collection("RCW", "qzz"), "username", user) != null);
                return new Ops.Result(c);
            }
            case "qyxx_add":
                return upsert(ops, "qyxx", f, user, company == null ? "注册成功" : "保存成功");
            case "qyxx_info":
                return company == null ? fail("未注册企业") : new Ops.Result(companyInfo(ops, company, user));
            case "qyxx_ck": {
                JsonObject c = first(ops.collection("RCW", "qyxx"), "id", get(f, "id"));
                return c == null ? fail("企业不存在") : new Ops.Result(companyInfo(ops, c, user));
            }
            case "config_qyxx": {
                JsonObject config = new JsonObject();
                config.add("zpzx", companyJobs(ops, company, user));
                return new Ops.Result(config);
            }
            case "qybm_lst":
                return new Ops.Result(array(where(ops.collection("RCW", "qybm"), "username", user)));
            case "ypsc_gr_gzsq":
            case "ypsc_gr_zwsc": {
                String zt = op.equals("ypsc_gr_gzsq") ? "投递" : "收藏";
                JsonArray coll = ops.collection("RCW", "ypsc");
                for (JsonObject rec : where(coll, "username", user))
                    if (s(rec, "ypzw").equals(get(f, "ypzw")) && s(rec, "zt").equals(zt))
                        return fail("已" + zt + "过该职位");
                JsonObject rec = record(ops, f, user);
                rec.addProperty("zt", zt);
                coll.add(rec);
                return ok(zt + "成功");
            }
            case "ypsc_gr_lst": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject rec : where(ops.collection("RCW", "ypsc"), "username", user))
                    list.add(application(ops, rec));
                return new Ops.Result(page(list, f.get("pindex"), PAGE));
            }
            case "ypsc_qzz_qxsc": {
                JsonArray coll = ops.collection("RCW", "ypsc");
                for (JsonObject rec : where(coll, "username", user))
                    if (s(rec, "id").equals(get(f, "id"))) {
                        coll.remove(rec);
                        return ok("已取消");
                    }
                return fail("记录不存在");
            }
            case "ypsc_qy_lst": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject rec : where(ops.collection("RCW", "ypsc"), "zt", "投递"))
                    if (company != null && s(rec, "qybh").equals(s(company, "id"))) {
                        JsonObject view = application(ops, rec);
                        JsonObject seeker = first(ops.collection("RCW", "qzz"), "username", s(rec, "username"));
                        JsonObject account = ops.findUser(s(rec, "username"));
                        view.addProperty("qzbh", seeker != null ? s(seeker, "id") : account != null ? s(account, "id") : "0");
                        view.addProperty("xm", seeker != null ? s(seeker, "xm") : s(rec, "username"));
                        list.add(view);
                    }
                return new Ops.Result(page(list, f.get("pindex"), PAGE));
            }
            default:
                return null;
        }
    }

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    /** One record per user in the collection: the sent fields change it, or make it. */
    private static Ops.Result upsert(Ops ops, String stem, Map<String, String> f, String user, String msg) {
        JsonArray coll = ops.collection("RCW", stem);
        JsonObject rec = first(coll, "username", user);
        if (rec == null) {
            rec = record(ops, f, user);
            coll.add(rec);
        } else {
            merge(ops, rec, f);
        }
        return ok(msg);
    }

    private static JsonArray jobs(Ops ops, String user, String index, String where, String name) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject rec : all(ops.collection("RCW", "zpzx"))) {
            JsonObject job = job(ops, rec, user);
            if (matchesWhere(job, where) && contains(job, name, "zwmc", "qymc", "zwyq")) hits.add(job);
        }
        return page(hits, index, PAGE);
    }

    private static JsonArray companyJobs(Ops ops, JsonObject company, String user) {
        JsonArray list = new JsonArray();
        if (company != null)
            for (JsonObject rec : where(ops.collection("RCW", "zpzx"), "qybh", s(company, "id"))) list.add(job(ops, rec, user));
        return list;
    }

    /** A job offer with its company's name, kind, size, address and place, and whether the user collected it. */
    private static JsonObject job(Ops ops, JsonObject rec, String user) {
        JsonObject job = rec.deepCopy();
        JsonObject company = first(ops.collection("RCW", "qyxx"), "id", s(rec, "qybh"));
        if (company != null) {
            for (String k : new String[]{"qymc", "qylx", "gsgm", "gsxz", "txdz"})
                if (!job.has(k)) job.addProperty(k, s(company, k));
            place(job, company);
        }
        boolean collected = false;
        for (JsonObject fav : where(ops.collection("RCW", "ypsc"), "username", user))
            collected |= s(fav, "zt").equals("收藏") && s(fav, "ypzw").equals(s(rec, "id"));
        job.addProperty("sfsc", collected ? "1" : "0");
        return job;
    }

    private static JsonObject companyInfo(Ops ops, JsonObject company, String user) {
        JsonObject qyxx = company.deepCopy();
        qyxx.remove("la");
        qyxx.remove("lo");
        place(qyxx, company);
        JsonObject group = new JsonObject();
        group.add("list", companyJobs(ops, company, user));
        JsonArray zpzx = new JsonArray();
        zpzx.add(group);
        JsonObject info = new JsonObject();
        info.add("qyxx", qyxx);
        info.add("zpzx", zpzx);
        return info;
    }

    /** la/lo as numbers (the app reads them as float); left out when the company has none. */
    private static void place(JsonObject into, JsonObject company) {
        for (String k : new String[]{"la", "lo"}) {
            double v = dbl(company, k);
            if (v != 0) into.addProperty(k, v);
            else into.remove(k);
        }
    }

    /** An application or collected job with the job's and the company's names. */
    private static JsonObject application(Ops ops, JsonObject rec) {
        JsonObject view = rec.deepCopy();
        JsonObject job = first(ops.collection("RCW", "zpzx"), "id", s(rec, "ypzw"));
        JsonObject company = first(ops.collection("RCW", "qyxx"), "id", s(rec, "qybh"));
        view.addProperty("zwmc", s(job, "zwmc"));
        view.addProperty("qymc", s(company, "qymc"));
        return view;
    }
}
