package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/backend): the brand endpoints. Brands live in the seed's
 * "brands" array (brand_id, title, feature_image_small, external_meta [{key, value}]).
 */
final class BrandEndpoints {

    private BrandEndpoints() {
    }

    static void register(BackendServer s) {
        // The brands whose ids were asked for, in the seed's order: results {"brands": [...]}.
        s.handle("brand/brand_information", request -> {
            JsonElement ids = request.parameter.get("brand_ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "缺少品牌編號");
            }
            Set<String> asked = new HashSet<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                asked.add(id.getAsString());
            }
            JsonArray brands = new JsonArray();
            for (JsonElement element : s.state.getAsJsonArray("brands")) {
                if (asked.contains(BackendServer.text(element.getAsJsonObject(), "brand_id"))) {
                    brands.add(element);
                }
            }
            JsonObject results = new JsonObject();
            results.add("brands", brands);
            return results;
        });
        // Every brand, on one page: results {"brands": [...], "page_count": 1}.
        s.handle("brand/search_brand", request -> {
            JsonObject results = new JsonObject();
            results.add("brands", s.state.getAsJsonArray("brands"));
            results.addProperty("page_count", 1);
            return results;
        });
    }
}
