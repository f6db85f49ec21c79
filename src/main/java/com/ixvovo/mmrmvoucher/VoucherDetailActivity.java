/*
 * Opens one voucher by id and fills the page in two stages. First, one full-info request goes to
 * the voucher provider, and the title, image and HTML content are shown at once. Then, only if the
 * voucher names a brand, the first brand is looked up before the key/value form is built. A
 * missing voucher or a failed request shows the request-failure dialog.
 */
package com.ixvovo.mmrmvoucher;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBean;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import form.FormAdapter;
import util.BrightnessHelper;

/**
 * One voucher (voucher_detail_voucher_id) with its full information from the voucher provider:
 * its image, title, brand, duration and total in the coupon detail's title section, and its
 * content.
 */
@Route(path = "/voucher/VoucherDetailActivity")
public class VoucherDetailActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_voucher_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the extra is missing. The request is still made with id 0, and an absent result
        // then ends in the failure dialog.
        int voucherId = getIntent().getIntExtra("voucher_detail_voucher_id", 0);
        showProgressDialog();
        // The true flag asks for full information. The success callback gets a map keyed by
        // voucher id, built by VoucherInfoProvider from the returned list.
        getVoucherInfoProvider().getVoucherInformation(Collections.singletonList(voucherId), true, vouchers -> {
            dismissProgressDialog();
            // An id absent from the map means the server returned no matching voucher. This case
            // is treated as a failure, with the alert flag set and no message.
            if (vouchers.containsKey(voucherId)) {
                showVoucher(vouchers.get(voucherId));
            } else {
                Utility.showRequestFailureDialog(mContext, true, null);
            }
        }, (isShowAlert, errorCode, errorMessage) -> {
            dismissProgressDialog();
            // Passes on the flag and message that the failure callback received.
            Utility.showRequestFailureDialog(mContext, isShowAlert, errorMessage);
        });
    }

    private void showVoucher(VoucherInformationBean voucher) {
        setNavTitleText(voucher.getTitle());
        ((TextView) findViewById(R.id.title_text)).setText(voucher.getTitle());
        ImageHelper.loadImage(mContext, (ImageView) findViewById(R.id.voucher_image), voucher.getFeature_image().getUrl());
        BrightnessHelper.loadHtmlContent(mContext, (WebView) findViewById(R.id.web_view), voucher.getContent());
        // Only the first brand id is looked up. With no brand ids, the rows are built without a
        // brand row.
        if (voucher.getBrand_ids().isEmpty()) {
            showKeyValues(voucher, null);
        } else {
            Integer brandId = voucher.getBrand_ids().get(0);
            // If the lookup yields null for brandId, showKeyValues leaves out the brand row.
            getBrandInfoProvider().getBrandInformation(Collections.singletonList(brandId),
                    brands -> showKeyValues(voucher, brands.get(brandId)));
        }
    }

    private void showKeyValues(VoucherInformationBean voucher, BrandInformationBean brand) {
        // The rows appear in this order: brand (only with a brand), duration, then total.
        List<KeyValueBean> rows = new ArrayList<>();
        if (brand != null) {
            rows.add(new KeyValueBean(getString(R.string.coupondetail_brands), brand.getTitle()));
        }
        rows.add(new KeyValueBean(getString(R.string.coupondetail_duration), voucher.getDuration()));
        rows.add(new KeyValueBean(getString(R.string.coupondetail_infoamount), voucher.getTotal()));
        FormAdapter adapter = new FormAdapter();
        // A new adapter is built on each call, and FormView.setAdapter removes the views it showed
        // before adding these.
        adapter.addItem(new KeyValueView(mContext).addKeyValueDataList(rows).setSeparator(R.string.g_colon).build());
        ((FormView) findViewById(R.id.key_value_form)).setAdapter(adapter);
    }
}
