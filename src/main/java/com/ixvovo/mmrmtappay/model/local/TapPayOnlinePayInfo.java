package com.ixvovo.mmrmtappay.model.local;

import android.text.TextUtils;

import com.ixvovo.mmrmtappay.model.backend.Cardholder;

/**
 * A card chosen to pay with online: either a new card, paid by the token (prime) the payment SDK
 * gave for it (pay type "prime"), or a remembered one, paid by its card identifier (pay type
 * "card_id"). A remembered card keeps no security code.
 */
public class TapPayOnlinePayInfo {
    private String prime;
    private String cardIdentifier;
    private String cardPayType;
    private String remember;
    private String tempCCV;
    private Cardholder cardholder;
    private TapPayOnlineCard tapPayOnlineCard;

    /** The token a payment is made with: the prime for a new card, else the card identifier. */
    public String getCardToken() {
        return TextUtils.equals(cardPayType, "prime") ? prime : cardIdentifier;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    public String getCardIdentifier() {
        return cardIdentifier;
    }

    public void setCardIdentifier(String cardIdentifier) {
        this.cardIdentifier = cardIdentifier;
    }

    public void setCardPayType(String cardPayType) {
        this.cardPayType = cardPayType;
    }

    public String getRemember() {
        return remember;
    }

    public void setRemember(String remember) {
        this.remember = remember;
    }

    public void setTempCCV(String tempCCV) {
        this.tempCCV = tempCCV;
    }

    public void clearTempCCV() {
        tempCCV = null;
    }

    public Cardholder getCardholder() {
        return cardholder == null ? new Cardholder() : cardholder;
    }

    public void setCardholder(Cardholder cardholder) {
        this.cardholder = cardholder;
    }

    public TapPayOnlineCard getTapPayOnlineCard() {
        return tapPayOnlineCard == null ? new TapPayOnlineCard() : tapPayOnlineCard;
    }

    public void setTapPayOnlineCard(TapPayOnlineCard tapPayOnlineCard) {
        this.tapPayOnlineCard = tapPayOnlineCard;
    }
}
