/*
 * Wraps one page of history results and gives callers non-null defaults when the server's results
 * are missing.
 */
package com.ixvovo.mmrmtransactionapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** One page of purchases (results {"transactions", "next": the offset of the next page}). */
public class TransactionHistoryResponse extends BaseResponse<TransactionHistoryResponse.Results> {

    @Override
    public List<TransactionHistoryBean> getData() {
        // Returns a fresh empty list when results or its transactions are missing, which is what
        // lets isEmpty call it without null checks.
        return null == results || null == results.transactions ? new ArrayList<>() : results.transactions;
    }

    public int getNext() {
        // 0 when no results object came back.
        return null == results ? 0 : results.next;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    public static class Results {
        private List<TransactionHistoryBean> transactions;
        private int next;
    }
}
