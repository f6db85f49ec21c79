/*
 * Searches the menu of the current cart for a keyword and lists the matches. onCreate wires the
 * keyword box, the search button and the result list. A click builds a SearchMerchandiseBody from
 * the trimmed keyword plus the cart's menu, store, service type and estimated time held by
 * CartHelper, shows a progress dialog and calls ShopApi. searchCallback refills or empties the
 * adapter and closes the dialog. Tapping a result routes to the single or the combination detail
 * screen and passes the merchandise as JSON.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.search.SearchMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.search.SearchMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import app.shop.adapters.MerchandiseListAdapter;
import config.AppConfigHolder;
import shop.api.ShopApi;
import stream.StreamHelper;

/**
 * Finds merchandise by a keyword (ShopService.searchMerchandise) on the menu, store, service type
 * and time of the current cart; each match opens its detail screen, as on the merchandise list.
 */
@Route(path = "/shop/ShopMerchandiseSearchActivity")
public class ShopMerchandiseSearchActivity extends BaseActivity {

    /**
     * Read on every search click; its text is trimmed before it is sent.
     */
    private EditText keywordInput;
    /**
     * Shared by the list view and searchCallback, which clears it and fills it again for each
     * search.
     */
    private MerchandiseListAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_merchandise_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and button texts are looked up by resource name through AppConfigHolder rather
        // than through R ids.
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopmerchandisesearch_title"));
        keywordInput = findViewById(R.id.shop_search_keyword);
        TextView searchButton = findViewById(R.id.shop_search_button);
        searchButton.setText(AppConfigHolder.getInstance().getStringId("shopmerchandisesearch_b_search"));
        searchButton.setOnClickListener(this::onSearchClick);
        adapter = new MerchandiseListAdapter(mContext);
        adapter.setListener(this::onMerchandiseClick);
        RecyclerView results = findViewById(R.id.shop_search_results);
        results.setLayoutManager(new LinearLayoutManager(mContext));
        results.setAdapter(adapter);
    }

    private void onSearchClick(View view) {
        // A cart must already be held by CartHelper, because the store id, service type and
        // estimated time all come from its settings and the search is limited to them.
        ShopCartBean cart = CartHelper.getInstance().getShopCartBean();
        SearchMerchandiseBody.Params params = new SearchMerchandiseBody.Params();
        // Only leading and trailing spaces are dropped; an empty keyword is still sent as an empty
        // string.
        params.setSearch_string(keywordInput.getText().toString().trim());
        params.setMenu_id(CartHelper.getInstance().getMenuId());
        params.setStore_id(cart.getSetting().getStore_id());
        params.setType(cart.getSetting().getType());
        params.setEstimated_datetime(cart.getEstimated_datetime());
        // Dismissed in searchCallback.onRequestDone.
        showProgressDialog();
        ShopApi.getInstance().searchMerchandise(new SearchMerchandiseBody(params), new ApiCallback(mContext, searchCallback));
    }

    /** Single merchandise opens the single detail screen, any other the combination detail. */
    private void onMerchandiseClick(MerchandiseListData data) {
        // Only a type exactly equal to "single" picks the single detail route; any other type,
        // null included, picks the combination route. The chosen field holds a string resource id,
        // which getString turns into the route path.
        int route = TextUtils.equals(data.getType(), "single") ? ShopStringIds.singleMerchandiseDetailRoute : ShopStringIds.multiMerchandiseDetailRoute;
        // The detail screen receives the merchandise as JSON in the extra "shop_item_data" and
        // parses it from there.
        ARouter.getInstance().build(getString(route))
                .withString("shop_item_data", new Gson().toJson(data.getShopMerchandiseBean()))
                .navigation(mContext);
    }

    private final ResponseCallback searchCallback = new ResponseCallback<SearchMerchandiseResponse>() {
        @Override
        public void onRequestSuccess(SearchMerchandiseResponse response) {
            // Clearing first keeps the results of an earlier search from staying above the new
            // ones. Each returned merchandise becomes one MerchandiseListData, in the order the
            // server sent them.
            adapter.clear();
            adapter.addAll(StreamHelper.of(response.getData())
                    .map(merchandise -> new MerchandiseListData(merchandise))
                    .toList());
        }

        @Override
        public void onRequestDone(String tag) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean networkError, String code, String message) {
            // A failed search empties the list, so results from the previous keyword are not shown
            // as if they matched the new one.
            adapter.clear();
            Utility.showRequestFailureDialog(mContext, networkError, message);
        }
    };
}
