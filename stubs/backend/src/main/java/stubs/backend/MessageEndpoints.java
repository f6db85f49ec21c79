package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in (stubs/backend): notifications between members. A sent notification
 * is kept in the state's "notifications" array as {member_no, from_member_no, message, url,
 * send_datetime}.
 */
final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(BackendServer s) {
        // Request {message, url, member_identity {type "mobile", identity: the mobile encrypted
        // with the params key}}, sent by a signed-in member to the member the identity names.
        s.handle("notification/send", request -> {
            JsonObject sender = s.member(request);
            JsonElement identity = request.parameter.get("member_identity");
            if (identity == null || !identity.isJsonObject()
                    || !"mobile".equals(BackendServer.text(identity.getAsJsonObject(), "type"))) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "缺少通知對象");
            }
            String mobile = WireCrypto.decrypt(BackendServer.text(identity.getAsJsonObject(), "identity"), request.paramsKey);
            JsonObject profiles = s.state.has("member_profiles") ? s.state.getAsJsonObject("member_profiles") : new JsonObject();
            String memberNo = null;
            for (String key : profiles.keySet()) {
                if (!mobile.isEmpty() && mobile.equals(BackendServer.text(profiles.getAsJsonObject(key), "mobile"))) {
                    memberNo = key;
                }
            }
            if (memberNo == null) {
                throw new BackendServer.ApiError("MEMBER_NOT_EXIST", "查無通知對象");
            }
            if (!s.state.has("notifications")) {
                s.state.add("notifications", new JsonArray());
            }
            JsonObject notification = new JsonObject();
            notification.addProperty("member_no", memberNo);
            notification.addProperty("from_member_no", BackendServer.text(sender, "member_no"));
            notification.addProperty("message", BackendServer.text(request.parameter, "message"));
            notification.addProperty("url", BackendServer.text(request.parameter, "url"));
            notification.addProperty("send_datetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            s.state.getAsJsonArray("notifications").add(notification);
            return new JsonObject();
        });
    }
}
