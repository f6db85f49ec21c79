/*
 * Holds one card record as plain fields whose string getters turn null into an empty string, so
 * callers never get null text from them. The card type code drives two image lookups:
 * getCardBackground and getCardTypeLogo each switch on getCard_type and ask the AppConfigHolder
 * singleton for a drawable resource id by name. Status is stored as a raw int, and the two
 * constants give names to the values 1 and 2.
 */
package com.ixvovo.mmrmtappay.model.backend;

import config.AppConfigHolder;

public class CardDataBean {

    /**
     * 卡片狀態 - 未停用
     */
    public static final int CARD_STATUS_NORMAL = 1;
    /**
     * 卡片狀態 - 暫停
     */
    public static final int CARD_STATUS_SUSPEND = 2;

    private String bank_id;
    private String card_identifier;
    private String card_name;
    private String card_name_zh_tw;
    private String card_number;
    /**
     * The setter does not check this value, and a bean whose status is never set reads 0, which
     * matches neither CARD_STATUS_NORMAL nor CARD_STATUS_SUSPEND.
     */
    private int card_status;
    private String card_type;

    public String getBank_id() {
        if (bank_id == null) {
            return "";
        } else {
            return bank_id;
        }
    }

    /**
     * 取得卡片的背景設定
     *
     * @return 背景圖ResId
     */
    public int getCardBackground() {
        // The switch goes through getCard_type rather than the field because a switch on a null
        // String throws NullPointerException. A null type arrives here as "" and falls to the
        // default case, as does an unknown code such as "9".
        switch (getCard_type()) {
            case "1":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_cardbg_visa_n");

            case "2":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_cardbg_master_n");

            case "3":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_cardbg_jcb_n");

            case "4":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_cardbg_union_n");

            case "5":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_cardbg_ae_n");

            // Every unknown type still gets a named fallback background, whereas the logo lookup
            // returns 0 for such types.
            default:
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_cardbg_default_n");
        }
    }

    /**
     * 取得卡片的Logo設定
     *
     * @return Logo圖
     */
    public int getCardTypeLogo() {
        // The type codes map the same way as in getCardBackground, so a code added to one switch
        // should be added to the other. Otherwise a card gets a real background with a 0 logo, or
        // a real logo with the default background.
        switch (getCard_type()) {
            case "1":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_logo_visa_n");

            case "2":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_logo_master_n");

            case "3":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_logo_jcb_n");

            case "4":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_union_logo_n");

            case "5":
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_ae_logo_n");

            default:
                // No fallback logo exists, so a null or unrecognized type yields resource id 0,
                // which callers have to treat as no image.
                return 0;
        }
    }

    public String getCard_identifier() {
        if (card_identifier == null) {
            return "";
        } else {
            return card_identifier;
        }
    }

    public String getCard_name() {
        if (card_name == null) {
            return "";
        } else {
            return card_name;
        }
    }

    public String getCard_name_zh_tw() {
        if (card_name_zh_tw == null) {
            return "";
        } else {
            return card_name_zh_tw;
        }
    }

    public String getCard_number() {
        if (card_number == null) {
            return "";
        } else {
            return card_number;
        }
    }

    /**
     * The value is returned exactly as stored, with no mapping onto the status constants.
     */
    public int getCard_status() {
        return card_status;
    }

    public String getCard_type() {
        if (card_type == null) {
            return "";
        } else {
            return card_type;
        }
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setCard_identifier(String card_identifier) {
        this.card_identifier = card_identifier;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCard_name_zh_tw(String card_name_zh_tw) {
        this.card_name_zh_tw = card_name_zh_tw;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setCard_status(int card_status) {
        this.card_status = card_status;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }
}
