/*
 * Lists the user's bound TapPay cards and lets them add a card, set a default, unbind a card, view
 * a card's records, or pick a card for payment. onCreate binds the views, reads the "function"
 * extra, configures the nav bar and adapter, and then requests the card list. cardListCallback
 * passes the response to onCardListLoaded, which fills the adapter and switches between the empty
 * view and the list. Unbinding goes through deleteCard, and deleteCardCallback reloads the list
 * when it succeeds. onNewIntent handles intents delivered to the running instance: it can reload
 * the list, return the adapter's selected card, or open the barcode for the card remembered by
 * onCardSelected.
 */
package com.ixvovo.mmrmtappay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmtappay.helper.TapPayHelper;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListResponse;
import com.ixvovo.mmrmtappay.model.backend.local.CardSettingButton;
import com.ixvovo.mmrmtappay.network.TapPayAPI;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import com.ixvovo.mmrmbase.widget.CommonPopupMenu;
import style.ViewStyler;
import config.AppConfigHolder;
import timber.log.Timber;

/**
 * 銀行卡清單
 */
@Route(path = "/tappay/TapPayCardListActivity")
public class TapPayCardListActivity extends BaseActivity {

    //XXX FUNTION
    private static final int FUNCTION_GO_BACK = 2;
    /**
     * Mode that turns the screen into a payment card picker. It shows the pay title, asks for
     * confirmation before going back, hides the nav add button, shows the confirm button and
     * ignores card taps in onCardSelected.
     */
    private static final int FUNCTION_SELECT_PAY_CARD = 3;
    // UI
    private RecyclerView recyclerView;
    private Button confirmButton;

    /**
     * Read once from the launch intent in initIntentData. It stays 0 when the extra is absent, so
     * it then matches neither named mode.
     */
    private int function;
    private CardListAdapter cardListAdapter;
    /**
     * Replaced on each successful load. Setting a default re-sorts this list into the adapter
     * without a new request.
     */
    private List cardDataList = new ArrayList();
    private FloatingButtonHelper floatingButtonHelper;

    /**
     * Set when a card is tapped outside pay mode. It is kept until onNewIntent receives function
     * 6, which serializes it for the barcode page.
     */
    private CardDataBean selectedCard;
    private String paymentPassword;
    private List bindingList = new ArrayList();
    private List menuList = new ArrayList();

    /**
     * TapPay Callback
     */
    private ResponseCallback cardListCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            // The cast assumes getCardList delivers a TapPayGetCardListResponse.
            onCardListLoaded((TapPayGetCardListResponse) response);
        }

        @Override
        public void onRequestFailure(boolean isConnectFail, String failType, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isConnectFail, errorMessage);
            // Shows the error view; tapping it retries through onErrorRetry.
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestUrl) {
            // Dismisses the progress dialog opened in loadCardList.
            TapPayCardListActivity.this.dismissProgressDialog();
        }
    };

    /**
     * TapPay Callback
     */
    private ResponseCallback deleteCardCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            onDeleteCardLoaded((TapPayDeleteCardResponse) response);
        }

        @Override
        public void onRequestFailure(boolean isConnectFail, String failType, String errorMessage) {
            // On failure the current list is left as it is, and no reload happens.
            Utility.showRequestFailureDialog(mContext, isConnectFail, errorMessage);
        }

        @Override
        public void onRequestDone(String requestUrl) {
            // Dismisses the progress dialog opened in deleteCard.
            TapPayCardListActivity.this.dismissProgressDialog();
        }
    };


    @Override
    protected int getContentView() {
        return LayoutIds.activity_tappay_card_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. Views must be bound before setupViews uses confirmButton and
        // recyclerView, and function must be known before the titles are chosen. loadCardList
        // comes last because it clears the adapter that setupViews creates.
        bindViews();
        initIntentData();
        setupViews();
        loadCardList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            // getInt returns 0 when "action" is missing, so no case runs.
            int action = intent.getExtras().getInt("action");
            switch (action) {
                case 1:
                    loadCardList();
                    break;
                case 2:
                    Intent returnIntent = new Intent();
                    // The adapter's own selected card is sent back as JSON under
                    // "select_card_info", not the selectedCard field.
                    returnIntent.putExtra("select_card_info", new Gson().toJson(cardListAdapter.getSelectedCard()));
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                default:
                    break;
            }
            // Checked independently of action. This "function" comes from the new intent, not the
            // field read at launch.
            if (intent.getExtras().getInt("function") == 6) {
                paymentPassword = intent.getStringExtra("payment_password");
                // Opens the barcode for the card remembered in onCardSelected, together with the
                // password returned by the verification page.
                TapPayReflectHelper.getInstance().showTapPayBarcode(this, new Gson().toJson(selectedCard),paymentPassword);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only on first creation.
        setGACurrentScreen(getString(StringIds.TAPPAY_CARD_LIST_SCREEN));
    }

    private void initIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            function = getIntent().getExtras().getInt("function");
        }
        // The floating button helper exists only in go-back mode.
        if (function == FUNCTION_GO_BACK) {
            floatingButtonHelper = new FloatingButtonHelper(mContext);
        }
    }

    protected void bindViews() {
        recyclerView = findViewById(ViewIds.recycler_view);
        confirmButton = findViewById(ViewIds.button_confirm);
    }

    private void setupViews() {

        if (function != FUNCTION_SELECT_PAY_CARD) {
            //XXX 依function決定標題
            setNavTitleText(AppConfigHolder.getInstance().getStringId("tappaycardlist_title"));
        } else {
            setNavTitleText(AppConfigHolder.getInstance().getStringId("tappaycardpay_title"));
            setNavRightButtonContainerVisibility(false);
            // In pay mode, back opens a leave confirmation instead of closing at once.
            getNavBackButton().setOnClickListener(view -> showLeaveDialog(view));
        }
        // The add button is registered in every mode; updateEmptyState decides whether its
        // container is visible.
        addNavRightButton(getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_b_add")), view -> onAddCardClick(view));
        // An empty list offers adding a card through the empty view itself.
        setOnEmptyViewClickListener(view -> onEmptyViewClick(view), false);
        setOnErrorViewClickListener(view -> onErrorRetry(view));

        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("btn_wallet_addcard_n_n"),
                getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_empty")));
        //style
        ViewStyler.applyStyle(confirmButton);
        confirmButton.setText(AppConfigHolder.getInstance().getStringId("tappaycardpay_b_ok"));
        confirmButton.setOnClickListener(view -> onConfirmClick(view));

        cardListAdapter = new CardListAdapter(mContext, function);
        // The adapter's setting listener routes to card selection, and its select listener routes
        // to the "more" menu.
        cardListAdapter.setSettingListener(selectedCardDataBean -> onCardSelected(selectedCardDataBean));
        cardListAdapter.setSelectListener(cardMoreClickBean -> onCardMoreClick(cardMoreClickBean));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(cardListAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void closeActivity(View view) {
        finish();
    }

    private void showLeaveDialog(View view) {
        // Only the confirm button closes the activity.
        Utility.showTwoButtonCommonDialog(mContext,
                getString(AppConfigHolder.getInstance().getStringId("tappaycardpay_a_leave_msg")),
                getString(AppConfigHolder.getInstance().getStringId("g_ok")),
                view1 -> closeActivity(view1));
    }

    private void onAddCardClick(View view) {
        openAddCardPage();
    }

    private void onEmptyViewClick(View view) {
        openAddCardPage();
    }

    private void onErrorRetry(View view) {
        loadCardList();
    }

    private void onConfirmClick(View view) {
        openPayPage();
    }

    /**
     * 打開付款頁面
     */
    protected void openPayPage() {
        // Direct pay is opened with the same function value 3 that marks pay mode here.
        ARouter.getInstance()
                .build(getString(StringIds.TAPPAY_DIRECT_PAY))
                .withInt("function", FUNCTION_SELECT_PAY_CARD)
                .navigation(mContext);
    }

    private void onCardSelected(CardDataBean cardDataBean) {
        // In pay mode a tap does nothing here. Otherwise the card is remembered and password
        // verification opens, and its result is expected back through onNewIntent with function 6.
        if (function != FUNCTION_SELECT_PAY_CARD) {
            selectedCard = cardDataBean;
            TapPayReflectHelper.getInstance().openPaymentPasswordVerificationPage(mContext, getString(StringIds.BASE_PAYMENT_PASSWORD_VERIFICATION));
        }
    }

    private void onCardMoreClick(CardDataBean cardMoreClickBean) {
        showCardSettingMenu(cardMoreClickBean);
    }

    private void onSettingSelected(CardDataBean cardDataBean, int type) {
        // type is the index of the tapped menu item in the order built by showCardSettingMenu: 0
        // sets the default, 1 unbinds, 2 opens the history.
        switch (type) {
            case 0:
                // The default is stored locally by card identifier. Re-sorting from cardDataList
                // shows the change without a network call.
                TapPayPrefs.saveDefaultCardToken(mContext, cardDataBean.getCard_identifier());
                cardListAdapter.clear();
                cardListAdapter.addAll(TapPayHelper.getSortedCardDataBean(mContext, cardDataList));
                break;
            case 1:
                // Unbinding needs confirmation. Only the confirm button leads to deleteCard.
                Utility.showTwoButtonCommonDialog(
                        mContext,
                        getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_unbind_title")),
                        getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_unbind_msg")),
                        getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_unbind_ok")),
                        view -> onUnbindConfirmed(cardDataBean, view),
                        getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_unbind_cancel")),
                        view -> onUnbindCancelled(view));
                break;
            case 2:
                // The record page receives the card identifier under "onlinepay_card_id".
                ARouter.getInstance()
                        .build(getString(StringIds.TAPPAY_CARD_RECORD))
                        .withString("onlinepay_card_id", cardDataBean.getCard_identifier())
                        .navigation(mContext);
                break;
        }
    }

    /**
     * 銀行解綁定確認彈出框
     */
    private void onUnbindConfirmed(CardDataBean cardDataBean, View view) {
        deleteCard(cardDataBean.getCard_identifier());
    }

    /**
     * Cancelling takes no action, so the list stays unchanged.
     */
    private static void onUnbindCancelled(View view) {
    }

    private void deleteCard(String card_id) {
        // The dialog is dismissed by deleteCardCallback.onRequestDone, after either success or
        // failure.
        showProgressDialog();
        TapPayAPI.getInstance().deleteCard(
                new TapPayDeleteCardBody(new TapPayDeleteCardBody.RequestBody(card_id), null, null, null),
                new ApiCallback(mContext, deleteCardCallback));

    }

    /**
     * TapPay Request
     */
    private void loadCardList() {
        // Clearing first means old rows do not stay visible while loading or after a failed
        // request.
        cardListAdapter.clear();
        showProgressDialog();
        // This JSON copy of the request body is built only for the debug log; the call below
        // builds its own equivalent body.
        String s = new Gson().toJson(new TapPayGetCardListBody(new TapPayGetCardListBody.RequestBody(), null, null, null));
        Timber.d(s);
        TapPayAPI.getInstance().getCardList(
                new TapPayGetCardListBody(new TapPayGetCardListBody.RequestBody(), null, null, null),
                new ApiCallback(mContext, cardListCallback));
    }

    private void openAddCardPage() {
        ARouter.getInstance()
                .build(getString(StringIds.TAPPAY_ADD_CARD))
                .navigation(mContext);
    }

    /**
     * TapPay Response Callback
     */
    private void onCardListLoaded(TapPayGetCardListResponse response) {
        // A successful response hides any error view left by an earlier failure.
        setErrorStatus(false);
        // A missing payload is handled the same way as an empty card list.
        if (!response.isPayloadEmpty()) {

            cardDataList = response.getPayload().getCard_data();

            if (cardDataList.isEmpty()) {
                updateEmptyState(true);
            } else {
                updateEmptyState(false);
                TapPayHelper.getSortedCardDataBean(mContext, cardDataList);
                cardListAdapter.addAll(cardDataList);
            }
        } else {
            updateEmptyState(true);
        }
    }

    /**
     * TapPay Response Callback
     */
    private void onDeleteCardLoaded(TapPayDeleteCardResponse response) {
        // The delete response is not inspected; reloading fetches the list as the server now has
        // it.
        loadCardList();
    }

    private void updateEmptyState(boolean isEmpty) {
        setEmptyStatus(isEmpty);
        // The nav add button shows only when cards exist and the screen is not in pay mode.
        // Example: an empty list in normal mode hides it, and the empty view becomes the add
        // entry.
        setNavRightButtonContainerVisibility(!isEmpty && function != FUNCTION_SELECT_PAY_CARD);
        if (function == FUNCTION_SELECT_PAY_CARD) {
            // The confirm button is changed only in pay mode; in other modes it keeps its layout
            // visibility.
            confirmButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    private void showCardSettingMenu(final CardDataBean cardDataBean) {
        // The order of insertion sets the indices that onSettingSelected switches on: pin is 0,
        // unbind is 1, history is 2.
        List<CardSettingButton> list = new ArrayList<>();
        list.add(new CardSettingButton(
                getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_setting_pin")),
                AppConfigHolder.getInstance().getDrawableId("btn_wallet_pop_top_n"))
        );
        list.add(new CardSettingButton(
                getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_setting_unbind")),
                AppConfigHolder.getInstance().getDrawableId("btn_wallet_pop_delete_n"))
        );
        list.add(new CardSettingButton(
                getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_setting_history")),
                AppConfigHolder.getInstance().getDrawableId("btn_wallet_pop_txhistory_n"))
        );

        CommonPopupMenu cardSettingPopMenu = new CommonPopupMenu(mContext);
        cardSettingPopMenu.setItems(list)
                .setOnPopMenuClickListener(i -> onSettingSelected(cardDataBean, i))
                .build()
                .show();
    }
}
