package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The wallet (tappay module): the relayed card payment calls "/tappay/..." (relay/send_payload).
 * Each member's wallet lives in state "tappay" {"page_size", "wallets": {member_no: {"cards": [...],
 * "history": {card_identifier: [...]}}}}; a wallet holds the cards seeded as bound before, else it
 * is empty. Binding needs a token (prime) from the card payment SDK, which grants none here (billing
 * is not rebuilt), so every new binding is declined. Answers carry rcrm {RC, RM}, RC 1000 on
 * success.
 */
final class TapPayEndpoints {

    static final int RC_SUCCESS = 1000;
    static final int RC_CARD_NOT_FOUND = 5001;
    static final int RC_DECLINED = 5003;
    static final int RC_PASSWORD = 5004;

    private TapPayEndpoints() {
    }

    static boolean handles(String apiName) {
        return apiName.startsWith("/tappay/");
    }

    static JsonObject relay(BackendServer s, String apiName, JsonObject member, JsonObject payload)
            throws BackendServer.ApiError {
        JsonObject wallet = wallet(s, member);
        switch (apiName) {
            case "/tappay/get_card_list": {
                JsonObject answer = rcrm(RC_SUCCESS, "");
                answer.add("card_data", wallet.getAsJsonArray("cards"));
                return answer;
            }
            case "/tappay/delete_card": {
                JsonArray cards = wallet.getAsJsonArray("cards");
                JsonObject card = card(cards, BackendServer.text(payload, "card_identifier"));
                if (card == null) {
                    return rcrm(RC_CARD_NOT_FOUND, "查無此卡片");
                }
                cards.remove(card);
                return rcrm(RC_SUCCESS, "");
            }
            case "/tappay/bind_card":
                // No prime the payment SDK could grant is known here, so the bank declines.
                return rcrm(RC_DECLINED, "卡片授權失敗，無法綁定");
            case "/tappay/get_card_pay_code":
                return cardPayCode(s, member, wallet, payload);
            case "/tappay/get_card_pay_history":
                return history(s, wallet, payload);
            case "/tappay/get_pay_status": {
                // No pay code can have been paid: no card can be charged.
                JsonObject answer = rcrm(RC_SUCCESS, "");
                answer.addProperty("is_paid", false);
                return answer;
            }
            default:
                throw new BackendServer.ApiError("API_IS_NOT_EXIST", "無此服務：" + apiName);
        }
    }

    /** A pay code for a bound card in good standing, given the member's payment password. */
    private static JsonObject cardPayCode(BackendServer s, JsonObject member, JsonObject wallet, JsonObject payload) {
        JsonObject card = card(wallet.getAsJsonArray("cards"), BackendServer.text(payload, "card_identifier"));
        if (card == null) {
            return rcrm(RC_CARD_NOT_FOUND, "查無此卡片");
        }
        String password = BackendServer.text(member, "payment_password");
        if (password.isEmpty() || !password.equals(BackendServer.text(payload, "payment_password"))) {
            return rcrm(RC_PASSWORD, "支付密碼錯誤");
        }
        if (card.get("card_status").getAsInt() != 1) {
            return rcrm(RC_DECLINED, "此卡片已停用");
        }
        JsonObject code = new JsonObject();
        code.addProperty("barcode", BackendServer.text(member, "member_no") + System.currentTimeMillis());
        code.addProperty("duration", String.valueOf(s.state.getAsJsonObject("tappay").get("pay_code_seconds").getAsInt()));
        JsonObject answer = rcrm(RC_SUCCESS, "");
        answer.add("card_pay_code", code);
        return answer;
    }

    /** One page of a card's payments from the offset; next is where the following page starts. */
    private static JsonObject history(BackendServer s, JsonObject wallet, JsonObject payload) {
        String cardId = BackendServer.text(payload, "card_identifier");
        if (card(wallet.getAsJsonArray("cards"), cardId) == null) {
            return rcrm(RC_CARD_NOT_FOUND, "查無此卡片");
        }
        JsonObject histories = wallet.getAsJsonObject("history");
        JsonArray all = histories.has(cardId) ? histories.getAsJsonArray(cardId) : new JsonArray();
        int offset = payload.has("offset") ? payload.get("offset").getAsInt() : 0;
        int end = Math.min(all.size(), offset + s.state.getAsJsonObject("tappay").get("page_size").getAsInt());
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++) {
            page.add(all.get(i));
        }
        JsonObject answer = rcrm(RC_SUCCESS, "");
        answer.addProperty("next", Math.max(offset, end));
        answer.add("card_pay_history", page);
        return answer;
    }

    private static JsonObject wallet(BackendServer s, JsonObject member) {
        JsonObject wallets = s.state.getAsJsonObject("tappay").getAsJsonObject("wallets");
        String memberNo = BackendServer.text(member, "member_no");
        if (!wallets.has(memberNo)) {
            JsonObject wallet = new JsonObject();
            wallet.add("cards", new JsonArray());
            wallet.add("history", new JsonObject());
            wallets.add(memberNo, wallet);
        }
        return wallets.getAsJsonObject(memberNo);
    }

    private static JsonObject card(JsonArray cards, String cardIdentifier) {
        for (JsonElement element : cards) {
            if (BackendServer.text(element.getAsJsonObject(), "card_identifier").equals(cardIdentifier)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject rcrm(int rc, String rm) {
        JsonObject rcrm = new JsonObject();
        rcrm.addProperty("RC", rc);
        rcrm.addProperty("RM", rm);
        JsonObject answer = new JsonObject();
        answer.add("rcrm", rcrm);
        return answer;
    }
}
