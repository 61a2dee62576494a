/* Stand-in for the app's servers (not the product's server code): the broadband (KD) answers that join records — a point with
   its uplink, photos and cores, cables with their cores, cable routes — computed from the stored points, cables, cores and
   routes. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class KdViews {
    private KdViews() {
    }

    /**
     * The answer of a KD operation that joins records, or null for the generic families (an edited
     * point's new photos are added to those it has, and a moved account takes its new AP box's
     * name, before the generic update). The point search answers the points whose name holds the text.
     */
    static Ops.Result answer(Ops ops, String op, Map<String, String> f) {
        switch (op) {
            case "kd_dw": {
                JsonObject point = byId(ops.collection("KD", "kd_point"), f.getOrDefault("id", ""));
                if (point == null) return new Ops.Result(400, "点位不存在");
                JsonObject parent = byId(ops.collection("KD", "kd_point"), Ops.text(point.get("fid")));
                JsonObject data = new JsonObject();
                data.add("kddw", point);
                data.add("sjdata", parent == null ? new JsonObject() : parent);
                data.add("kdjz", images(Ops.text(point.get("im1"))));
                data.add("kdcz", images(Ops.text(point.get("im2"))));
                data.add("kd", cores(ops, Ops.text(point.get("id"))));
                return new Ops.Result(data);
            }
            case "kd_lx_lst_2": {
                JsonArray cables = new JsonArray();
                for (JsonElement e : ops.collection("KD", "kd_zl")) {
                    JsonObject cable = e.getAsJsonObject();
                    if (!Ops.text(cable.get("dwid")).equals(f.getOrDefault("dwid", ""))) continue;
                    cable = cable.deepCopy();
                    JsonArray lx = new JsonArray();
                    for (JsonElement c : ops.collection("KD", "kd_lx"))
                        if (Ops.text(c.getAsJsonObject().get("zlid")).equals(Ops.text(cable.get("id")))) lx.add(c);
                    cable.add("lx", lx);
                    cables.add(cable);
                }
                return new Ops.Result(cables);
            }
            case "kd_zx_lst":
                return new Ops.Result(route(ops, f.get("dwid1"), f.get("dwid2")));
            case "kd_zx_full_path": {
                JsonArray path = new JsonArray();
                JsonObject point = byId(ops.collection("KD", "kd_point"), f.getOrDefault("dwid", ""));
                Set<String> seen = new HashSet<>();
                while (point != null && seen.add(Ops.text(point.get("id")))) {
                    path.add(vertex(Ops.text(point.get("id")), point.get("la"), point.get("lo"), Ops.text(point.get("lbimg"))));
                    String fid = Ops.text(point.get("fid"));
                    JsonObject parent = byId(ops.collection("KD", "kd_point"), fid);
                    if (parent != null) path.addAll(route(ops, Ops.text(point.get("id")), fid));
                    point = parent;
                }
                return new Ops.Result(path);
            }
            case "kd_user_upload_del": {
                for (String id : f.getOrDefault("id", "").split(","))
                    for (JsonElement e : ops.collection("KD", "kd_point"))
                        for (String field : new String[]{"im1", "im2"}) {
                            String had = Ops.text(e.getAsJsonObject().get(field)), kept = without(had, "/files/" + id.trim() + ".");
                            if (!id.trim().isEmpty() && !kept.equals(had)) e.getAsJsonObject().addProperty(field, kept);
                        }
                return new Ops.Result((JsonElement) null);
            }
            case "kd_dw_edit3": {
                JsonObject point = byId(ops.collection("KD", "kd_point"), f.getOrDefault("id", ""));
                if (point != null)
                    for (String field : new String[]{"im1", "im2"}) {
                        String had = Ops.text(point.get(field)), added = ops.storedValue(field, f.getOrDefault(field, ""));
                        f.put(field, added.isEmpty() || added.equals("null") ? had : had.isEmpty() ? added : had + "," + added);
                    }
                return null;
            }
            case "kd_user_apid": {
                JsonObject box = byId(ops.collection("KD", "kd_point"), f.getOrDefault("apid", ""));
                if (box != null) f.put("ap", Ops.text(box.get("name")));
                return null;
            }
            case "kd_dw_map_2": {
                JsonArray points = new JsonArray();
                for (JsonElement e : ops.collection("KD", "kd_point"))
                    if (Ops.text(e.getAsJsonObject().get("name")).contains(f.getOrDefault("name", ""))) points.add(e);
                return new Ops.Result(points);
            }
            default:
                return null;
        }
    }

    static JsonObject byId(JsonArray coll, String id) {
        for (JsonElement e : coll)
            if (!id.isEmpty() && Ops.text(e.getAsJsonObject().get("id")).equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Stored photo URLs as the app's image records; the id is the stored file's number. */
    private static JsonArray images(String urls) {
        JsonArray list = new JsonArray();
        for (String url : urls.split(",")) {
            if (url.isEmpty()) continue;
            JsonObject img = new JsonObject();
            String name = url.substring(url.lastIndexOf('/') + 1).split("\\.")[0];
            img.addProperty("id", name.matches("\\d+") ? Integer.parseInt(name) : 0);
            img.addProperty("img", url);
            img.addProperty("sl1", url);
            img.addProperty("sl3", url);
            img.addProperty("pictype", "jpg");
            list.add(img);
        }
        return list;
    }

    /** The cores of a point's cables, as the choices a subscriber can be spliced to. */
    private static JsonArray cores(Ops ops, String pointId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ops.collection("KD", "kd_zl")) {
            JsonObject cable = e.getAsJsonObject();
            if (!Ops.text(cable.get("dwid")).equals(pointId)) continue;
            for (JsonElement c : ops.collection("KD", "kd_lx")) {
                JsonObject core = c.getAsJsonObject();
                if (!Ops.text(core.get("zlid")).equals(Ops.text(cable.get("id")))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("text", Ops.text(cable.get("name")) + " " + Ops.text(core.get("lxbh")));
                item.addProperty("value", Ops.text(core.get("id")));
                item.addProperty("fgdk", Ops.text(core.get("lxbh")));
                list.add(item);
            }
        }
        return list;
    }

    /** The bends (id 0, no type) of the newest route saved between two points ("la,lo;la,lo;"). */
    private static JsonArray route(Ops ops, String from, String to) {
        JsonObject newest = null;
        for (JsonElement e : ops.collection("KD", "kd_zx")) {
            JsonObject r = e.getAsJsonObject();
            if (Ops.text(r.get("dwid1")).equals(from) && Ops.text(r.get("dwid2")).equals(to)) newest = r;
        }
        JsonArray list = new JsonArray();
        if (newest == null) return list;
        for (String bend : Ops.text(newest.get("zx")).split(";")) {
            String[] ll = bend.split(",");
            if (ll.length == 2) list.add(vertex("0", new JsonPrimitive(ll[0].trim()), new JsonPrimitive(ll[1].trim()), ""));
        }
        return list;
    }

    private static JsonObject vertex(String id, JsonElement la, JsonElement lo, String lbimg) {
        JsonObject v = new JsonObject();
        v.addProperty("id", Integer.parseInt(id));
        v.addProperty("la", Ops.text(la));
        v.addProperty("lo", Ops.text(lo));
        v.addProperty("lbimg", lbimg);
        return v;
    }

    private static String without(String urls, String marker) {
        StringBuilder kept = new StringBuilder();
        for (String url : urls.split(","))
            if (!url.isEmpty() && !url.contains(marker)) kept.append(kept.length() == 0 ? "" : ",").append(url);
        return kept.toString();
    }
}
