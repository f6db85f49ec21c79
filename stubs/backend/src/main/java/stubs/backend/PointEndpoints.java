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
