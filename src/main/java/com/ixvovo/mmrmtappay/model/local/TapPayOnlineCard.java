/*
 * Holds a locally kept card description whose type code maps to wallet images exactly as in
 * CardDataBean. getCardBackground and getCardTypeLogo switch on getCardType and look up drawable
 * ids by name through the AppConfigHolder singleton. Getters replace null strings with empty ones.
 */
package com.ixvovo.mmrmtappay.model.local;

import config.AppConfigHolder;

public class TapPayOnlineCard {

    private String bankId;
    private String cardNumber;
    private String cardType;// 1 - VISA 威士; 2 - MasterCard 萬事達; 3 - JCB; 4 - UnionPay; 5 - American Express; 其他 - Default 預設
    private String issuer;

    public String getBankId() {
        if (bankId == null) {
            return "";
        } else {
            return bankId;
        }
    }

    /**
     * 取得卡片的背景設定
     *
     * @return 背景圖ResId
     */
    public int getCardBackground() {
        // getCardType never returns null, which matters because a switch on a null String throws
        // NullPointerException. A missing type therefore arrives as "" and takes the default case.
        switch (getCardType()) {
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

            // Unknown types still resolve to a named fallback background, unlike the logo lookup
            // below, which returns 0.
            default:
                return AppConfigHolder.getInstance().getDrawableResId("img_wallet_cardbg_default_n");
        }
    }

    public String getCardNumber() {
        if (cardNumber == null) {
            return "";
        } else {
            return cardNumber;
        }
    }

    public String getCardType() {
        if (cardType == null) {
            return "";
        } else {
            return cardType;
        }
    }

    /**
     * 取得卡片的Logo設定
     *
     * @return Logo圖
     */
    public int getCardTypeLogo() {
        // These case labels must stay in step with getCardBackground. A code added to only one
        // switch leaves the card with a mismatched pair: a real background with a 0 logo, or a
        // real logo with the default background.
        switch (getCardType()) {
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
                // Zero here means no logo. A null cardType is seen as "" and lands in this case.
                return 0;
        }
    }

    public String getIssuer() {
        if (issuer == null) {
            return "";
        } else {
            return issuer;
        }
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

}
