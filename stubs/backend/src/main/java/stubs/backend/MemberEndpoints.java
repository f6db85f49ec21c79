package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in (stubs/backend): the member's profile, photo, summary, card codes
 * and delivery addresses, and the levels' settings. A member's own data lives in the seed's
 * "member_profiles" (by member_no: name, mobile, einvoice_carrier_no, photo_url,
 * custom_addresses); points, spending and level come from the member's entry in "members"; a
 * level's id is its position in "levels", counted from 1.
 */
final class MemberEndpoints {

    private MemberEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("member/get_member_profile", request -> profile(s, s.member(request)));
        s.handle("member/update_member_photo", request -> updatePhoto(s, request));
        s.handle("member/update_member_profile", request -> updateProfile(s, request));
        s.handle("member/member_summary", request -> summary(s, s.member(request)));
        s.handle("member/get_member_card", request -> card(s, s.member(request)));
        s.handle("level/level_information", request -> levelInformation(s, request));
        s.handle("member/get_custom_addresses", request -> addresses(s, s.member(request)));
        s.handle("member/add_custom_address", request -> addAddress(s, request));
        s.handle("member/edit_custom_address", request -> editAddress(s, request));
        s.handle("member/delete_custom_address", request -> deleteAddress(s, request));
    }

    /** The member's own data, made empty on first use for a member the seed gives none. */
    private static JsonObject own(BackendServer s, JsonObject member) {
        if (!s.state.has("member_profiles")) {
            s.state.add("member_profiles", new JsonObject());
        }
        JsonObject profiles = s.state.getAsJsonObject("member_profiles");
        String memberNo = BackendServer.text(member, "member_no");
        if (!profiles.has(memberNo)) {
            profiles.add(memberNo, new JsonObject());
        }
        JsonObject own = profiles.getAsJsonObject(memberNo);
        if (!own.has("custom_addresses")) {
            own.add("custom_addresses", new JsonArray());
        }
        return own;
    }

    private static JsonElement profile(BackendServer s, JsonObject member) {
        JsonObject own = own(s, member);
        JsonObject profile = new JsonObject();
        profile.addProperty("member_no", BackendServer.text(member, "member_no"));
        profile.addProperty("name", BackendServer.text(own, "name"));
        profile.addProperty("mobile", BackendServer.text(own, "mobile"));
        profile.addProperty("einvoice_carrier_no", BackendServer.text(own, "einvoice_carrier_no"));
        profile.addProperty("thirdparty_crm_card_no", BackendServer.text(member, "cc_no"));
        JsonObject photo = new JsonObject();
        photo.addProperty("url", BackendServer.text(own, "photo_url"));
        profile.add("photo", photo);
        return profile;
    }

    /** Keeps the uploaded image as a data url, which the profile then answers. */
    private static JsonElement updatePhoto(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject own = own(s, s.member(request));
        String photo = BackendServer.text(request.parameter, "photo");
        if (photo.isEmpty()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "缺少照片");
        }
        own.addProperty("photo_url", "data:image/jpeg;base64," + photo);
        return new JsonObject();
    }

    /** Keeps the e-invoice carrier the member set, which the profile then answers. */
    private static JsonElement updateProfile(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject own = own(s, s.member(request));
        String carrier = BackendServer.text(request.parameter, "einvoice_carrier_no");
        if (carrier.isEmpty()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "缺少手機條碼載具");
        }
        own.addProperty("einvoice_carrier_no", carrier);
        return new JsonObject();
    }

    private static int levelIndex(BackendServer s, JsonObject member) {
        JsonArray levels = s.state.getAsJsonArray("levels");
        for (int i = 0; i < levels.size(); i++) {
            if (BackendServer.text(levels.get(i).getAsJsonObject(), "code").equals(BackendServer.text(member, "level_code"))) {
                return i;
            }
        }
        return 0;
    }

    private static JsonObject progress(double spent, int requirement) {
        JsonObject progress = new JsonObject();
        progress.addProperty("type", "amount");
        progress.addProperty("amount", String.valueOf((long) spent));
        progress.addProperty("requirement", String.valueOf(requirement));
        progress.addProperty("progress", requirement == 0 ? 1f : (float) Math.min(1, spent / requirement));
        return progress;
    }

    /**
     * Valid coupons (the member's entries in the seed's "coupons" not used and not ended), the
     * points still valid (one point type, id 1), and the level: the current one, ending at the
     * end of this year, what reaching the next level needs and what keeping this one needs.
     */
    private static JsonElement summary(BackendServer s, JsonObject member) {
        int validCoupons = 0;
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        if (s.state.has("coupons")) {
            for (JsonElement element : s.state.getAsJsonArray("coupons")) {
                JsonObject coupon = element.getAsJsonObject();
                String end = BackendServer.text(coupon, "end_datetime");
                if (BackendServer.text(coupon, "member_no").equals(BackendServer.text(member, "member_no"))
                        && !"true".equals(BackendServer.text(coupon, "used")) && (end.isEmpty() || end.compareTo(now) >= 0)) {
                    validCoupons++;
                }
            }
        }
        JsonObject couponSummary = new JsonObject();
        couponSummary.addProperty("valid_coupon_amount", validCoupons);

        int points = BackendServer.activePoints(member).values().stream().mapToInt(Integer::intValue).sum();
        JsonObject point = new JsonObject();
        point.addProperty("point_id", 1);
        point.addProperty("amount", String.format("%,d", points));
        JsonArray currentPoint = new JsonArray();
        currentPoint.add(point);
        JsonObject pointSummary = new JsonObject();
        pointSummary.add("current_point", currentPoint);

        JsonArray levels = s.state.getAsJsonArray("levels");
        int index = levelIndex(s, member);
        double spent = BackendServer.spent(member);
        JsonObject current = new JsonObject();
        current.addProperty("level_id", index + 1);
        current.addProperty("level_end_datetime", LocalDate.now().getYear() + "-12-31 23:59:59");
        JsonObject next = new JsonObject();
        JsonArray nextProgress = new JsonArray();
        if (index + 1 < levels.size()) {
            next.addProperty("level_id", index + 2);
            nextProgress.add(progress(spent, levels.get(index + 1).getAsJsonObject().get("upgrade_amount").getAsInt()));
        }
        next.add("progress", nextProgress);
        JsonObject renew = new JsonObject();
        JsonArray renewProgress = new JsonArray();
        int renewAmount = levels.get(index).getAsJsonObject().get("renew_amount").getAsInt();
        renew.addProperty("level_id", index + 1);
        if (renewAmount > 0) {
            renewProgress.add(progress(spent, renewAmount));
        }
        renew.add("progress", renewProgress);
        JsonObject levelSummary = new JsonObject();
        levelSummary.add("current_level", current);
        levelSummary.add("next_level", next);
        levelSummary.add("renew_level", renew);

        JsonObject results = new JsonObject();
        results.add("coupon_summary", couponSummary);
        results.add("point_summary", pointSummary);
        results.add("level_summary", levelSummary);
        return results;
    }

    /** One linear code per number the counter scans: the member card and the e-invoice carrier. */
    private static JsonElement card(BackendServer s, JsonObject member) {
        JsonObject own = own(s, member);
        JsonArray cardInfo = new JsonArray();
        cardInfo.add(keyValue("會員卡號", BackendServer.text(member, "cc_no")));
        if (!BackendServer.text(own, "einvoice_carrier_no").isEmpty()) {
            cardInfo.add(keyValue("手機條碼載具", BackendServer.text(own, "einvoice_carrier_no")));
        }
        JsonObject codeInfo = new JsonObject();
        codeInfo.add("card_info", cardInfo);
        JsonObject results = new JsonObject();
        results.add("code_info", codeInfo);
        return results;
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("key", key);
        entry.addProperty("value", value);
        return entry;
    }

    /** The settings of the asked levels that exist, in the order asked. */
    private static JsonElement levelInformation(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        if (!request.parameter.has("level_ids") || !request.parameter.get("level_ids").isJsonArray()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "缺少等級");
        }
        JsonArray levels = s.state.getAsJsonArray("levels");
        JsonArray results = new JsonArray();
        for (JsonElement id : request.parameter.getAsJsonArray("level_ids")) {
            int levelId = id.getAsInt();
            if (levelId >= 1 && levelId <= levels.size()) {
                JsonObject level = new JsonObject();
                level.addProperty("level_id", levelId);
                level.addProperty("title", BackendServer.text(levels.get(levelId - 1).getAsJsonObject(), "name"));
                level.addProperty("hide_end_datetime", false);
                results.add(level);
            }
        }
        return results;
    }

    private static JsonElement addresses(BackendServer s, JsonObject member) {
        return own(s, member).getAsJsonArray("custom_addresses");
    }

    /** Copies city, district, address (all needed) and remark from the request into the entry. */
    private static void fill(JsonObject entry, JsonObject parameter) throws BackendServer.ApiError {
        for (String name : new String[]{"city", "district", "address"}) {
            if (BackendServer.text(parameter, name).isEmpty()) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "請填寫完整地址");
            }
            entry.addProperty(name, BackendServer.text(parameter, name));
        }
        entry.addProperty("remark", BackendServer.text(parameter, "remark"));
    }

    private static JsonElement addAddress(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonArray list = own(s, s.member(request)).getAsJsonArray("custom_addresses");
        int id = 0;
        for (JsonElement element : list) {
            id = Math.max(id, element.getAsJsonObject().get("my_custom_address_id").getAsInt());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("my_custom_address_id", id + 1);
        fill(entry, request.parameter);
        list.add(entry);
        return new JsonObject();
    }

    private static JsonObject findAddress(JsonArray list, JsonObject parameter) throws BackendServer.ApiError {
        String id = BackendServer.text(parameter, "my_custom_address_id");
        for (JsonElement element : list) {
            if (BackendServer.text(element.getAsJsonObject(), "my_custom_address_id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("ADDRESS_IS_NOT_EXIST", "地址不存在");
    }

    private static JsonElement editAddress(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject entry = findAddress(own(s, s.member(request)).getAsJsonArray("custom_addresses"), request.parameter);
        fill(entry, request.parameter);
        return new JsonObject();
    }

    private static JsonElement deleteAddress(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonArray list = own(s, s.member(request)).getAsJsonArray("custom_addresses");
        list.remove(findAddress(list, request.parameter));
        return new JsonObject();
    }
}
