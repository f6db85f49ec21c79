/*
 * Robolectric tests cover the wallet screens, reached from the home's side menu or by calling
 * TapPayReflectHelper directly, with the backend started and member M000001 logged in before each
 * test. The helpers next, until, dialogSays and dialogShows wrap Loopers polling, and next checks
 * the class name of the next started intent before building it, so each test reads as a chain of
 * expected screens. walletSetUp prepares a member who already has the wallet password and agreed
 * terms, and the first-time tests skip all or part of it.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmtappay.JumpControlActivity;
import com.ixvovo.mmrmtappay.TapPayAuthPasswordActivity;
import com.ixvovo.mmrmtappay.TapPayBindCardActivity;
import com.ixvovo.mmrmtappay.TapPayCardListActivity;
import com.ixvovo.mmrmtappay.TapPayDirectPayActivity;
import com.ixvovo.mmrmtappay.TapPayHistoryActivity;
import com.ixvovo.mmrmtappay.TapPayOnlineListActivity;
import com.ixvovo.mmrmtappay.TapPayOnlinePayActivity;
import com.ixvovo.mmrmtappay.TapPayResetPasswordActivity;
import com.ixvovo.mmrmtappay.TapPaySettingPasswordActivity;
import com.ixvovo.mmrmtappay.TapPayTermsActivity;
import com.ixvovo.mmrmtappay.TapPayUpdatePasswordActivity;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The wallet from the side menu: terms, wallet password, cards, pay codes, history; billing refuses. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Context context;
    /**
     * Set only by openWallet and used by the pay code test to hand the CLEAR_TOP intent back to
     * the same card list, so it stays null in tests that never open the wallet that way.
     */
    private ActivityController<TapPayCardListActivity> cardList;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
        // Logs in with member number M000001, which the pay code test later expects at the start
        // of the decoded code.
        MemberHelper.login(context, "test-member-token", "M000001");
    }

    private static Activity next(Class<?> screen) throws Exception {
        Intent started = Loopers.awaitStartedActivity(10_000);
        // A wrong screen fails on the class name before anything is built, which keeps the failure
        // close to its cause.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Screens.open(started);
    }

    private static void until(Activity activity, String text) throws InterruptedException {
        Loopers.idleMainUntil(() -> Screens.texts(activity.getWindow().getDecorView()).contains(text), 10_000);
    }

    private static void dialogSays(String text) throws InterruptedException {
        // Matches only the latest AlertDialog's message, exactly, and only while it is showing.
        // String.valueOf turns a null message into the text null, so the wait times out rather
        // than throwing.
        Loopers.idleMainUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && text.equals(String.valueOf(shadowOf(dialog).getMessage()));
        }, 10_000);
    }

    private static boolean dialogShows(String text) {
        // Unlike dialogSays, this checks any kind of dialog, searches every text in its window,
        // and returns at once instead of waiting.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static void tapSideMenu(String item) throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, item);
    }

    /** A member who has set the wallet password (123456) and agreed to the terms before. */
    private void walletSetUp() throws Exception {
        walletPasswordSetUp();
        // Marking the terms as read locally lets openWallet go straight to the card list.
        TapPayPrefs.setTermsRead(context, true);
    }

    private void walletPasswordSetUp() throws Exception {
        // A one-element array lets the anonymous callback set the flag. The wait ends on
        // onFinishLoad rather than onSuccess.
        boolean[] done = {false};
        MemberReflectHelper.getInstance().initPaymentPassword(context, "123456", new BaseMemberReflectHelper.InitPaymentPasswordCallback() {
            public void onStartLoad() {
            }

            public void onFinishLoad() {
                done[0] = true;
            }

            public void onSuccess() {
            }
        });
        Loopers.idleMainUntil(() -> done[0], 10_000);
    }

    /** The wallet's card list, opened from the side menu, showing the member's cards. */
    private Activity openWallet() throws Exception {
        walletSetUp();
        tapSideMenu("Wallet");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(TapPayCardListActivity.class.getName(), started.getComponent().getClassName());
        // Built through a kept controller instead of Screens.open, so the pay code test can later
        // call newIntent on it.
        cardList = Robolectric.buildActivity(TapPayCardListActivity.class, started).setup().visible();
        until(cardList.get(), "4242 **** **** 4242");
        return cardList.get();
    }

    private static String firstCardNumber(Activity cards) {
        RecyclerView list = cards.findViewById(R.id.tappay_card_list_recycler);
        // Takes the second text, index 1, of the first laid-out row as its card number, so this
        // depends on the order of texts within a row.
        return Screens.texts(list.getChildAt(0)).get(1);
    }

    @Test
    public void firstTimeAsksForTheWalletPasswordAndTheTermsThenListsTheCards() throws Exception {
        tapSideMenu("Wallet");
        // Without a wallet password the menu tap passes through JumpControlActivity before the
        // password setting screen.
        next(JumpControlActivity.class);
        Activity setting = next(TapPaySettingPasswordActivity.class);
        Screens.type(setting, "支付密碼", "123456");
        Screens.type(setting, "確認支付密碼", "654321");
        Screens.tap(setting, "確認");
        // Different entries in the two fields must be refused with a dialog before the terms
        // screen opens.
        dialogSays("兩次輸入的支付密碼不一致");
        Screens.type(setting, "確認支付密碼", "123456");
        Screens.tap(setting, "確認");
        Activity terms = next(TapPayTermsActivity.class);
        until(terms, "電子錢包服務條款");
        // The terms screen's agree button must be enabled as soon as the text shows.
        assertTrue(terms.findViewById(R.id.activity_tappayterms_ok).isEnabled());
        Screens.tap(terms, "同意");
        until(next(TapPayCardListActivity.class), "4242 **** **** 4242");
    }

    @Test
    public void termsTheMemberReadOnlyInAnOlderVersionComeBeforeTheCardList() throws Exception {
        // Only the password is set, not the terms flag, so the terms screen comes straight after
        // the menu tap with no password step.
        walletPasswordSetUp();
        tapSideMenu("Wallet");
        Activity terms = next(TapPayTermsActivity.class);
        until(terms, "電子錢包服務條款");
        Screens.tap(terms, "同意");
        until(next(TapPayCardListActivity.class), "4242 **** **** 4242");
    }

    @Test
    public void defaultCardMovesToTheTopOfTheList() throws Exception {
        Activity cards = openWallet();
        assertEquals("4242 **** **** 4242", firstCardNumber(cards));
        Screens.tap(cards, "範例銀行 Master 卡");
        // In the card's option dialog, item 0 makes the card the default, item 1 unbinds it and
        // item 2 opens its history, as the tests here use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Loopers.idleMainUntil(() -> "5555 **** **** 4444".equals(firstCardNumber(cards)), 10_000);
    }

    @Test
    public void removedCardLeavesTheList() throws Exception {
        Activity cards = openWallet();
        Screens.tap(cards, "範例銀行 Master 卡");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        dialogSays("確定要解除綁定此卡片嗎？");
        // The unbind action sits on the negative button and must be labeled 解除綁定.
        android.widget.Button unbind = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("解除綁定", unbind.getText().toString());
        unbind.performClick();
        Loopers.idleMainUntil(() -> !Screens.texts(cards.getWindow().getDecorView()).contains("5555 **** **** 4444"), 10_000);
        until(cards, "4242 **** **** 4242");
    }

    @Test
    public void payCodeIsTheOneTheBackendComputesForTheCard() throws Exception {
        Screens.tap(openWallet(), "付款條碼");
        Activity auth = next(TapPayAuthPasswordActivity.class);
        Screens.type(auth, "支付密碼", "123456");
        Screens.tap(auth, "確認");
        Intent back = Loopers.awaitStartedActivity(10_000);
        assertEquals(TapPayCardListActivity.class.getName(), back.getComponent().getClassName());
        // The password check returns to the card list with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // CLEAR_TOP brings the card list back with the new intent, as the system does.
        cardList.newIntent(back);
        // The backend's pay code, as a QR code, lasts its pay_code_seconds (180): it counts down from 03:00.
        Loopers.idleMainUntil(() -> dialogShows("請出示此條碼給店員掃描"), 10_000);
        android.app.Dialog code = ShadowDialog.getLatestDialog();
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) code.findViewById(R.id.barcode_image)).getDrawable()).getBitmap();
        // Copies the drawn QR bitmap into ARGB pixels so ZXing can read it. The decoded text is
        // parsed as JSON, and its card_pay_code must start with the member number used at login.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                // a drawn code, not a photo: read module by module (the detector can misread some contents)
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The stand-in's code for the card is the member's number and the time it was made.
        assertTrue(com.google.gson.JsonParser.parseString(decoded).getAsJsonObject().get("card_pay_code").getAsString().startsWith("M000001"));
        // The countdown text must match 02:xx or 03:xx, which allows for the time spent between
        // showing the dialog and this check.
        assertTrue(Screens.texts(code.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("0[23]:[0-5]\\d")));
    }

    @Test
    public void historyShowsTheCardsPaymentsOnOpen() throws Exception {
        Screens.tap(openWallet(), "測試銀行 Visa 卡");
        // Item 2 of the card's option dialog opens the payment history for that card.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Activity history = next(TapPayHistoryActivity.class);
        // The history must show both a payment amount, $650, and a refund label once it opens.
        until(history, "$650");
        until(history, "退款金額");
    }

    @Test
    public void bindingACardIsRefusedByTheBillingStandIn() throws Exception {
        Screens.tap(openWallet(), "新增卡片");
        Activity bind = next(TapPayBindCardActivity.class);
        Screens.type(bind, "卡號", "4242424242424242");
        Screens.type(bind, "有效期限", "1230");
        Screens.type(bind, "安全碼", "123");
        Screens.type(bind, "手機號碼", "0912345678");
        // Shown with their separators, they pass the screen's length check and reach billing.
        assertTrue(Screens.texts(bind.getWindow().getDecorView()).containsAll(java.util.List.of("4242 4242 4242 4242", "12/30")));
        Screens.tap(bind, "綁定卡片");
        // The bind request must be refused with the card-data error dialog.
        dialogSays("卡片資料有誤，請確認後再試");
    }

    @Test
    public void payingByCardIsRefusedByTheBillingStandIn() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        // Opens the direct pay page through the helper, without the side menu.
        TapPayReflectHelper.getInstance().openTapPayDirectPayPage(home);
        Activity pay = next(TapPayDirectPayActivity.class);
        Screens.type(pay, "卡號", "4242424242424242");
        Screens.type(pay, "有效期限", "1230");
        Screens.type(pay, "安全碼", "123");
        Screens.tap(pay, "確認付款");
        dialogSays("卡片資料有誤，請確認後再試");
    }

    @Test
    public void onlinePayOpensFromItsCardListAndIsRefused() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        TapPayReflectHelper.getInstance().openTapPayOnlinePayPageWithoutCCV(home);
        Activity list = next(TapPayOnlineListActivity.class);
        // With no saved card the online list offers a link that opens the online pay screen.
        until(list, "尚無付款卡片，點此新增");
        Screens.tap(list, "尚無付款卡片，點此新增");
        Activity pay = next(TapPayOnlinePayActivity.class);
        until(pay, "記住此卡片");
        Screens.type(pay, "卡號", "4242424242424242");
        Screens.type(pay, "有效期限", "1230");
        Screens.type(pay, "安全碼", "123");
        Screens.tap(pay, "確認");
        dialogSays("卡片資料有誤，請確認後再試");
    }

    @Test
    public void wrongWalletPasswordIsRefusedUntilTheRetryLimit() throws Exception {
        Screens.tap(openWallet(), "付款條碼");
        Activity auth = next(TapPayAuthPasswordActivity.class);
        // Worked count: two wrong tries each give the plain error, and each dialog is dismissed so
        // the next wait sees a fresh one. The third wrong try gives the too-many message, so the
        // limit here is three.
        for (int i = 0; i < 2; i++) {
            Screens.type(auth, "支付密碼", "000000");
            Screens.tap(auth, "確認");
            dialogSays("支付密碼錯誤，請重新輸入");
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        Screens.type(auth, "支付密碼", "000000");
        Screens.tap(auth, "確認");
        dialogSays("支付密碼錯誤次數過多，請重設支付密碼");
        // The positive button of the too-many dialog must lead to the password reset screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(TapPayResetPasswordActivity.class);
    }

    @Test
    public void walletSettingsChangeThePasswordAndRefuseMismatchedNewOnes() throws Exception {
        walletSetUp();
        // Robolectric's keyguard shadow is set to report a secure lock screen before the wallet
        // settings are opened.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        tapSideMenu("Wallet settings");
        Loopers.idleMainUntil(() -> dialogShows("變更支付密碼"), 10_000);
        // The settings appear in a dialog, so the tap searches that dialog's window rather than an
        // activity.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "變更支付密碼");
        Activity update = next(TapPayUpdatePasswordActivity.class);
        Screens.type(update, "舊支付密碼", "123456");
        Screens.type(update, "新支付密碼", "222222");
        Screens.type(update, "確認新支付密碼", "333333");
        Screens.tap(update, "確認");
        // Different new-password entries are refused, and matching ones lead back to the card
        // list.
        dialogSays("兩次輸入的新支付密碼不一致");
        Screens.type(update, "確認新支付密碼", "222222");
        Screens.tap(update, "確認");
        next(TapPayCardListActivity.class);
    }
}
