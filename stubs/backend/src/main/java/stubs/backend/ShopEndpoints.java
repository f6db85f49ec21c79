package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (stubs/backend): the shop's order endpoints. Orders live in the
 * seed's "shop_orders" array, each {member_no, order: {...}, payment: {...},
 * logistic_order_detail: {...}}; an order's sub_total and payment_amount are computed here from
 * its entries, shipping fee and discounts.
 */
final class ShopEndpoints {

    private static final int PAGE_SIZE = 10;

    private ShopEndpoints() {
    }

    static void register(BackendServer s) {
        // One of the member's orders by order_no: results {order, payment, logistic_order_detail}.
        s.handle("shop/my_order_detail", request -> answer(find(s, request)));
        // The member's orders of the asked type ("valid" or "invalid") from offset, newest first:
        // results {"shop_order_list": [...]}.
        s.handle("shop/my_order_list", request -> {
            String member = BackendServer.text(s.member(request), "member_no");
            String type = BackendServer.text(request.parameter, "type");
            int offset = request.parameter.has("offset") ? request.parameter.get("offset").getAsInt() : 0;
            JsonArray mine = new JsonArray();
            for (JsonElement element : s.state.getAsJsonArray("shop_orders")) {
                JsonObject order = element.getAsJsonObject();
                if (member.equals(BackendServer.text(order, "member_no"))
                        && (type.isEmpty() || type.equals(BackendServer.text(order.getAsJsonObject("order"), "type")))) {
                    mine.add(order);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = mine.size() - 1 - offset; i >= 0 && page.size() < PAGE_SIZE; i--) {
                page.add(answer(mine.get(i).getAsJsonObject()));
            }
            JsonObject results = new JsonObject();
            results.add("shop_order_list", page);
            return results;
        });
        // Cancels an order that is not yet received: unpaid ("init") or paid but not yet taken
        // on by the store ("paid_but_no_receive"); a paid order's payment turns "refund".
        s.handle("shop/cancel_order", request -> {
            JsonObject info = find(s, request);
            JsonObject order = info.getAsJsonObject("order");
            String status = BackendServer.text(order, "order_status");
            if (!"init".equals(status) && !"paid_but_no_receive".equals(status)) {
                throw new BackendServer.ApiError("ORDER_CANNOT_CANCEL", "此訂單狀態無法取消");
            }
            order.addProperty("order_status", "canceled");
            JsonObject payment = info.getAsJsonObject("payment");
            if ("paid".equals(BackendServer.text(payment, "pay_status"))) {
                payment.addProperty("pay_status", "refund");
            }
            return new JsonObject();
        });
    }

    /** The signed-in member's order named by order_no. */
    private static JsonObject find(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        String member = BackendServer.text(s.member(request), "member_no");
        String orderNo = BackendServer.text(request.parameter, "order_no");
        if (orderNo.isEmpty()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "缺少訂單編號");
        }
        for (JsonElement element : s.state.getAsJsonArray("shop_orders")) {
            JsonObject info = element.getAsJsonObject();
            if (member.equals(BackendServer.text(info, "member_no"))
                    && orderNo.equals(BackendServer.text(info.getAsJsonObject("order"), "order_no"))) {
                return info;
            }
        }
        throw new BackendServer.ApiError("ORDER_IS_NOT_EXIST", "查無此訂單");
    }

    /** The order as the app reads it, with its sub total and payment amount worked out. */
    private static JsonObject answer(JsonObject info) {
        JsonObject copy = info.deepCopy();
        copy.remove("member_no");
        JsonObject order = copy.getAsJsonObject("order");
        // Priced as the cart was: units a privilege or coupon covers cost its price.
        int subTotal = order.has("entries") ? ShopCartEndpoints.subtotal(order) : 0;
        int pay = subTotal + number(order, "shipping_fee");
        if (order.has("order_discount")) {
            pay -= number(order.getAsJsonObject("order_discount"), "amount");
        }
        pay -= number(order, "credit_card_discount_amount");
        if (order.has("point_redemption")) {
            pay -= number(order.getAsJsonObject("point_redemption"), "discount_amount");
        }
        if (order.has("packaging_fee")) {
            pay += number(order.getAsJsonObject("packaging_fee"), "fee");
        }
        order.addProperty("sub_total", String.valueOf(subTotal));
        order.addProperty("payment_amount", String.valueOf(Math.max(pay, 0)));
        return copy;
    }

    private static int number(JsonObject object, String name) {
        String value = BackendServer.text(object, name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
