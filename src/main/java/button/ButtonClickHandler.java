package button;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import buttonid.CustomButtonIdRegistry;
import util.LoadingListener;

/**
 * Runs a configured button of a list screen (such as the member home): a custom id the app
 * registered goes to the app's ButtonIdInterceptor (route code 4, member_interceptor_main_button_id);
 * any other button follows its link block, telling the loading listener while the link's target is
 * being fetched.
 */
public class ButtonClickHandler {

    public static void handleClick(Context context, ButtonBean button, LoadingListener loadingListener) {
        if (CustomButtonIdRegistry.isCustomButtonId(button.getButton_id())) {
            Bundle extras = new Bundle();
            extras.putBoolean("is_intercept", true);
            extras.putInt("intercept_route_code", 4);
            extras.putInt("member_interceptor_main_button_id", button.getButton_id());
            ARouter.getInstance().build("/app/CustomMemberHomeActivity").with(extras).navigation(context);
            return;
        }
        LinkBlockHelper.linkBlock(context, button.getLink_block(), new LinkBlockHelper.LinkBlockLoadListener() {
            public void onStartLoad() {
                loadingListener.onStart();
            }

            public void onFinishLoad() {
                loadingListener.onFinish();
            }
        });
    }
}
