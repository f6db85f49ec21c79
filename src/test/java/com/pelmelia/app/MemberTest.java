/*
 * Walks through sign-up and the member screens against the backend started before each test. The
 * BackendServer handle is kept so issued verification codes can be read. Sign-up tests go from the
 * signed-out home through Points to the register form, wait for its terms row, type name and
 * mobile, read and agree to the terms, then press Next; the helpers chain in that order. Codes
 * come from BackendState by the temp token the verify screen got in its intent. The remaining
 * tests sign in with a fixed token and check the member home, level information, member card,
 * photo crop, a scheme link and transaction details.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmember.CropImageActivity;
import com.ixvovo.mmrmmember.MemberHomeActivity;
import com.ixvovo.mmrmtransaction.TransactionDetailActivity;
import com.pelmelia.app.member.ActivationVerifyActivity;
import com.pelmelia.app.member.CustomMemberHomeActivity;
import com.pelmelia.app.member.CustomMemberLevelInformationActivity;
import com.pelmelia.app.member.MemberActivationOptionalActivity;
import com.pelmelia.app.member.CustomRegisterVerifyActivity;
import com.pelmelia.app.point.CustomMyPointDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** Member jobs: sign-up through the existing screens (its terms read and agreed to) with the backend's verification code, and the member home (its transactions too). */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Handle returned by Backend.start, needed to look up issued verification codes.
     */
    private BackendServer backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** From the home, signed out, a protected button leads to the sign-up screen; fills it and goes on. */
    private Activity signUpUntilVerify(String mobile) throws Exception {
        return signUp("Amy", mobile);
    }

    /**
     * Returns whatever screen Next starts: the verify screen for a new mobile. The activation test
     * does not use this helper, since for its number Next shows a dialog first.
     */
    private Activity signUp(String name, String mobile) throws Exception {
        Activity register = fillSignUp(name, mobile);
        agreeToTheTerms(register);
        Screens.tap(register, "Next");
        return Screens.open(Loopers.awaitStartedActivity(10_000));
    }

    /** The sign-up screen, once it shows the backend's register terms, with the name and mobile typed in. */
    private Activity fillSignUp(String name, String mobile) throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        Screens.tap(home, "Points");
        Activity register = Screens.open(Loopers.awaitStartedActivity(10_000));
        // Waits for the terms row, so the form has loaded before fields are typed.
        Loopers.idleMainUntil(() -> Screens.texts(register.getWindow().getDecorView()).contains("會員條款"), 10_000);
        Screens.type(register, "Name", name);
        Screens.type(register, "Mobile", mobile);
        return register;
    }

    /** Opens the term's row, reads the term and agrees. */
    private static void agreeToTheTerms(Activity register) throws Exception {
        // The term row opens the term screen, whose web view must hold exactly the served HTML
        // before agreeing.
        Screens.tap(register, "會員條款");
        Intent started = Loopers.awaitStartedActivity(10_000);
        Activity term = Screens.open(started);
        assertTrue(Screens.texts(term.getWindow().getDecorView()).contains("會員條款"));
        WebView content = term.findViewById(R.id.activity_tappayterms_web);
        assertEquals("<p>會員條款內容</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        Screens.tap(term, "同意");
        ShopScreens.returnTo(register, term);
    }

    /**
     * Returns an empty string when no alert has been shown, so polling can call contains without a
     * null check.
     */
    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * After a correct code, sign-in must come first. Started intents are then drained one at a
     * time and their class names collected until the deferred point detail screen appears, since
     * other screens may start before it.
     */
    @Test
    public void signUpWithTheIssuedCodeSignsInAndOpensTheDeferredScreen() throws Exception {
        Activity verify = signUpUntilVerify("0911000111");
        assertTrue(verify instanceof CustomRegisterVerifyActivity);
        // The code is looked up by the temp token the verify screen was started with.
        String code = BackendState.verifyCode(backend, verify.getIntent().getStringExtra("member_register_verify_temp_token"));
        Screens.type(verify, "Verification code", code);
        Screens.tap(verify, "Verify");
        Loopers.idleMainUntil(() -> MemberHelper.isLogin(context), 10_000);
        List<String> opened = new ArrayList<>();
        Loopers.idleMainUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                opened.add(next.getComponent().getClassName());
            }
            return opened.contains(CustomMyPointDetailActivity.class.getName());
        }, 10_000);
    }

    /**
     * A wrong code gets the server's error in a dialog, and no sign-in follows.
     */
    @Test
    public void wrongVerificationCodeGetsTheServersMessageAndStaysSignedOut() throws Exception {
        Activity verify = signUpUntilVerify("0911000222");
        Screens.type(verify, "Verification code", "000000");
        Screens.tap(verify, "Verify");
        Loopers.idleMainUntil(() -> latestDialogMessage().contains("驗證碼錯誤"), 10_000);
        assertFalse(MemberHelper.isLogin(context));
    }

    /**
     * Next before agreeing shows a dialog naming the terms and starts nothing. After agreeing,
     * Next reaches the verify screen.
     */
    @Test
    public void signUpIsRefusedUntilTheTermsAreReadAndAgreedTo() throws Exception {
        Activity register = fillSignUp("Amy", "0911000444");
        Screens.tap(register, "Next");
        Loopers.idleMainUntil(() -> latestDialogMessage().contains("Please read and agree to 會員條款"), 5_000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        agreeToTheTerms(register);
        Screens.tap(register, "Next");
        assertTrue(Screens.open(Loopers.awaitStartedActivity(10_000)) instanceof CustomRegisterVerifyActivity);
    }

    /**
     * Verify with the code field empty is refused with the form's own message.
     */
    @Test
    public void emptyRequiredFieldGetsTheFormsMessage() throws Exception {
        Activity verify = signUpUntilVerify("0911000333");
        Screens.tap(verify, "Verify");
        Loopers.idleMainUntil(() -> latestDialogMessage().contains("Please enter Verification code"), 5_000);
    }

    /**
     * The member home is opened directly after sign-in, without the home screen. The progress
     * sentence is compared whole.
     */
    @Test
    public void memberHomeShowsLevelAndPointsTheBackendComputed() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        AppCompatActivity memberHome = Robolectric.buildActivity(CustomMemberHomeActivity.class).setup().visible().get();
        Loopers.idleMainUntil(() -> HomeTest.texts(memberHome).contains("200") && HomeTest.texts(memberHome).contains("銀卡會員"), 10_000);
        assertTrue(HomeTest.texts(memberHome).contains("再消費 8150 元即可升等金卡會員"));
    }

    /**
     * This mobile belongs to an existing member, so Next shows a confirm dialog instead of the
     * verify screen; its positive button leads to activation. An invalid barcode is refused with a
     * message. With the barcode cleared, activation goes on to verification and signs in as member
     * M000001.
     */
    @Test
    public void existingMemberActivatesWithTheCodeAndSignsInAsThatMember() throws Exception {
        Activity activation = null;
        AlertDialog found;
        Activity register = fillSignUp("王小明", "0912345678");
        agreeToTheTerms(register);
        Screens.tap(register, "Next");
        Loopers.idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        found = ShadowAlertDialog.getLatestAlertDialog();
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activation = Screens.open(Loopers.awaitStartedActivity(10_000));
        assertTrue(activation instanceof MemberActivationOptionalActivity);
        Screens.type(activation, "Mobile barcode", "ABC");
        Screens.tap(activation, "Activate");
        Loopers.idleMainUntil(() -> latestDialogMessage().contains("The mobile barcode is not valid"), 5_000);
        // No dialog that is still showing may hold the progress bar view once the error has
        // appeared.
        assertFalse("no spinner left", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.progress_bar) != null));
        Screens.type(activation, "Mobile barcode", "");
        Screens.tap(activation, "Activate");
        Activity verify = Screens.open(Loopers.awaitStartedActivity(10_000));
        assertTrue(verify instanceof ActivationVerifyActivity);
        String code = BackendState.verifyCode(backend, verify.getIntent().getStringExtra("member_register_verify_temp_token"));
        Screens.type(verify, "Verification code", code);
        Screens.tap(verify, "Verify");
        Loopers.idleMainUntil(() -> MemberHelper.isLogin(context), 10_000);
        assertEquals("M000001", MemberHelper.getMemberNo(context));
    }

    @Test
    public void levelInformationOpensFromTheMemberHomeWithTheBackendsProgress() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        AppCompatActivity memberHome = Robolectric.buildActivity(CustomMemberHomeActivity.class).setup().visible().get();
        Loopers.idleMainUntil(() -> HomeTest.texts(memberHome).contains("Level information"), 10_000);
        Screens.tap(memberHome, "Level information");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(CustomMemberLevelInformationActivity.class.getName(), started.getComponent().getClassName());
        AppCompatActivity level = (AppCompatActivity) Screens.open(started);
        Loopers.idleMainUntil(() -> HomeTest.texts(level).contains("1,850 / 10,000"), 10_000);
    }

    /**
     * The first right navigation button opens the member card as a dialog; any showing dialog with
     * the member's name passes.
     */
    @Test
    public void memberCardFromTheHomeShowsTheMembersCard() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        AppCompatActivity home = StartScreen.openHome();
        ((ViewGroup) home.findViewById(R.id.nav_right_buttons)).getChildAt(0).performClick();
        Loopers.idleMainUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains("王小明")), 10_000);
    }

    /**
     * A 300 by 200 PNG is written to the cache directory and passed as the original image. After
     * confirm, the returned image must be square.
     */
    @Test
    public void photoCropReturnsASquareCutOfThePickedImage() throws Exception {
        java.io.File picked = new java.io.File(context.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, CropImageActivity.class).putExtra("BUNDLE_KEY_ORIGINAL_IMAGE_URI", Uri.fromFile(picked));
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible().get();
        crop.findViewById(R.id.confirm_button).performClick();
        // The result is read only once confirm has finished the activity, so the looper is idled
        // until then.
        Loopers.idleMainUntil(crop::isFinishing, 10_000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("BUNDLE_KEY_CROP_IMAGE_URI");
        // Decoded through the content resolver from the Uri returned in BUNDLE_KEY_CROP_IMAGE_URI.
        Bitmap result = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(cropped));
        assertEquals(result.getWidth(), result.getHeight());
    }

    /**
     * A member/ route opens the module's own member home rather than the app's custom one.
     */
    @Test
    public void moduleMemberHomeOpensByItsSchemeWithTheBackendsPoints() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        StartScreen.openHome(StartScreen.linkIntent("pelmelia://app/member/MemberHomeActivity"));
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(MemberHomeActivity.class.getName(), started.getComponent().getClassName());
        Activity memberHome = Screens.open(started);
        Loopers.idleMainUntil(() -> Screens.texts(memberHome.getWindow().getDecorView()).contains("200"), 10_000);
    }

    /**
     * Each sale is checked in turn: wait for its amount, tap it, and open the started detail. The
     * detail must then show both strings listed for that sale, so each row opens its own detail.
     */
    @Test
    public void eachTransactionOpensItsOwnDetail() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        Screens.tap(StartScreen.openHome(), "Member");
        Activity memberHome = Screens.open(Loopers.awaitStartedActivity(10_000));
        Screens.tap(memberHome, "Transactions");
        Activity transactions = Screens.open(Loopers.awaitStartedActivity(10_000));
        for (List<String> sale : List.of(List.of("$650", "CD87654321"), List.of("$1200", "AB12345678"))) {
            Loopers.idleMainUntil(() -> Screens.texts(transactions.getWindow().getDecorView()).contains(sale.get(0)), 10_000);
            Screens.tap(transactions, sale.get(0));
            Intent started = Loopers.awaitStartedActivity(10_000);
            assertEquals(TransactionDetailActivity.class.getName(), started.getComponent().getClassName());
            Activity detail = Screens.open(started);
            Loopers.idleMainUntil(() -> Screens.texts(detail.getWindow().getDecorView()).containsAll(sale), 10_000);
        }
    }
}
