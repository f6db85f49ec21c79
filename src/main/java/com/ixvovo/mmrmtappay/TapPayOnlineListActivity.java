/*
 * Lists the online-payment cards saved for the current member and returns the one the user picks
 * to the caller as JSON under "onlinepay_info". onCreate reads whether a CVV must be asked for,
 * binds the views and fetches the member profile. The list, navigation buttons and empty view are
 * set up only after the profile arrives, because saved cards are looked up by member number.
 * Tapping a card confirms the choice, while its settings button opens a menu to move it to the top
 * or unbind it; both actions reload the list from prefs. Adding a card opens another screen with
 * request code 230, and a successful result from it is passed straight back to this screen's
 * caller.
 */
package com.ixvovo.mmrmtappay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.model.backend.local.CardSettingButton;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;

import com.ixvovo.mmrmbase.widget.CommonPopupMenu;
import config.AppConfigHolder;
import style.ViewStyler;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/tappay/TapPayOnlineListActivity")
public class TapPayOnlineListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private OnlinePayCardAdapter cardAdapter;
    private TextView confirmButton;

    /**
     * Read from the launching intent; when true, selecting a card first asks for a CVV.
     */
    private boolean needCcv = false;
    /**
     * Null until the profile request succeeds; loadSavedCards depends on it, so card-list code
     * must not run any earlier.
     */
    private MemberProfileDataBean memberProfile;

    /**
     * Holds the profile request's name between onStart and onRequestDone, so the progress dialog
     * is dismissed only when the list is empty.
     */
    private List pendingRequests = new ArrayList();

    @Override
    protected int getContentView() {
        return R.layout.activity_tap_pay_online_list;
    }

    /**
     * 讀取需要ccv參數.
     */
    private void readNeedCcv() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            needCcv = getIntent().getExtras().getBoolean("onlinepay_need_ccv", false);
        }
    }

    protected void bindViews() {
        recyclerView = findViewById(R.id.online_pay_list);
        confirmButton = findViewById(R.id.confirm_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readNeedCcv();
        bindViews();
        fetchMemberProfile();

    }

    /**
     * 讀取會員卡片清單.
     */
    private List loadSavedCards() {
        // Cards are stored per member, so the lookup key is the member number of the fetched
        // profile.
        return TapPayPrefs.getOnlinePayListByMemberId(mContext, memberProfile.getMember_no());
    }

    /**
     * 讀取會員資訊.
     */
    private void fetchMemberProfile() {
        MemberReflectHelper.getInstance()
                .getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
                    @Override
                    public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
                        memberProfile = memberProfileDataBean;
                        // All screen setup waits for this callback; on failure the error view is
                        // shown and no list is built.
                        setupCardList();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                        pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onFailure(boolean needRetry, String errorCode, String errorMessage) {
                        Utility.showRequestFailureDialog(mContext, needRetry, errorMessage);
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone() {
                        pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                        checkLoadingDone();
                    }
                });
    }

    /**
     * 設定 adapter.
     */
    private void setupCardList() {
        //Nav
        setNavTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_title"));
        // The right navigation button starts the add-card flow; updateEmptyState hides it while
        // the empty view is showing, because the empty view offers adding too.
        addNavRightButton(getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_b_hand")), view -> onNavAddClick(view));

        //Empty
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("btn_wallet_addcard_n_n"), getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_empty")));
        ViewStyler.apply(confirmButton);
        confirmButton.setText(AppConfigHolder.getInstance().getStringId("tappaycardpay_b_ok"));

        setOnEmptyViewClickListener(view -> onEmptyAddClick(view), false);

        //RecyclerView
        cardAdapter = new OnlinePayCardAdapter(mContext);
        cardAdapter.setCardListener(card -> onCardSelected(card));
        cardAdapter.setPayListener(card -> onCardSettings(card));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setAdapter(cardAdapter);
        recyclerView.setLayoutManager(layoutManager);

        List prefData = loadSavedCards();
        // With no saved cards the adapter stays empty and the empty state is shown instead.
        if (prefData.size() > 0) {
            cardAdapter.addAll(prefData);
        } else {
            updateEmptyState(true);
        }

    }

    /**
     * 點擊新增卡片.
     */
    private void onNavAddClick(View view) {
        navigateToAddCard();
    }

    /**
     * 點擊新增卡片.
     */
    private void onEmptyAddClick(View view) {
        // Uses the same route and request code 230 as navigateToAddCard, so onActivityResult
        // handles the result the same way from either entry point.
        ARouter.getInstance()
                .build(getString(R.string.tappay_add_card_route))
                .navigation((Activity) mContext, 230);
    }

    /**
     * 選擇卡片.
     */
    private void onCardSelected(TapPayOnlinePayInfo card) {
        selectCard(card);
    }

    /**
     * 卡片設定.
     */
    private void onCardSettings(TapPayOnlinePayInfo card) {
        showCardMenu(card);
    }

    /**
     * 選擇卡片.
     */
    private void returnSelectedCard(TapPayOnlinePayInfo card, View view) {
        Intent result = new Intent();
        // The whole card object is serialized with Gson, and the caller reads it from
        // onlinepay_info; on this path this screen sets no temporary CVV.
        result.putExtra("onlinepay_info", new Gson().toJson(card));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 解除綁定卡片.
     */
    private void unbindCard(TapPayOnlinePayInfo card, View view) {
        // The card is removed from prefs first, then the adapter is rebuilt from the stored list
        // so the screen matches storage; an empty result switches to the empty state.
        TapPayPrefs.removeCard(mContext, card);
        cardAdapter.clear();
        if (loadSavedCards().size() > 0) {
            cardAdapter.addAll(loadSavedCards());
        } else {
            updateEmptyState(true);
        }
    }

    /**
     * 忽略.
     */
    private static void ignoreClick(View view) {
    }

    /**
     * 卡片操作.
     */
    private void onCardMenuItem(TapPayOnlinePayInfo card, int i) {
        // Indices follow the order of the entries built in showCardMenu, with 0 for the pin-to-top
        // entry and 1 for the unbind entry; any other index does nothing.
        switch (i) {
            case 0:
                TapPayPrefs.moveCardToFirst(mContext, card);
                cardAdapter.clear();
                cardAdapter.addAll(loadSavedCards());
                break;
            case 1:
                // Unbinding happens only through the confirm button of this dialog; its cancel
                // button runs ignoreClick, which does nothing.
                Utility.showTwoButtonCommonDialog(mContext
                        , getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_unbind_title"))
                        , getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_unbind_msg"))
                        , getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_unbind_ok")), view -> unbindCard(card, view)
                        , getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_unbind_cancel")), view -> ignoreClick(view));
                break;
        }
    }


    /**
     * 新增卡片.
     */
    private void navigateToAddCard() {
        ARouter.getInstance()
                .build(getString(R.string.tappay_add_card_route))
                .navigation((Activity) mContext, 230);
    }

    /**
     * 選擇卡片.
     */
    private void selectCard(TapPayOnlinePayInfo card) {
        // With needCcv the user must type a CVV into a numeric password field before the card is
        // returned; otherwise a single confirm dialog returns the card as it is.
        if (needCcv) {
            Utility.showEditTextCommonDialog(mContext,
                    getString(AppConfigHolder.getInstance().getStringId("g_hint")),
                    getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_select"), card.getTapPayOnlineCard().getCardNumber()),
                    getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_select_cvv")),
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    , new Utility.EditTextCommonDialogClickListener() {
                        @Override
                        public void onPositiveClick(final String ccv) {
                            // Empty input or input longer than 5 characters is rejected with a
                            // toast and nothing is returned; for example, "123" and "1234" pass
                            // but "123456" does not. Length is the only check made here.
                            if (TextUtils.isEmpty(ccv) || ccv.length() > 5) {
                                Toast.makeText(mContext, getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_pay")), Toast.LENGTH_SHORT).show();
                            } else {
                                // The CVV travels inside the serialized card as its temporary
                                // value, so the caller receives it together with the card.
                                card.setTempCCV(ccv);

                                Intent result = new Intent();
                                result.putExtra("onlinepay_info", new Gson().toJson(card));
                                setResult(RESULT_OK, result);
                                finish();
                            }
                        }

                        @Override
                        public void onNegativeCLick() {
                        }
                    });
        } else {
            Utility.showTwoButtonCommonDialog(mContext
                    , getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_select"), card.getTapPayOnlineCard().getCardNumber())
                    , getString(AppConfigHolder.getInstance().getStringId("g_ok")), view -> returnSelectedCard(card, view));
        }
    }

    /**
     * 更新畫面.
     */
    private void updateEmptyState(boolean showEmpty) {
        // The empty view and the add button are always toggled opposite to each other.
        setEmptyStatus(showEmpty);
        setNavRightButtonContainerVisibility(!showEmpty);
    }

    /**
     * 卡片功能.
     */
    private void showCardMenu(TapPayOnlinePayInfo card) {
        // The order of entries here fixes the index values handled in onCardMenuItem, so
        // reordering them changes what each click does.
        List pathList = new ArrayList();
        pathList.add(
                new CardSettingButton(getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_setting_pin")), AppConfigHolder.getInstance().getDrawableId("btn_wallet_pop_top_n")));
        pathList.add(
                new CardSettingButton(getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaylist_a_setting_unbind")), AppConfigHolder.getInstance().getDrawableId("btn_wallet_pop_delete_n")));
        CommonPopupMenu builder = new CommonPopupMenu(mContext);
        builder.setItems(pathList)
                .setOnPopMenuClickListener((index) -> onCardMenuItem(card, index))
                .build()
                .show();
    }

    private void checkLoadingDone() {
        // Only the profile request is tracked on this screen, so the dialog closes as soon as that
        // request reports done.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
        }
    }

    /**
     * 返回結果.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add-card result that carries data is forwarded: it becomes this
        // screen's result and the screen closes, so the new card reaches the caller without a
        // second selection. A cancelled result or another request code leaves the list open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 230 && data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
