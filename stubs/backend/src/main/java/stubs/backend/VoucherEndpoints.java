package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/backend): the voucher endpoints. Vouchers live in the seed's
 * "vouchers" array (voucher_id, brand_ids, title, feature_image, duration, total, content); a
 * coupon activity names the vouchers it gives in its "voucher_ids".
 */
final class VoucherEndpoints {

    private VoucherEndpoints() {
    }

    static void register(BackendServer s) {
        // The asked vouchers, in the seed's order; content only with full_info: results {"vouchers": [...]}.
        s.handle("voucher/voucher_information", request -> {
            boolean full = request.parameter.has("full_info") && request.parameter.get("full_info").getAsBoolean();
            Set<String> asked = new HashSet<>();
            if (request.parameter.has("voucher_ids")) {
                for (JsonElement id : request.parameter.getAsJsonArray("voucher_ids")) {
                    asked.add(id.getAsString());
                }
            }
            JsonArray vouchers = new JsonArray();
            if (s.state.has("vouchers")) {
                for (JsonElement element : s.state.getAsJsonArray("vouchers")) {
                    if (asked.contains(BackendServer.text(element.getAsJsonObject(), "voucher_id"))) {
                        JsonObject voucher = element.getAsJsonObject().deepCopy();
                        if (!full) {
                            voucher.remove("content");
                        }
                        vouchers.add(voucher);
                    }
                }
            }
            JsonObject results = new JsonObject();
            results.add("vouchers", vouchers);
            return results;
        });
    }
}
