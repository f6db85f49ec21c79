package button;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import util.LoadingListener;

/**
 * Runs a point detail's bottom button: 1 opens the point search result, any other button follows
 * its link block, with the loading listener around it.
 */
public class PointButtonHandler {
    private PointButtonHandler() {
    }

    public static void handleClick(Context context, ButtonBean button, Runnable openSearchResult, LoadingListener listener) {
        if (button.getButton_id() == 1) {
            openSearchResult.run();
            return;
        }
        LinkBlockHelper.linkBlock(context, button.getLink_block(), new LinkBlockHelper.LinkBlockLoadListener() {
            @Override
            public void onStartLoad() {
                listener.onStart();
            }

            @Override
            public void onFinishLoad() {
                listener.onFinish();
            }
        });
    }
}
