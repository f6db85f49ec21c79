package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (stubs/backend): the geocode endpoint, worked out from a small
 * gazetteer, the seed's "geocode" array (city, district, a street of the district, and the
 * district's latitude and longitude), instead of an outside map service. An address is placed at
 * its district; coordinates are named by the nearest district within 30 km.
 */
final class GeocodeEndpoints {

    private static final double MAX_REVERSE_METRES = 30000;

    private GeocodeEndpoints() {
    }

    static void register(BackendServer s) {
        // request_parameter: address ("city district street...") or latlng ("lat,lng"), language.
        // results: {"geocoding_information": [one place]}; nothing found answers ZERO_RESULTS.
        s.handle("function/geocode", request -> {
            String address = BackendServer.text(request.parameter, "address");
            String latlng = BackendServer.text(request.parameter, "latlng");
            JsonObject place;
            if (!address.isEmpty()) {
                place = forward(s, address.replaceAll("\\s", "").replaceFirst("^\\d+", "").replace('臺', '台'));
            } else if (!latlng.isEmpty()) {
                place = reverse(s, latlng);
            } else {
                throw new BackendServer.ApiError("PARAMS_ERROR", "缺少地址或座標");
            }
            if (place == null) {
                throw new BackendServer.ApiError("ZERO_RESULTS", "查無此地址");
            }
            JsonArray places = new JsonArray();
            places.add(place);
            JsonObject results = new JsonObject();
            results.add("geocoding_information", places);
            return results;
        });
    }

    /** The district the address starts with (city then district), or null. */
    private static JsonObject forward(BackendServer s, String address) {
        for (JsonElement element : s.state.getAsJsonArray("geocode")) {
            JsonObject entry = element.getAsJsonObject();
            String prefix = BackendServer.text(entry, "city") + BackendServer.text(entry, "district");
            if (address.startsWith(prefix)) {
                return place(entry, address);
            }
        }
        return null;
    }

    /** The nearest district within MAX_REVERSE_METRES, named down to its street, or null. */
    private static JsonObject reverse(BackendServer s, String latlng) throws BackendServer.ApiError {
        String[] parts = latlng.split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "座標格式錯誤");
        }
        JsonObject nearest = null;
        double best = MAX_REVERSE_METRES;
        for (JsonElement element : s.state.getAsJsonArray("geocode")) {
            JsonObject entry = element.getAsJsonObject();
            double metres = metres(lat, lng, entry.get("latitude").getAsDouble(), entry.get("longitude").getAsDouble());
            if (metres <= best) {
                best = metres;
                nearest = entry;
            }
        }
        return nearest == null ? null : place(nearest, BackendServer.text(nearest, "city")
                + BackendServer.text(nearest, "district") + BackendServer.text(nearest, "street"));
    }

    /** A place at the entry's coordinates: city as level 1, district as level 2. */
    private static JsonObject place(JsonObject entry, String formattedAddress) {
        JsonArray components = new JsonArray();
        components.add(component(BackendServer.text(entry, "district"), "administrative_area_level_2"));
        components.add(component(BackendServer.text(entry, "city"), "administrative_area_level_1"));
        components.add(component("台灣", "country"));
        JsonObject location = new JsonObject();
        location.add("lat", entry.get("latitude"));
        location.add("lng", entry.get("longitude"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject place = new JsonObject();
        place.addProperty("formatted_address", formattedAddress);
        place.add("geometry", geometry);
        place.add("address_components", components);
        return place;
    }

    private static JsonObject component(String name, String type) {
        JsonArray types = new JsonArray();
        types.add(type);
        types.add("political");
        JsonObject component = new JsonObject();
        component.addProperty("long_name", name);
        component.addProperty("short_name", name);
        component.add("types", types);
        return component;
    }

    /** Metres between two points (haversine). */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371009 * Math.asin(Math.sqrt(a));
    }
}
