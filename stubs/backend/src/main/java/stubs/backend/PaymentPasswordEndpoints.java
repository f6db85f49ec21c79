package stubs.backend;

import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (stubs/backend): the member's payment password, which the wallet's
 * pay codes ask for. It is kept on the member as "payment_password" (empty until set); a reset
 * checks the member's login password "password". A wrong password is refused with a message; the
 * app counts the tries.
 */
final class PaymentPasswordEndpoints {

    private PaymentPasswordEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("member/check_payment_password", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_set", !current(s.member(request)).isEmpty());
            return answer;
        });
        s.handle("member/init_payment_password", request -> {
            JsonObject member = s.member(request);
            if (!current(member).isEmpty()) {
                throw new BackendServer.ApiError("PAYMENT_PASSWORD_EXIST", "支付密碼已設定");
            }
            return set(member, request);
        });
        s.handle("member/verify_payment_password", request -> {
            String current = current(s.member(request));
            if (current.isEmpty() || !current.equals(BackendServer.text(request.parameter, "payment_password"))) {
                throw new BackendServer.ApiError("PAYMENT_PASSWORD_ERROR", "支付密碼錯誤，請重新輸入");
            }
            return new JsonObject();
        });
        s.handle("member/update_payment_password", request -> {
            JsonObject member = s.member(request);
            if (!current(member).equals(BackendServer.text(request.parameter, "old_payment_password"))) {
                throw new BackendServer.ApiError("PAYMENT_PASSWORD_ERROR", "舊支付密碼錯誤");
            }
            return set(member, request);
        });
        s.handle("member/reset_payment_password", request -> {
            JsonObject member = s.member(request);
            String login = BackendServer.text(member, "password");
            if (login.isEmpty() || !login.equals(BackendServer.text(request.parameter, "password"))) {
                throw new BackendServer.ApiError("PASSWORD_ERROR", "登入密碼錯誤");
            }
            return set(member, request);
        });
    }

    private static String current(JsonObject member) {
        return BackendServer.text(member, "payment_password");
    }

    /** A payment password is digits (the app takes digits only). */
    private static JsonObject set(JsonObject member, BackendServer.Request request) throws BackendServer.ApiError {
        String password = BackendServer.text(request.parameter, "payment_password");
        if (!password.matches("\\d+")) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "支付密碼須為數字");
        }
        member.addProperty("payment_password", password);
        return new JsonObject();
    }
}
