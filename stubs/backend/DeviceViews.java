/* Stand-in for the app's servers (not the product's server code): the answers of the cameras (JK), smart switches (IOT) and
   face entries (FACE) that join or compute records — a user's own and shared devices, shares, a camera's stream and the
   recordings it keeps, a switch that announces itself after Wi-Fi provisioning, the face count. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

class DeviceViews {
    /** A camera records a clip of this length at the start of every hour, and keeps its clips lxts days. */
    private static final long CLIP_MS = 10 * 60 * 1000L;

    private DeviceViews() {
    }

    /** The answer of a JK, IOT or FACE operation that joins or computes records, or null for the generic families. */
    static Ops.Result answer(Ops ops, String mode, String op, Map<String, String> f, String user) {
        switch (mode + ":" + op) {
            case "JK:jk_sj":
            case "JK:gbjk_lst":
                return cameras(ops, op, user);
            case "JK:jk_fx_list":
                return new Ops.Result(newest(where(ops.collection("JK", "jk_fx"), "jkid", f.get("id"))));
            case "JK:jk_fx_add":
                return ops.findUser(f.get("username")) == null ? new Ops.Result(400, "该账号不存在") : null;
            case "JK:SxtCmd_2": {
                JsonObject camera = byId(ops.collection("JK", "sb"), f.get("id"));
                if (camera == null) return new Ops.Result(400, "设备不存在");
                camera.addProperty("ssrc", Ops.text(camera.get("sxturl")));
                JsonObject play = new JsonObject(), data = new JsonObject();
                data.addProperty("rtsp", Ops.text(camera.get("sxturl")));
                play.add("data", data);
                return new Ops.Result(play);
            }
            case "JK:ssrc_exist": {
                JsonObject camera = byId(ops.collection("JK", "sb"), f.get("id"));
                if (camera == null) return new Ops.Result(400, "设备不存在");
                Ops.Result r = new Ops.Result((JsonElement) null);
                r.msg = Ops.text(camera.get("ssrc"));
                return r;
            }
            case "JK:gbjk_Reclst":
            case "JK:gbjk_Reclst_2":
                return recordings(ops, op, f);
            case "IOT:device_lst": {
                JsonArray list = where(ops.collection("IOT", "device"), "username", user);
                for (JsonElement e : where(ops.collection("IOT", "gxsb"), "uid", user)) {
                    JsonObject device = byId(ops.collection("IOT", "device"), Ops.text(e.getAsJsonObject().get("devid")));
                    if (device != null) list.add(device);
                }
                JsonObject data = new JsonObject();
                data.add("devicelst", list);
                return new Ops.Result(data);
            }
            case "IOT:device_info": {
                JsonObject device = byId(ops.collection("IOT", "device"), f.get("id"));
                if (device == null) return new Ops.Result(400, "设备不存在");
                JsonObject info = new JsonObject();
                info.addProperty("state", "1".equals(Ops.text(device.get("kg"))) ? "1" : "0");
                info.addProperty("msg", Ops.text(device.get("name")) + " " + Ops.text(device.get("zt")));
                return new Ops.Result(info);
            }
            case "IOT:device_online": {
                // the switch, on the Wi-Fi now, announces its MAC and (when it was given one) its new name
                String mac = f.getOrDefault("mac", "");
                JsonObject device = first(ops.collection("IOT", "device"), "mac", mac);
                if (device == null) {
                    device = new JsonObject();
                    device.addProperty("id", ops.nextId());
                    device.addProperty("mac", mac);
                    device.addProperty("name", "智能开关" + mac.substring(Math.max(0, mac.length() - 4)));
                    device.addProperty("kg", "0");
                    device.addProperty("username", "");
                    ops.collection("IOT", "device").add(device);
                }
                if (!f.getOrDefault("name", "").isEmpty()) device.addProperty("name", f.get("name"));
                device.addProperty("zt", "在线");
                return new Ops.Result((JsonElement) null);
            }
            case "IOT:device_info_mac": {
                // a switch that nobody has yet becomes the device of the first user who looks it up after provisioning it
                JsonObject device = first(ops.collection("IOT", "device"), "mac", f.getOrDefault("mac", ""));
                if (device == null) return new Ops.Result(400, "未找到设备");
                String owner = Ops.text(device.get("username"));
                if (owner.isEmpty()) device.addProperty("username", user);
                else if (!owner.equals(user)) return new Ops.Result(400, "该设备已被其他账号添加");
                return new Ops.Result(device);
            }
            case "IOT:gxsb_add":
            case "IOT:xxgxsb_add":
                return ops.findUser(f.get("uid")) == null ? new Ops.Result(400, "该账号不存在") : null;
            case "IOT:gxsblst": {
                JsonArray shares = new JsonArray();
                for (JsonElement e : newest(where(ops.collection("IOT", "gxsb"), "devid", f.get("devid")))) {
                    JsonObject share = e.getAsJsonObject().deepCopy();
                    share.add("username", share.get("uid"));
                    shares.add(share);
                }
                return new Ops.Result(shares);
            }
            case "IOT:xxsb_lst": {
                // the user's aroma devices, then the ones shared with the user
                JsonArray list = where(ops.collection("IOT", "xxsb"), "username", user);
                for (JsonElement e : where(ops.collection("IOT", "xxgxsb"), "uid", user)) {
                    JsonObject device = first(ops.collection("IOT", "xxsb"), "sbid", Ops.text(e.getAsJsonObject().get("sbid")));
                    if (device != null) list.add(device);
                }
                JsonObject data = new JsonObject();
                data.add("xxsblst", list);
                return new Ops.Result(data);
            }
            case "IOT:xxgxsblst": {
                JsonArray shares = new JsonArray();
                for (JsonElement e : newest(where(ops.collection("IOT", "xxgxsb"), "sbid", f.get("sbid")))) {
                    JsonObject share = e.getAsJsonObject().deepCopy();
                    share.add("username", share.get("uid"));
                    shares.add(share);
                }
                return new Ops.Result(shares);
            }
            case "IOT:sbzl_enable": {
                JsonObject timer = byId(ops.collection("IOT", "sbzl"), f.get("id"));
                if (timer == null) return new Ops.Result(400, "记录不存在");
                timer.addProperty("enable", "1".equals(Ops.text(timer.get("enable"))) ? "0" : "1");
                return new Ops.Result((JsonElement) null);
            }
            case "FACE:FaceSy": {
                JsonObject home = new JsonObject();
                home.add("adv", ops.singleton("FACE:FaceSy").getAsJsonObject().get("adv"));
                home.addProperty("num", String.valueOf(where(ops.collection("FACE", "face"), "username", user).size()));
                return new Ops.Result(home);
            }
            case "FACE:FaceList": {
                JsonArray faces = new JsonArray();
                String qyid = f.getOrDefault("qyid", "");
                for (JsonElement e : newest(where(ops.collection("FACE", "face"), "username", user))) {
                    JsonObject face = e.getAsJsonObject().deepCopy();
                    if (!qyid.isEmpty() && !qyid.equals("null") && !qyid.equals(Ops.text(face.get("qyid")))) continue;
                    face.add("url", face.get("img"));
                    faces.add(face);
                }
                return new Ops.Result(faces);
            }
            default:
                return null;
        }
    }

    /** The user's cameras and those shared with him; on a shared one, playback needs the share's leave too. */
    private static Ops.Result cameras(Ops ops, String op, String user) {
        JsonArray list = where(ops.collection("JK", "sb"), "username", user);
        for (JsonElement e : where(ops.collection("JK", "jk_fx"), "username", user)) {
            JsonObject share = e.getAsJsonObject();
            JsonObject camera = byId(ops.collection("JK", "sb"), Ops.text(share.get("jkid")));
            if (camera == null) continue;
            camera = camera.deepCopy();
            camera.addProperty("hf", "1".equals(Ops.text(camera.get("hf"))) && "1".equals(Ops.text(share.get("hf"))) ? "1" : "0");
            list.add(camera);
        }
        JsonElement seed = ops.singleton("JK:" + op);
        JsonObject data = new JsonObject();
        data.add("adv", seed == null ? new JsonArray() : seed.getAsJsonObject().get("adv"));
        data.add("list", list);
        return new Ops.Result(data);
    }

    /** The clips a camera keeps of one day ("yyyy-MM-dd ..."; empty = today): one an hour, within its lxts days, none not yet ended. */
    private static Ops.Result recordings(Ops ops, String op, Map<String, String> f) {
        boolean v2 = op.equals("gbjk_Reclst_2");
        JsonObject camera = v2 ? byId(ops.collection("JK", "sb"), f.get("id")) : first(ops.collection("JK", "sb"), "sxt_bh", f.get("sxtbh"));
        if (camera == null) return new Ops.Result(400, "设备不存在");
        String start = f.getOrDefault("starttme", "");
        Calendar day = Calendar.getInstance();
        try {
            if (start.length() >= 10) day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(start.substring(0, 10)));
        } catch (ParseException e) {
            return new Ops.Result(400, "日期格式错误");
        }
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        Calendar oldest = Calendar.getInstance();
        int lxts;
        try {
            lxts = Integer.parseInt(Ops.text(camera.get("lxts")));
        } catch (NumberFormatException e) {
            lxts = 0;
        }
        oldest.add(Calendar.DAY_OF_MONTH, 1 - lxts);
        JsonArray clips = new JsonArray();
        SimpleDateFormat name = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA), time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        boolean kept = date.format(day.getTime()).compareTo(date.format(oldest.getTime())) >= 0;
        for (int h = 0; kept && h < 24; h++) {
            long clipStart = day.getTimeInMillis() + h * 3600_000L;
            if (clipStart + CLIP_MS > now) break;
            String file = Ops.text(camera.get("hfurl")) + "/" + name.format(clipStart) + ".mp4";
            JsonObject clip = new JsonObject();
            if (v2) {
                clip.addProperty("start_time", clipStart);
                clip.addProperty("end_time", clipStart + CLIP_MS);
                clip.addProperty("file_path", file);
            } else {
                clip.addProperty("id", Integer.parseInt(name.format(clipStart).substring(2)));
                clip.addProperty("rectime", time.format(clipStart));
                clip.addProperty("recfile", file);
            }
            clips.add(clip);
        }
        return new Ops.Result(clips);
    }

    private static JsonArray where(JsonArray coll, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coll)
            if (Ops.text(e.getAsJsonObject().get(field)).equals(value == null ? "" : value)) out.add(e);
        return out;
    }

    /** Stored records, the one stored last first (as lists show them). */
    private static JsonArray newest(JsonArray records) {
        JsonArray out = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) out.add(records.get(i));
        return out;
    }

    private static JsonObject first(JsonArray coll, String field, String value) {
        JsonArray hits = where(coll, field, value);
        return hits.size() == 0 ? null : hits.get(0).getAsJsonObject();
    }

    private static JsonObject byId(JsonArray coll, String id) {
        return first(coll, "id", id);
    }
}
