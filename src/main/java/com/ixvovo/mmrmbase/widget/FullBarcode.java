/*
 * showCouponCode builds a new full-screen Dialog on each call and keeps nothing but the context
 * between calls. It makes one BarcodeView per barcode entry, in list order, and picks the
 * symbology from the entry's type. A QR view follows only when the QR code is non-empty. All the
 * views go into a FormAdapter, shown by a vertical FormView inside a ScrollView.
 */
package com.ixvovo.mmrmbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.ixvovo.mmrmbase.formitem.BarcodeView;
import com.ixvovo.mmrmbase.model.local.BarcodeData;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;

/**
 * A full-screen dialog showing a card's codes large, each linear barcode and then the QR code,
 * for a scanner at the counter. A tap on a code closes it.
 */
public class FullBarcode {
    private final Context context;

    private FullBarcode(Context context) {
        this.context = context;
    }

    public static FullBarcode newInstance(Context context) {
        return new FullBarcode(context);
    }

    public void showCouponCode(BarcodeData barcodeData) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        FormAdapter adapter = new FormAdapter();
        for (BarcodeDataBean bean : barcodeData.getBarcodeData()) {
            BarcodeView view = new BarcodeView(context).setTopText(bean.getTopText()).setBottomText(bean.getBottomText())
                    .setOnClickListener(v -> dialog.dismiss());
            // Only "type_39" and "type_93" choose Code 39 and Code 93; any other type value falls
            // to default and is drawn as Code 128.
            switch (String.valueOf(bean.getBarcodeType())) {
                case "type_39":
                    view.setBarcode39ImageContent(bean.getCode());
                    break;
                case "type_93":
                    view.setBarcode93ImageContent(bean.getCode());
                    break;
                default:
                    view.setBarcode128ImageContent(bean.getCode());
                    break;
            }
            adapter.addItem(view);
        }
        // getQrCode() must not be null here. An empty or null code adds no QR view, so the dialog
        // may hold only linear barcodes.
        if (!TextUtils.isEmpty(barcodeData.getQrCode().getCode())) {
            adapter.addItem(new BarcodeView(context).setQRCodeImageContent(barcodeData.getQrCode().getCode())
                    .setOnClickListener(v -> dialog.dismiss()));
        }
        FormView formView = new FormView(context);
        formView.setOrientation(FormView.VERTICAL);
        formView.setAdapter(adapter);
        // The ScrollView lets a list of codes taller than the screen scroll.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(formView);
        dialog.setContentView(scrollView);
        dialog.show();
    }
}
