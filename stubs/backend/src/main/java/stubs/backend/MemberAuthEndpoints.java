package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Part of the backend stand-in (stubs/backend): member sign-up and sign-in. The third-party CRM
 * lookup by mobile (relayed "/member/check_third_party_crm_data") knows every app member (their
 * "member_profiles") and the CRM-only records of the seed's "member_auth.third_party_crm" that no
 * app member holds yet. A registration (member/register, or member/register_with_third_party_crm_data
 * for a CRM record) keeps a pending entry in "member_auth.pending" with a temporary token and a
 * six-digit code "sent" to the mobile (printed to standard output as the SMS); member/register_verify
 * checks the code, makes the member (or finds the CRM record's member), issues a new access token
 * and answers it with the member number.
 */
final class MemberAuthEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private MemberAuthEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("member/register_check", request -> {
            checkRegistration(s, request.parameter.getAsJsonObject("register"));
            return new JsonObject();
        });
        s.handle("member/register", request -> {
            JsonObject profile = request.parameter.getAsJsonObject("register");
            checkRegistration(s, profile);
            return pending(s, profile, "", "");
        });
        s.handle("member/register_with_third_party_crm_data", request -> registerWithCrm(s, request));
        s.handle("member/register_verify", request -> verify(s, request));
    }

    private static JsonObject auth(BackendServer s) {
        if (!s.state.has("member_auth")) {
            s.state.add("member_auth", new JsonObject());
        }
        JsonObject auth = s.state.getAsJsonObject("member_auth");
        for (String list : new String[]{"third_party_crm", "pending"}) {
            if (!auth.has(list)) {
                auth.add(list, new JsonArray());
            }
        }
        return auth;
    }

    private static JsonObject profiles(BackendServer s) {
        if (!s.state.has("member_profiles")) {
            s.state.add("member_profiles", new JsonObject());
        }
        return s.state.getAsJsonObject("member_profiles");
    }

    private static JsonObject memberByNo(BackendServer s, String memberNo) {
        for (JsonElement element : s.state.getAsJsonArray("members")) {
            if (memberNo.equals(BackendServer.text(element.getAsJsonObject(), "member_no"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The relayed CRM lookup: the records of the mobile, or rcrm MEMBER_IS_NOT_EXIST. */
    static JsonObject checkThirdPartyCrmData(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject payload = request.parameter.has("payload") && request.parameter.get("payload").isJsonObject()
                ? request.parameter.getAsJsonObject("payload") : new JsonObject();
        String mobile = BackendServer.text(payload, "mobile");
        if (mobile.isEmpty()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "請輸入手機號碼");
        }
        JsonArray records = new JsonArray();
        for (String memberNo : profiles(s).keySet()) {
            JsonObject own = profiles(s).getAsJsonObject(memberNo);
            JsonObject member = memberByNo(s, memberNo);
            if (mobile.equals(BackendServer.text(own, "mobile")) && member != null) {
                JsonObject record = new JsonObject();
                record.addProperty("name", BackendServer.text(own, "name"));
                record.addProperty("mobile", mobile);
                record.addProperty("member_no", memberNo);
                record.addProperty("card_no", BackendServer.text(member, "cc_no"));
                records.add(record);
            }
        }
        for (JsonElement element : auth(s).getAsJsonArray("third_party_crm")) {
            JsonObject record = element.getAsJsonObject();
            if (mobile.equals(BackendServer.text(record, "mobile")) && BackendServer.text(record, "member_no").isEmpty()) {
                records.add(record.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        if (records.size() == 0) {
            JsonObject rcrm = new JsonObject();
            rcrm.addProperty("rc", "MEMBER_IS_NOT_EXIST");
            rcrm.addProperty("RM", "查無會員資料");
            answer.add("rcrm", rcrm);
        } else {
            answer.add("third_party_crm_data", records);
        }
        return answer;
    }

    /** A new member needs a name and a mobile (09 and eight digits) that no member holds yet. */
    private static void checkRegistration(BackendServer s, JsonObject profile) throws BackendServer.ApiError {
        if (profile == null || BackendServer.text(profile, "name").trim().isEmpty()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "請輸入姓名");
        }
        String mobile = BackendServer.text(profile, "mobile");
        if (!mobile.matches("09\\d{8}")) {
            throw new BackendServer.ApiError("MOBILE_FORMAT_ERROR", "手機號碼格式錯誤");
        }
        for (String memberNo : profiles(s).keySet()) {
            if (mobile.equals(BackendServer.text(profiles(s).getAsJsonObject(memberNo), "mobile"))) {
                throw new BackendServer.ApiError("MEMBER_IS_EXIST", "此手機號碼已是會員");
            }
        }
    }

    /**
     * Registration with the CRM record the member confirmed: the record's member signs in, a
     * CRM-only record becomes a new member with its card; an empty record registers a new member.
     */
    private static JsonObject registerWithCrm(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject profile = request.parameter.getAsJsonObject("register");
        JsonObject crm = request.parameter.has("third_party_crm_data") && request.parameter.get("third_party_crm_data").isJsonObject()
                ? request.parameter.getAsJsonObject("third_party_crm_data") : new JsonObject();
        String memberNo = BackendServer.text(crm, "member_no");
        String cardNo = BackendServer.text(crm, "card_no");
        if (memberNo.isEmpty() && cardNo.isEmpty()) {
            checkRegistration(s, profile);
            return pending(s, profile, "", "");
        }
        if (profile == null || !BackendServer.text(profile, "mobile").equals(BackendServer.text(crm, "mobile"))) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "手機號碼與會員資料不符");
        }
        if (!memberNo.isEmpty() && memberByNo(s, memberNo) == null) {
            throw new BackendServer.ApiError("MEMBER_IS_NOT_EXIST", "查無會員資料");
        }
        return pending(s, profile, memberNo, cardNo);
    }

    /** Keeps the registration under a new temporary token and sends its code to the mobile. */
    private static JsonObject pending(BackendServer s, JsonObject profile, String memberNo, String cardNo) {
        String tempToken = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        JsonObject entry = new JsonObject();
        entry.addProperty("temp_token", tempToken);
        entry.addProperty("verify_code", code);
        entry.addProperty("member_no", memberNo);
        entry.addProperty("card_no", cardNo);
        entry.add("register", profile.deepCopy());
        auth(s).getAsJsonArray("pending").add(entry);
        System.out.println("SMS to " + BackendServer.text(profile, "mobile") + ": verification code " + code);
        JsonObject results = new JsonObject();
        results.addProperty("temp_token", tempToken);
        return results;
    }

    /** A right code ends the registration: the member, new or found, gets a new access token. */
    private static JsonObject verify(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        String tempToken = BackendServer.text(request.parameter, "temp_token");
        String code = BackendServer.text(request.parameter, "verify_code");
        JsonArray pendingList = auth(s).getAsJsonArray("pending");
        JsonObject entry = null;
        for (JsonElement element : pendingList) {
            if (tempToken.equals(BackendServer.text(element.getAsJsonObject(), "temp_token"))) {
                entry = element.getAsJsonObject();
            }
        }
        if (entry == null) {
            throw new BackendServer.ApiError("TEMP_TOKEN_IS_NOT_EXIST", "驗證已失效，請重新註冊");
        }
        if (code.isEmpty()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "請輸入驗證碼");
        }
        if (!code.equals(BackendServer.text(entry, "verify_code"))) {
            throw new BackendServer.ApiError("VERIFY_CODE_ERROR", "驗證碼錯誤，請重新輸入");
        }
        pendingList.remove(entry);
        JsonObject profile = entry.getAsJsonObject("register");
        String memberNo = BackendServer.text(entry, "member_no");
        JsonObject member = memberNo.isEmpty() ? newMember(s, profile, BackendServer.text(entry, "card_no")) : memberByNo(s, memberNo);
        member.addProperty("access_token", UUID.randomUUID().toString());
        JsonObject results = new JsonObject();
        results.addProperty("member_access_token", BackendServer.text(member, "access_token"));
        results.addProperty("member_no", BackendServer.text(member, "member_no"));
        return results;
    }

    /** Whether a member or a CRM record holds the card number. */
    private static boolean cardTaken(BackendServer s, String cardNo) {
        for (JsonElement element : s.state.getAsJsonArray("members")) {
            if (cardNo.equals(BackendServer.text(element.getAsJsonObject(), "cc_no"))) {
                return true;
            }
        }
        for (JsonElement element : auth(s).getAsJsonArray("third_party_crm")) {
            if (cardNo.equals(BackendServer.text(element.getAsJsonObject(), "card_no"))) {
                return true;
            }
        }
        return false;
    }

    /** A new member at the first level, with its profile and (for a CRM record) its card. */
    private static JsonObject newMember(BackendServer s, JsonObject profile, String cardNo) {
        JsonArray members = s.state.getAsJsonArray("members");
        int number = members.size() + 1;
        while (memberByNo(s, String.format("M%06d", number)) != null || cardTaken(s, String.format("CC%06d", number))) {
            number++;
        }
        String digits = String.format("%06d", number);
        JsonObject member = new JsonObject();
        member.addProperty("member_no", "M" + digits);
        member.addProperty("c_no", "C" + digits);
        member.addProperty("cc_no", cardNo.isEmpty() ? "CC" + digits : cardNo);
        member.addProperty("status", "A");
        member.addProperty("level_code", BackendServer.text(s.state.getAsJsonArray("levels").get(0).getAsJsonObject(), "code"));
        member.add("transactions", new JsonArray());
        member.add("point_lots", new JsonArray());
        members.add(member);
        JsonObject own = new JsonObject();
        for (String field : new String[]{"name", "mobile", "einvoice_carrier_no", "email", "birthday"}) {
            own.addProperty(field, BackendServer.text(profile, field));
        }
        own.addProperty("photo_url", "");
        own.add("custom_addresses", new JsonArray());
        profiles(s).add("M" + digits, own);
        for (JsonElement element : auth(s).getAsJsonArray("third_party_crm")) {
            if (!cardNo.isEmpty() && cardNo.equals(BackendServer.text(element.getAsJsonObject(), "card_no"))) {
                element.getAsJsonObject().addProperty("member_no", "M" + digits);
            }
        }
        return member;
    }
}
