/*
 * Overrides the inherited order record screen so that its order-info section is a single menu row.
 * The row is built disabled, with a title, a text colour, a text size and equal padding. If the
 * store information has a non-empty "Line" entry in its external meta map, the row also gets
 * subtext, bold text, a tinted icon, a start drawable and a click handler. That handler passes the
 * entry as a URI to an ACTION_VIEW intent.
 */
package com.pelmelia.app.order;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.MyShopOrderRecordActivity;

import form.BaseFormItem;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.StringRes;

import menu.MenuItemBuilder;

/**
 * Registered with ARouter under this path, so other screens can open it by its route string.
 */
@Route(path = "/app/CustomMyShopOrderRecordActivity")
public class CustomMyShopOrderRecordActivity extends MyShopOrderRecordActivity {
    /**
     * Hands the URI to the system to pick a handler. Uri.parse does not check that the string is
     * well formed.
     */
    private void openUrl(String urlString) {
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected BaseFormItem createOrderInfoSection() {
        // Both paddings read the same dimension, so the row gets the same padding on all four
        // sides.
        int verticalPadding = mContext.getResources().getDimensionPixelSize(DimenRes.orderRecordPadding);
        int horizontalPadding = mContext.getResources().getDimensionPixelSize(DimenRes.orderRecordPadding);
        MenuItemBuilder menuItemBuilder = new MenuItemBuilder(mContext)
                .setStyle(0)
                .setText(getString(StringRes.orderRecordTitle))
                .setTextColor(ContextCompat.getColor(mContext, ColorRes.orderRecordTextColor))
                .setTextSize(DimenRes.orderRecordTextSize)
                .setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                .setEnabled(false);

        StoreInformationBean storeInformationBean = getStoreInfo();

        // If there is no store info or no non-empty "Line" entry, the plain disabled row is
        // returned without a click handler.
        if (storeInformationBean != null) {
            String urlLine = storeInformationBean.getExternalMetaMap().get("Line");

            if (!TextUtils.isEmpty(urlLine)) {
                menuItemBuilder.setSubtext(getString(StringRes.orderRecordSubtext));
                menuItemBuilder.setBold(true);
                menuItemBuilder.setIconTint(ContextCompat.getColor(mContext, ColorRes.orderRecordIconTint));
                menuItemBuilder.setIcon(DrawableRes.orderRecordIcon);
                // The start drawable is set on the builder's view directly, with no top, end or
                // bottom drawable.
                menuItemBuilder.getView().setCompoundDrawablesWithIntrinsicBounds(DrawableRes.orderRecordStartIcon, 0, 0, 0);
                menuItemBuilder.getView().setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(DimenRes.orderRecordIconPadding));
                // The lambda captures urlLine, so every click opens the value that was read when
                // this section was built.
                menuItemBuilder.setOnClickListener(() -> openUrl(urlLine));
            }
        }

        // The builder itself is returned as the form item.
        return menuItemBuilder;
    }
}
