package com.pelmelia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.MemberHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Coupon activities reached from the home: redeeming with points, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        MemberHelper.login(RuntimeEnvironment.getApplication(), "test-member-token", "M000001");
    }

    private Activity openCouponList() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        Screens.tap(home.findViewById(R.id.bottom_buttons_bar), "Coupons");
        Activity list = Screens.open(Loopers.awaitStartedActivity(10_000));
        Loopers.idleMainUntil(() -> Screens.texts(list.getWindow().getDecorView()).contains("My points: 200"), 10_000);
        return list;
    }

    /** Scrolls the list to the activity and taps its Redeem button, then confirms. */
    private void redeem(Activity list, int position, String title) throws Exception {
        RecyclerView recycler = find(list.getWindow().getDecorView());
        Loopers.idleMainUntil(() -> recycler.getAdapter().getItemCount() > position, 10_000);
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
        Loopers.idleMainUntil(() -> Screens.texts(recycler).contains(title), 5_000);
        View row = null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Screens.texts(recycler.getChildAt(i)).contains(title)) {
                row = recycler.getChildAt(i);
            }
        }
        ShadowAlertDialog.reset();
        Screens.tap(row, "Redeem");
        Loopers.idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean latestDialogSays(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
    }

    @Test
    public void redeemingWithPointsSpendsThemSoASecondRedeemLacksPoints() throws Exception {
        Activity list = openCouponList();
        redeem(list, 1, "Cake for 150 points");
        Loopers.idleFor(1000);
        redeem(list, 1, "Cake for 150 points");
        Loopers.idleMainUntil(() -> latestDialogSays("點數不足，需要 150 點，目前 50 點"), 10_000);
    }

    @Test
    public void memberLimitRefusesASecondFreeCoupon() throws Exception {
        redeem(openCouponList(), 0, "Free latte coupon");
        Loopers.idleMainUntil(() -> latestDialogSays("每位會員限兌換 1 次"), 10_000);
    }
}
