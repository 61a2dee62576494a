/* Stand-in for the app's servers (not the product's server code): answers every operation by its family from the stored records. See StubServer. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The operations: unwraps and decrypts a request, computes the answer by the operation's family
 * (auth, pay, upload, delete, update, create, config, list, get, action) and renders it in the
 * operation's reply shape, encrypted as the client decrypts it.
 */
class Ops {
    private static final Set<String> AUTH = set("BASE:Login BASE:Regist BASE:regyzm BASE:random BASE:update GPS:login GPS:login2023");
    private static final Set<String> PAY = set("WxOrder ZfbOrder WxUnifiedOrder fyzd fcwhysj FcwXf gmjf dhjf txsq ddmx_fk2 ddmx_add_zh ddmx_add_zh_2 ddmx_add_wx ddmx_add_wx_2 kd_user_xf");
    private static final Set<String> UPLOAD = set("fyfbupload dl_photo_upload kd_user_upload kd_upload1 kd_upload2");
    private static final Set<String> CONFIG = set("menu_v2 homemenu menu appconfig config_sp config_good config_qyxx config_qzz FcwYysxConfig ssyy czcssy ewm_home jk_sj tc_home tc_setup zpzx_sy klg_sy kd_lx_option Sort current_time");
    private static final Set<String> CHECKS = set("userinfo_lst hytxl_has hytxl_info ssrc_exist");
    private static final Set<String> IMAGE_FIELDS = set("im img imgms base64 image strbaser64 apimg im1 im2 ico fmico avatar");
    private static final Set<String> NOT_FILTERS = set("pwd timespan where id PageIndex pageIndex pindex num current pageNum PageSize pageSize");
    private static final String[] INDEX_KEYS = {"PageIndex", "pageIndex", "pindex", "num", "current", "pageNum"};
    private static final String[] SIZE_KEYS = {"PageSize", "pageSize"};
    private static final String[] GEO_KEYS = {"la", "lo", "distance", "la1", "lo1", "la2", "lo2", "la3", "lo3", "la4", "lo4"};
    private static final Set<String> STEM_DROP = set("add lst list blst del upd edit load info detail ck my all page setdefault 2 v2 v3");
    private static final Pattern DELETE = Pattern.compile("(?i).*(del|remove|qxsc|fysjxj).*");
    private static final Pattern UPDATE = Pattern.compile("(?i).*(upd|edit|xxxg|setdefault).*");
    private static final Pattern CREATE = Pattern.compile("(?i).*((^|_)add|add(_|\\d|$)).*"
            + "|Sign|msg_send|SendDw|HuYouDw.*|PushChannel|fyss|hytxl_sq|ypsc_.*_(mstz|zwsc|gzsq)");
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/=\\s]{16,}");
    private static final String[][] API_URLS = {{"oa", "OA"}, {"kd", "KD"}, {"tc", "TC"}, {"wy", "WY"}, {"fcw", "FCW"},
            {"rcw", "RCW"}, {"shop", "SHOP"}, {"map", "MAP"}, {"cd", "CD"}, {"face", "FACE"}, {"faceMobile", "FACE"},
            {"jk", "JK"}, {"iot", "IOT"}, {"ewm", "EWM"}, {"ys", "YS"}, {"live", "LIVE"}};

    private final JsonObject seed;
    private final JsonObject settings;
    /** users, gpsUsers, collections, keys (username → device key), deviceIds, files (name → Base64), nextId */
    final JsonObject state;
    private final String base;
    private final Map<String, String> shapes = new HashMap<>();
    private final Map<String, String> aliases = new HashMap<>();
    private final Set<String> seen = new HashSet<>();
    private final ShopOps shop;
    private final OaOps oa = new OaOps(this);

    Ops(JsonObject seed, JsonObject state, String base) {
        this.seed = seed;
        this.settings = seed.getAsJsonObject("settings");
        this.base = base;
        if (state == null) {
            state = new JsonObject();
            state.add("users", seed.get("users").deepCopy());
            state.add("gpsUsers", seed.get("gpsUsers").deepCopy());
            state.add("collections", seed.get("collections").deepCopy());
            state.add("keys", new JsonObject());
            state.add("deviceIds", settings.get("deviceIds").deepCopy());
            state.add("files", new JsonObject());
            state.addProperty("nextId", 1000);
        }
        this.state = state;
        this.shop = new ShopOps(this, base);
        for (Map.Entry<String, JsonElement> mode : seed.getAsJsonObject("ops").entrySet())
            for (Map.Entry<String, JsonElement> shape : mode.getValue().getAsJsonObject().entrySet())
                for (String op : shape.getValue().getAsString().split(" "))
                    shapes.put(mode.getKey() + ":" + op, shape.getKey());
        for (Map.Entry<String, JsonElement> mode : seed.getAsJsonObject("aliases").entrySet())
            for (Map.Entry<String, JsonElement> stem : mode.getValue().getAsJsonObject().entrySet())
                for (String op : stem.getValue().getAsString().split(" "))
                    aliases.put(mode.getKey() + ":" + op, stem.getKey());
    }

    /** One SOAP operation: the request's properties in, the reply text out. */
    synchronized String call(String mode, String op, Map<String, String> props) {
        String username = props.get("username");
        String key = null;
        Map<String, String> f = props;
        if (props.containsKey("str")) {
            JsonObject outer = parse(new String(Base64.getMimeDecoder().decode(props.get("str")), StandardCharsets.UTF_8));
            username = outer == null ? null : text(outer.get("username"));
            String data = outer == null ? null : text(outer.get("data"));
            f = null;
            for (String k : candidateKeys(username)) {
                JsonObject inner = parse(decrypt(data, k));
                if (inner != null) {
                    key = k;
                    f = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> e : inner.entrySet())
                        f.put(e.getKey(), text(e.getValue()));
                    break;
                }
            }
            if (f == null)
                return encrypt(status(400, "数据解密失败").toString(), deviceIds().get(0).getAsString());
            if (username != null && !key.equals(loginKey()))
                keys().addProperty(username, key);
        }
        String id = mode + ":" + op;
        String shape = shapes.get(id);
        if (shape == null) {
            log("unknown operation " + id);
            String text = status(400, "未知操作：" + op).toString();
            return key == null ? text : encrypt(text, key);
        }
        String family = family(mode, op, shape);
        if (seen.add(id))
            log(id + " (" + family + ", " + shape + ")");
        Result r;
        JsonObject user = findUser(username);
        if (settings.get("strictPwd").getAsBoolean() && key != null && !family.equals("auth")
                && (user == null || !text(user.get("password")).equals(f.get("pwd"))))
            r = new Result(400, "密码错误");
        else
            r = shop.handles(mode, op, f) ? shop.compute(op, f, username == null ? "" : username)
                    : compute(mode, op, shape, family, f, username == null ? "" : username);
        String text = render(shape, r);
        if (shape.equals("P"))
            return text;
        if (op.equals("Login") || op.equals("Regist"))
            return encrypt(text, f.get("macno"));
        if (op.equals("update"))
            return encrypt(text, loginKey());
        if (op.equals("random"))
            return encrypt(text, keys().has(username) ? keys().get(username).getAsString() : deviceIds().get(0).getAsString());
        return key == null ? text : encrypt(text, key);
    }

    private Result compute(String mode, String op, String shape, String family, Map<String, String> f, String username) {
        Result special = oa.call(mode, op, f, username);
        if (special != null) return special;
        Result fcw = mode.equals("FCW") ? FcwViews.answer(this, op, f, username) : null;
        if (fcw != null)
            return fcw;
        Result gps = mode.equals("GPS") ? GpsAccount.answer(this, op, f) : null;
        if (gps != null)
            return gps;
        Result joined = mode.equals("KD") ? KdViews.answer(this, op, f)
                : mode.equals("TC") ? TcViews.answer(this, op, f, username)
                : mode.equals("WY") ? WyViews.answer(this, op, f, username, seed.getAsJsonObject("singletons").get(mode + ":" + op)) : null;
        if (joined != null)
            return joined;
        Result bbpark = mode.equals("KD") ? BroadbandViews.answer(this, op, f, username) : ParkViews.answer(this, mode, op, f, username);
        if (bbpark != null)
            return bbpark;
        Result module = RcwOps.answer(this, mode, op, f, username);
        if (module == null) module = EwmOps.answer(this, mode, op, f, username);
        if (module == null) module = SpOps.answer(this, mode, op, f, username);
        if (module == null) module = DeviceViews.answer(this, mode, op, f, username);
        if (module != null)
            return module;
        JsonArray coll = collection(mode, stem(mode, op));
        JsonElement single = seed.getAsJsonObject("singletons").get(mode + ":" + op);
        JsonElement singleton = single == null ? null : single.deepCopy();
        switch (family) {
            case "auth":
                return auth(mode, op, f, username);
            case "pay": {
                JsonObject order = record(f, username);
                order.addProperty("op", op);
                order.addProperty("zt", "0");
                collection(mode, "pay").add(order);
                if (shape.equals("P"))
                    return new Result(op.matches("(?i).*(zfb|alipay).*") ? new JsonPrimitive(alipayOrder(order)) : wxOrder(order));
                Result r = new Result(order);
                r.msg = "订单已提交，等待支付";
                return r;
            }
            case "upload":
            case "create": {
                JsonObject rec = record(f, username);
                defaults(mode + ":" + stem(mode, op), rec);
                coll.add(rec);
                if (shape.equals("J")) {
                    rec = rec.deepCopy();
                    rec.addProperty("url", base + "/web/" + op + "?id=" + rec.get("id").getAsString());
                    for (String k : new String[]{"ms", "mc"})
                        if (!rec.has(k)) rec.addProperty(k, "");
                }
                Result r = new Result(rec);
                r.extra = substituteId(singleton, rec.get("id").getAsString());
                return r;
            }
            case "update": {
                List<JsonObject> hits = f.containsKey("id") ? match(coll, Map.of("id", f.get("id")), true, true)
                        : match(coll, Map.of("username", f.getOrDefault("username", username)), true, true);
                if (hits.isEmpty())
                    return new Result(400, "记录不存在");
                // an empty field is one the caller leaves as it is (e.g. UserInfo_Upd sends only the changed one)
                for (JsonObject rec : hits)
                    for (Map.Entry<String, String> e : f.entrySet())
                        if (!NOT_FILTERS.contains(e.getKey()) && !"null".equals(e.getValue()) && !e.getValue().isEmpty())
                            rec.addProperty(e.getKey(), storedValue(e.getKey(), e.getValue()));
                return new Result(hits.get(0));
            }
            case "delete": {
                List<JsonObject> hits = new ArrayList<>();
                if (f.containsKey("ids")) {
                    for (String one : f.get("ids").split(","))
                        hits.addAll(match(coll, Map.of("id", one.trim()), true, true));
                } else {
                    hits = f.containsKey("id") ? match(coll, Map.of("id", f.get("id")), true, true) : match(coll, f, true, false);
                }
                for (JsonObject rec : hits)
                    coll.remove(rec);
                return new Result((JsonElement) null);
            }
            case "config":
                if (singleton == null && op.equals("current_time")) {
                    Result r = new Result((JsonElement) null);
                    r.msg = now();
                    return r;
                }
                return new Result(singleton);
            case "list": {
                Map<String, String> filters = new HashMap<>(f);
                if (geo(f))
                    filters.keySet().removeAll(Arrays.asList(GEO_KEYS));
                List<JsonObject> hits = match(coll, filters, false, false);
                hits.removeIf(rec -> !inArea(rec, f) || !inDates(rec, f));
                hits.sort((a, b) -> Long.compare(number(b.get("id")), number(a.get("id"))));
                int index = Math.max(1, (int) number(firstOf(f, INDEX_KEYS), 1));
                int size = Math.max(1, (int) number(firstOf(f, SIZE_KEYS), settings.get("pageSize").getAsInt()));
                JsonArray page = new JsonArray();
                for (int i = (index - 1) * size; i < Math.min(hits.size(), index * size); i++)
                    page.add(hits.get(i));
                Result r = new Result(page);
                r.extra = singleton;
                return r;
            }
            case "get": {
                List<JsonObject> hits = f.containsKey("id") && !f.get("id").isEmpty()
                        ? match(coll, Map.of("id", f.get("id")), true, true) : match(coll, f, true, false);
                if (shape.equals("M")) {
                    Result r = new Result(hits.isEmpty() ? new JsonObject() : hits.get(0));
                    r.extra = singleton;
                    return r;
                }
                if (hits.isEmpty() && singleton == null) // no sent field names a record: the sender's own (e.g. userinfo)
                    hits = match(coll, Map.of("username", username), true, false);
                return new Result(!hits.isEmpty() ? hits.get(0) : singleton);
            }
            default: {
                if (CHECKS.contains(op))
                    return match(coll, f, true, false).isEmpty() ? new Result(400, "不存在") : new Result((JsonElement) null);
                JsonObject entry = new JsonObject();
                entry.addProperty("op", op);
                entry.add("fields", new Gson().toJsonTree(f));
                entry.addProperty("time", now());
                collection(mode, "log").add(entry);
                for (JsonObject rec : f.containsKey("id") ? match(coll, Map.of("id", f.get("id")), true, true) : List.<JsonObject>of()) {
                    if (op.equals("PassShrz")) rec.addProperty("zt", "1");
                    if (op.equals("RejectShrz")) rec.addProperty("zt", "2");
                    if (op.equals("device_kg")) rec.addProperty("kg", "1".equals(text(rec.get("kg"))) ? "0" : "1");
                }
                return new Result((JsonElement) null);
            }
        }
    }

    private Result auth(String mode, String op, Map<String, String> f, String username) {
        JsonObject captcha = settings.getAsJsonObject("captcha");
        String smsCode = settings.get("smsCode").getAsString();
        switch (op) {
            case "Login": {
                JsonObject user = findUser(username);
                if (user == null || !text(user.get("password")).equals(f.get("pwd")))
                    return new Result(400, "用户名或密码错误");
                learnDevice(username, f.get("macno"));
                JsonObject view = user.deepCopy();
                for (String[] api : API_URLS)
                    view.addProperty(api[0] + "ApiUrl", base + "/soap/" + api[1]);
                view.addProperty("upfileUrl", base + "/upload");
                view.addProperty("isUpdate", "0");
                // the version the server publishes, and its package, for every account
                view.addProperty("AndroidVer", settings.get("androidVer").getAsString());
                view.addProperty("AndroidApk", settings.get("androidApk").getAsString());
                return new Result(view);
            }
            case "Regist": {
                String phone = f.get("usersj");
                if (!smsCode.equals(f.get("yzm")))
                    return new Result(400, "短信验证码错误");
                if (phone == null || phone.isEmpty())
                    return new Result(400, "请输入手机号");
                // the app logs in by phone through Regist: a known number gets its own account back
                JsonObject user = findUser(phone);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("id", nextId());
                    user.addProperty("username", phone);
                    user.addProperty("password", f.get("pwd"));
                    user.addProperty("nc", phone);
                    user.addProperty("qyid", 0);
                    user.addProperty("hy", 0);
                    user.addProperty("dqye", 0);
                    user.addProperty("ico", "");
                    state.getAsJsonArray("users").add(user);
                }
                learnDevice(phone, f.get("macno"));
                Result r = new Result((JsonElement) null);
                r.extra = new JsonObject();
                r.extra.getAsJsonObject().addProperty("username", phone);
                r.extra.getAsJsonObject().addProperty("password", text(user.get("password")));
                return r;
            }
            case "regyzm":
                if (!captcha.get("code").getAsString().equals(f.get("Key")))
                    return new Result(400, "图形验证码错误");
                // The SMS code is the fixed smsCode setting, and it is printed to the console; no
                // text message is sent, even though the reply says the code was sent.
                log("SMS code for " + f.get("Mobile") + ": " + smsCode);
                return new Result(500, "验证码已发送");
            case "random": {
                JsonObject img = new JsonObject();
                img.addProperty("img", captcha.get("png").getAsString());
                return new Result(img);
            }
            case "update":
                return new Result(seed.getAsJsonObject("singletons").get("BASE:update"));
            default: {
                String name = f.getOrDefault("UserName", f.getOrDefault("username", username));
                String pwd = f.getOrDefault("Password", f.get("pwd"));
                for (JsonElement e : state.getAsJsonArray("gpsUsers")) {
                    JsonObject u = e.getAsJsonObject();
                    if (text(u.get("UserName")).equals(name) && (op.equals("login2023") || text(u.get("Password")).equals(pwd)))
                        return new Result(u);
                }
                return new Result(400, "用户名或密码错误");
            }
        }
    }

    /** Renders a result in the operation's shape (backend.md §1.4). */
    private String render(String shape, Result r) {
        JsonObject c = status(r.code, r.msg);
        boolean ok = r.code == 500;
        switch (shape) {
            case "L":
                if (ok) c.add("data", r.data != null && r.data.isJsonArray() ? r.data : new JsonArray());
                return c.toString();
            case "O":
            case "J":
            case "S":
                if (ok) c.add("data", r.data != null && (r.data.isJsonObject() || r.data.isJsonNull()) ? r.data : new JsonObject());
                return c.toString();
            case "W": {
                if (!ok || r.data == null || !r.data.isJsonObject()) return c.toString();
                JsonObject w = r.data.getAsJsonObject().deepCopy();
                w.add("retun_code", c.get("retun_code"));
                w.add("retun_msg", c.get("retun_msg"));
                return w.toString();
            }
            case "M":
                if (!ok) return c.toString();
                if (r.data != null) c.add("data", r.data);
                if (r.extra != null && r.extra.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : r.extra.getAsJsonObject().entrySet())
                        c.add(e.getKey(), e.getValue());
                return c.toString();
            case "A":
            case "B*": {
                if (r.extra != null && r.extra.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : r.extra.getAsJsonObject().entrySet())
                        c.add(e.getKey(), e.getValue());
                JsonArray a = new JsonArray();
                a.add(c);
                return a.toString();
            }
            case "B[]":
                return ok && r.data != null && r.data.isJsonArray() ? r.data.toString() : "[]";
            case "B{}":
                return ok && r.data != null && r.data.isJsonObject() ? r.data.toString() : "{}";
            case "P":
                if (!ok || r.data == null) return c.toString();
                return r.data.isJsonPrimitive() ? r.data.getAsString() : r.data.toString();
            default:
                return c.toString();
        }
    }

    /** Family by the data file's override, then the name rules, then the shape (backend.md §2). */
    private String family(String mode, String op, String shape) {
        JsonElement given = seed.getAsJsonObject("families").get(mode + ":" + op);
        if (given != null) return given.getAsString();
        if (AUTH.contains(mode + ":" + op)) return "auth";
        if (PAY.contains(op)) return "pay";
        if (UPLOAD.contains(op)) return "upload";
        if (DELETE.matcher(op).matches()) return "delete";
        if (UPDATE.matcher(op).matches()) return "update";
        if (CREATE.matcher(op).matches()) return "create";
        if (CONFIG.contains(op)) return "config";
        if (shape.equals("L") || shape.equals("B[]") || shape.equals("M")) return "list";
        if (shape.equals("O") || shape.equals("W") || shape.equals("B{}") || shape.equals("J") || shape.equals("S")) return "get";
        return "action";
    }

    /** The collection name an operation works on: an alias, else its name less prefixes, verbs and versions. */
    static String stem(String mode, String op, Map<String, String> aliases) {
        String alias = aliases.get(mode + ":" + op);
        if (alias != null) return alias;
        List<String> tokens = new ArrayList<>();
        for (String t : op.replaceFirst("^(Add|Get|Remove|Pass|Reject)(?=[A-Z])", "").split("_")) {
            t = t.toLowerCase();
            if (STEM_DROP.contains(t) || t.matches("\\d{8}")) continue;
            t = t.replaceFirst("(lst|list|add|del|edit|detail|img)$", "");
            if (!t.isEmpty()) tokens.add(t);
        }
        return String.join("_", tokens);
    }

    private String stem(String mode, String op) {
        return stem(mode, op, aliases);
    }

    JsonArray collection(String mode, String stem) {
        if (stem.equals("userinfo") && (mode.equals("OA") || mode.equals("BASE")))
            return state.getAsJsonArray("users");
        JsonObject all = state.getAsJsonObject("collections");
        if (!all.has(mode + ":" + stem)) all.add(mode + ":" + stem, new JsonArray());
        return all.getAsJsonArray(mode + ":" + stem);
    }

    /**
     * Records whose fields equal every non-empty sent field that they also hold (paging keys,
     * pwd, timespan, where and id aside unless byId). With needOne, at least one field must compare.
     */
    private static List<JsonObject> match(JsonArray coll, Map<String, String> f, boolean needOne, boolean byId) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : coll) {
            JsonObject rec = e.getAsJsonObject();
            int compared = 0;
            boolean ok = true;
            for (Map.Entry<String, String> kv : f.entrySet()) {
                String v = kv.getValue();
                if ((!byId && NOT_FILTERS.contains(kv.getKey())) || v == null || v.isEmpty() || v.equals("null") || !rec.has(kv.getKey()))
                    continue;
                compared++;
                ok &= text(rec.get(kv.getKey())).equals(v);
            }
            if (ok && (!needOne || compared > 0)) hits.add(rec);
        }
        return hits;
    }

    /** Fields a new record of the collection starts with when they are not sent (seed "defaults"; "$id" and "$now" filled in). */
    private void defaults(String coll, JsonObject rec) {
        JsonElement d = seed.has("defaults") ? seed.getAsJsonObject("defaults").get(coll) : null;
        if (d == null) return;
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet())
            if (!rec.has(e.getKey()))
                rec.addProperty(e.getKey(), text(e.getValue()).replace("$id", rec.get("id").getAsString()).replace("$now", now()));
    }

    /** A place filter: la/lo with a distance in metres, or the corners la1/lo1 … la4/lo4 of the shown map. */
    private static boolean geo(Map<String, String> f) {
        return !Double.isNaN(num(f.get("distance"))) && !Double.isNaN(num(f.get("la"))) && !Double.isNaN(num(f.get("lo")))
                || !Double.isNaN(num(f.get("la1"))) && !Double.isNaN(num(f.get("lo4")));
    }

    private static boolean inArea(JsonObject rec, Map<String, String> f) {
        if (!geo(f)) return true;
        double la = num(text(rec.get("la"))), lo = num(text(rec.get("lo")));
        if (Double.isNaN(la) || Double.isNaN(lo)) return false;
        if (!Double.isNaN(num(f.get("distance"))) && !Double.isNaN(num(f.get("la"))) && !Double.isNaN(num(f.get("lo")))) {
            double dLa = Math.toRadians(la - num(f.get("la"))), dLo = Math.toRadians(lo - num(f.get("lo")));
            double h = Math.pow(Math.sin(dLa / 2), 2)
                    + Math.cos(Math.toRadians(la)) * Math.cos(Math.toRadians(num(f.get("la")))) * Math.pow(Math.sin(dLo / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h)) <= num(f.get("distance"));
        }
        double minLa = 90, maxLa = -90, minLo = 180, maxLo = -180;
        for (int i = 1; i <= 4; i++) {
            double cLa = num(f.get("la" + i)), cLo = num(f.get("lo" + i));
            if (Double.isNaN(cLa) || Double.isNaN(cLo)) continue;
            minLa = Math.min(minLa, cLa);
            maxLa = Math.max(maxLa, cLa);
            minLo = Math.min(minLo, cLo);
            maxLo = Math.max(maxLo, cLo);
        }
        return la >= minLa && la <= maxLa && lo >= minLo && lo <= maxLo;
    }

    /**
     * A date filter: a record holding adddate, addtime or date lies between the sent dates X1 and X2
     * (either way round: the app sends today first for "within a week"); an empty bound is open, and
     * a bound without a time takes in its whole day.
     */
    private static boolean inDates(JsonObject rec, Map<String, String> f) {
        for (String field : new String[]{"adddate", "addtime", "date"}) {
            Date a = BroadbandViews.parse(f.get(field + "1")), b = BroadbandViews.parse(f.get(field + "2"));
            if (!rec.has(field) || a == null && b == null) continue;
            Date at = BroadbandViews.parse(text(rec.get(field)));
            boolean swap = a != null && b != null && b.before(a);
            Date from = swap ? b : a, to = swap ? a : b;
            if (to != null && !f.get(field + (swap ? "1" : "2")).contains(":")) to = new Date(to.getTime() + 86399999L);
            if (at == null || from != null && at.before(from) || to != null && at.after(to)) return false;
        }
        return true;
    }

    private static double num(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A new record from the sent fields: no pwd/timespan/"null", pictures stored as files, plus id, the sender (unless a username was sent) and addtime. */
    JsonObject record(Map<String, String> f, String username) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet())
            if (!e.getKey().equals("pwd") && !e.getKey().equals("timespan") && !"null".equals(e.getValue()))
                rec.addProperty(e.getKey(), storedValue(e.getKey(), e.getValue()));
        rec.addProperty("id", nextId());
        if (!rec.has("username")) rec.addProperty("username", username);
        rec.addProperty("addtime", now());
        return rec;
    }

    /** A picture field ("."-joined Base64 pictures) becomes the comma-joined URLs of the stored files. */
    String storedValue(String field, String value) {
        if (!IMAGE_FIELDS.contains(field) || value.isEmpty()) return value;
        List<String> urls = new ArrayList<>();
        for (String part : value.split("\\.")) {
            if (!BASE64.matcher(part).matches()) return value;
            urls.add(storeFile(Base64.getMimeDecoder().decode(part), "jpg"));
        }
        return String.join(",", urls);
    }

    String storeFile(byte[] bytes, String ext) {
        String name = nextId() + "." + ext;
        state.getAsJsonObject("files").addProperty(name, Base64.getEncoder().encodeToString(bytes));
        return base + "/files/" + name;
    }

    byte[] file(String name) {
        JsonElement e = state.getAsJsonObject("files").get(name);
        return e == null ? null : Base64.getDecoder().decode(e.getAsString());
    }

    /**
     * The appid, partnerid and prepayid are fixed placeholders here, and the sign is an unkeyed
     * SHA-256 over the JSON text of the other fields. WeChat Pay's app payment instead expects a
     * prepay id issued by WeChat and a signature keyed with the merchant's key. So the client gets
     * parameters with the right names, but WeChat would not accept them and no payment takes
     * place.
     */
    JsonObject wxOrder(JsonObject order) {
        JsonObject wp = new JsonObject();
        wp.addProperty("appid", "stub-appid");
        wp.addProperty("partnerid", "stub-partner");
        wp.addProperty("prepayid", "stub-prepay-" + order.get("id").getAsString());
        wp.addProperty("package", "Sign=WXPay");
        wp.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        wp.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wp.addProperty("out_trade_no", text(order.get("out_trade_no")).isEmpty() ? order.get("id").getAsString() : text(order.get("out_trade_no")));
        wp.addProperty("sign", sha256(wp.toString()));
        return wp;
    }

    /**
     * This order string carries no sign or sign_type, and it puts out_trade_no, total_amount and
     * subject at the top level. Alipay's alipay.trade.app.pay instead expects those inside a
     * biz_content JSON parameter, with the whole string signed. So the Alipay SDK cannot complete
     * a payment with it.
     */
    private static String alipayOrder(JsonObject order) {
        return "app_id=stub-app&method=alipay.trade.app.pay&out_trade_no=" + order.get("id").getAsString()
                + "&total_amount=" + text(order.get("total_fee")) + "&subject=" + text(order.get("body"));
    }

    private void learnDevice(String username, String macno) {
        if (macno == null || macno.isEmpty()) return;
        keys().addProperty(username, macno);
        if (!deviceIds().contains(new JsonPrimitive(macno))) deviceIds().add(macno);
    }

    /** The user's recorded key, every known device id, then the login key. */
    private List<String> candidateKeys(String username) {
        List<String> list = new ArrayList<>();
        if (username != null && keys().has(username)) list.add(keys().get(username).getAsString());
        for (JsonElement e : deviceIds()) list.add(e.getAsString());
        list.add(loginKey());
        return list;
    }

    JsonObject findUser(String username) {
        for (JsonElement e : state.getAsJsonArray("users"))
            if (text(e.getAsJsonObject().get("username")).equals(username)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject keys() {
        return state.getAsJsonObject("keys");
    }

    private JsonArray deviceIds() {
        return state.getAsJsonArray("deviceIds");
    }

    private String loginKey() {
        return settings.get("loginKey").getAsString();
    }

    int nextId() {
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return id;
    }

    /** The seed's singleton answer of "MODE:op" (or other seed object), or null. */
    JsonElement singleton(String key) {
        return seed.getAsJsonObject("singletons").get(key);
    }

    private static JsonElement substituteId(JsonElement template, String id) {
        return template == null ? null : JsonParser.parseString(template.toString().replace("\"$id\"", "\"" + id + "\""));
    }

    static JsonObject status(int code, String msg) {
        JsonObject c = new JsonObject();
        c.addProperty("retun_code", String.valueOf(code));
        c.addProperty("retun_msg", msg);
        return c;
    }

    static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text, String key) {
        if (text == null || key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A JSON object read leniently, or null. */
    static JsonObject parse(String s) {
        try {
            JsonElement e = s == null ? null : JsonParser.parseString(s);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String firstOf(Map<String, String> f, String[] keys) {
        for (String k : keys) if (f.containsKey(k)) return f.get(k);
        return null;
    }

    static long number(JsonElement e) {
        return number(text(e), 0);
    }

    static long number(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void log(String s) {
        System.out.println("[stub server] " + s);
    }

    private static Set<String> set(String words) {
        return new HashSet<>(Arrays.asList(words.split(" ")));
    }

    /** A computed answer: code and message, the data (record, list, or text), and named extras. */
    static class Result {
        int code = 500;
        String msg = "成功";
        JsonElement data;
        JsonElement extra;

        Result(JsonElement data) {
            this.data = data;
        }

        Result(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
