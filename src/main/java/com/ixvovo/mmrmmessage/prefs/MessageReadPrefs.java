/*
 * Keeps per-member read times for messages in private SharedPreferences as a single JSON string:
 * an outer map keyed by member number, each holding a map from message key to read time in ms.
 * Both methods parse the whole string with Gson; the setter changes the map and writes all of it
 * back. When no member number is available, nothing is read or written and the getter returns 0,
 * so every record belongs to a member.
 */
package com.ixvovo.mmrmmessage.prefs;

import config.AppConfigHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.helper.MemberHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 讀取 message 是否已讀資訊內容儲存
 */
public abstract class MessageReadPrefs {

    /**
     * The file name is resolved through the app config holder, so the stored file can differ
     * between app configurations.
     */
    private static String getPrefsName() {
        return AppConfigHolder.getInstance().getPreferenceName("message_prefs");
    }

    /**
     * 判斷是否已讀
     *
     * @param context
     * @param key 該 message 唯一鍵值
     * @return 已讀 ms ; 若為 0 則為未讀
     */
    public static Long getMessageRead(Context context, String key) {
        final String memberNo = MemberHelper.getMemberNo(context);
        if (!TextUtils.isEmpty(memberNo)) {
            SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            // 所有會員紀錄已讀
            String readListString = prefs.getString("member_message_read", "");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds
            // String-to-Long inner maps instead of untyped objects.
            Type messageReadType = new TypeToken<Map<String, Map<String, Long>>>() {}.getType();
            Map<String, Map<String, Long>> readList = gson.fromJson(readListString, messageReadType);
            if (readList != null) {
                // 會員已讀列表
                Map<String, Long> memberReadList = readList.get(memberNo);
                if (memberReadList != null && memberReadList.containsKey(key)) {
                    // 已有該 message 徵訊
                    return memberReadList.get(key);
                }
            }
        }
        // 0 means unread: this is returned when there is no member number, nothing is stored, or
        // this member has no entry for the key.
        return 0L;
    }

    /**
     * 紀錄該 message 為 readTime (ms) 已讀
     *
     * @param context
     * @param key 該 message 唯一鍵值
     * @param readTime 已讀時間 ms
     */
    public static void setMessageRead(Context context, String key, Long readTime) {
        final String memberNo = MemberHelper.getMemberNo(context);
        if (!TextUtils.isEmpty(memberNo)) {
            SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            // 所有會員紀錄已讀
            Type messageReadType = new TypeToken<Map<String, Map<String, Long>>>() {}.getType();
            String readListString = prefs.getString("member_message_read", "");
            Gson gson = new Gson();
            Map<String, Map<String, Long>> readList = gson.fromJson(readListString, messageReadType);
            // Nothing stored yet, so writing starts from an empty outer map.
            if (readList == null) {
                readList = new HashMap<>();
            }
            // If the member key exists but maps to null, the new read time is not recorded,
            // although the map is still written back.
            if (readList.containsKey(memberNo)) {
                // 會員已讀列表
                Map<String, Long> memberReadList = readList.get(memberNo);
                if (memberReadList != null) {
                    memberReadList.put(key, readTime);
                    readList.put(memberNo, memberReadList);
                }
            } else {
                // 由於剛開始沒有會員已讀資料，故新增 key
                Map<String, Long> memberReadList = new HashMap<>();
                memberReadList.put(key, readTime);
                readList.put(memberNo, memberReadList);
            }
            // The whole outer map is rewritten, other members' records included; apply() updates
            // the in-memory prefs at once and writes to disk in the background.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("member_message_read", gson.toJson(readList));
            prefsEditor.apply();
        }
    }

}
