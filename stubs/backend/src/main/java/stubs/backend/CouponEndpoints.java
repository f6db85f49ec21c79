package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/backend): coupon activities and their redemption. The
 * seed's "coupon_activities" hold each activity {coupon_activity_id, brand_id, title, redeem_type
 * ("free", "point", "redeem_code"), start_datetime, end_datetime, remain_qty, member_limit,
 * point_condition [{point_id, point}], redeem_code, content, meta, coupons [{coupon_id, title,
 * valid_days}]}; a redemption adds the member's coupons to the seed's "coupons" ({my_coupon_id,
 * member_no, coupon_id, coupon_activity_id, start_datetime, end_datetime, used}) and, for points,
 * takes the cost from the member's valid points (point id 1), earliest expiry first.
 */
final class CouponEndpoints {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;

    private CouponEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("coupon_activity/brief_coupon_activity_type", request -> briefTypes(s));
        s.handle("coupon_activity/search_coupon_activity", request -> search(s, request));
        s.handle("coupon_activity/coupon_activity_information", request -> information(s, request));
        s.handle("coupon_activity/redeem_coupon_activity", request -> redeem(s, request));
        s.handle("my_coupon/my_coupon_list", request -> myCouponList(s, request));
        s.handle("my_coupon/my_coupon_detail", request -> myCouponDetail(s, request));
        s.handle("coupon/coupon_information", request -> couponInformation(s, request));
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private static JsonArray activities(BackendServer s) {
        return s.state.has("coupon_activities") ? s.state.getAsJsonArray("coupon_activities") : new JsonArray();
    }

    /** Activities not ended yet (open or still to open). */
    private static boolean notEnded(JsonObject activity) {
        String end = BackendServer.text(activity, "end_datetime");
        return end.isEmpty() || end.compareTo(now()) >= 0;
    }

    private static Set<Integer> pointIds(JsonObject activity) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (activity.has("point_condition")) {
            for (JsonElement condition : activity.getAsJsonArray("point_condition")) {
                ids.add(condition.getAsJsonObject().get("point_id").getAsInt());
            }
        }
        return ids;
    }

    /** The redeem types the activities not ended use; the point type lists their point ids. */
    private static JsonElement briefTypes(BackendServer s) {
        Set<String> types = new LinkedHashSet<>();
        Set<Integer> points = new LinkedHashSet<>();
        for (JsonElement element : activities(s)) {
            JsonObject activity = element.getAsJsonObject();
            if (notEnded(activity)) {
                types.add(BackendServer.text(activity, "redeem_type"));
                points.addAll(pointIds(activity));
            }
        }
        JsonArray list = new JsonArray();
        for (String type : types) {
            JsonObject item = new JsonObject();
            item.addProperty("redeem_type", type);
            if ("point".equals(type)) {
                item.add("point_ids", s.gson.toJsonTree(points));
            }
            list.add(item);
        }
        JsonObject results = new JsonObject();
        results.add("redeem_types", list);
        return results;
    }

    private static boolean matches(JsonObject parameter, String name, JsonElement value) {
        if (!parameter.has(name) || !parameter.get(name).isJsonArray() || parameter.getAsJsonArray(name).size() == 0) {
            return true;
        }
        return parameter.getAsJsonArray(name).contains(value);
    }

    /** One page (from offset) of the activities not ended that match the asked types, brands and points. */
    private static JsonElement search(BackendServer s, BackendServer.Request request) {
        JsonObject parameter = request.parameter;
        int offset = parameter.has("offset") ? parameter.get("offset").getAsInt() : 0;
        JsonArray ids = new JsonArray();
        int count = 0;
        for (JsonElement element : activities(s)) {
            JsonObject activity = element.getAsJsonObject();
            boolean pointMatches = !"point".equals(BackendServer.text(activity, "redeem_type"))
                    || !parameter.has("point_ids") || parameter.getAsJsonArray("point_ids").size() == 0
                    || pointIds(activity).stream().anyMatch(id -> parameter.getAsJsonArray("point_ids").contains(s.gson.toJsonTree(id)));
            if (notEnded(activity) && matches(parameter, "redeem_types", activity.get("redeem_type"))
                    && matches(parameter, "brand_ids", activity.get("brand_id")) && pointMatches) {
                if (count >= offset && ids.size() < PAGE_SIZE) {
                    ids.add(activity.get("coupon_activity_id"));
                }
                count++;
            }
        }
        JsonObject results = new JsonObject();
        results.add("coupon_activity_ids", ids);
        results.addProperty("next", offset + ids.size());
        results.addProperty("system_datetime", now());
        return results;
    }

    private static JsonObject find(BackendServer s, int id) throws BackendServer.ApiError {
        for (JsonElement element : activities(s)) {
            if (element.getAsJsonObject().get("coupon_activity_id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("COUPON_ACTIVITY_IS_NOT_EXIST", "查無此優惠券活動");
    }

    /** The asked activities; content and meta only with full_info. The redeem code stays secret. */
    private static JsonElement information(BackendServer s, BackendServer.Request request) {
        boolean full = request.parameter.has("full_info") && request.parameter.get("full_info").getAsBoolean();
        JsonArray list = new JsonArray();
        if (request.parameter.has("coupon_activity_ids")) {
            for (JsonElement id : request.parameter.getAsJsonArray("coupon_activity_ids")) {
                for (JsonElement element : activities(s)) {
                    JsonObject activity = element.getAsJsonObject();
                    if (activity.get("coupon_activity_id").equals(id)) {
                        JsonObject bean = activity.deepCopy();
                        bean.remove("redeem_code");
                        JsonArray couponIds = new JsonArray();
                        for (JsonElement coupon : activity.getAsJsonArray("coupons")) {
                            couponIds.add(coupon.getAsJsonObject().get("coupon_id"));
                        }
                        bean.remove("coupons");
                        bean.add("coupon_ids", couponIds);
                        if (!full) {
                            bean.remove("content");
                            bean.remove("meta");
                        }
                        list.add(bean);
                    }
                }
            }
        }
        JsonObject results = new JsonObject();
        results.add("coupon_activities", list);
        return results;
    }

    /**
     * The signed-in member redeems the activity: it must be open, not sold out and under the
     * member's limit; a point activity costs the named point type's amount, a code activity needs
     * its code. Answers the new my coupon ids, the points used and the balance left.
     */
    private static JsonElement redeem(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        String memberNo = BackendServer.text(member, "member_no");
        JsonObject activity = find(s, request.parameter.has("coupon_activity_id")
                ? request.parameter.get("coupon_activity_id").getAsInt() : 0);
        String now = now();
        if (now.compareTo(BackendServer.text(activity, "start_datetime")) < 0 || !notEnded(activity)) {
            throw new BackendServer.ApiError("COUPON_ACTIVITY_IS_NOT_OPEN", "活動不在兌換期間");
        }
        int remain = activity.get("remain_qty").getAsInt();
        if (remain <= 0) {
            throw new BackendServer.ApiError("COUPON_ACTIVITY_SOLD_OUT", "此活動已兌換完畢");
        }
        JsonArray coupons = s.state.getAsJsonArray("coupons");
        int limit = activity.has("member_limit") ? activity.get("member_limit").getAsInt() : 0;
        int redeemed = 0;
        for (JsonElement element : coupons) {
            JsonObject coupon = element.getAsJsonObject();
            if (memberNo.equals(BackendServer.text(coupon, "member_no"))
                    && activity.get("coupon_activity_id").equals(coupon.get("coupon_activity_id"))) {
                redeemed++;
            }
        }
        int perRedemption = activity.getAsJsonArray("coupons").size();
        if (limit > 0 && redeemed / Math.max(1, perRedemption) >= limit) {
            throw new BackendServer.ApiError("REDEEM_LIMIT_EXCEEDED", "每位會員限兌換 " + limit + " 次");
        }
        int cost = 0;
        String type = BackendServer.text(activity, "redeem_type");
        if ("redeem_code".equals(type) && !BackendServer.text(activity, "redeem_code").equals(BackendServer.text(request.parameter, "redeem_code"))) {
            throw new BackendServer.ApiError("REDEEM_CODE_ERROR", "兌換碼錯誤");
        }
        int balance = BackendServer.activePoints(member).values().stream().mapToInt(Integer::intValue).sum();
        if ("point".equals(type)) {
            String pointId = BackendServer.text(request.parameter, "point_id");
            for (JsonElement condition : activity.getAsJsonArray("point_condition")) {
                if (BackendServer.text(condition.getAsJsonObject(), "point_id").equals(pointId)) {
                    cost = condition.getAsJsonObject().get("point").getAsInt();
                }
            }
            if (cost == 0) {
                throw new BackendServer.ApiError("POINT_IS_NOT_EXIST", "此活動不接受此點數兌換");
            }
            if (cost > balance) {
                throw new BackendServer.ApiError("POINT_NOT_ENOUGH", "點數不足，需要 " + cost + " 點，目前 " + balance + " 點");
            }
            usePoints(s, member, cost, now, BackendServer.text(activity, "title"));
        }
        activity.addProperty("remain_qty", remain - 1);
        JsonArray myCouponIds = new JsonArray();
        for (JsonElement definition : activity.getAsJsonArray("coupons")) {
            int myCouponId = 1;
            for (JsonElement element : coupons) {
                myCouponId = Math.max(myCouponId, element.getAsJsonObject().get("my_coupon_id").getAsInt() + 1);
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("my_coupon_id", myCouponId);
            coupon.addProperty("member_no", memberNo);
            coupon.add("coupon_id", definition.getAsJsonObject().get("coupon_id"));
            coupon.add("coupon_activity_id", activity.get("coupon_activity_id"));
            coupon.addProperty("start_datetime", now);
            coupon.addProperty("end_datetime", LocalDateTime.now().plusDays(definition.getAsJsonObject().get("valid_days").getAsInt())
                    .withHour(23).withMinute(59).withSecond(59).format(DATE_TIME));
            coupon.addProperty("used", false);
            coupons.add(coupon);
            myCouponIds.add(myCouponId);
        }
        JsonObject results = new JsonObject();
        results.add("coupon_activity_id", activity.get("coupon_activity_id"));
        results.add("my_coupon_ids", myCouponIds);
        results.addProperty("used_point", cost);
        results.addProperty("point_balance", balance - cost);
        return results;
    }

    /** Takes the points from the member's valid lots, earliest expiry first, and records the use. */
    private static void usePoints(BackendServer s, JsonObject member, int cost, String now, String title) {
        int left = cost;
        for (java.util.Map.Entry<String, Integer> lot : BackendServer.activePoints(member).entrySet()) {
            int taken = Math.min(left, lot.getValue());
            for (JsonElement element : member.getAsJsonArray("point_lots")) {
                JsonObject memberLot = element.getAsJsonObject();
                if (taken > 0 && lot.getKey().equals(BackendServer.text(memberLot, "expire_date")) && memberLot.get("point").getAsInt() > 0) {
                    int fromLot = Math.min(taken, memberLot.get("point").getAsInt());
                    memberLot.addProperty("point", memberLot.get("point").getAsInt() - fromLot);
                    taken -= fromLot;
                    left -= fromLot;
                }
            }
        }
        JsonArray records = s.state.getAsJsonArray("point_records");
        JsonObject record = new JsonObject();
        record.addProperty("member_no", BackendServer.text(member, "member_no"));
        record.addProperty("SL_KEY", String.format("CP%s%04d", now.replaceAll("[^0-9]", ""), records.size() + 1));
        record.addProperty("SL_DATE", now);
        record.addProperty("PTL_TYPE", "AD");
        record.addProperty("PNT_CHG", -cost);
        record.addProperty("EXPIRE_DATE", "");
        record.addProperty("PTL_FROM", "APP");
        record.addProperty("REMARK", title);
        records.add(record);
    }

    /**
     * A member's coupon's status now: "redeemed" once used, "transferred" once given away,
     * "expired" after its end, "notyet" before its start, else "available".
     */
    private static String status(JsonObject coupon, String now) {
        if (coupon.has("used") && coupon.get("used").getAsBoolean()) {
            return "redeemed";
        }
        if (!BackendServer.text(coupon, "transfer_account").isEmpty()) {
            return "transferred";
        }
        if (BackendServer.text(coupon, "end_datetime").compareTo(now) < 0) {
            return "expired";
        }
        return BackendServer.text(coupon, "start_datetime").compareTo(now) > 0 ? "notyet" : "available";
    }

    /**
     * One page (from offset) of the signed-in member's coupons of a tab: "valid" (available or not
     * yet usable), "invalid" (expired, obsolete or used) or "transferred", newest first.
     */
    private static JsonElement myCouponList(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        String memberNo = BackendServer.text(s.member(request), "member_no");
        String type = BackendServer.text(request.parameter, "type");
        int offset = request.parameter.has("offset") ? request.parameter.get("offset").getAsInt() : 0;
        String now = now();
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : s.state.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            String status = status(coupon, now);
            String tab = "available".equals(status) || "notyet".equals(status) ? "valid"
                    : "transferred".equals(status) ? "transferred" : "invalid";
            if (memberNo.equals(BackendServer.text(coupon, "member_no")) && tab.equals(type)) {
                found.add(0, coupon);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && page.size() < PAGE_SIZE; i++) {
            page.add(myCouponBean(found.get(i), now));
        }
        JsonObject results = new JsonObject();
        results.add("my_coupons", page);
        // The last page's next stays at its offset: a next that does not advance ends the paging.
        results.addProperty("next", offset + page.size() < found.size() ? offset + page.size() : offset);
        return results;
    }

    /** A member's coupon as the app reads it; its coupon number is what the counter scans. */
    private static JsonObject myCouponBean(JsonObject coupon, String now) {
        JsonObject bean = new JsonObject();
        bean.add("my_coupon_id", coupon.get("my_coupon_id"));
        bean.add("coupon_id", coupon.get("coupon_id"));
        bean.addProperty("coupon_no", String.format("PC%010d", coupon.get("my_coupon_id").getAsInt()));
        bean.addProperty("status", status(coupon, now));
        bean.addProperty("amount", 1);
        bean.addProperty("coupon_transferred", coupon.has("transferred_from"));
        bean.addProperty("funticket", false);
        bean.addProperty("duration", BackendServer.text(coupon, "start_datetime").substring(0, 10).replace('-', '/')
                + " ~ " + BackendServer.text(coupon, "end_datetime").substring(0, 10).replace('-', '/'));
        bean.addProperty("expired_datetime", BackendServer.text(coupon, "end_datetime"));
        bean.addProperty("redeemed_datetime", BackendServer.text(coupon, "used_datetime"));
        bean.addProperty("transferred_datetime", BackendServer.text(coupon, "transferred_datetime"));
        bean.addProperty("transfer_account", BackendServer.text(coupon, "transfer_account"));
        return bean;
    }

    /** One coupon (my_coupon_id) of the signed-in member. */
    private static JsonElement myCouponDetail(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        String memberNo = BackendServer.text(s.member(request), "member_no");
        for (JsonElement element : s.state.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (memberNo.equals(BackendServer.text(coupon, "member_no"))
                    && coupon.get("my_coupon_id").equals(request.parameter.get("my_coupon_id"))) {
                return myCouponBean(coupon, now());
            }
        }
        throw new BackendServer.ApiError("MY_COUPON_IS_NOT_EXIST", "查無此優惠券");
    }

    /**
     * The asked coupons, as the activities that give them define them: the activity's brand and
     * image, the coupon's title and days of validity; content and meta only with full_info.
     */
    private static JsonElement couponInformation(BackendServer s, BackendServer.Request request) {
        boolean full = request.parameter.has("full_info") && request.parameter.get("full_info").getAsBoolean();
        JsonArray list = new JsonArray();
        JsonArray ids = request.parameter.has("coupon_ids") ? request.parameter.getAsJsonArray("coupon_ids") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject bean = couponDefinition(s, id.getAsInt());
            if (bean != null) {
                if (!full) {
                    bean.remove("content");
                    bean.remove("meta");
                }
                list.add(bean);
            }
        }
        JsonObject results = new JsonObject();
        results.add("coupons", list);
        return results;
    }

    /** The coupon of that id as coupon/coupon_information answers it with full info, or null. */
    static JsonObject couponDefinition(BackendServer s, int couponId) {
        for (JsonElement element : activities(s)) {
            JsonObject activity = element.getAsJsonObject();
            for (JsonElement definition : activity.getAsJsonArray("coupons")) {
                JsonObject coupon = definition.getAsJsonObject();
                if (coupon.get("coupon_id").getAsInt() == couponId) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("coupon_id", couponId);
                    JsonArray brandIds = new JsonArray();
                    brandIds.add(activity.get("brand_id"));
                    bean.add("brand_ids", brandIds);
                    bean.add("title", coupon.get("title"));
                    bean.add("feature_image", activity.get("feature_image"));
                    bean.addProperty("duration", coupon.get("valid_days").getAsInt() + " days from redemption");
                    bean.addProperty("total", "1");
                    bean.addProperty("can_transfer", coupon.has("can_transfer") && coupon.get("can_transfer").getAsBoolean());
                    bean.addProperty("all_brands", coupon.has("all_brands") && coupon.get("all_brands").getAsBoolean());
                    bean.addProperty("content", BackendServer.text(activity, "content"));
                    bean.add("meta", activity.has("meta") ? activity.get("meta") : new JsonArray());
                    return bean;
                }
            }
        }
        return null;
    }
}
