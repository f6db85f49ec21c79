/*
 * Shows one purchase, found by its id in the paged transaction history. onCreate reads the id and
 * starts loadPage at offset 0. Each answer is scanned for that id; on a miss, offset moves to the
 * answer's next value and the request is sent again. This goes on until the purchase is found or
 * next stops growing. On a match, the brand is fetched and showTransaction fills the record
 * layout's label, amount and key/value form.
 */
package com.ixvovo.mmrmtransaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBody;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.TransactionApi;
import form.FormAdapter;

/**
 * One purchase of the member (transaction_detail_transaction_id), looked up page by page in the
 * member's transaction history, shown in the history's row view: its brand and signed amount, then
 * its date and time, type, key/value rows and note.
 */
@Route(path = "/transaction/TransactionDetailActivity")
public class TransactionDetailActivity extends BaseActivity {
    /**
     * Read from the intent; it is 0 when the extra is absent.
     */
    private int transactionId;
    /**
     * Offset of the page being requested. It starts at 0 and only grows, taking each answer's next
     * value.
     */
    private int offset;

    @Override
    protected int getContentView() {
        return R.layout.formview_item_record_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(R.string.txndetail_title);
        transactionId = getIntent().getIntExtra("transaction_detail_transaction_id", 0);
        loadPage();
    }

    /** Asks for the page at offset, and for the next one while the transaction is not found. */
    private void loadPage() {
        TransactionHistoryBody.Params params = new TransactionHistoryBody.Params();
        params.setOffset(offset);
        // Shown for every page request; onRequestDone below dismisses it, so chained pages show it
        // again each time.
        showProgressDialog();
        TransactionApi.getInstance().getTransactionHistory(new TransactionHistoryBody(params, MemberHelper.getMemberAccessToken(mContext)),
                new ApiCallback(mContext, new ResponseCallback<TransactionHistoryResponse>() {
                    @Override
                    public void onRequestSuccess(TransactionHistoryResponse response) {
                        for (TransactionHistoryBean item : response.getData()) {
                            if (item.getTransaction_id() == transactionId) {
                                // Only this one brand id is looked up. showTransaction accepts a
                                // null brand and then shows an empty label.
                                getBrandInfoProvider().getBrandInformation(Collections.singletonList(item.getBrand_id()),
                                        brands -> showTransaction(item, brands.get(item.getBrand_id())));
                                // Returning here ends both the scan and the paging once the
                                // purchase is found.
                                return;
                            }
                        }
                        // Pages on only when next moves past the current offset. For example,
                        // offset 0 and next 20 asks for offset 20. A next of 0, or one equal to
                        // the offset, ends the search with nothing shown, so a repeated next value
                        // cannot loop forever.
                        if (response.getNext() > offset) {
                            offset = response.getNext();
                            loadPage();
                        }
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                        // A failure shows a dialog and asks for no further pages.
                        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
                    }

                    @Override
                    public void onRequestDone(String requestTag) {
                        dismissProgressDialog();
                    }
                }));
    }

    private void showTransaction(TransactionHistoryBean item, BrandInformationBean brand) {
        // Any type other than normal, including the empty string the bean gives for null, uses the
        // negative amount format and the return type text.
        boolean sale = TextUtils.equals(item.getTransaction_type(), "normal");
        ((TextView) findViewById(R.id.label)).setText(brand == null ? "" : brand.getTitle());
        ((TextView) findViewById(R.id.amount)).setText(getString(sale ? R.string.txn_positiveamount : R.string.txn_negativeamount, item.getAmount()));
        // Rows go in this order: date and time, type, the purchase's meta rows, and then the note,
        // but only when it is not empty.
        List<KeyValueBean> rows = new ArrayList<>();
        rows.add(new KeyValueBean(getString(R.string.point_txndatetime), item.getDatetime()));
        rows.add(new KeyValueBean(getString(R.string.txndetail_type), getString(sale ? R.string.txndetail_typenormal : R.string.txndetail_typereturn)));
        rows.addAll(item.getMeta());
        if (!TextUtils.isEmpty(item.getNote())) {
            rows.add(new KeyValueBean(getString(R.string.txn_note), item.getNote()));
        }
        FormAdapter adapter = new FormAdapter();
        adapter.addItem(new KeyValueView(mContext).addKeyValueDataList(rows).setSeparator(R.string.g_colon).build());
        ((FormView) findViewById(R.id.key_value_form)).setAdapter(adapter);
    }
}
