package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/backend): the store endpoints. Stores live in the seed's
 * "stores" array (store_id, brand_id, title, tel, address, email, content, city, district,
 * latitude, longitude, images, external_meta).
 */
final class StoreEndpoints {

    private StoreEndpoints() {
    }

    static void register(BackendServer s) {
        // The ids of the stores that match the request (see matches); nearest first when the
        // request carries a latitude and longitude, else in the seed's order.
        s.handle("store/search_store", request -> {
            JsonObject p = request.parameter;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : s.state.getAsJsonArray("stores")) {
                JsonObject store = element.getAsJsonObject();
                if (matches(p, store)) {
                    found.add(store);
                }
            }
            if (p.has("latitude") && p.has("longitude")) {
                double lat = p.get("latitude").getAsDouble();
                double lng = p.get("longitude").getAsDouble();
                found.sort(Comparator.comparingDouble(store -> distance(lat, lng, store)));
            }
            JsonArray ids = new JsonArray();
            for (JsonObject store : found) {
                ids.add(store.get("store_id"));
            }
            return ids;
        });
        // The stores asked for that exist, in the order asked; "summary" leaves out the HTML
        // content, "all" gives everything.
        s.handle("store/get_store_information", request -> {
            JsonElement ids = request.parameter.get("store_ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "缺少門市編號");
            }
            boolean all = "all".equals(BackendServer.text(request.parameter, "query"));
            JsonArray stores = new JsonArray();
            for (JsonElement id : ids.getAsJsonArray()) {
                for (JsonElement element : s.state.getAsJsonArray("stores")) {
                    JsonObject store = element.getAsJsonObject();
                    if (id.getAsString().equals(BackendServer.text(store, "store_id"))) {
                        JsonObject answer = store.deepCopy();
                        if (!all) {
                            answer.remove("content");
                        }
                        stores.add(answer);
                    }
                }
            }
            return stores;
        });
        // The stores where a coupon (its activity's brand, or every brand), a voucher or a
        // privilege (the brands it names) can be used, narrowed by the drawer's brand and area.
        s.handle("store/search_coupon_available_store", request -> {
            JsonObject coupon = CouponEndpoints.couponDefinition(s, request.parameter.has("coupon_id")
                    ? request.parameter.get("coupon_id").getAsInt() : 0);
            if (coupon == null) {
                throw new BackendServer.ApiError("COUPON_IS_NOT_EXIST", "查無此優惠券");
            }
            return availableStores(s, request, coupon.getAsJsonArray("brand_ids"), coupon.get("all_brands").getAsBoolean());
        });
        s.handle("store/search_voucher_available_store", request ->
                availableStores(s, request, brandsOf(s, "vouchers", "voucher_id", request, "VOUCHER_IS_NOT_EXIST", "查無此票券"), false));
        s.handle("store/search_privilege_available_store", request ->
                availableStores(s, request, brandsOf(s, "privileges", "privilege_id", request, "PRIVILEGE_IS_NOT_EXIST", "查無此權益"), false));
    }

    /**
     * Whether the store is of the brands the request names (any when none), in its city and
     * district and with its keyword in the title or address, when these are given.
     */
    private static boolean matches(JsonObject p, JsonObject store) {
        Set<String> brands = new HashSet<>();
        if (p.has("brand_ids") && p.get("brand_ids").isJsonArray()) {
            for (JsonElement id : p.getAsJsonArray("brand_ids")) {
                brands.add(id.getAsString());
            }
        }
        String city = BackendServer.text(p, "city");
        String district = BackendServer.text(p, "district");
        String keyword = BackendServer.text(p, "keyword");
        return (brands.isEmpty() || brands.contains(BackendServer.text(store, "brand_id")))
                && (city.isEmpty() || city.equals(BackendServer.text(store, "city")))
                && (district.isEmpty() || district.equals(BackendServer.text(store, "district")))
                && (keyword.isEmpty() || BackendServer.text(store, "title").contains(keyword)
                || BackendServer.text(store, "address").contains(keyword));
    }

    /** The brand ids of the seeded item (in the seed's array of that name) the request names. */
    private static JsonArray brandsOf(BackendServer s, String array, String idName, BackendServer.Request request,
                                      String rc, String rm) throws BackendServer.ApiError {
        if (s.state.has(array)) {
            for (JsonElement element : s.state.getAsJsonArray(array)) {
                JsonObject item = element.getAsJsonObject();
                if (BackendServer.text(item, idName).equals(BackendServer.text(request.parameter, idName))) {
                    return item.getAsJsonArray("brand_ids");
                }
            }
        }
        throw new BackendServer.ApiError(rc, rm);
    }

    /**
     * The ids of the stores of those brands (every store when allBrands) that match the request's
     * brand and area choice, and the all-brands flag.
     */
    private static JsonObject availableStores(BackendServer s, BackendServer.Request request, JsonArray brandIds, boolean allBrands) {
        JsonArray ids = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if ((allBrands || brandIds.contains(store.get("brand_id"))) && matches(request.parameter, store)) {
                ids.add(store.get("store_id"));
            }
        }
        JsonObject results = new JsonObject();
        results.add("store_ids", ids);
        results.addProperty("all_brands_avaliable", allBrands);
        return results;
    }

    /** Metres between a point and a store (haversine); stores without a location come last. */
    private static double distance(double lat, double lng, JsonObject store) {
        if (!store.has("latitude") || !store.has("longitude")) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(store.get("latitude").getAsDouble() - lat);
        double dLng = Math.toRadians(store.get("longitude").getAsDouble() - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(store.get("latitude").getAsDouble())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371009 * Math.asin(Math.sqrt(a));
    }
}
