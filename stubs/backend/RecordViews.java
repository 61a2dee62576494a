/* Stand-in for the app's servers (not the product's server code): helpers that the module parts (RcwOps, EwmOps, SpOps) share to read and page the stored records. See Ops. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Reading, filtering and paging the records of a collection, newest first. */
final class RecordViews {
    private RecordViews() {
    }

    static List<JsonObject> all(JsonArray coll) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : coll) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
        return list;
    }

    /** Records whose field equals the value. */
    static List<JsonObject> where(JsonArray coll, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : all(coll))
            if (s(rec, field).equals(value)) list.add(rec);
        return list;
    }

    static JsonObject first(JsonArray coll, String field, String value) {
        List<JsonObject> list = where(coll, field, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The filter menu's choice: Base64 of {"field":"v1,v2",…}; a record passes when, for every
     * field with a value, its own value is one of the listed ones.
     */
    static boolean matchesWhere(JsonObject rec, String where) {
        if (where == null || where.trim().isEmpty()) return true;
        JsonObject filters = Ops.parse(new String(Base64.getMimeDecoder().decode(where.trim()), StandardCharsets.UTF_8));
        if (filters == null) return true;
        for (Map.Entry<String, JsonElement> e : filters.entrySet()) {
            String wanted = Ops.text(e.getValue());
            if (wanted.isEmpty()) continue;
            boolean any = false;
            for (String v : wanted.split(","))
                any |= s(rec, e.getKey()).equals(v.trim());
            if (!any) return false;
        }
        return true;
    }

    /** True when the text is empty (or "null", as the app sends a null) or one of the fields contains it. */
    static boolean contains(JsonObject rec, String text, String... fields) {
        if (text == null || text.isEmpty() || text.equals("null")) return true;
        for (String f : fields)
            if (s(rec, f).contains(text)) return true;
        return false;
    }

    /** Page index (1-based) of the list, size records long. */
    static JsonArray page(List<JsonObject> list, String index, int size) {
        int i = Math.max(1, (int) num(index, 1));
        JsonArray page = new JsonArray();
        for (int k = (i - 1) * size; k < Math.min(list.size(), i * size); k++) page.add(list.get(k));
        return page;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static String s(JsonObject rec, String field) {
        return rec == null ? "" : Ops.text(rec.get(field));
    }

    static long num(JsonObject rec, String field) {
        return num(s(rec, field), 0);
    }

    static long num(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static double dbl(JsonObject rec, String field) {
        try {
            return Double.parseDouble(s(rec, field).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A new record of the sent fields (no pwd/timespan), with id, username and addtime. */
    static JsonObject record(Ops ops, Map<String, String> f, String user) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet())
            if (!e.getKey().equals("pwd") && !e.getKey().equals("timespan") && e.getValue() != null && !"null".equals(e.getValue()))
                rec.addProperty(e.getKey(), ops.storedValue(e.getKey(), e.getValue()));
        rec.addProperty("id", ops.nextId());
        if (!rec.has("username")) rec.addProperty("username", user);
        rec.addProperty("addtime", Ops.now());
        return rec;
    }

    /** Sets the sent fields (no pwd/timespan/id) on the record. */
    static void merge(Ops ops, JsonObject rec, Map<String, String> f) {
        for (Map.Entry<String, String> e : f.entrySet())
            if (!e.getKey().equals("pwd") && !e.getKey().equals("timespan") && !e.getKey().equals("id")
                    && e.getValue() != null && !"null".equals(e.getValue()))
                rec.addProperty(e.getKey(), ops.storedValue(e.getKey(), e.getValue()));
    }

    static Ops.Result ok(String msg) {
        Ops.Result r = new Ops.Result((JsonElement) null);
        r.msg = msg;
        return r;
    }

    static Ops.Result fail(String msg) {
        return new Ops.Result(400, msg);
    }
}
