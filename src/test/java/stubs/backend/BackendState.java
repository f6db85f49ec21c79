package stubs.backend;

import com.google.gson.JsonElement;

/** Reads the backend stand-in's state for tests: what an SMS would have told the member. */
public final class BackendState {
    private BackendState() {
    }

    /** Puts the stand-in back to its seeded state, so that each test starts from the same data. */
    public static void reset(BackendServer server) throws java.io.IOException {
        BackendServer fresh = BackendServer.start(0);
        fresh.stop();
        for (String key : new java.util.ArrayList<>(server.state.keySet())) {
            server.state.remove(key);
        }
        for (String key : fresh.state.keySet()) {
            server.state.add(key, fresh.state.get(key));
        }
    }

    /** The store takes an order on, as its own system would tell the server: the order is "received". */
    public static void storeReceives(BackendServer server, String orderNo) {
        for (JsonElement info : server.state.getAsJsonArray("shop_orders")) {
            com.google.gson.JsonObject order = info.getAsJsonObject().getAsJsonObject("order");
            if (orderNo.equals(BackendServer.text(order, "order_no"))) {
                order.addProperty("order_status", "received");
            }
        }
    }

    /** The verification code the stand-in issued for a pending sign-up's temporary token. */
    public static String verifyCode(BackendServer server, String tempToken) {
        for (JsonElement entry : server.state.getAsJsonObject("member_auth").getAsJsonArray("pending")) {
            if (tempToken.equals(BackendServer.text(entry.getAsJsonObject(), "temp_token"))) {
                return BackendServer.text(entry.getAsJsonObject(), "verify_code");
            }
        }
        throw new AssertionError("no pending sign-up " + tempToken);
    }

    /** Gives a seeded store or mission a new title, as the brand's staff would on the server. */
    public static void retitle(BackendServer server, String kind, int id, String title) {
        JsonElement list = "store".equals(kind) ? server.state.get("stores")
                : server.state.getAsJsonObject("missions").get("missions");
        for (JsonElement item : list.getAsJsonArray()) {
            if (item.getAsJsonObject().get(kind + "_id").getAsInt() == id) {
                item.getAsJsonObject().addProperty("title", title);
            }
        }
    }
}
