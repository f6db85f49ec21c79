package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/backend): the point module's calls. Point types live in the
 * seed's "point_types" ({point_id, title, feature_image, point_circulate_start/end_datetime,
 * hide_duration}); the member's records are the "point_records" of PointEndpoints (all of point
 * type 1, the one the member summary counts), and the points due to expire are the member's
 * valid point lots that expire within a year.
 */
final class PointInfoEndpoints {

    static final int PAGE_SIZE = 20;

    private PointInfoEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("point/point_information", request -> information(s, request));
        s.handle("point/point_history", request -> history(s, request));
        s.handle("point/point_due_to_expire", request -> dueToExpire(s, request));
    }

    /** The point types among request_parameter point_ids that exist. */
    private static JsonElement information(BackendServer s, BackendServer.Request request) {
        JsonArray ids = request.parameter.has("point_ids") ? request.parameter.getAsJsonArray("point_ids") : new JsonArray();
        JsonArray results = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("point_types")) {
            if (ids.contains(element.getAsJsonObject().get("point_id"))) {
                results.add(element);
            }
        }
        return results;
    }

    private static void checkPointType(BackendServer s, int pointId) throws BackendServer.ApiError {
        for (JsonElement element : s.state.getAsJsonArray("point_types")) {
            if (element.getAsJsonObject().get("point_id").getAsInt() == pointId) {
                return;
            }
        }
        throw new BackendServer.ApiError("POINT_NOT_EXIST", "查無此點數");
    }

    /**
     * One page (offset, PAGE_SIZE) of the member's records of point_id whose time lies within
     * query_start_datetime and query_end_datetime, newest first; next is the offset after this
     * page, or the asked offset when no more follow.
     */
    private static JsonElement history(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        JsonObject p = request.parameter;
        checkPointType(s, p.has("point_id") ? p.get("point_id").getAsInt() : 0);
        int offset = p.has("offset") ? p.get("offset").getAsInt() : 0;
        String start = BackendServer.text(p, "query_start_datetime");
        String end = BackendServer.text(p, "query_end_datetime");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : s.state.getAsJsonArray("point_records")) {
            JsonObject record = element.getAsJsonObject();
            String date = BackendServer.text(record, "SL_DATE");
            if (BackendServer.text(record, "member_no").equals(BackendServer.text(member, "member_no"))
                    && (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0)) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparing((JsonObject record) -> BackendServer.text(record, "SL_DATE"))
                .thenComparing(record -> BackendServer.text(record, "SL_KEY")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject record : records.subList(Math.min(offset, records.size()), Math.min(offset + PAGE_SIZE, records.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("transaction_id", BackendServer.text(record, "SL_KEY"));
            item.addProperty("transaction_type", typeTitle(BackendServer.text(record, "PTL_TYPE")));
            item.addProperty("datetime", BackendServer.text(record, "SL_DATE"));
            item.addProperty("amount", String.valueOf(record.get("PNT_CHG").getAsInt()));
            JsonArray meta = new JsonArray();
            addMeta(meta, "品牌", BackendServer.text(record, "BRAND"));
            addMeta(meta, "門市", BackendServer.text(record, "S_NAME"));
            addMeta(meta, "發票號碼", BackendServer.text(record, "SL_INVNO"));
            addMeta(meta, "消費金額", record.has("SL_AMT") && record.get("SL_AMT").getAsInt() > 0 ? record.get("SL_AMT").getAsString() : "");
            addMeta(meta, "到期日", BackendServer.text(record, "EXPIRE_DATE"));
            addMeta(meta, "備註", BackendServer.text(record, "REMARK"));
            item.add("meta", meta);
            page.add(item);
        }
        JsonObject results = new JsonObject();
        results.add("point_histories", page);
        results.addProperty("next", offset + PAGE_SIZE < records.size() ? offset + PAGE_SIZE : offset);
        return results;
    }

    static String typeTitle(String type) {
        switch (type) {
            case "PR":
                return "消費累點";
            case "PD":
                return "活動贈點";
            case "SP":
                return "轉贈點數";
            case "GP":
                return "受贈點數";
            case "AD":
                return "點數調整";
            default:
                return type;
        }
    }

    private static void addMeta(JsonArray meta, String key, String value) {
        if (!value.isEmpty()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("key", key);
            entry.addProperty("value", value);
            meta.add(entry);
        }
    }

    /** The member's valid lots of point_id expiring within a year, earliest first. */
    private static JsonElement dueToExpire(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        checkPointType(s, request.parameter.has("point_id") ? request.parameter.get("point_id").getAsInt() : 0);
        String limit = LocalDate.now().plusYears(1).toString();
        JsonArray results = new JsonArray();
        for (Map.Entry<String, Integer> lot : BackendServer.activePoints(member).entrySet()) {
            if (lot.getKey().compareTo(limit) <= 0 && lot.getValue() > 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("amount", String.valueOf(lot.getValue()));
                entry.addProperty("expire_datetime", lot.getKey() + " 23:59:59");
                results.add(entry);
            }
        }
        return results;
    }
}
