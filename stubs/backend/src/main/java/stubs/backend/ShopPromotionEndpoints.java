package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in (stubs/backend): the shop's promotional activities, and the
 * privileges and coupons a member applies to a cart. The seed's "shop_promotional_activities" are
 * the brands' activities (running from start_date to end_date, naming the merchandise they apply
 * to); the member's privileges and entry coupons are the state's "shop_privileges" and
 * "shop_entry_coupons" (searched in ShopCartEndpoints; "discount_amount" is what one use takes off
 * a unit), the order coupons "shop_order_coupons" (amount held, discount_amount, min_subtotal,
 * free_shipping).
 * Applying a privilege or coupon to a cart entry covers some of its units at a lower unit price
 * (the entry's promotional_activity_applied), which the cart's subtotal is worked out from.
 */
final class ShopPromotionEndpoints {

    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private ShopPromotionEndpoints() {
    }

    static void register(BackendServer s) {
        // The activities of the asked brands that run today (all brands when none is asked).
        s.handle("shop/search_promotional_activities", request -> {
            JsonArray brandIds = request.parameter.has("brand_ids") && request.parameter.get("brand_ids").isJsonArray()
                    ? request.parameter.getAsJsonArray("brand_ids") : new JsonArray();
            JsonArray found = new JsonArray();
            for (JsonElement element : activities(s)) {
                JsonObject activity = element.getAsJsonObject();
                if ((brandIds.size() == 0 || brandIds.contains(activity.get("brand_id"))) && running(activity)) {
                    found.add(bean(activity, false));
                }
            }
            JsonObject results = new JsonObject();
            results.add("promotional_activities", found);
            return results;
        });
        // One activity; is_detail adds its details (meta) and HTML content.
        s.handle("shop/promotional_activity_information", request -> {
            JsonObject activity = activity(s, number(request.parameter, "promotional_activity_id"), number(request.parameter, "brand_id"));
            JsonObject results = new JsonObject();
            results.add("promotional_activity", bean(activity, request.parameter.has("is_detail")
                    && request.parameter.get("is_detail").getAsBoolean()));
            return results;
        });
        // The catalogue merchandise an activity applies to; with a store, only what its brand sells.
        s.handle("shop/search_promotional_activity_applicable_merchandise", request -> {
            JsonObject activity = activity(s, number(request.parameter, "promotional_activity_id"), 0);
            int storeBrand = -1;
            int storeId = number(request.parameter, "store_id");
            for (JsonElement store : s.state.getAsJsonObject("shop_catalog").getAsJsonArray("stores")) {
                if (storeId != 0 && number(store.getAsJsonObject(), "store_id") == storeId) {
                    storeBrand = number(store.getAsJsonObject(), "brand_id");
                }
            }
            JsonArray ids = new JsonArray();
            for (JsonElement id : activity.getAsJsonArray("merchandise_ids")) {
                JsonObject merchandise = ShopCatalogEndpoints.merchandise(s, id.getAsInt());
                if (merchandise != null && (storeBrand == -1 || number(merchandise, "brand_id") == storeBrand)) {
                    ids.add(id.getAsInt());
                }
            }
            JsonObject results = new JsonObject();
            results.add("merchandise_ids", ids);
            return results;
        });
        // Sets the privileges applied to one entry: each covers that many units at its discount.
        s.handle("shop/update_cart_entry_applied_privilege", request -> {
            JsonObject cart = ShopCatalogEndpoints.cart(s, request, number(request.parameter, "cart_id"));
            JsonObject entry = entry(cart, number(request.parameter, "cart_entry_id"));
            String member = BackendServer.text(s.member(request), "member_no");
            JsonArray applied = new JsonArray();
            JsonArray units = new JsonArray();
            for (JsonElement element : list(request.parameter, "applied_privileges")) {
                int myPrivilegeId = number(element.getAsJsonObject(), "my_privilege_id");
                int uses = number(element.getAsJsonObject(), "amount");
                JsonObject offer = offer(s, "shop_privileges", member, entry, myPrivilegeId);
                if (uses <= 0 || usedElsewhere(cart, entry, "privilege", myPrivilegeId) + uses > remainingUses(offer)) {
                    throw new BackendServer.ApiError("PRIVILEGE_AMOUNT_ERROR", "權益可使用次數不足");
                }
                JsonObject privilege = new JsonObject();
                privilege.addProperty("my_privilege_id", myPrivilegeId);
                privilege.addProperty("title", BackendServer.text(offer, "title"));
                privilege.addProperty("amount", uses);
                applied.add(privilege);
                units.add(unitsCovered(entry, "privilege", myPrivilegeId, offer, uses));
            }
            replaceCovered(entry, "privilege", units);
            entry.add("privilege_applied", applied);
            return ShopCartEndpoints.cartAnswer(s, cart);
        });
        // Sets the coupons applied to one entry: each of the member's coupons covers that many units.
        s.handle("shop/update_cart_entry_applied_coupon", request -> {
            JsonObject cart = ShopCatalogEndpoints.cart(s, request, number(request.parameter, "cart_id"));
            JsonObject entry = entry(cart, number(request.parameter, "cart_entry_id"));
            String member = BackendServer.text(s.member(request), "member_no");
            JsonArray units = new JsonArray();
            for (JsonElement element : list(request.parameter, "applied_coupons")) {
                int myCouponId = number(element.getAsJsonObject(), "my_coupon_id");
                int uses = number(element.getAsJsonObject(), "amount");
                JsonObject offer = offer(s, "shop_entry_coupons", member, entry, myCouponId);
                if (uses <= 0 || usedElsewhere(cart, entry, "coupon", myCouponId) + uses > number(offer, "amount")) {
                    throw new BackendServer.ApiError("COUPON_AMOUNT_ERROR", "優惠券張數不足");
                }
                units.add(unitsCovered(entry, "coupon", myCouponId, offer, uses));
            }
            replaceCovered(entry, "coupon", units);
            return ShopCartEndpoints.cartAnswer(s, cart);
        });
        // The member's order coupons (seed "shop_order_coupons") held and usable on the cart's subtotal.
        s.handle("shop/search_cart_applicable_order_promotional_activity_coupon", request -> {
            JsonObject cart = ShopCatalogEndpoints.cart(s, request, number(request.parameter, "cart_id"));
            String member = BackendServer.text(s.member(request), "member_no");
            int subtotal = subtotal(s, cart);
            JsonArray found = new JsonArray();
            for (JsonElement element : list(s.state, "shop_order_coupons")) {
                JsonObject coupon = element.getAsJsonObject();
                if (member.equals(BackendServer.text(coupon, "member_no")) && number(coupon, "amount") > 0
                        && subtotal >= number(coupon, "min_subtotal")) {
                    JsonObject bean = coupon.deepCopy();
                    bean.remove("member_no");
                    found.add(bean);
                }
            }
            JsonObject results = new JsonObject();
            results.add("applicable_coupons", found);
            return results;
        });
        // One of the member's order coupons tried on the cart: what it takes off the subtotal, and
        // the shipping fee it leaves (0 for a free-shipping coupon, none otherwise).
        s.handle("shop/preapply_cart_applicable_order_promotional_activity_coupon", request -> {
            JsonObject cart = ShopCatalogEndpoints.cart(s, request, number(request.parameter, "cart_id"));
            String member = BackendServer.text(s.member(request), "member_no");
            int myCouponId = number(request.parameter, "my_coupon_id");
            JsonObject coupon = null;
            for (JsonElement element : list(s.state, "shop_order_coupons")) {
                JsonObject candidate = element.getAsJsonObject();
                if (member.equals(BackendServer.text(candidate, "member_no")) && number(candidate, "my_coupon_id") == myCouponId
                        && number(candidate, "amount") > 0) {
                    coupon = candidate;
                }
            }
            if (coupon == null) {
                throw new BackendServer.ApiError("COUPON_IS_NOT_EXIST", "查無此優惠券");
            }
            int subtotal = subtotal(s, cart);
            if (subtotal < number(coupon, "min_subtotal")) {
                throw new BackendServer.ApiError("COUPON_NOT_APPLICABLE", "訂單金額未達優惠券使用門檻");
            }
            JsonObject results = new JsonObject();
            results.addProperty("discount_amount", Math.min(number(coupon, "discount_amount"), subtotal));
            if (coupon.has("free_shipping") && coupon.get("free_shipping").getAsBoolean()) {
                results.addProperty("shipping_fee", 0);
            }
            return results;
        });
    }

    private static int subtotal(BackendServer s, JsonObject cart) {
        return number(ShopCartEndpoints.cartAnswer(s, cart).getAsJsonObject("shop_cart"), "subtotal");
    }

    /** An activity as the app reads it: its duration worked out, its details only on request. */
    private static JsonObject bean(JsonObject activity, boolean detail) {
        JsonObject bean = activity.deepCopy();
        bean.remove("merchandise_ids");
        bean.remove("start_date");
        bean.remove("end_date");
        bean.addProperty("duration", LocalDate.parse(BackendServer.text(activity, "start_date")).format(SHOWN_DATE) + " ~ "
                + LocalDate.parse(BackendServer.text(activity, "end_date")).format(SHOWN_DATE));
        if (!detail) {
            bean.remove("meta");
            bean.remove("content");
        }
        return bean;
    }

    private static boolean running(JsonObject activity) {
        LocalDate today = LocalDate.now();
        return !today.isBefore(LocalDate.parse(BackendServer.text(activity, "start_date")))
                && !today.isAfter(LocalDate.parse(BackendServer.text(activity, "end_date")));
    }

    /** The activity of that id (of that brand, unless brandId is 0) that runs today. */
    private static JsonObject activity(BackendServer s, int id, int brandId) throws BackendServer.ApiError {
        for (JsonElement element : activities(s)) {
            JsonObject activity = element.getAsJsonObject();
            if (number(activity, "promotional_activity_id") == id && (brandId == 0 || number(activity, "brand_id") == brandId)) {
                if (!running(activity)) {
                    throw new BackendServer.ApiError("PROMOTIONAL_ACTIVITY_IS_EXPIRED", "此活動已結束");
                }
                return activity;
            }
        }
        throw new BackendServer.ApiError("PROMOTIONAL_ACTIVITY_IS_NOT_EXIST", "查無此活動");
    }

    private static JsonArray activities(BackendServer s) {
        return list(s.state, "shop_promotional_activities");
    }

    /**
     * The member's privilege or coupon (seed key) of that id ("my_privilege".id or my_coupon_id),
     * which must name the entry's merchandise.
     */
    private static JsonObject offer(BackendServer s, String key, String member, JsonObject entry, int id) throws BackendServer.ApiError {
        for (JsonElement element : list(s.state, key)) {
            JsonObject offer = element.getAsJsonObject();
            int offerId = offer.has("my_privilege") ? number(offer.getAsJsonObject("my_privilege"), "id") : number(offer, "my_coupon_id");
            if (member.equals(BackendServer.text(offer, "member_no")) && offerId == id
                    && list(offer, "merchandise_ids").contains(entry.getAsJsonObject("merchandise").get("id"))) {
                return offer;
            }
        }
        throw new BackendServer.ApiError(key.contains("privilege") ? "PRIVILEGE_IS_NOT_EXIST" : "COUPON_IS_NOT_EXIST",
                key.contains("privilege") ? "此商品無法使用此權益" : "此商品無法使用此優惠券");
    }

    /** A privilege's uses left: the smaller of what its daily and monthly limits leave (no limit: any). */
    private static int remainingUses(JsonObject offer) {
        JsonObject privilege = offer.has("privilege") ? offer.getAsJsonObject("privilege") : new JsonObject();
        JsonObject mine = offer.has("my_privilege") ? offer.getAsJsonObject("my_privilege") : new JsonObject();
        int left = Integer.MAX_VALUE;
        if (!BackendServer.text(privilege, "daily_redeem_restricted").isEmpty()) {
            left = number(privilege, "daily_redeem_restricted") - number(mine, "daily_redeem_amount");
        }
        if (!BackendServer.text(privilege, "monthly_redeem_restricted").isEmpty()) {
            left = Math.min(left, number(privilege, "monthly_redeem_restricted") - number(mine, "monthly_redeem_amount"));
        }
        return left;
    }

    /** The units of that privilege or coupon the cart's other entries cover. */
    private static int usedElsewhere(JsonObject cart, JsonObject entry, String type, int id) {
        int used = 0;
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            if (element.getAsJsonObject() == entry) {
                continue;
            }
            for (JsonElement covered : list(element.getAsJsonObject(), "promotional_activity_applied")) {
                JsonObject item = covered.getAsJsonObject();
                if (type.equals(BackendServer.text(item, "type")) && String.valueOf(id).equals(BackendServer.text(item, "identity"))) {
                    used += number(item, "amount");
                }
            }
        }
        return used;
    }

    /** Units of the entry covered by a privilege or coupon, at the unit price less its discount. */
    private static JsonObject unitsCovered(JsonObject entry, String type, int id, JsonObject offer, int uses) {
        String discounted = BackendServer.text(entry, "discounted_price");
        int unitPrice = Integer.parseInt(discounted.isEmpty() ? BackendServer.text(entry, "original_price") : discounted);
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("identity", String.valueOf(id));
        item.addProperty("title", BackendServer.text(offer, "title"));
        item.addProperty("amount", uses);
        item.addProperty("price", String.valueOf(Math.max(0, unitPrice - number(offer, "discount_amount"))));
        return item;
    }

    /**
     * Puts the new units of that type in place of the entry's old ones; together with the other
     * types they may cover no more units than the entry holds.
     */
    private static void replaceCovered(JsonObject entry, String type, JsonArray units) throws BackendServer.ApiError {
        JsonArray kept = new JsonArray();
        int covered = 0;
        for (JsonElement element : list(entry, "promotional_activity_applied")) {
            if (!type.equals(BackendServer.text(element.getAsJsonObject(), "type"))) {
                kept.add(element);
                covered += number(element.getAsJsonObject(), "amount");
            }
        }
        for (JsonElement element : units) {
            kept.add(element);
            covered += number(element.getAsJsonObject(), "amount");
        }
        if (covered > number(entry, "amount")) {
            throw new BackendServer.ApiError("PROMOTION_AMOUNT_OVER_LIMIT", "使用的優惠數量超過商品數量");
        }
        entry.add("promotional_activity_applied", kept);
    }

    private static JsonObject entry(JsonObject cart, int entryId) throws BackendServer.ApiError {
        for (JsonElement element : cart.getAsJsonArray("entries")) {
            if (number(element.getAsJsonObject(), "id") == entryId) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("CART_ENTRY_IS_NOT_EXIST", "購物車內沒有此商品");
    }

    private static JsonArray list(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static int number(JsonObject object, String name) {
        String value = BackendServer.text(object, name);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }
}
