package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in (stubs/backend): the member's transaction history. A purchase is a
 * point record of the seed's "point_records" with a sale amount (SL_AMT > 0); its id is its place
 * in that array counted from 1, its brand the "brands" entry whose title is the record's BRAND.
 */
final class TransactionEndpoints {

    private TransactionEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("transaction/transaction_history", request -> history(s, request));
    }

    /**
     * One page (offset, PointInfoEndpoints.PAGE_SIZE) of the member's purchases whose time lies
     * within query_start_datetime and query_end_datetime, newest first; next is the offset after
     * this page, or the asked offset when no more follow.
     */
    private static JsonElement history(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        JsonObject p = request.parameter;
        int offset = p.has("offset") ? p.get("offset").getAsInt() : 0;
        String start = BackendServer.text(p, "query_start_datetime");
        String end = BackendServer.text(p, "query_end_datetime");
        JsonArray all = s.state.getAsJsonArray("point_records");
        List<JsonObject> sales = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JsonObject record = all.get(i).getAsJsonObject();
            String date = BackendServer.text(record, "SL_DATE");
            if (BackendServer.text(record, "member_no").equals(BackendServer.text(member, "member_no"))
                    && record.has("SL_AMT") && record.get("SL_AMT").getAsInt() > 0
                    && (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0)) {
                JsonObject sale = new JsonObject();
                sale.addProperty("transaction_id", i + 1);
                sale.addProperty("brand_id", brandId(s, BackendServer.text(record, "BRAND")));
                sale.addProperty("datetime", date);
                sale.addProperty("transaction_type", "normal");
                sale.addProperty("amount", record.get("SL_AMT").getAsString());
                sale.addProperty("note", BackendServer.text(record, "REMARK"));
                JsonArray meta = new JsonArray();
                addMeta(meta, "門市", BackendServer.text(record, "S_NAME"));
                addMeta(meta, "發票號碼", BackendServer.text(record, "SL_INVNO"));
                addMeta(meta, "折扣", record.has("DSC_AMT") && record.get("DSC_AMT").getAsInt() > 0 ? record.get("DSC_AMT").getAsString() : "");
                addMeta(meta, "獲得點數", String.valueOf(record.get("PNT_CHG").getAsInt()));
                sale.add("meta", meta);
                sales.add(sale);
            }
        }
        sales.sort(Comparator.comparing((JsonObject sale) -> BackendServer.text(sale, "datetime")).reversed());
        int size = PointInfoEndpoints.PAGE_SIZE;
        JsonArray page = new JsonArray();
        sales.subList(Math.min(offset, sales.size()), Math.min(offset + size, sales.size())).forEach(page::add);
        JsonObject results = new JsonObject();
        results.add("transactions", page);
        results.addProperty("next", offset + size < sales.size() ? offset + size : offset);
        return results;
    }

    private static int brandId(BackendServer s, String title) {
        for (JsonElement element : s.state.getAsJsonArray("brands")) {
            if (title.equals(BackendServer.text(element.getAsJsonObject(), "title"))) {
                return element.getAsJsonObject().get("brand_id").getAsInt();
            }
        }
        return 0;
    }

    private static void addMeta(JsonArray meta, String key, String value) {
        if (!value.isEmpty()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("key", key);
            entry.addProperty("value", value);
            meta.add(entry);
        }
    }
}
