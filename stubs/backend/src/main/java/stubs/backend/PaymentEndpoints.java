package stubs.backend;

import com.google.gson.JsonObject;

/**
 * Payments (com.ixvovo.mmrmpayment): payment/init, payment/modify, payment/pay_auth. A payment is
 * opened for one of the member's shop orders, with a known payment tool and an amount above 0.
 * No card can be charged here (billing is not rebuilt: the card payment SDK grants no token), so
 * a valid request is declined and no payment is ever opened; pay_auth then finds no payment.
 */
final class PaymentEndpoints {

    private PaymentEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("payment/init", request -> open(s, request));
        s.handle("payment/modify", request -> {
            s.member(request);
            if (BackendServer.text(request.parameter, "payment_no").isEmpty()) {
                throw new BackendServer.ApiError("PARAMETER_ERROR", "缺少付款編號");
            }
            return open(s, request);
        });
        s.handle("payment/pay_auth", request -> {
            s.member(request);
            JsonObject info = request.parameter.has("payment_info") && request.parameter.get("payment_info").isJsonObject()
                    ? request.parameter.getAsJsonObject("payment_info") : new JsonObject();
            throw new BackendServer.ApiError("PAYMENT_IS_NOT_EXIST",
                    "查無此付款：" + BackendServer.text(info, "payment_no"));
        });
    }

    private static JsonObject open(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        s.member(request);
        JsonObject p = request.parameter;
        if (BackendServer.text(p, "order_no").isEmpty() || BackendServer.text(p, "payment_item").isEmpty()) {
            throw new BackendServer.ApiError("PARAMETER_ERROR", "缺少訂單編號或付款項目");
        }
        String tool = BackendServer.text(p, "payment_tool");
        if (!tool.startsWith("tappay")) {
            throw new BackendServer.ApiError("PAYMENT_TOOL_IS_NOT_SUPPORTED", "不支援的付款方式：" + tool);
        }
        if (!p.has("payment_amount") || p.get("payment_amount").getAsInt() <= 0) {
            throw new BackendServer.ApiError("PARAMETER_ERROR", "付款金額錯誤");
        }
        throw new BackendServer.ApiError("PAYMENT_DECLINED", "付款失敗：信用卡授權被拒絕");
    }
}
