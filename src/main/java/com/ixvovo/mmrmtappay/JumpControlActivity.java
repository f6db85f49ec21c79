/*
 * Forwards to a route named in its launch extras and closes itself when that screen is cancelled.
 * onCreate shows its layout and navigates to the "start_route" extra, passing every extra along
 * and asking for a result. onActivityResult finishes only on RESULT_CANCELED. A new intent
 * delivered to a running instance instead redirects to the tap-pay card page and closes this
 * screen.
 */
package com.ixvovo.mmrmtappay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;

@Route(path = "/tappay/JumpControlActivity")
public class JumpControlActivity extends AppCompatActivity {

    private String routePath;

    private void navigateToStartRoute() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                routePath = getIntent().getExtras().getString("start_route");
                // Navigating with a request code makes the launched screen's result come back to
                // onActivityResult.
                ARouter.getInstance()
                        .build(routePath)
                        .with(getIntent().getExtras())
                        .navigation(this, 0);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_CANCELED keeps this activity open.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityJumpControl);
        navigateToStartRoute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ARouter.getInstance()
                .build(TapPayReflectHelper.getInstance().getTapPayCardPagePath(this))
                .navigation(this);
        finish();
    }
}
