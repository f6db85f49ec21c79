package stubs.backend;

import com.google.gson.JsonElement;

/** Reads the backend stand-in's state for tests: what an SMS would have told the member. */
public final class BackendState {
    private BackendState() {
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
}
