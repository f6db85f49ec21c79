/*
 * Supplies content for the debug info dialog: a single info line and one bottom-sheet entry that
 * previews the "no store" message dialog. Tapping that entry shows a progress dialog and loads the
 * "ec_url" and "customer_service_phone" configs. It then builds a list of centered header items
 * separated by 1 dp dividers and shows it in a form dialog, and the progress dialog is dismissed
 * on both success and failure. The context must be a BaseActivity, because it is cast to one for
 * the progress dialog and for finish.
 */
package com.pelmelia.app.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import util.BrightnessHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelmelia.app.shopping.ShoppingActivity;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseDebugInfoDialogContentHandler;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheHelper;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheResult;
import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bottomsheet.ApiListener;

import form.BaseFormItem;
import formitem.FormSpaceBuilder;
import formitem.HeaderItem;

import res.ColorRes;
import res.DimenRes;
import res.StringRes;

public class DebugDialogContentHandler extends BaseDebugInfoDialogContentHandler {

    /**
     * Holds the dialog most recently shown by the preview so the option items can dismiss it; it
     * is assigned only after the items are built, which is why their click handlers check it for
     * null.
     */
    private Dialog mNoStoreMessageDialog;


    @Override
    public List<String> getDebugInfoList() {
        // Always a one-element list reading "Debug：false", since %b formats Boolean.FALSE as
        // false.
        return Collections.singletonList(String.format("Debug：%b", Boolean.FALSE));
    }

    @Override
    public List<View> getBottomSheetViewList(Context context, ApiListener apiListener) {
        List<View> viewList = new ArrayList<>();
        viewList.add(apiListener.createItem("test no store dialog", view ->
        {
            ((BaseActivity) context).showProgressDialog();

            // Only these two keys are requested, and the handler below reads both back from
            // configData.
            List<String> keys = new ArrayList<>();
            keys.add("ec_url");
            keys.add("customer_service_phone");
            ConfigCacheHelper.getInstance().loadConfigs(context, keys, new ConfigCacheCallback() {
                @Override
                public void onDataLoad(ConfigCacheResult configData) {

                    List<BaseFormItem> shopItemList = new ArrayList<>();

                    // The shopping option is added only when an ec_url value is present; an empty
                    // or missing value leaves it out.
                    if (!TextUtils.isEmpty(configData.getValue("ec_url"))) {
                        HeaderItem formItem = createHeaderItem(context, context.getString(StringRes.no_store_go_shopping));
                        formItem.getView().setOnClickListener(view1 -> {
                            if (mNoStoreMessageDialog != null) {
                                mNoStoreMessageDialog.dismiss();
                            }

                            // The main route opens first with clear-top and single-top, so an
                            // existing main screen is reused and the screens above it are cleared
                            // before the shopping screen opens on top.
                            ARouter.getInstance()
                                    .build(context.getString(StringRes.route_main))
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .navigation(context);

                            // The URL is saved before the shopping route opens, so it is already
                            // stored when the shopping screen starts.
                            ShoppingActivity.saveUrl(context, configData.getValue("ec_url"));
                            ARouter.getInstance().build(context.getString(StringRes.route_shopping)).navigation(context);

                            ((BaseActivity) context).finish();
                        });

                        // Each option is preceded by a 1 dp divider in the divider color, so the
                        // first option also has a line above it.
                        shopItemList.add(
                                new FormSpaceBuilder(context).setHeight(BrightnessHelper.dpToPx(context, 1)).setBackgroundColor(ContextCompat.getColor(context, ColorRes.divider))
                        );
                        shopItemList.add(formItem);
                    }

                    // The phone value is read through getCustomerServicePhone here, while ec_url
                    // is read by its key.
                    if (!TextUtils.isEmpty(configData.getCustomerServicePhone())) {
                        HeaderItem formItem = createHeaderItem(context, context.getString(StringRes.no_store_call_service));
                        formItem.getView().setOnClickListener(view1 -> {
                            if (mNoStoreMessageDialog != null) {
                                mNoStoreMessageDialog.dismiss();
                            }
                            BrightnessHelper.callPhone(context, configData.getCustomerServicePhone());
                        });
                        shopItemList.add(
                                new FormSpaceBuilder(context).setHeight(BrightnessHelper.dpToPx(context, 1)).setBackgroundColor(ContextCompat.getColor(context, ColorRes.divider))
                        );
                        shopItemList.add(formItem);
                    }

                    // The close option is always added, so the dialog has one to three options;
                    // with both configs set, the order is shopping, call service, close.
                    HeaderItem formItem = createHeaderItem(context, context.getString(StringRes.no_store_close));
                    formItem.getView().setOnClickListener(view1 -> {
                        if (mNoStoreMessageDialog != null) {
                            mNoStoreMessageDialog.dismiss();
                        }
                    });
                    shopItemList.add(
                            new FormSpaceBuilder(context).setHeight(BrightnessHelper.dpToPx(context, 1)).setBackgroundColor(ContextCompat.getColor(context, ColorRes.divider))
                    );
                    shopItemList.add(formItem);

                    // Assigning the returned dialog here is what lets the click handlers above
                    // dismiss it.
                    mNoStoreMessageDialog = Utility.showFormDialog(context, context.getString(StringRes.no_store_title), context.getString(StringRes.no_store_message), shopItemList);
                    ((BaseActivity) context).dismissProgressDialog();
                }

                @Override
                public void onLoadFail(boolean isNetworkError, String action, String errorMsg) {
                    // On failure no dialog is built, and mNoStoreMessageDialog keeps its previous
                    // value.
                    Utility.showRequestFailureDialog(context, isNetworkError, errorMsg);
                    ((BaseActivity) context).dismissProgressDialog();
                }
            });
        }));
        return viewList;
    }

    private HeaderItem createHeaderItem(Context context, String text) {
        // The header padding is used for both top and bottom, with none on the sides, and the text
        // is centered below.
        int itemTopSpace = context.getResources().getDimensionPixelSize(DimenRes.header_padding);
        HeaderItem formItem = new HeaderItem(context)
                .setPadding(0, itemTopSpace, 0, itemTopSpace)
                .setText(text)
                .setTextColor(ContextCompat.getColor(context, ColorRes.header_text))
                .setTextSize(DimenRes.header_text_size);
        formItem.getView().setGravity(Gravity.CENTER);
        return formItem;
    }

}
