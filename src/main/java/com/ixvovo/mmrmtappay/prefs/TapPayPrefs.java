/*
 * Keeps payment-related state in one app-scoped SharedPreferences file: a saved card list, a
 * default card token, a terms-read flag, a map of term records and the time terms were last
 * checked. The card list and default token are stored AES-encrypted through EncryptHelper; the
 * list is Gson JSON before encryption. Every list change (saveCard, moveCardToFirst, removeCard)
 * reads the whole list with getOnlinePayList, edits it in memory and writes it all back through
 * saveOnlinePayList. Cards are matched on the pair of cardholder member ID and card identifier.
 * Writes use apply, so the in-memory value updates at once while the disk write is queued.
 */
package com.ixvovo.mmrmtappay.prefs;

import config.AppConfigHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import json.JsonConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtermapi.model.TermBean;

import stream.StreamHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** TapPay 功能儲存偏好設定資料 */
public abstract class TapPayPrefs {

    /**
     * 儲存信用卡資料
     *
     * <p>僅在使用者勾選記住卡片時儲存。
     *
     * @param context Context內容
     * @param cardData TapPay信用卡資料
     */
    public static void saveCard(Context context, TapPayOnlinePayInfo cardData) {
        // Only the exact string "true" continues; any other value, including null, returns without
        // touching the stored list.
        if (!TextUtils.equals(cardData.getRemember(), "true")) { // 未儲存
            return;
        }
        // Both calls change the caller's own object before it is serialized below, so the caller
        // sees the cleared CCV and the "card_id" pay type too.
        cardData.clearTempCCV();
        cardData.setCardPayType("card_id");
        List<TapPayOnlinePayInfo> cardList = getOnlinePayList(context);
        // Removes only the first entry with the same member ID and card identifier; the break is
        // required because removing inside a for-each and iterating again would throw
        // ConcurrentModificationException.
        for (TapPayOnlinePayInfo c : cardList) { // 移除相同卡片，以新增取代
            if (TextUtils.equals(
                    c.getCardholder().getMember_id(), cardData.getCardholder().getMember_id())
                    && TextUtils.equals(c.getCardIdentifier(), cardData.getCardIdentifier())) {
                cardList.remove(c);
                break;
            }
        }
        // The new card is appended at the end, so re-saving an existing card moves it to the last
        // position.
        cardList.add(cardData);
        saveOnlinePayList(context, cardList);
    }

    /** 儲存是否已閱讀條款 */
    public static void setTermsRead(Context context, boolean isRead) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("tappay_read_tappay_terms", isRead);
        editor.apply();
    }

    /** 是否已閱讀條款（同意後為 true） */
    public static boolean isTermsRead(Context context) {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).getBoolean("tappay_read_tappay_terms", false);
    }

    /**
     * The token is encrypted before storing; getDefaultCardToken reverses this.
     */
    public static void saveDefaultCardToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        editor.putString("tappay_default_card_token", EncryptHelper.encryptParamsAES(context, token));
        editor.apply();
    }

    /**
     * 取得預設卡片token
     *
     * @param context Context
     */
    public static String getDefaultCardToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String cardToken = prefs.getString("tappay_default_card_token", "");
        // An absent key yields "", which is returned as is without calling decrypt.
        if (!TextUtils.isEmpty(cardToken)) {
            return EncryptHelper.decryptParamsAES(context, cardToken);
        }
        return "";
    }

    /**
     * Every accessor here goes through this name, so they all read and write the same file that
     * AppConfigHolder resolves from the base name.
     */
    private static String getPrefsName() {
        return AppConfigHolder.getInstance().getPrefName("tappay_prefs");
    }

    /**
     * 儲存已綁定/暫綁的卡片，並將選取卡片移至第一筆
     *
     * @param context Context內容
     * @param cardData 選取的卡片資料
     */
    public static void moveCardToFirst(Context context, TapPayOnlinePayInfo cardData) {

        // If no entry matches, the list is written back unchanged and cardData is not added.
        List<TapPayOnlinePayInfo> cardList = getOnlinePayList(context);
        for (TapPayOnlinePayInfo card : cardList) {
            if (TextUtils.equals(
                    card.getCardholder().getMember_id(), cardData.getCardholder().getMember_id())
                    && TextUtils.equals(card.getCardIdentifier(), cardData.getCardIdentifier())) {
                // The stored entry, not the argument, is moved to index 0, so any newer fields on
                // cardData are not saved.
                cardList.remove(card);
                cardList.add(0, card);
                break;
            }
        }
        saveOnlinePayList(context, cardList);
    }

    public static void removeCard(Context context, TapPayOnlinePayInfo removeCardData) {

        // As in saveCard, only the first match is removed; with no match the same list is
        // rewritten.
        List<TapPayOnlinePayInfo> cardList = getOnlinePayList(context);
        // 將之前選的 cardData 移除
        for (TapPayOnlinePayInfo card : cardList) {
            if (TextUtils.equals(
                    card.getCardholder().getMember_id(), removeCardData.getCardholder().getMember_id())
                    && TextUtils.equals(card.getCardIdentifier(), removeCardData.getCardIdentifier())) {
                cardList.remove(card);
                break;
            }
        }
        saveOnlinePayList(context, cardList);
    }

    /** 取得信用卡清單 */
    public static List<TapPayOnlinePayInfo> getOnlinePayList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String jsonString = prefs.getString("tappay_online_pay_list", "");
        // The stored value is passed to decrypt even when the key is absent; an empty result gives
        // a new mutable ArrayList, so callers such as saveCard can add to it.
        String encryptParamsAESString = EncryptHelper.decryptParamsAES(context, jsonString);
        if (!TextUtils.isEmpty(encryptParamsAESString)) {
            return JsonConverter.fromJsonList(encryptParamsAESString, TapPayOnlinePayInfo.class);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 儲存已經綁定/暫綁定的卡
     *
     * @param context Context內容
     * @param cardList 卡片清單
     */
    public static void saveOnlinePayList(Context context, List<TapPayOnlinePayInfo> cardList) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        // The whole list replaces the previous value; an empty list is stored as encrypted "[]".
        editor.putString("tappay_online_pay_list", EncryptHelper.encryptParamsAES(context, new Gson().toJson(cardList)));
        editor.apply();
    }

    /**
     * 取得信用卡清單，若 member_id 相符才回傳
     *
     * @param context Context內容
     * @param memberId 會員ID
     */
    public static List<TapPayOnlinePayInfo> getOnlinePayListByMemberId(Context context, String memberId) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String jsonString = prefs.getString("tappay_online_pay_list", "");
        String encryptParamsAESString = EncryptHelper.decryptParamsAES(context, jsonString);
        if (!TextUtils.isEmpty(encryptParamsAESString)) {
            // Same decoding as getOnlinePayList, then keeps cards whose member ID equals memberId;
            // because TextUtils.equals treats two nulls as equal, a null memberId matches only
            // cards with a null member ID.
            return StreamHelper.of(JsonConverter.fromJsonList(encryptParamsAESString, TapPayOnlinePayInfo.class))
                    .filter(cardData -> isSameMember(memberId, cardData))
                    .toList();
        }
        return new ArrayList<>();
    }

    /**
     * 儲存條款資料，以條款 ID 合併至已儲存的資料
     *
     * @param context Context
     */
    public static void saveTermData(Context context, List<TermBean> dataList) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // A TypeToken is needed so Gson can build a Map with TermBean values rather than untyped
        // maps.
        Type type = new TypeToken<Map<String, TermBean>>(){}.getType();
        String dataString = prefs.getString("tappay_read_term_data", "");
        Gson gson = new Gson();
        Map<String, TermBean> termDataMap = gson.fromJson(dataString, type);
        // On the first save the key is absent and Gson returns null for empty input, so a fresh
        // map is started.
        if (termDataMap == null) {
            termDataMap = new HashMap<>();
        }
        for (TermBean termData : dataList) {
            // Keyed by term ID as a string, so same-ID terms replace older records and others
            // stay; e.g. stored {"1":A,"2":B} plus [B2 with id 2, C with id 3] becomes
            // {"1":A,"2":B2,"3":C}.
            termDataMap.put(String.valueOf(termData.getId()), termData);
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        editor.putString("tappay_read_term_data", new Gson().toJson(termDataMap));
        editor.apply();
    }

    /**
     * 讀取條款資料
     *
     * @param context Context
     */
    public static Map<String, TermBean> getTermData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        Type type = new TypeToken<Map<String, TermBean>>(){}.getType();
        Map<String, TermBean> termDataMap;
        try {
            // Any parse exception is caught here, unlike in saveTermData.
            termDataMap = new Gson().fromJson(prefs.getString("tappay_read_term_data", ""), type);
        } catch (Exception exception) {
            termDataMap = new HashMap<>();
            // 解析失敗時清除所有設定
            SharedPreferences.Editor editor = prefs.edit();
            // clear removes every key in this preference file, including the card list, default
            // token, terms flag and check date, not only the term data.
            editor.clear();
            editor.apply();
        }
        if (termDataMap == null) {
            termDataMap = new HashMap<>();
        }
        return termDataMap;
    }

    /**
     * 儲存簽署資料紀錄的日期
     *
     * @param context Context內容
     */
    public static void saveTermCheckDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        // Saves the current time as epoch milliseconds.
        editor.putLong("tappay_term_check_date", calendar.getTimeInMillis());
        editor.apply();
    }

    /**
     * 讀取使用者簽署條款資訊的日期，並轉換成Calendar
     *
     * @param context Context內容
     * @return 日期
     */
    public static Calendar getTermCheckCalendar(Context context) {
        // 取得紀錄日期的Long型態
        long termCheckDateLongTime = getTermCheckDate(context);
        // 0 is the default when nothing was saved, so null means no check date is recorded.
        if (termCheckDateLongTime != 0) {
            Calendar calendar =
                    Calendar.getInstance(); // get current instance of the calendar
            calendar.setTimeInMillis(termCheckDateLongTime);
            return calendar;
        }
        return null;
    }

    /** 讀取使用者簽署條款資訊的日期，讀出來是Long型態 */
    public static Long getTermCheckDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // The primitive long is autoboxed to Long for the return type.
        return prefs.getLong("tappay_term_check_date", 0);
    }

    /**
     * 比對會員 ID
     *
     * @param memberId 會員ID
     * @param bandCard 卡資訊
     */
    private static boolean isSameMember(String memberId, TapPayOnlinePayInfo bandCard) {
        return TextUtils.equals(bandCard.getCardholder().getMember_id(), memberId);
    }
}
