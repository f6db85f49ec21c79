package com.ixvovo.mmrmmycoupon;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.formitem.BarcodeView;
import com.ixvovo.mmrmbase.model.local.BarcodeData;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import java.util.Collections;

import form.FormAdapter;

/**
 * The code screen of one coupon, shown at the counter: a QR code and linear barcodes, each with a
 * text above and below. The coupon number comes in the extra "coupon_no"; loadCouponCode fills
 * getCodeData (by default with the coupon number alone) and the code view then redraws.
 */
public class CouponCodeActivity extends BaseActivity {
    public static final String EXTRA_COUPON_NO = "coupon_no";

    private final BarcodeData codeData = new BarcodeData();
    private CodeView codeView;

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(R.string.coupon_code_title);
        addNavLeftButtonImage(R.drawable.ic_nav_back, view -> finish());
        codeView = new CodeView(findViewById(R.id.coupon_code_form));
        loadCouponCode(getIntent().getStringExtra(EXTRA_COUPON_NO), () -> codeView.refresh());
    }

    /** Fills the codes of the coupon, then calls back. */
    protected void loadCouponCode(String couponNo, CodeCallback callback) {
        BarcodeDataBean barcode = new BarcodeDataBean();
        barcode.setCode(couponNo);
        barcode.setBottomText(couponNo);
        BarcodeDataBean qrCode = new BarcodeDataBean();
        qrCode.setCode(couponNo);
        codeData.setBarcodeData(Collections.singletonList(barcode));
        codeData.setQrCode(qrCode);
        callback.onCodeLoaded();
    }

    public BarcodeData getCodeData() {
        return codeData;
    }

    public CodeView getCodeView() {
        return codeView;
    }

    /** Told when the codes are in getCodeData. */
    public interface CodeCallback {
        void onCodeLoaded();
    }

    /** Shows getCodeData: the QR code first, then each barcode in its symbology. */
    public class CodeView {
        private final FormView formView;

        CodeView(FormView formView) {
            this.formView = formView;
        }

        public void refresh() {
            FormAdapter adapter = new FormAdapter();
            adapter.addItem(new BarcodeView(mContext).setQRCodeImageContent(codeData.getQrCode().getCode()));
            for (BarcodeDataBean bean : codeData.getBarcodeData()) {
                BarcodeView item = new BarcodeView(mContext);
                if (!TextUtils.isEmpty(bean.getTopText())) {
                    item.setTopText(bean.getTopText());
                }
                if (!TextUtils.isEmpty(bean.getBottomText())) {
                    item.setBottomText(bean.getBottomText());
                }
                switch (bean.getBarcodeType()) {
                    case "type_39":
                        item.setBarcode39ImageContent(bean.getCode());
                        break;
                    case "type_93":
                        item.setBarcode93ImageContent(bean.getCode());
                        break;
                    default:
                        item.setBarcode128ImageContent(bean.getCode());
                }
                adapter.addItem(item);
            }
            formView.setAdapter(adapter);
        }
    }
}
