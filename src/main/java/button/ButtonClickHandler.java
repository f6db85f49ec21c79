package button;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import util.LoadingListener;

/**
 * Runs a configured button of a list screen (such as the member home): it follows the button's
 * link block, telling the loading listener while the link's target is being fetched.
 */
public class ButtonClickHandler {

    public static void handleClick(Context context, ButtonBean button, LoadingListener loadingListener) {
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
