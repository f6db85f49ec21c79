package api;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The transaction routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds. */
public interface TransactionService {

    @POST("transaction/transaction_history")
    Observable<TransactionHistoryResponse> getTransactionHistory(@Body GeneralSignBody body);
}
