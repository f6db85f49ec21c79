/*
 * Holds layout resource IDs, some as numeric literals and the rest from the app's R class, in
 * public static fields that any code can reassign.
 */
package com.ixvovo.mmrmtappay;

public abstract class LayoutIds {
    public static int layout2131492895 = 2131492895;
    public static int layout2131493319 = 2131493319;
    public static int layout2131493320 = 2131493320;
    public static int layout2131493321 = 2131493321;
    public static int layout2131493322 = 2131493322;
    public static int layout2131493323 = 2131493323;
    public static int layout2131493324 = 2131493324;
    public static int layout2131493325 = 2131493325;
    public static int layout2131493326 = 2131493326;
    public static int layout2131493327 = 2131493327;
    public static int layout2131493328 = 2131493328;
    public static int layout2131493329 = 2131493329;
    /**
     * Content view returned by TapPayWebviewActivity.getContentView.
     */
    public static int tapPayWebview = 2131493330;
    /**
     * Inflated by CardPayCodeDialog as its whole content.
     */
    public static int payCodeDialog = 2131493332;
    public static int layout2131493333 = 2131493333;
    /**
     * Row layout for history entries in CardPayHistoryAdapter, which uses sectionHeader for its
     * header rows.
     */
    public static int historyItem = 2131493334;
    /**
     * Row inflated for each card by OnlinePayCardAdapter.
     */
    public static int onlinePayCard = 2131493335;
    public static int sectionHeader = 2131493380;
    public static int activityJumpControl = com.pelmelia.app.R.layout.activity_jump_control;
    public static int activityTapPayAuthPassword = com.pelmelia.app.R.layout.activity_tappayauthpwd;
    public static int activity_tappay_card_list = com.pelmelia.app.R.layout.activity_tappay_card_list;
    public static int itemCardList = com.pelmelia.app.R.layout.tappay_item_card;
    public static int activity_tappay_bind_card = com.pelmelia.app.R.layout.activity_tappay_bind_card;
    public static int activity_tappay_direct_pay = com.pelmelia.app.R.layout.activity_tappay_direct_pay;
}
