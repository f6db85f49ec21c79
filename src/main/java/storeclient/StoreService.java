package storeclient;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;

import r6.l_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Store routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface StoreService {

    @POST("store/search_store")
    l_2<SearchStoreResponse> searchStore(@Body GeneralSignBody body);

    @POST("store/get_store_information")
    l_2<StoreInformationResponse> getStoreInformation(@Body GeneralSignBody body);

    @POST("store/search_coupon_available_store")
    l_2<SearchCouponAvailableStoreResponse> searchCouponAvailableStore(@Body GeneralSignBody body);

    @POST("store/search_voucher_available_store")
    l_2<SearchVoucherAvailableStoreResponse> searchVoucherAvailableStore(@Body GeneralSignBody body);

    @POST("store/search_privilege_available_store")
    l_2<SearchPrivilegeAvailableStoreResponse> searchPrivilegeAvailableStore(@Body GeneralSignBody body);
}
