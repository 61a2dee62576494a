/* Part of the Baidu stand-ins, not of the SDK: the named places (stubs/baidu-places.json, on the class path) that
   the search and location stand-ins answer from. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Places {
    public static final class Place {
        public final String name, tag, address, province, city, district;
        public final LatLng location;

        Place(JSONObject o) {
            name = o.optString("name");
            tag = o.optString("tag");
            address = o.optString("address");
            province = o.optString("province");
            city = o.optString("city");
            district = o.optString("district");
            location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (InputStream in = Places.class.getClassLoader().getResourceAsStream("baidu-places.json")) {
                JSONArray a = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (int i = 0; i < a.length(); i++) {
                    all.add(new Place(a.getJSONObject(i)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("baidu-places.json not readable", e);
            }
        }
        return all;
    }

    /** A keyword matches a place's name, tag (kind, e.g. 美食) or address; an empty keyword matches none. */
    public static boolean matches(Place place, String keyword) {
        return keyword != null && !keyword.isEmpty()
                && (place.name.contains(keyword) || place.tag.contains(keyword) || place.address.contains(keyword));
    }

    /** An empty city matches every place; "泉州" and "泉州市" match each other. */
    public static boolean inCity(Place place, String city) {
        return city == null || city.isEmpty() || place.city.contains(city) || city.contains(place.city);
    }

    public static Place nearest(LatLng p) {
        Place best = null;
        for (Place place : all()) {
            if (best == null || DistanceUtil.getDistance(p, place.location) < DistanceUtil.getDistance(p, best.location)) {
                best = place;
            }
        }
        return best;
    }
}
