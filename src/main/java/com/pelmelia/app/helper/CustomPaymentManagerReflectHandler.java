/*
 * Runs a card payment for a shop order through TapPay pages and the payment backend. startPayment
 * or modifyPayment stores the payment data and callback, clears the previous card state and opens
 * a card page chosen by method id. activityResult reads the chosen card and asks the shop API to
 * apply a card promotion; if the amount changed, the user confirms and PaymentData is rebuilt from
 * the updated order. Then an init or modify request (per mPaymentAPIType) returns payment and
 * trade numbers for the auth request, whose result ends in success, failure or a TapPay web view.
 * Instance fields carry state between these asynchronous callbacks.
 */
package com.pelmelia.app.helper;

import shop.api.ShopApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import util.BrightnessHelper;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.RefundCallback;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.BasePaymentReflectHandler;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmbase.PaymentCallback;
import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmpayment.model.backend.PayAuthBody;
import com.ixvovo.mmrmpayment.model.backend.PayAuthResponse;
import com.ixvovo.mmrmpayment.model.backend.PaymentInitBody;
import com.ixvovo.mmrmpayment.model.backend.PaymentInitResponse;
import com.ixvovo.mmrmpayment.model.backend.PaymentModifyBody;
import com.ixvovo.mmrmpayment.model.backend.PaymentModifyResponse;
import com.ixvovo.mmrmpayment.network.PaymentAPI;
import com.ixvovo.mmrmshop.helper.PaymentMetaParser;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.promotion.ShopApplyApplicableOrderCreditCardPromotionalActivityBean;
import com.ixvovo.mmrmshopapi.model.promotion.ShopApplyApplicableOrderCreditCardPromotionalActivityBody;
import com.ixvovo.mmrmshopapi.model.promotion.ShopApplyApplicableOrderCreditCardPromotionalActivityResponse;
import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;
import com.ixvovo.mmrmtappay.helper.TapPayHelper;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import com.ixvovo.mmrmbrand.network.BrandAPI;

import util.PriceUtil;

import paymenttool.PaymentToolHelper;

import api.ShopInfoApi;

import java.util.stream.Collectors;
import stream.StreamHelper;

import java.util.ArrayList;
import java.util.List;

import res.StringRes;

public class CustomPaymentManagerReflectHandler extends BasePaymentReflectHandler {

    /**
     * Values for mPaymentAPIType; startPayRequest picks the init or modify request by comparing
     * against these two constants.
     */
    private static final int TYPE_INIT = 1;
    private static final int TYPE_MODIFY = 2;

    /**
     * Set only by startPayment (TYPE_INIT) or modifyPayment (TYPE_MODIFY); startPayRequest sends
     * nothing if it holds any other value.
     */
    private int mPaymentAPIType;
    /**
     * Current payment; replaced by updatePaymentData after a confirmed amount change and set to
     * null on failure or cancel, so later steps assume a start method ran first.
     */
    private PaymentData mPaymentData;

    /**
     * Receiver of the final result; several failure paths set it to null after reporting, so later
     * callbacks in this object skip reporting.
     */
    private PaymentCallback mPaymentCallback;

    private CardDataBean mTapPayCardDataBean;
    private TapPayOnlinePayInfo tapPayOnlinePayInfo;
    private String mModifyPaymentNo;
    private MemberProfileDataBean mMemberProfileDataBean;
    /**
     * Names of requests in flight; the progress dialog stays up until this list is empty.
     * Duplicates are allowed and each one counts.
     */
    private List<String> workList = new ArrayList<>();

    /**
     * Empty after each start method; filled only by updatePaymentData, which switches the auth
     * description from mPaymentData's merchandise to entry titles.
     */
    private List<ShopOrderMerchandisePackBean> mEntries = new ArrayList<>();

    private String mPaymentMethodId;
    private String mPaymentMethodDisplayName;
    /**
     * Card number from the last card result; passed into the meta parser and into
     * PaymentMetaParser when the order is rebuilt.
     */
    private String mPaymentCardNumber;

    /**
     * Shows the progress dialog on every add, not just the first. When isInvalidContext returns
     * false the context must be a BaseActivity, or the cast throws ClassCastException.
     */
    private void addWorkList(Context context, String workName) {
        workList.add(workName);
        if (!BrightnessHelper.isInvalidContext(context)) {
            ((BaseActivity) context).showProgressDialog();
        }
    }

    /**
     * List.remove drops only the first matching name, so with two identical entries one removal
     * leaves the dialog showing.
     */
    private void removeFromWorkList(Context context, String workName) {
        workList.remove(workName);
        updateWorkStatus(context);
    }

    /**
     * Dismisses only once every added name has been removed; e.g. init adds one entry and auth
     * adds a second, so the dialog closes only after both onRequestDone calls have run.
     */
    private void updateWorkStatus(Context context) {
        if (workList.isEmpty() && !BrightnessHelper.isInvalidContext(context)) {
            ((BaseActivity) context).dismissProgressDialog();
        }
    }

    /**
     * Used only on the "tappay-wallet" path: the wallet bank info built in
     * performPaymentAuthRequestListener needs the member profile, so auth waits until the profile
     * arrives.
     */
    private void getMemberProfile(Context mContext, String paymentNo, String paymentTradeNo) {
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MemberProfileDataBean pMemberProfileDataBean) {
                // Stored before the auth call because performPaymentAuthRequestListener reads
                // mMemberProfileDataBean when building the wallet bank info.
                mMemberProfileDataBean = pMemberProfileDataBean;
                performPaymentAuthRequestListener(mContext, paymentNo, paymentTradeNo);
            }

            @Override
            public void onFailure(boolean isBusinessFail, String errorCode, String message) {
                if (mPaymentCallback != null) {
                    mPaymentCallback.onFailure(isBusinessFail, errorCode, message);
                }
            }

            @Override
            public void onRequestDone() {

            }
        });
    }

    /**
     * First backend step for a new payment; every field comes from mPaymentData, apart from the
     * payment tool, which is mapped from mPaymentMethodId.
     */
    private void performPaymentInitRequest(Context context) {
        // Each request adds this same class name, so the work list counts requests rather than
        // telling them apart.
        addWorkList(context, PaymentAPI.getInstance().getClass().getName());
        PaymentInitBody paymentInitBody;
        PaymentInitBody.Params content = new PaymentInitBody.Params();
        content.setPayment_item(mPaymentData.getPaymentItem());
        content.setPayment_tool(PaymentToolHelper.getPaymentTool(mPaymentMethodId));
        content.setPayment_amount(mPaymentData.getPaymentAmount());
        content.setOrder_no(mPaymentData.getOrderNo());
        content.setBrand_id(mPaymentData.getBrandId());
        content.setStore_id(mPaymentData.getStoreId());
        content.setRedeem_start_datetime(mPaymentData.getRedeemStartDate(context));
        content.setRedeem_end_datetime(mPaymentData.getRedeemEndDate(context));
        content.setMeta(mPaymentData.getMeta());
        content.setExternal_meta(mPaymentData.getExternal_meta());
        // The access token is read with the application context here, while the modify request
        // reads it with the calling context.
        paymentInitBody = new PaymentInitBody(content, MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));

        PaymentAPI.getInstance().init(paymentInitBody, new ApiCallback(context, new ResponseCallback<PaymentInitResponse>() {
            @Override
            public void onRequestFailure(boolean isBusinessFail, String errorCode, String message) {
                if (mPaymentCallback != null) {
                    mPaymentCallback.onFailure(isBusinessFail, errorCode, message);
                    // Setting the callback to null after reporting keeps later callbacks of this
                    // payment from reporting a second outcome.
                    mPaymentCallback = null;
                }
                // Clearing the data ends this payment; a new start method must supply fresh
                // PaymentData before another request.
                mPaymentData = null;
            }

            @Override
            public void onRequestSuccess(PaymentInitResponse response) {
                // Same split as after modify: the wallet path fetches the member profile before
                // auth, and all other methods go straight to auth with the returned numbers.
                if (TextUtils.equals(mPaymentMethodId, "tappay-wallet")) {
                    getMemberProfile(context, response.getData().getPayment_info().getPayment_no(), response.getData().getPayment_trade_info().getPayment_trade_no());
                } else {
                    performPaymentAuthRequestListener(context, response.getData().getPayment_info().getPayment_no(), response.getData().getPayment_trade_info().getPayment_trade_no());
                }
            }

            @Override
            public void onRequestDone(String workName) {
                removeFromWorkList(context, PaymentAPI.getInstance().getClass().getName());
            }
        }));
    }

    /**
     * Builds and sends the auth request with the payment and trade numbers from init or modify,
     * then turns the bank trade status into the final outcome.
     */
    private void performPaymentAuthRequestListener(Context context, String paymentNo, String paymentTradeNo) {
        addWorkList(context, PaymentAPI.getInstance().getClass().getName());
        PayAuthBody.PaymentInfo paymentInfo = new PayAuthBody.PaymentInfo();
        paymentInfo.setPayment_no(paymentNo);
        paymentInfo.setPayment_trade_no(paymentTradeNo);
        PayAuthBody.Params content = new PayAuthBody.Params();

        String contents;
        // Description text: with no order entries it joins mPaymentData's merchandise strings;
        // after updatePaymentData it joins entry titles, e.g. "Tea" and "Cake" become "Tea",
        // separator string, "Cake".
        if (mEntries.isEmpty()) {
            contents = StreamHelper.of(mPaymentData.getMerchandise()).collect(Collectors.joining(context.getString(StringRes.merchandise_separator)));
        } else {
            contents = StreamHelper.of(mEntries)
                    .map(entry -> entry.getMerchandise().getTitle())
                    .collect(Collectors.joining(context.getString(StringRes.merchandise_separator)));
        }

        // The wallet path needs mTapPayCardDataBean and the member profile. Every other method
        // reads tapPayOnlinePayInfo, so activityResult must have set it first.
        if (TextUtils.equals(mPaymentMethodId, "tappay-wallet")) {
            content.setBank_info(TapPayHelper.getPaymentBankInfo(mMemberProfileDataBean, mTapPayCardDataBean, contents));
            content.setCard_token(mTapPayCardDataBean.getCard_identifier());
        } else {
            content.setBank_info(TapPayHelper.getPaymentBankInfo(tapPayOnlinePayInfo, contents));
            content.setCard_token(tapPayOnlinePayInfo.getCardToken());
        }

        content.setPayment_info(paymentInfo);
        // The three remark fields carry the order number, brand name and store name taken from
        // mPaymentData.
        content.setRemark1((mPaymentData.getOrderNo()));
        content.setRemark2((mPaymentData.getBrandName()));
        content.setRemark3((mPaymentData.getStoreName()));
        PayAuthBody paymentAuthBody = new PayAuthBody(content, MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));

        PaymentAPI.getInstance().payAuth(paymentAuthBody, new ApiCallback(context, new ResponseCallback<PayAuthResponse>() {
            @Override
            public void onRequestFailure(boolean isBusinessFail, String errorCode, String message) {
                if (mPaymentCallback != null) {
                    mPaymentCallback.onFailure(isBusinessFail, errorCode, message);
                }
            }

            @Override
            public void onRequestSuccess(PayAuthResponse response) {
                // With no callback left, the response is ignored and no web view is opened.
                if (mPaymentCallback != null) {
                    String tradeStatus = response.getData().getBank_response_info().getTrade_status();
                    // Only the exact string "success" counts as paid; any other status, or null,
                    // is reported as a business failure below.
                    if (TextUtils.equals(tradeStatus, "success")) {
                        // For these four TapPay ids a web view may finish the payment; its result
                        // then arrives as request code 240 in activityResult. If the page cannot
                        // be opened, the payment is reported as successful at once.
                        if (TextUtils.equals(mPaymentMethodId, "tappay-wallet") || TextUtils.equals(mPaymentMethodId, "tappay-online-pay")
                                || TextUtils.equals(mPaymentMethodId, "tappay-online-pay-ccv") || TextUtils.equals(mPaymentMethodId, "tappay-online-pay-direct")) {
                            boolean openTapPayWebViewPageSuccess = TapPayReflectHelper.getInstance().openTapPayWebViewPage(context, response.getData().getBank_response_info().getContext());
                            if (!openTapPayWebViewPageSuccess) {
                                paymentSuccess(context);
                            }
                        } else if (TextUtils.equals(mPaymentMethodId, "ts-wallet")) {
                            paymentSuccess(context);

                        }
                    } else {
                        // The trade status is passed as both error code and message, and
                        // isBusinessFail is true.
                        mPaymentCallback.onFailure(true, tradeStatus, tradeStatus);
                    }
                }
            }

            @Override
            public void onRequestDone(String workName) {
                removeFromWorkList(context, PaymentAPI.getInstance().getClass().getName());
            }
        }));
    }

    /**
     * The online-pay card is saved only when tapPayOnlinePayInfo is set; the start methods clear
     * it, so a wallet payment saves nothing here.
     */
    private void paymentSuccess(Context context) {
        if (tapPayOnlinePayInfo != null) {
            TapPayPrefs.saveCard(context, tapPayOnlinePayInfo);
        }
        if (mPaymentCallback != null) {
            // The success result is the meta of the current PaymentData, which includes the card
            // number and payment tool set in activityResult.
            mPaymentCallback.onSuccess(mPaymentData.getMeta());
        }
    }

    /**
     * Rebuilds PaymentData from the order returned after a confirmed amount change, then restarts
     * the pay request. Brand and store names come from two nested lookups, so the store lookup
     * runs only after the brand lookup returns.
     */
    private void updatePaymentData(Context context, ShopOrderInfoBean response) {
        int brandId = response.getOrder().getSetting().getBrand_id();
        int storeId = response.getOrder().getSetting().getStore_id();
        BrandAPI.getInstance().getBrandInformation(BaseMyApplication.getContext(), brandId, (brandInformation) -> ShopInfoApi.getInstance().getStoreInformation(BaseMyApplication.getContext(), storeId, (storeInformation) -> {
            String brandName = brandInformation.getTitle();
            String storeName = storeInformation.getTitle();
            DeliverySettingBean delivery_setting = response.getOrder().getSetting().getDelivery_setting();
            // City, district and address are joined with no separator; e.g. "A", "B" and "C" give
            // "ABC".
            String deliverAddress = String.format("%s%s%s", delivery_setting.getCity(), delivery_setting.getDistrict(), delivery_setting.getAddress());
            PaymentMetaParser metaParser = new PaymentMetaParser(BaseMyApplication.getContext(),
                    brandName,
                    response.getOrder().getSetting().getType(),
                    storeName,
                    deliverAddress,
                    response.getOrder().getEstimated_datetime(),
                    response.getOrder().getCreated_time(),
                    response.getOrder().getOrder_no(),
                    response.getOrder().getPayment_amount(),
                    mPaymentMethodDisplayName,
                    mPaymentCardNumber);

            PaymentManagerMetaParser paymentManagerMetaParser = new PaymentManagerMetaParser();
            // Point redemption is optional; without it the parser gets no point or discount
            // amounts.
            if (response.getOrder().getPoint_redemption() != null) {
                metaParser.setPointAmount(response.getOrder().getPoint_redemption().getPoint_amount());
                metaParser.setDiscountAmount(response.getOrder().getPoint_redemption().getDiscount_amount());
            }
            // Meta and external meta are read from the parser at this point, after the point
            // redemption amounts above are set.
            paymentManagerMetaParser.setMeta(metaParser.getMeta(context));
            paymentManagerMetaParser.setExternalMeta(metaParser.getExternalMeta());

            PaymentData paymentData = new PaymentData();
            paymentData.setOrderNo(response.getOrder().getOrder_no());
            paymentData.setBrandId(response.getOrder().getSetting().getBrand_id());
            paymentData.setStoreId(response.getOrder().getSetting().getStore_id());
            paymentData.setBrandName(brandName);
            paymentData.setStoreName(storeName);
            paymentData.setMetaParser(paymentManagerMetaParser);
            // The order's payment amount is parsed into the int used by init and modify and by the
            // promotion amount comparison.
            paymentData.setPaymentAmount(PriceUtil.parseAmount(response.getOrder().getPayment_amount()));
            // The payment item is fixed to "shop", and the method id and display name are carried
            // over so later steps keep the same branches.
            paymentData.setPaymentItem("shop");
            paymentData.setPaymentMethodId(mPaymentMethodId);
            paymentData.setPaymentMethodName(mPaymentMethodDisplayName);

            mPaymentData = paymentData;

            // Setting mEntries makes the auth description use these entries' titles instead of
            // merchandise strings.
            mEntries = response.getOrder().getEntries();
            // Sends init or modify with the rebuilt data, as chosen by mPaymentAPIType.
            startPayRequest(context);

        }));
    }

    /**
     * Same body fields as init, plus mModifyPaymentNo, the existing payment that modifyPayment
     * recorded.
     */
    private void performPaymentModifyRequestListener(Context context) {
        addWorkList(context, PaymentAPI.getInstance().getClass().getName());
        PaymentModifyBody paymentModifyBody;
        PaymentModifyBody.Params content = new PaymentModifyBody.Params();
        content.setPayment_no(mModifyPaymentNo);
        content.setPayment_item(mPaymentData.getPaymentItem());
        content.setPayment_tool(PaymentToolHelper.getPaymentTool(mPaymentMethodId));
        content.setPayment_amount(mPaymentData.getPaymentAmount());
        content.setOrder_no(mPaymentData.getOrderNo());
        content.setBrand_id(mPaymentData.getBrandId());
        content.setStore_id(mPaymentData.getStoreId());
        content.setRedeem_start_datetime(mPaymentData.getRedeemStartDate(context));
        content.setRedeem_end_datetime(mPaymentData.getRedeemEndDate(context));
        content.setMeta(mPaymentData.getMeta());
        content.setExternal_meta(mPaymentData.getExternal_meta());
        // The access token here is read with the calling context, not the application context.
        paymentModifyBody = new PaymentModifyBody(content, MemberHelper.getMemberAccessToken(context));

        PaymentAPI.getInstance().modify(paymentModifyBody, new ApiCallback(context, new ResponseCallback<PaymentModifyResponse>() {
            @Override
            public void onRequestFailure(boolean isBusinessFail, String errorCode, String message) {
                if (mPaymentCallback != null) {
                    mPaymentCallback.onFailure(isBusinessFail, errorCode, message);
                    mPaymentCallback = null;
                }
                mPaymentData = null;
            }

            @Override
            public void onRequestSuccess(PaymentModifyResponse response) {
                if (TextUtils.equals(mPaymentMethodId, "tappay-wallet")) {
                    getMemberProfile(context, response.getData().getPayment_info().getPayment_no(),
                            response.getData().getPayment_trade_info().getPayment_trade_no());
                } else {
                    performPaymentAuthRequestListener(context, response.getData().getPayment_info().getPayment_no(),
                            response.getData().getPayment_trade_info().getPayment_trade_no());
                }
            }

            @Override
            public void onRequestDone(String workName) {
                removeFromWorkList(context, PaymentAPI.getInstance().getClass().getName());
            }
        }));
    }

    /**
     * Sends the order number, the payment tool and the AES-encrypted JSON of the card bean so the
     * shop API can apply a card promotion. The returned order amount decides whether payment
     * continues at once or waits for the user.
     */
    private void performApplicableOrderCreditCardPromotionalActivityRequest(Context context, ShopApplyApplicableOrderCreditCardPromotionalActivityBean creditCardBean) {
        addWorkList(context, PaymentAPI.getInstance().getClass().getName());
        ShopApplyApplicableOrderCreditCardPromotionalActivityBody.Params content = new ShopApplyApplicableOrderCreditCardPromotionalActivityBody.Params(mPaymentData.getOrderNo(), PaymentToolHelper.getPaymentTool(mPaymentMethodId), EncryptHelper.encryptParamsAES(context, new Gson().toJson(creditCardBean)));

        ShopApplyApplicableOrderCreditCardPromotionalActivityBody shopApplyApplicableOrderCreditCardPromotionalActivityBody = new ShopApplyApplicableOrderCreditCardPromotionalActivityBody(content, MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));

        ShopApi.getInstance().applyApplicableOrderCreditCardPromotion(shopApplyApplicableOrderCreditCardPromotionalActivityBody, new ApiCallback(context, new ResponseCallback<ShopApplyApplicableOrderCreditCardPromotionalActivityResponse>() {
            @Override
            public void onRequestFailure(boolean isBusinessFail, String errorCode, String message) {
                if (mPaymentCallback != null) {
                    mPaymentCallback.onFailure(isBusinessFail, errorCode, message);
                    mPaymentCallback = null;
                }
                mPaymentData = null;
            }

            @Override
            public void onRequestSuccess(ShopApplyApplicableOrderCreditCardPromotionalActivityResponse response) {
                String coreMessage = "";
                // Compares old and new amounts: e.g. 500 before and 450 after gives the decreased
                // message with both formatted prices; equal amounts leave coreMessage empty.
                int beforeUpdatePaymentAmount = mPaymentData.getPaymentAmount();
                int afterUpdatePaymentAmount = PriceUtil.parseAmount(response.getData().getOrder().getPayment_amount());
                if (beforeUpdatePaymentAmount > afterUpdatePaymentAmount) {
                    coreMessage = context.getString(StringRes.payment_amount_decreased_message, context.getString(StringRes.price_format, Utility.getThousandFormat(beforeUpdatePaymentAmount)), context.getString(StringRes.price_format, Utility.getThousandFormat(afterUpdatePaymentAmount)));
                } else if (beforeUpdatePaymentAmount < afterUpdatePaymentAmount) {
                    coreMessage = context.getString(StringRes.payment_amount_increased_message, context.getString(StringRes.price_format, Utility.getThousandFormat(beforeUpdatePaymentAmount)), context.getString(StringRes.price_format, Utility.getThousandFormat(afterUpdatePaymentAmount)));
                }
                if (TextUtils.isEmpty(coreMessage)) {
                    // With no change the current PaymentData is still valid, so payment continues
                    // without rebuilding it.
                    startPayRequest(context);
                } else {
                    // Amount changed after applying the card promotion: ask the user to confirm
                    Utility.showTwoButtonCommonDialog(context, context.getString(StringRes.payment_amount_changed_title), coreMessage
                            , context.getString(StringRes.payment_amount_changed_confirm), v -> {
                                // On confirm the data is rebuilt from the updated order before
                                // paying, so the new amount is the one sent to the backend.
                                updatePaymentData(context, response.getData());
                            }, context.getString(StringRes.payment_amount_changed_cancel), v -> {
                                if (mPaymentCallback != null) {
                                    mPaymentCallback.onCancel();
                                    mPaymentCallback = null;
                                }
                                // On cancel the callback gets onCancel once and is then set to
                                // null, and the payment data is dropped.
                                mPaymentData = null;
                            });
                }
            }

            @Override
            public void onRequestDone(String workName) {
                removeFromWorkList(context, PaymentAPI.getInstance().getClass().getName());
            }
        }));
    }

    /**
     * Shared by the promotion step and updatePaymentData so both continue the payment through
     * whichever request the start method chose.
     */
    private void startPayRequest(Context context) {
        if (mPaymentAPIType == TYPE_INIT) {
            performPaymentInitRequest(context);
        } else if (mPaymentAPIType == TYPE_MODIFY) {
            performPaymentModifyRequestListener(context);
        }
    }

    /**
     * Declared by the base handler; refunds are not handled in this class.
     */
    @Override
    public void startRefund(Context context, String orderNo, RefundCallback callback) {

    }

    /**
     * Entry point after each TapPay page closes. Both card results record the card, write its
     * number and the display name into the meta parser and then run the promotion request; code
     * 240 finishes the payment. Each card branch reads mPaymentData, so a start method must have
     * run first.
     */
    @Override
    public void activityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == 250 || requestCode == 230) {
            // result of the online pay page
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle mBundle = data.getExtras();
                String cardInfo = mBundle.getString("onlinepay_info");
                if (!TextUtils.isEmpty(cardInfo)) {
                    // A missing or empty "onlinepay_info" extra yields a default
                    // TapPayOnlinePayInfo instead of parsing JSON.
                    tapPayOnlinePayInfo = new Gson().fromJson(cardInfo, TapPayOnlinePayInfo.class);
                } else {
                    tapPayOnlinePayInfo = new TapPayOnlinePayInfo();
                }
                mPaymentCardNumber = tapPayOnlinePayInfo.getTapPayOnlineCard().getCardNumber();
                // Writing the card number and tool into the meta parser makes later meta, and the
                // success result, carry them.
                mPaymentData.getMetaParser().setCardNo(mPaymentCardNumber);
                mPaymentData.getMetaParser().setPaymentTool(mPaymentMethodDisplayName);
                // The promotion bean is built from the online card's bank id, issuer and card
                // type.
                performApplicableOrderCreditCardPromotionalActivityRequest(context, new ShopApplyApplicableOrderCreditCardPromotionalActivityBean(tapPayOnlinePayInfo.getTapPayOnlineCard().getBankId(), tapPayOnlinePayInfo.getTapPayOnlineCard().getIssuer(), tapPayOnlinePayInfo.getTapPayOnlineCard().getCardType()));
            } else {
                mPaymentCallback.onCancel();
            }
        } else if (requestCode == 220) {
            // result of the card selection page
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle mBundle = data.getExtras();
                String cardInfo = mBundle.getString("select_card_info");
                if (!TextUtils.isEmpty(cardInfo)) {
                    // A missing or empty "select_card_info" extra yields a default CardDataBean
                    // instead of parsing JSON.
                    mTapPayCardDataBean = new Gson().fromJson(cardInfo, CardDataBean.class);
                } else {
                    mTapPayCardDataBean = new CardDataBean();
                }
                mPaymentCardNumber = mTapPayCardDataBean.getCard_number();
                mPaymentData.getMetaParser().setCardNo(mPaymentCardNumber);
                mPaymentData.getMetaParser().setPaymentTool(mPaymentMethodDisplayName);
                // The wallet bean sends the card name in the slot the online-pay branch fills with
                // the issuer.
                performApplicableOrderCreditCardPromotionalActivityRequest(context, new ShopApplyApplicableOrderCreditCardPromotionalActivityBean(mTapPayCardDataBean.getBank_id(), mTapPayCardDataBean.getCard_name(), mTapPayCardDataBean.getCard_type()));
            } else {
                mPaymentCallback.onCancel();
            }
        } else if (requestCode == 240) {
            // result of the web view page
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK alone counts as success here; the intent data is not read.
                paymentSuccess(context);
            } else {
                mPaymentCallback.onCancel();
            }
        }
    }

    @Override
    public void startPayment(Context context, PaymentData paymentData, PaymentCallback callback) {
        mPaymentData = paymentData;
        mPaymentCallback = callback;
        mPaymentAPIType = TYPE_INIT;
        mEntries = new ArrayList<>();
        tapPayOnlinePayInfo = null;
        mTapPayCardDataBean = null;

        mPaymentMethodId = paymentData.getPaymentMethodId();
        mPaymentMethodDisplayName = paymentData.getPaymentMethodName();

        // Only these three ids open a page; any other id opens none, so no card result comes back
        // and nothing more happens from this call.
        if (TextUtils.equals(mPaymentMethodId, "tappay-online-pay-direct")) {
            TapPayReflectHelper.getInstance().openTapPayDirectPayPage(context);
        } else if (TextUtils.equals(mPaymentMethodId, "tappay-wallet")) {
            TapPayReflectHelper.getInstance().openTapPaySelectCardPage(context);
        } else if (TextUtils.equals(mPaymentMethodId, "tappay-online-pay")) {
            TapPayReflectHelper.getInstance().openTapPayOnlinePayPageWithoutCCV(context);
        }
    }

    @Override
    public void modifyPayment(Context context, String paymentNo, PaymentData paymentData, PaymentCallback callback) {
        mPaymentData = paymentData;
        mPaymentCallback = callback;
        mModifyPaymentNo = paymentNo;
        mPaymentAPIType = TYPE_MODIFY;
        mEntries = new ArrayList<>();
        tapPayOnlinePayInfo = null;
        mTapPayCardDataBean = null;

        mPaymentMethodId = paymentData.getPaymentMethodId();
        mPaymentMethodDisplayName = paymentData.getPaymentMethodName();

        if (TextUtils.equals(mPaymentMethodId, "tappay-online-pay-direct")) {
            TapPayReflectHelper.getInstance().openTapPayDirectPayPage(context);
        } else if (TextUtils.equals(mPaymentMethodId, "tappay-wallet")) {
            TapPayReflectHelper.getInstance().openTapPaySelectCardPage(context);
        } else if (TextUtils.equals(mPaymentMethodId, "tappay-online-pay")) {
            TapPayReflectHelper.getInstance().openTapPayOnlinePayPageWithoutCCV(context);
        }
    }

    @Override
    public List<PaymentMethodBean> setPaymentMethod(Context context) {
        List<PaymentMethodBean> methodBeanList = new ArrayList<>();
        methodBeanList.add(new PaymentMethodBean("tappay-online-pay-direct", context.getString(StringRes.payment_method_tappay_direct_pay)));
        methodBeanList.add(new PaymentMethodBean("tappay-wallet", context.getString(StringRes.payment_method_tappay_wallet)));
        return methodBeanList;
    }

}
