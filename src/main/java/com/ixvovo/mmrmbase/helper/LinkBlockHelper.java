package com.ixvovo.mmrmbase.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

import java.util.List;

/**
 * Follows a link block: a single link opens at once, several are offered in a list to choose
 * from. A route opens its screen (with the extras of its query; a member-only one through
 * LoginChecker), a URL the browser, a scheme URL goes through SchemeHelper.
 */
public class LinkBlockHelper {

    public static void linkBlock(Context context, LinkBlockBean linkBlock, LinkBlockLoadListener listener) {
        linkBlock(context, linkBlock, "", listener);
    }

    public static void linkBlock(Context context, LinkBlockBean linkBlock, String style, LinkBlockLoadListener listener) {
        if (linkBlock == null || linkBlock.getLinks().isEmpty()) {
            return;
        }
        List<LinkBean> links = linkBlock.getLinks();
        if (links.size() == 1) {
            linkBlock(context, links.get(0), style, listener);
            return;
        }
        String[] titles = new String[links.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = links.get(i).getTitle();
        }
        new AlertDialog.Builder(context)
                .setItems(titles, (dialog, which) -> linkBlock(context, links.get(which), style, listener))
                .show();
    }

    public static void linkBlock(Context context, LinkBean link, String style, LinkBlockLoadListener listener) {
        String value = link.getUrl();
        if ("url".equals(link.getType()) || "web".equals(link.getType())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
        } else if ("scheme".equals(link.getType())) {
            SchemeHelper.openScheme(context, value, new SchemeHelper.SchemeLoadListener() {
                public void onStartLoad() {
                    listener.onStartLoad();
                }

                public void onFinishLoad() {
                    listener.onFinishLoad();
                }
            });
        } else {
            // A route carries its screen's extras as a query, "/cms/X?page_id=3"; numbers go as ints.
            Uri uri = Uri.parse(value);
            com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(uri.getPath());
            for (String name : uri.getQueryParameterNames()) {
                String extra = uri.getQueryParameter(name);
                if (extra.matches("-?\\d{1,9}")) {
                    postcard.withInt(name, Integer.parseInt(extra));
                } else {
                    postcard.withString(name, extra);
                }
            }
            // A member-only route goes through the sign-in check, which opens it once signed in.
            if (link.isNeed_login()) {
                LoginChecker.loginCheck(context, postcard.getPath(), postcard.getExtras());
            } else {
                postcard.navigation(context);
            }
        }
    }

    public interface LinkBlockLoadListener {
        void onStartLoad();

        void onFinishLoad();
    }
}
