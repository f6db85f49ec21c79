package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in (stubs/backend): the cart once it holds merchandise, and checkout.
 * Carts live in state "shop_carts" (made by init_cart and add_to_cart in ShopCatalogEndpoints);
 * here they are read, changed and turned into orders in state "shop_orders" (the shape
 * ShopEndpoints answers). The member's privileges and entry coupons for a cart are the seed's
 * "shop_privileges" / "shop_entry_coupons" ({member_no, title, amount, merchandise_ids}) that name a
 * merchandise of the cart; related and add-on merchandise are the catalogue merchandise's
 * "related_merchandise_ids" and the brand's "additional_merchandise_ids"; point redemption follows
 * the seed's "shop_point_redemption" rule.
 */
final class ShopCartEndpoints {

    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    private ShopCartEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("shop/get_cart", request -> answer(s, cart(s, request)));
        // Sets an entry's amount (and its chosen merchandise, when sent, priced anew); 0 or less is refused.
        s.handle("shop/edit_cart", request -> {
            JsonObject cart = cart(s, request);
            JsonObject entry = entry(cart, number(request.parameter, "entry_id"));
            int amount = number(request.parameter, "amount");
            if (amount <= 0) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "數量錯誤");
            }
            entry.addProperty("amount", amount);
            if (request.parameter.has("merchandise") && request.parameter.get("merchandise").isJsonObject()) {
                ShopCatalogEndpoints.price(s, cart, entry, request.parameter.getAsJsonObject("merchandise"));
            }
            return answer(s, cart);
        });
        s.handle("shop/delete_from_cart", request -> {
            JsonObject cart = cart(s, request);
            cart.getAsJsonArray("entries").remove(entry(cart, number(request.parameter, "entry_id")));
            return answer(s, cart);
        });
        s.handle("shop/search_cart_applicable_privilege", request -> {
            JsonObject results = new JsonObject();
            results.add("applicable_privileges", applicable(s, request, "shop_privileges"));
            return results;
        });
        s.handle("shop/search_cart_entry_applicable_coupon", request -> {
            JsonObject results = new JsonObject();
            results.add("applicable_coupons", applicable(s, request, "shop_entry_coupons"));
            return results;
        });
        // For each asked merchandise, the catalogue's related merchandise ids.
        s.handle("shop/search_related_merchandise", request -> {
            JsonArray related = new JsonArray();
            if (request.parameter.has("merchandise_ids")) {
                for (JsonElement id : request.parameter.getAsJsonArray("merchandise_ids")) {
                    JsonObject merchandise = ShopCatalogEndpoints.merchandise(s, id.getAsInt());
                    if (merchandise != null && merchandise.has("related_merchandise_ids")) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("merchandise_id", id.getAsInt());
                        bean.add("related_merchandise_ids", merchandise.get("related_merchandise_ids").deepCopy());
                        related.add(bean);
                    }
                }
            }
            JsonObject results = new JsonObject();
            results.add("related_merchandises", related);
            return results;
        });
        // The add-on merchandise the store's brand offers before checkout (none: checkout opens).
        s.handle("shop/additional_merchandise_list", request -> {
            int brandId = 0;
            for (JsonElement store : s.state.getAsJsonObject("shop_catalog").getAsJsonArray("stores")) {
                if (number(store.getAsJsonObject(), "store_id") == number(request.parameter, "store_id")) {
                    brandId = number(store.getAsJsonObject(), "brand_id");
                }
            }
            JsonArray ids = new JsonArray();
            for (JsonElement brand : s.state.getAsJsonObject("shop_catalog").getAsJsonArray("brands")) {
                if (number(brand.getAsJsonObject(), "brand_id") == brandId && brand.getAsJsonObject().has("additional_merchandise_ids")) {
                    ids = brand.getAsJsonObject().getAsJsonArray("additional_merchandise_ids").deepCopy();
                }
            }
            JsonObject results = new JsonObject();
            results.add("merchandise_ids", ids);
            return results;
        });
        // The most the member may take off this cart with external points: the rule's share of
        // the subtotal, and no more than the member's points are worth.
        s.handle("shop/calculating_point_redemption", request -> {
            JsonObject cart = cart(s, request);
            JsonObject rule = s.state.getAsJsonObject("shop_point_redemption");
            int byShare = subtotal(cart) * number(rule, "highest_discount_percent") / 100;
            int byPoints = points(s.member(request)) / number(rule, "point_amount") * number(rule, "discount_amount");
            JsonObject results = new JsonObject();
            results.addProperty("highest_point_redemption_discount", Math.min(byShare, byPoints));
            return results;
        });
        s.handle("shop/create_order", request -> createOrder(s, request));
        // The seed's point redemption rule, under the point code of the member's external points.
        s.handle("shop/get_point_redemption_rules", request -> {
            JsonArray rules = new JsonArray();
            rules.add(s.state.getAsJsonObject("shop_point_redemption").deepCopy());
            JsonObject results = new JsonObject();
            results.add("point_redemption_rules", rules);
            return results;
        });
        // The packaging rules ("shop_packaging_fee_rules") of the cart's brand, while the brand's
        // service of the cart's type charges packaging (is_open_packaging_fee); none otherwise.
        s.handle("shop/get_packaging_fee_rules", request -> {
            JsonObject cart = cart(s, request);
            JsonArray rules = new JsonArray();
            if (packagingOpen(s, cart) && s.state.has("shop_packaging_fee_rules")) {
                for (JsonElement element : s.state.getAsJsonArray("shop_packaging_fee_rules")) {
                    if (number(element.getAsJsonObject(), "brand_id") == number(cart.getAsJsonObject("setting"), "brand_id")) {
                        JsonObject rule = element.getAsJsonObject().deepCopy();
                        rule.remove("brand_id");
                        rules.add(rule);
                    }
                }
            }
            JsonObject results = new JsonObject();
            results.add("packaging_fee_rules", rules);
            return results;
        });
        s.handle("shop/preapply_cart_available_order_promotional_activity", request -> scheduledPromotion(s, cart(s, request)));
    }

    /**
     * The running order promotional activity of the cart's brand (seed "shop_promotional_activities",
     * type "order") with its rule in "shop_order_promotion_rules": whether the subtotal reaches
     * min_subtotal, the discount it then gives and, for a free-shipping rule, the shipping fee 0.
     * Empty results when the brand runs none.
     */
    private static JsonObject scheduledPromotion(BackendServer s, JsonObject cart) {
        JsonObject results = new JsonObject();
        String today = java.time.LocalDate.now().toString();
        for (JsonElement element : s.state.getAsJsonArray("shop_promotional_activities")) {
            JsonObject activity = element.getAsJsonObject();
            JsonObject rule = orderPromotionRule(s, number(activity, "promotional_activity_id"));
            if (!"order".equals(BackendServer.text(activity, "type")) || rule == null
                    || number(activity, "brand_id") != number(cart.getAsJsonObject("setting"), "brand_id")
                    || BackendServer.text(activity, "start_date").compareTo(today) > 0 || BackendServer.text(activity, "end_date").compareTo(today) < 0) {
                continue;
            }
            boolean eligible = subtotal(cart) >= number(rule, "min_subtotal");
            results.addProperty("is_eligible", eligible);
            results.addProperty("discount_amount", eligible ? Math.min(number(rule, "discount_amount"), subtotal(cart)) : 0);
            if (eligible && rule.has("free_shipping") && rule.get("free_shipping").getAsBoolean()) {
                results.addProperty("shipping_fee", 0);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("promotional_activity_id", number(activity, "promotional_activity_id"));
            bean.addProperty("brand_id", number(activity, "brand_id"));
            bean.addProperty("title", BackendServer.text(activity, "title"));
            results.add("promotional_activity", bean);
            return results;
        }
        return results;
    }

    private static JsonObject orderPromotionRule(BackendServer s, int activityId) {
        if (s.state.has("shop_order_promotion_rules")) {
            for (JsonElement element : s.state.getAsJsonArray("shop_order_promotion_rules")) {
                if (number(element.getAsJsonObject(), "promotional_activity_id") == activityId) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Whether the cart's brand charges packaging for the cart's service type. */
    private static boolean packagingOpen(BackendServer s, JsonObject cart) {
        JsonObject setting = cart.getAsJsonObject("setting");
        for (JsonElement brand : s.state.getAsJsonObject("shop_catalog").getAsJsonArray("brands")) {
            JsonObject service = brand.getAsJsonObject().getAsJsonObject("service").getAsJsonObject(BackendServer.text(setting, "type"));
            if (number(brand.getAsJsonObject(), "brand_id") == number(setting, "brand_id") && service != null
                    && service.has("is_open_packaging_fee") && service.get("is_open_packaging_fee").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order discount the app chose ({type, identity}): results with discount_amount and, when
     * it changes the shipping fee, shipping_fee; a coupon the member doesn't hold, or whose
     * threshold the cart misses, is refused.
     */
    private static JsonObject orderDiscount(BackendServer s, JsonObject member, JsonObject cart, JsonObject chosen) throws BackendServer.ApiError {
        if (chosen == null) {
            return new JsonObject();
        }
        if ("scheduled".equals(BackendServer.text(chosen, "type"))) {
            JsonObject scheduled = scheduledPromotion(s, cart);
            if (!scheduled.has("promotional_activity") || number(scheduled.getAsJsonObject("promotional_activity"), "promotional_activity_id") != number(chosen, "identity")
                    || !scheduled.get("is_eligible").getAsBoolean()) {
                throw new BackendServer.ApiError("PROMOTIONAL_ACTIVITY_NOT_APPLICABLE", "訂單未符合優惠活動條件");
            }
            return scheduled;
        }
        for (JsonElement element : s.state.getAsJsonArray("shop_order_coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (BackendServer.text(coupon, "member_no").equals(BackendServer.text(member, "member_no"))
                    && number(coupon, "my_coupon_id") == number(chosen, "identity") && number(coupon, "amount") > 0
                    && subtotal(cart) >= number(coupon, "min_subtotal")) {
                JsonObject results = new JsonObject();
                results.addProperty("discount_amount", Math.min(number(coupon, "discount_amount"), subtotal(cart)));
                if (coupon.has("free_shipping") && coupon.get("free_shipping").getAsBoolean()) {
                    results.addProperty("shipping_fee", 0);
                }
                results.add("coupon", coupon);
                return results;
            }
        }
        throw new BackendServer.ApiError("COUPON_IS_NOT_EXIST", "優惠券已失效，請重新選擇");
    }

    /** The cart brand's packaging rule of that id, or null. */
    private static JsonObject packagingRule(BackendServer s, JsonObject cart, int ruleId) {
        if (s.state.has("shop_packaging_fee_rules") && packagingOpen(s, cart)) {
            for (JsonElement element : s.state.getAsJsonArray("shop_packaging_fee_rules")) {
                JsonObject rule = element.getAsJsonObject();
                if (number(rule, "id") == ruleId && number(rule, "brand_id") == number(cart.getAsJsonObject("setting"), "brand_id")) {
                    return rule;
                }
            }
        }
        return null;
    }

    /**
     * Turns the cart into an unpaid order ("init", or paid when there is nothing to pay) in
     * shop_orders, takes its merchandise off the
     * store's inventory and empties the cart; more than the store has left is refused (code
     * 0x00230059, with what is left). The amount
     * the app shows must equal the one computed here from the cart, shipping, packaging fee, point
     * discount and order discount; a chosen order coupon is used up.
     */
    private static JsonElement createOrder(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject p = request.parameter;
        JsonObject member = s.member(request);
        JsonObject cart = cart(s, request);
        if (cart.getAsJsonArray("entries").size() == 0) {
            throw new BackendServer.ApiError("CART_IS_EMPTY", "購物車內沒有商品");
        }
        if (BackendServer.text(p, "purchaser_name").isEmpty() || BackendServer.text(p, "purchaser_mobile").isEmpty()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "請填寫訂購人姓名與手機");
        }
        JsonObject inventory = inventory(s, cart);
        JsonArray understock = new JsonArray();
        for (String id : inventory.keySet()) {
            int ordered = 0;
            String title = "";
            for (JsonElement element : cart.getAsJsonArray("entries")) {
                JsonObject line = element.getAsJsonObject().getAsJsonObject("merchandise");
                if (id.equals(BackendServer.text(line, "id"))) {
                    ordered += number(element.getAsJsonObject(), "amount");
                    title = BackendServer.text(line, "title");
                }
            }
            if (ordered > number(inventory, id)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("name", title);
                bean.addProperty("merchandise_inventory", number(inventory, id));
                understock.add(bean);
            }
        }
        if (understock.size() > 0) {
            JsonObject results = new JsonObject();
            results.add("understock_merchandises", understock);
            results.add("shop_cart", answer(s, cart).get("shop_cart"));
            throw new BackendServer.ApiError("0x00230059", "商品庫存不足", results);
        }
        JsonObject setting = cart.getAsJsonObject("setting");
        JsonObject discount = orderDiscount(s, member, cart, p.has("order_promotional_activity") ? p.getAsJsonObject("order_promotional_activity") : null);
        int shippingFee = "delivery".equals(BackendServer.text(setting, "type"))
                ? (discount.has("shipping_fee") ? number(discount, "shipping_fee") : shippingFee(s, cart)) : 0;
        int pointDiscount = number(p, "point_redemption_discount");
        JsonObject packaging = p.has("packaging_fee_rule_id") ? packagingRule(s, cart, number(p, "packaging_fee_rule_id")) : null;
        int packagingFee = packaging == null ? 0 : number(packaging, "fee");
        int payment = subtotal(cart) + shippingFee + packagingFee - pointDiscount - number(discount, "discount_amount");
        if (payment != number(p, "payment_amount")) {
            throw new BackendServer.ApiError("PAYMENT_AMOUNT_ERROR", "訂單金額已變動，請重新確認");
        }
        JsonArray orders = s.state.getAsJsonArray("shop_orders");
        String now = LocalDateTime.now().format(ORDER_TIME);
        JsonObject order = new JsonObject();
        order.addProperty("order_no", String.format("SO%s%03d", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMdd")), orders.size() + 1));
        order.addProperty("type", "valid");
        order.addProperty("order_status", "init");
        order.addProperty("created_time", now);
        order.addProperty("updated_time", now);
        order.addProperty("estimated_datetime", BackendServer.text(cart, "estimated_datetime"));
        order.addProperty("shipping_fee", String.valueOf(shippingFee));
        order.addProperty("refund_amount", 0);
        order.add("setting", setting.deepCopy());
        JsonArray entries = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            entry.add("merchandise", ShopCatalogEndpoints.titled(s, entry.getAsJsonObject("merchandise")));
            entry.addProperty("status", "normal");
            entries.add(entry);
        }
        order.add("entries", entries);
        JsonObject purchaser = new JsonObject();
        purchaser.addProperty("purchaser_name", BackendServer.text(p, "purchaser_name"));
        purchaser.addProperty("purchaser_mobile", BackendServer.text(p, "purchaser_mobile"));
        purchaser.addProperty("purchaser_tax_id_number", BackendServer.text(p, "purchaser_tax_id_number"));
        purchaser.add("remark", p.has("remark") ? p.get("remark").deepCopy() : new JsonArray());
        order.add("purchaser", purchaser);
        if (pointDiscount > 0) {
            JsonObject rule = s.state.getAsJsonObject("shop_point_redemption");
            JsonObject redemption = new JsonObject();
            redemption.addProperty("discount_amount", String.valueOf(pointDiscount));
            redemption.addProperty("point_amount", String.valueOf(pointDiscount / number(rule, "discount_amount") * number(rule, "point_amount")));
            order.add("point_redemption", redemption);
        }
        if (packaging != null) {
            JsonObject fee = new JsonObject();
            fee.addProperty("fee", packagingFee);
            fee.addProperty("rule_name", BackendServer.text(packaging, "name"));
            order.add("packaging_fee", fee);
        }
        if (number(discount, "discount_amount") > 0) {
            JsonObject orderDiscount = new JsonObject();
            orderDiscount.addProperty("amount", String.valueOf(number(discount, "discount_amount")));
            order.add("order_discount", orderDiscount);
        }
        if (discount.has("coupon")) {
            JsonObject coupon = discount.getAsJsonObject("coupon");
            coupon.addProperty("amount", number(coupon, "amount") - 1);
        }
        order.addProperty("sub_total", String.valueOf(subtotal(cart)));
        order.addProperty("payment_amount", String.valueOf(payment));
        JsonObject info = new JsonObject();
        info.addProperty("member_no", BackendServer.text(member, "member_no"));
        info.add("order", order);
        // An order with nothing to pay is paid as it is made, and goes to the store at once.
        if (payment == 0) {
            order.addProperty("order_status", "paid_but_no_receive");
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("pay_status", payment == 0 ? "paid" : "unpaid");
        pay.addProperty("created_datetime", now);
        pay.add("external_meta", new JsonArray());
        info.add("payment", pay);
        JsonObject logistic = new JsonObject();
        logistic.addProperty("status", "pending");
        info.add("logistic_order_detail", logistic);
        orders.add(info);
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            String id = BackendServer.text(element.getAsJsonObject().getAsJsonObject("merchandise"), "id");
            if (inventory.has(id)) {
                inventory.addProperty(id, number(inventory, id) - number(element.getAsJsonObject(), "amount"));
            }
        }
        cart.add("entries", new JsonArray());
        JsonObject orderInfo = new JsonObject();
        orderInfo.add("order", order.deepCopy());
        JsonObject results = new JsonObject();
        results.add("shop_order_info", orderInfo);
        results.add("shop_cart", answer(s, cart).get("shop_cart"));
        return results;
    }

    /** How many of each merchandise (by id) the cart's store has left, its "merchandise_inventory"; unlisted ones don't run out. */
    private static JsonObject inventory(BackendServer s, JsonObject cart) {
        for (JsonElement store : s.state.getAsJsonObject("shop_catalog").getAsJsonArray("stores")) {
            if (number(store.getAsJsonObject(), "store_id") == number(cart.getAsJsonObject("setting"), "store_id")
                    && store.getAsJsonObject().has("merchandise_inventory")) {
                return store.getAsJsonObject().getAsJsonObject("merchandise_inventory");
            }
        }
        return new JsonObject();
    }

    /** The member's privileges or coupons (seed key) naming a merchandise of the cart, with those entries' ids. */
    private static JsonArray applicable(BackendServer s, BackendServer.Request request, String key) throws BackendServer.ApiError {
        JsonObject cart = cart(s, request);
        String member = BackendServer.text(s.member(request), "member_no");
        JsonArray found = new JsonArray();
        if (!s.state.has(key)) {
            return found;
        }
        for (JsonElement element : s.state.getAsJsonArray(key)) {
            JsonObject offer = element.getAsJsonObject();
            if (!member.equals(BackendServer.text(offer, "member_no"))) {
                continue;
            }
            JsonArray entryIds = new JsonArray();
            for (JsonElement entry : cart.getAsJsonArray("entries")) {
                JsonObject line = entry.getAsJsonObject();
                if (offer.getAsJsonArray("merchandise_ids").contains(line.getAsJsonObject("merchandise").get("id"))) {
                    entryIds.add(line.get("id"));
                }
            }
            if (entryIds.size() > 0) {
                JsonObject bean = offer.deepCopy();
                bean.remove("member_no");
                bean.addProperty("coupon_title", BackendServer.text(offer, "title"));
                bean.add("entry_ids", entryIds);
                found.add(bean);
            }
        }
        return found;
    }

    private static JsonObject cart(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        return ShopCatalogEndpoints.cart(s, request, number(request.parameter, "cart_id"));
    }

    private static JsonObject entry(JsonObject cart, int entryId) throws BackendServer.ApiError {
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            if (number(element.getAsJsonObject(), "id") == entryId) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("CART_ENTRY_IS_NOT_EXIST", "購物車內沒有此商品");
    }

    /** The cart answer, for the promotion endpoints that change a cart (ShopPromotionEndpoints). */
    static JsonObject cartAnswer(BackendServer s, JsonObject cart) {
        return answer(s, cart);
    }

    /** results {"shop_cart": cart without its owner, with subtotal and shipping fee worked out}. */
    private static JsonObject answer(BackendServer s, JsonObject cart) {
        JsonObject copy = cart.deepCopy();
        copy.remove("member_no");
        copy.addProperty("subtotal", String.valueOf(subtotal(cart)));
        copy.addProperty("shipping_fee", String.valueOf(shippingFee(s, cart)));
        JsonObject results = new JsonObject();
        results.add("shop_cart", copy);
        return results;
    }

    static int subtotal(JsonObject cart) {
        int subtotal = 0;
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            String price = BackendServer.text(entry, "discounted_price");
            // Units a privilege or coupon covers (promotional_activity_applied) cost its price.
            int covered = 0;
            if (entry.has("promotional_activity_applied")) {
                for (JsonElement applied : entry.getAsJsonArray("promotional_activity_applied")) {
                    covered += number(applied.getAsJsonObject(), "amount");
                    subtotal += number(applied.getAsJsonObject(), "amount") * number(applied.getAsJsonObject(), "price");
                }
            }
            subtotal += Integer.parseInt(price.isEmpty() ? BackendServer.text(entry, "original_price") : price) * (number(entry, "amount") - covered);
        }
        return subtotal;
    }

    /**
     * Delivery's fee for the cart's distance band (lower, upper] of the brand's
     * "delivery_distance_of_shipping_fees", free from the band's shipping_free_min_subtotal; 0
     * when no band matches.
     */
    private static int shippingFee(BackendServer s, JsonObject cart) {
        JsonObject setting = cart.getAsJsonObject("setting");
        int distance = number(setting, "delivery_distance");
        for (JsonElement brand : s.state.getAsJsonObject("shop_catalog").getAsJsonArray("brands")) {
            JsonObject delivery = brand.getAsJsonObject().getAsJsonObject("service").getAsJsonObject("delivery");
            if (number(brand.getAsJsonObject(), "brand_id") != number(setting, "brand_id") || delivery == null
                    || !delivery.has("delivery_distance_of_shipping_fees")) {
                continue;
            }
            for (JsonElement band : delivery.getAsJsonArray("delivery_distance_of_shipping_fees")) {
                JsonObject b = band.getAsJsonObject();
                if (distance > number(b, "delivery_lower_limit") && distance <= number(b, "delivery_upper_limit")) {
                    return subtotal(cart) >= number(b, "shipping_free_min_subtotal") ? 0 : number(b, "shipping_fee");
                }
            }
        }
        return 0;
    }

    /** The member's points now: the sum of their point lots not yet expired. */
    private static int points(JsonObject member) {
        int points = 0;
        String today = java.time.LocalDate.now().toString();
        if (member.has("point_lots")) {
            for (JsonElement lot : member.getAsJsonArray("point_lots")) {
                if (BackendServer.text(lot.getAsJsonObject(), "expire_date").compareTo(today) >= 0) {
                    points += number(lot.getAsJsonObject(), "point");
                }
            }
        }
        return points;
    }

    private static int number(JsonObject object, String name) {
        String value = object == null ? "" : BackendServer.text(object, name);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }
}
