package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (stubs/backend): the member's feedback on a shop order. A rating
 * and a comment are stored as the order's extra columns ({key: {code, name}, value}) in the seed's
 * "shop_orders"; an order takes them once, after it was redeemed, or rejected.
 */
final class ShopOrderEndpoints {

    private ShopOrderEndpoints() {
    }

    static void register(BackendServer s) {
        // request {order_no, order_extra_columns: [{code, value}]}: results {}.
        s.handle("shop/update_order_extra_columns", request -> {
            String member = BackendServer.text(s.member(request), "member_no");
            String orderNo = BackendServer.text(request.parameter, "order_no");
            JsonObject order = null;
            for (JsonElement element : s.state.getAsJsonArray("shop_orders")) {
                JsonObject info = element.getAsJsonObject();
                if (member.equals(BackendServer.text(info, "member_no"))
                        && orderNo.equals(BackendServer.text(info.getAsJsonObject("order"), "order_no"))) {
                    order = info.getAsJsonObject("order");
                }
            }
            if (order == null) {
                throw new BackendServer.ApiError("ORDER_IS_NOT_EXIST", "查無此訂單");
            }
            String status = BackendServer.text(order, "order_status");
            if (!"redeemed".equals(status) && !"rejected".equals(status)) {
                throw new BackendServer.ApiError("ORDER_CANNOT_RATE", "此訂單尚無法評價");
            }
            JsonArray columns = request.parameter.has("order_extra_columns")
                    ? request.parameter.getAsJsonArray("order_extra_columns") : new JsonArray();
            if (!order.has("extra_columns")) {
                order.add("extra_columns", new JsonArray());
            }
            JsonArray stored = order.getAsJsonArray("extra_columns");
            for (JsonElement element : columns) {
                String code = BackendServer.text(element.getAsJsonObject(), "code");
                String value = BackendServer.text(element.getAsJsonObject(), "value");
                if (!"rating".equals(code) && !"comment".equals(code)) {
                    throw new BackendServer.ApiError("PARAMS_ERROR", "不支援的欄位");
                }
                if ("rating".equals(code) && !value.matches("[1-5]")) {
                    throw new BackendServer.ApiError("PARAMS_ERROR", "評分需為 1 到 5");
                }
                for (JsonElement old : stored) {
                    JsonObject column = old.getAsJsonObject();
                    if (code.equals(BackendServer.text(column.getAsJsonObject("key"), "code"))
                            && !BackendServer.text(column, "value").isEmpty()) {
                        throw new BackendServer.ApiError("ORDER_ALREADY_RATED", "此訂單已評價");
                    }
                }
            }
            for (JsonElement element : columns) {
                String code = BackendServer.text(element.getAsJsonObject(), "code");
                JsonObject key = new JsonObject();
                key.addProperty("code", code);
                key.addProperty("name", "rating".equals(code) ? "評分" : "留言");
                JsonObject column = new JsonObject();
                column.add("key", key);
                column.addProperty("value", BackendServer.text(element.getAsJsonObject(), "value"));
                stored.add(column);
            }
            return new JsonObject();
        });
    }
}
