package com.ixvovo.mmrmtappay.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.mmrmtappay.model.backend.Cardholder;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import formkit.EditTextItem;

/** The wallet's shared rules: the payment password pair, the card order and a payment's bank info. */
public class TapPayHelper {

    private TapPayHelper() {
    }

    /** The message when the new payment password and its confirmation differ, else "". */
    public static String paymentPasswordValidation(Context context, EditTextItem passwordItem, EditTextItem confirmPasswordItem, String inconsistentMessage) {
        if (!TextUtils.equals(passwordItem.getInputString(), confirmPasswordItem.getInputString())) {
            return inconsistentMessage;
        }
        return "";
    }

    /** Puts the member's default card (TapPayPrefs' default card token) first, in the list itself. */
    public static List<CardDataBean> getSortedCardDataBean(Context context, List<CardDataBean> cardDataList) {
        String defaultToken = TapPayPrefs.getDefaultCardToken(context);
        for (int i = 0; i < cardDataList.size(); i++) {
            if (TextUtils.equals(cardDataList.get(i).getCard_identifier(), defaultToken)) {
                cardDataList.add(0, cardDataList.remove(i));
                break;
            }
        }
        return cardDataList;
    }

    /** The bank info of a wallet card: the paying member as card holder, the card and the merchant. */
    public static Object getPaymentBankInfo(MemberProfileDataBean memberProfileDataBean, CardDataBean cardDataBean, String merchantId) {
        Cardholder cardholder = new Cardholder();
        cardholder.setMember_id(memberProfileDataBean.getMember_no());
        cardholder.setName(memberProfileDataBean.getName());
        cardholder.setPhone_number(memberProfileDataBean.getMobile());
        cardholder.setEmail(memberProfileDataBean.getEmail());
        return bankInfo(cardholder, cardDataBean.getBank_id(), cardDataBean.getCard_type(), merchantId);
    }

    /** The bank info of a card typed in for online pay, with the card holder given there. */
    public static Object getPaymentBankInfo(TapPayOnlinePayInfo tapPayOnlinePayInfo, String merchantId) {
        return bankInfo(tapPayOnlinePayInfo.getCardholder(), tapPayOnlinePayInfo.getTapPayOnlineCard().getBankId(),
                tapPayOnlinePayInfo.getTapPayOnlineCard().getCardType(), merchantId);
    }

    private static Map<String, Object> bankInfo(Cardholder cardholder, String bankId, String cardType, String merchantId) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cardholder", cardholder);
        info.put("bank_id", bankId);
        info.put("card_type", cardType);
        info.put("merchant_id", merchantId);
        return info;
    }
}
