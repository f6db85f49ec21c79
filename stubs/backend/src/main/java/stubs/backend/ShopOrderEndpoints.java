/*
 * Registers three order handlers on the server; each looks up the signed-in member's order in the
 * shared "shop_orders" state by member_no and order_no and changes that stored object in place, so
 * later requests see the edits. The feedback handler checks every submitted column before it
 * appends any, so one bad column leaves the order unchanged. The promotion handler first adds any
 * earlier credit_card_discount_amount back onto payment_amount, so applying a card again replaces
 * the discount instead of stacking it: 900 stored with 100 off gives an amount of 1000 again. The
 * out-of-stock handler prices each dropped entry at discounted_price, else original_price, times
 * its amount.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in (stubs/backend): the member's feedback on a shop order. A rating
 * and a comment are stored as the order's extra columns ({key: {code, name}, value}) in the seed's
 * "shop_orders"; an order takes them once, after it was redeemed, or rejected. Also the credit
 * card promotion applied to an unpaid order before it is paid, and the member's decision on an
 * order some of whose merchandise ran out.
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
        // request {order_no, payment_tool, credit_card_info: AES-encrypted {bank_id, issuer,
        // card_type}}: the unpaid order takes the seed's "shop_credit_card_promotions" entry of its
        // brand and the card's bank with the largest discount its amount reaches (or none), and
        // results are the order info with credit_card_discount_amount and payment_amount updated.
        s.handle("shop/apply_applicable_order_credit_card_promotional_activity", request -> {
            JsonObject info = find(s, request);
            JsonObject order = info.getAsJsonObject("order");
            if (!"init".equals(BackendServer.text(order, "order_status"))) {
                throw new BackendServer.ApiError("ORDER_CANNOT_PAY", "此訂單無法付款");
            }
            if (BackendServer.text(request.parameter, "payment_tool").isEmpty()) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "缺少付款方式");
            }
            JsonObject card;
            try {
                card = JsonParser.parseString(WireCrypto.decrypt(
                        BackendServer.text(request.parameter, "credit_card_info"), request.paramsKey)).getAsJsonObject();
            } catch (GeneralSecurityException | RuntimeException e) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "信用卡資料錯誤");
            }
            int amount = number(order, "payment_amount") + number(order, "credit_card_discount_amount");
            int discount = 0;
            for (JsonElement element : s.state.getAsJsonArray("shop_credit_card_promotions")) {
                JsonObject promotion = element.getAsJsonObject();
                if (number(promotion, "brand_id") == number(order.getAsJsonObject("setting"), "brand_id")
                        && BackendServer.text(promotion, "bank_id").equals(BackendServer.text(card, "bank_id"))
                        && amount >= number(promotion, "min_payment_amount")) {
                    discount = Math.max(discount, Math.min(number(promotion, "discount_amount"), amount));
                }
            }
            order.addProperty("credit_card_discount_amount", String.valueOf(discount));
            order.addProperty("payment_amount", String.valueOf(amount - discount));
            JsonObject results = info.deepCopy();
            results.remove("member_no");
            return results;
        });
        // request {order_no, action}: on an order some of whose entries ran out
        // ("exception_out_of_stock"), "accept" drops those entries, takes their price off the
        // amount (refunded when paid) and goes on ("paid_but_no_receive", or "init" when unpaid);
        // "reject" cancels the order, refunding a paid one. results {}.
        s.handle("shop/order_exception_decision", request -> {
            JsonObject info = find(s, request);
            JsonObject order = info.getAsJsonObject("order");
            JsonObject payment = info.getAsJsonObject("payment");
            boolean paid = "paid".equals(BackendServer.text(payment, "pay_status"));
            if (!"exception_out_of_stock".equals(BackendServer.text(order, "order_status"))) {
                throw new BackendServer.ApiError("ORDER_STATUS_ERROR", "此訂單無需確認缺貨");
            }
            String action = BackendServer.text(request.parameter, "action");
            if ("accept".equals(action)) {
                JsonArray kept = new JsonArray();
                int removed = 0;
                for (JsonElement element : order.getAsJsonArray("entries")) {
                    JsonObject entry = element.getAsJsonObject();
                    if ("exception_out_of_stock".equals(BackendServer.text(entry, "status"))) {
                        String price = BackendServer.text(entry, "discounted_price");
                        removed += Integer.parseInt(price.isEmpty() ? BackendServer.text(entry, "original_price") : price)
                                * number(entry, "amount");
                    } else {
                        kept.add(entry);
                    }
                }
                order.add("entries", kept);
                order.addProperty("payment_amount", String.valueOf(number(order, "payment_amount") - removed));
                if (paid) {
                    order.addProperty("refund_amount", number(order, "refund_amount") + removed);
                }
                order.addProperty("order_status", paid ? "paid_but_no_receive" : "init");
            } else if ("reject".equals(action)) {
                if (paid) {
                    order.addProperty("refund_amount", number(order, "payment_amount"));
                    payment.addProperty("pay_status", "refund");
                }
                order.addProperty("order_status", "canceled");
            } else {
                throw new BackendServer.ApiError("PARAMS_ERROR", "不支援的動作：" + action);
            }
            order.addProperty("updated_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")));
            return new JsonObject();
        });
    }

    /** The signed-in member's order named by order_no, as stored ({member_no, order, payment, ...}). */
    private static JsonObject find(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        String member = BackendServer.text(s.member(request), "member_no");
        String orderNo = BackendServer.text(request.parameter, "order_no");
        for (JsonElement element : s.state.getAsJsonArray("shop_orders")) {
            JsonObject info = element.getAsJsonObject();
            if (member.equals(BackendServer.text(info, "member_no"))
                    && orderNo.equals(BackendServer.text(info.getAsJsonObject("order"), "order_no"))) {
                return info;
            }
        }
        throw new BackendServer.ApiError("ORDER_IS_NOT_EXIST", "查無此訂單");
    }

    private static int number(JsonObject object, String name) {
        String value = BackendServer.text(object, name);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }
}
