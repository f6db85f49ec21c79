package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in (stubs/backend): the member's point history. Records live in the
 * seed's "point_records" array, each {member_no, SL_KEY, SL_DATE, PTL_TYPE, PNT_CHG, EXPIRE_DATE,
 * ...} as the member system sends them; each answer's PNT_NEW (the balance after the record) is
 * computed here: the changes up to that record whose points had not expired by its date.
 */
final class PointEndpoints {

    private PointEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("relay/send_encrypt_payload", request -> encryptRelay(s, request));
    }

    /**
     * The encrypted relay (request_parameter {merchant, request_body_type, http_method, body});
     * merchant "gift_point" is the point transfer: body {C_NOorCC_NO, C_TEL} names the giver,
     * who must be the signed-in member, GC_TEL the receiver's mobile, Points the amount. The
     * giver's valid points go, earliest expiry first, to the receiver with their expiry dates,
     * and each side gets a record (PTL_TYPE "SP" given, "GP" received, REMARK the other's name).
     * Answers results {"payload": encrypted {"Points", "POINT": the giver's balance now}}.
     */
    private static JsonElement encryptRelay(BackendServer s, BackendServer.Request request)
            throws BackendServer.ApiError, java.security.GeneralSecurityException {
        JsonObject giver = s.member(request);
        String merchant = BackendServer.text(request.parameter, "merchant");
        if (!"gift_point".equals(merchant)) {
            throw new BackendServer.ApiError("API_IS_NOT_EXIST", "無此服務：" + merchant);
        }
        JsonObject body = request.parameter.has("body") && request.parameter.get("body").isJsonObject()
                ? request.parameter.getAsJsonObject("body") : new JsonObject();
        String card = BackendServer.text(body, "C_NOorCC_NO");
        boolean cardMatches = !card.isEmpty() && (card.equals(BackendServer.text(giver, "c_no"))
                || card.equals(BackendServer.text(giver, "cc_no")));
        if (!cardMatches || !BackendServer.text(body, "C_TEL").equals(BackendServer.text(profile(s, giver), "mobile"))) {
            throw new BackendServer.ApiError("MEMBER_DATA_ERROR", "贈點會員資料不符");
        }
        int points = body.has("Points") ? body.get("Points").getAsInt() : 0;
        if (points <= 0) {
            throw new BackendServer.ApiError("POINTS_ERROR", "轉贈點數需大於 0");
        }
        JsonObject receiver = null;
        String mobile = BackendServer.text(body, "GC_TEL");
        for (JsonElement element : s.state.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (!mobile.isEmpty() && mobile.equals(BackendServer.text(profile(s, member), "mobile"))) {
                receiver = member;
            }
        }
        if (receiver == null) {
            throw new BackendServer.ApiError("RECEIVER_NOT_EXIST", "查無此手機號碼的會員");
        }
        if (receiver == giver) {
            throw new BackendServer.ApiError("RECEIVER_IS_SELF", "不可轉贈點數給自己");
        }
        int balance = BackendServer.activePoints(giver).values().stream().mapToInt(Integer::intValue).sum();
        if (points > balance) {
            throw new BackendServer.ApiError("POINT_NOT_ENOUGH", "點數不足，目前可轉贈 " + balance + " 點");
        }
        int left = points;
        for (java.util.Map.Entry<String, Integer> lot : BackendServer.activePoints(giver).entrySet()) {
            int moved = Math.min(left, lot.getValue());
            if (moved > 0) {
                addLot(giver, lot.getKey(), -moved);
                addLot(receiver, lot.getKey(), moved);
                left -= moved;
            }
        }
        String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        addRecord(s, giver, now, "SP", -points, BackendServer.text(profile(s, receiver), "name"));
        addRecord(s, receiver, now, "GP", points, BackendServer.text(profile(s, giver), "name"));
        JsonObject reply = new JsonObject();
        reply.addProperty("Points", points);
        reply.addProperty("POINT", balance - points);
        JsonObject results = new JsonObject();
        results.addProperty("payload", WireCrypto.encrypt(reply.toString(), request.paramsKey));
        return results;
    }

    private static JsonObject profile(BackendServer s, JsonObject member) {
        JsonObject profiles = s.state.has("member_profiles") ? s.state.getAsJsonObject("member_profiles") : new JsonObject();
        JsonElement profile = profiles.get(BackendServer.text(member, "member_no"));
        return profile != null && profile.isJsonObject() ? profile.getAsJsonObject() : new JsonObject();
    }

    /** Adds the change to the member's lot of that expiry date (a new lot when there is none). */
    static void addLot(JsonObject member, String expireDate, int change) {
        for (JsonElement element : member.getAsJsonArray("point_lots")) {
            JsonObject lot = element.getAsJsonObject();
            if (expireDate.equals(BackendServer.text(lot, "expire_date"))) {
                lot.addProperty("point", lot.get("point").getAsInt() + change);
                return;
            }
        }
        JsonObject lot = new JsonObject();
        lot.addProperty("expire_date", expireDate);
        lot.addProperty("point", change);
        member.getAsJsonArray("point_lots").add(lot);
    }

    static void addRecord(BackendServer s, JsonObject member, String date, String type, int change, String remark) {
        JsonArray records = s.state.getAsJsonArray("point_records");
        JsonObject record = new JsonObject();
        record.addProperty("member_no", BackendServer.text(member, "member_no"));
        record.addProperty("SL_KEY", String.format("PT%s%04d", date.replaceAll("[^0-9]", ""), records.size() + 1));
        record.addProperty("SL_DATE", date);
        record.addProperty("PTL_TYPE", type);
        record.addProperty("PNT_CHG", change);
        record.addProperty("EXPIRE_DATE", "");
        record.addProperty("PTL_FROM", "APP");
        record.addProperty("REMARK", remark);
        records.add(record);
    }

    /**
     * The relayed point calls (relay/send_payload): "/member/query_member_point_detail" answers
     * {"member_point_detail": {C_NO, CC_NO, STATUS, CustPoint: [...]}} with all the member's
     * records, "/member/query_member_point_transform_detail" the same with only its transfers
     * (PTL_TYPE "SP" given, "GP" received).
     */
    static JsonObject relay(BackendServer s, String apiName, JsonObject member) {
        boolean transfersOnly = apiName.endsWith("_transform_detail");
        List<JsonObject> records = records(s, member);
        JsonArray custPoint = new JsonArray();
        for (int i = 0; i < records.size(); i++) {
            JsonObject record = records.get(i).deepCopy();
            String date = BackendServer.text(record, "SL_DATE");
            int balance = 0;
            for (JsonObject earlier : records.subList(0, i + 1)) {
                String expire = BackendServer.text(earlier, "EXPIRE_DATE");
                if (expire.isEmpty() || expire.compareTo(date.substring(0, Math.min(10, date.length()))) >= 0) {
                    balance += earlier.get("PNT_CHG").getAsInt();
                }
            }
            record.remove("member_no");
            record.addProperty("PNT_NEW", balance);
            String type = BackendServer.text(record, "PTL_TYPE");
            if (!transfersOnly || "SP".equals(type) || "GP".equals(type)) {
                custPoint.add(record);
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("C_NO", BackendServer.text(member, "c_no"));
        detail.addProperty("CC_NO", BackendServer.text(member, "cc_no"));
        detail.addProperty("STATUS", BackendServer.text(member, "status"));
        detail.add("CustPoint", custPoint);
        JsonObject payload = new JsonObject();
        payload.add("member_point_detail", detail);
        return payload;
    }

    /** The member's records, oldest first. */
    private static List<JsonObject> records(BackendServer s, JsonObject member) {
        String memberNo = BackendServer.text(member, "member_no");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : s.state.getAsJsonArray("point_records")) {
            if (memberNo.equals(BackendServer.text(element.getAsJsonObject(), "member_no"))) {
                records.add(element.getAsJsonObject());
            }
        }
        records.sort(Comparator.comparing((JsonObject record) -> BackendServer.text(record, "SL_DATE"))
                .thenComparing(record -> BackendServer.text(record, "SL_KEY")));
        return records;
    }
}
