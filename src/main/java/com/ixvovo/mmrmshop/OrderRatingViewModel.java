/*
 * Drives an order rating screen: it loads one order's details, adds the store and brand names, and
 * lets the user submit a rating and/or a comment that are stored on the order as extra columns.
 * Which of these inputs exist is decided once, from the local order rating feature list. Loading
 * is tracked with startTask and finishTask, and the three LiveData values are set together in
 * onAllTasksFinished once the order detail has arrived. Submission checks its input locally first
 * and reports problems through AlertCallback before any request is sent.
 */
package com.ixvovo.mmrmshop;

import base.BaseViewModel;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import stream.StreamHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.AlertMessage;
import com.ixvovo.mmrmbase.model.local.RequestErrorMessage;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MyShopOrderHistoryData;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderDetailBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderDetailResponse;
import com.ixvovo.mmrmshopapi.model.myorder.UpdateOrderExtraColumnsBody;
import com.ixvovo.mmrmshopapi.model.myorder.UpdateOrderExtraColumnsOrderExtraColumnBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import shop.api.ShopApi;

import api.ShopInfoApi;

import commonstrings.ErrorStringProvider;

import shopstrings.ShopStringProvider;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/*
 * 商城-訂單評價
 */
public class OrderRatingViewModel extends BaseViewModel
{
    /**
     * Read from the launching intent; it stays unset until loadFromIntent finds extras.
     */
    private String orderNo;
    /**
     * Both flags are fixed in the constructor; they decide whether a rating is required and
     * whether a comment may be sent.
     */
    private boolean ratingEnabled;
    private boolean commentEnabled;

    private MyShopOrderHistoryData orderHistory;
    private MutableLiveData<MyShopOrderHistoryData> orderHistoryData = new MutableLiveData<>();
    private MutableLiveData ratingData = new MutableLiveData();
    private MutableLiveData commentData = new MutableLiveData();

    /**
     * Stays 0 until setRating is called, and submit treats 0 as no rating given.
     */
    private int rating;
    private String comment;

    public OrderRatingViewModel(Application application)
    {
        super(application);

        List<String> orderRatingFeatures = ShopLocalConfigHelper.getInstance().getOrderRatingFeatures();
        // TextUtils.equals is null-safe, so null entries simply fail to match, and an empty list
        // disables both features.
        ratingEnabled = StreamHelper.of(orderRatingFeatures).anyMatch(OrderRatingViewModel::isRatingFeature);
        commentEnabled = StreamHelper.of(orderRatingFeatures).anyMatch(OrderRatingViewModel::isCommentFeature);
    }

    private static boolean isRatingFeature(String name)
    {
        return TextUtils.equals(name, "rating");
    }

    private static boolean isCommentFeature(String name)
    {
        return TextUtils.equals(name, "comment");
    }

    /**
     * Reports true only when comments are enabled and the current comment is non-empty.
     */
    public void checkCommentEnabled(OrderRatingViewModel.BooleanCallback callback)
    {
        callback.onResult(commentEnabled && !TextUtils.isEmpty(comment));
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public LiveData<com.ixvovo.mmrmshop.model.local.MyShopOrderCommentData> getCommentLiveData()
    {
        return commentData;
    }

    public LiveData<MyShopOrderHistoryData> getOrderHistoryLiveData()
    {
        return orderHistoryData;
    }

    public LiveData<com.ixvovo.mmrmshop.model.local.MyShopOrderRatingData> getRatingLiveData()
    {
        return ratingData;
    }

    public void loadFromIntent(Intent intent)
    {
        // With no intent or no extras, nothing is loaded and no task is started.
        if (intent != null && intent.getExtras() != null)
        {
            orderNo = intent.getExtras().getString("my_shop_order_record_order_no");

            loadOrderDetail();
        }
    }

    public void setRating(int rating)
    {
        this.rating = rating;
    }

    public void submit(OrderRatingViewModel.AlertCallback callback)
    {
        // When ratings are enabled, a rating of 0 blocks the submit with an alert and no request
        // is sent.
        if (ratingEnabled && rating == 0)
        {
            AlertMessage alertMessage = new AlertMessage();
            alertMessage.setTitle(getContext().getString(ErrorStringProvider.getInstance().getErrorTitle()));
            alertMessage.setMessage(getContext().getString(ShopStringProvider.getInstance().getRatingRequiredMessage()));
            callback.onAlert(alertMessage);
            return;
        }

        if (commentEnabled && !TextUtils.isEmpty(comment))
        {
            // The alert message reports how far the comment is over the limit; a 523-character
            // comment produces "23".
            int maxCharacters = 500;
            int commentLength = comment.length();
            if (commentLength > maxCharacters)
            {
                Timber.d("comment length %d, comment %s", commentLength, comment);

                AlertMessage alertMessage = new AlertMessage();
                alertMessage.setTitle(getContext().getString(ShopStringProvider.getInstance().getCommentTooLongTitle()));
                alertMessage.setMessage(getContext().getString(ShopStringProvider.getInstance().getCommentTooLongMessage(), String.valueOf(commentLength - maxCharacters)));
                callback.onAlert(alertMessage);
                return;
            }
        }

        //call API
        startTask("update_extra_columns");

        // The rating column is sent whenever ratings are enabled, and the comment column only when
        // comments are enabled and text is present, so a request carries one or two columns.
        List<UpdateOrderExtraColumnsOrderExtraColumnBean> orderColumns = new ArrayList<>();
        if (ratingEnabled)
        {
            UpdateOrderExtraColumnsOrderExtraColumnBean orderExtraColumnBean = new UpdateOrderExtraColumnsOrderExtraColumnBean();
            orderExtraColumnBean.setCode("rating");
            orderExtraColumnBean.setValue(String.valueOf(rating));
            orderColumns.add(orderExtraColumnBean);
        }
        if (commentEnabled && !TextUtils.isEmpty(comment))
        {
            UpdateOrderExtraColumnsOrderExtraColumnBean orderExtraColumnBean = new UpdateOrderExtraColumnsOrderExtraColumnBean();
            orderExtraColumnBean.setCode("comment");
            orderExtraColumnBean.setValue(comment);
            orderColumns.add(orderExtraColumnBean);
        }

        UpdateOrderExtraColumnsBody.Params params = new UpdateOrderExtraColumnsBody.Params(orderNo, orderColumns);
        UpdateOrderExtraColumnsBody body = new UpdateOrderExtraColumnsBody(params, MemberHelper.getMemberAccessToken(getContext()));
        // Success only calls the caller's onSuccess, failure posts the error without an alert, and
        // the done callback closes the fixed task name opened above.
        ApiCallback apiCallback = new ApiCallback(getContext(), new ResponseCallback()
        {
            @Override
            public void onRequestSuccess(Object result)
            {
                handleUpdateResponse((EmptyResultResponse) result);
            }

            private void handleUpdateResponse(EmptyResultResponse response)
            {
                callback.onSuccess();
            }

            @Override
            public void onRequestFailure(boolean isError, String code, String message)
            {
                RequestErrorMessage error = new RequestErrorMessage(isError, code, message);
                postError(error);
            }

            @Override
            public void onRequestDone(String taskName)
            {
                finishTask("update_extra_columns");
            }
        });
        ShopApi.getInstance().updateOrderExtraColumns(body, apiCallback);
    }

    private void loadOrderDetail()
    {
        startTask("order_detail");

        GetShopMyOrderDetailBody.Params params = new GetShopMyOrderDetailBody.Params();
        params.setOrder_no(orderNo);
        GetShopMyOrderDetailBody body = new GetShopMyOrderDetailBody(params, MemberHelper.getMemberAccessToken(getContext()));
        ApiCallback apiCallback = new ApiCallback(getContext(), new ResponseCallback()
        {
            @Override
            public void onRequestSuccess(Object result)
            {
                handleOrderDetailResponse((GetShopOrderDetailResponse) result);
            }

            private void handleOrderDetailResponse(GetShopOrderDetailResponse response)
            {
                // The local history object must exist before the follow-up lookups run, because
                // they write the store and brand names into it.
                orderHistory = new MyShopOrderHistoryData(getContext(), response.getData());

                // Both lookups open their own tasks inside this handler, so publishing waits for
                // them as long as success is reported before the order-detail task is closed.
                loadStoreInfo(orderHistory.getStoreId());

                loadBrandInfo(orderHistory.getBrandId());
            }

            @Override
            public void onRequestFailure(boolean isError, String code, String message)
            {
                RequestErrorMessage error = new RequestErrorMessage(isError, code, message);
                postError(error);
                // Sets view state 2 along with the error; orderHistory stays null, so nothing is
                // published.
                setViewState(2);
            }

            @Override
            public void onRequestDone(String taskName)
            {
                finishTask("order_detail");
            }
        });
        ShopApi.getInstance().getMyOrderDetail(body, apiCallback);
    }

    private void loadStoreInfo(int storeId)
    {
        String taskName = "store_information";
        startTask(taskName);
        ShopInfoApi.getInstance().getStoreInformation(getContext(), storeId, "summary", (SingleInformationDataCallback<StoreInformationBean>) storeInformationBean -> onStoreInfoLoaded(taskName, storeInformationBean), (isError, code, message) -> onStoreInfoError(taskName, isError, code, message));
    }

    private void onStoreInfoLoaded(String taskName, StoreInformationBean storeInformationBean)
    {
        orderHistory.setStoreName(storeInformationBean.getTitle());

        finishTask(taskName);
    }

    /**
     * A failed store lookup only closes its task; the order is still published, without a store
     * name.
     */
    private void onStoreInfoError(String taskName, boolean isError, String code, String message)
    {
        finishTask(taskName);
    }

    private void loadBrandInfo(int brandId)
    {
        // The brand provider is looked up through an ARouter route; if none is found, no brand
        // task starts and the brand fields stay unset.
        BaseBrandInfoProvider brandInfoProvider = (BaseBrandInfoProvider) ARouter.getInstance().build(getContext().getString(ShopStringIds.brandInfoProviderRoute)).navigation();
        if (brandInfoProvider != null)
        {
            String taskName = "store_information";
            startTask(taskName);
            brandInfoProvider.getBrandInformation(brandId, brandInformationBean -> onBrandInfoLoaded(taskName, brandInformationBean));
        }
    }

    private void onBrandInfoLoaded(String taskName, BrandInformationBean brandInformationBean)
    {
        orderHistory.setBrandName(brandInformationBean.getTitle());
        // The brand image uses the URL of the small feature image.
        orderHistory.setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());

        finishTask(taskName);
    }


    @Override
    protected void onAllTasksFinished()
    {
        if (orderHistory != null)
        {
            // Unlike postValue, setValue must run on the main thread; all three values are taken
            // from the same history object.
            orderHistoryData.setValue(orderHistory);
            ratingData.setValue(orderHistory.getRatingData());
            commentData.setValue(orderHistory.getCommentData());
        }
    }

    /**
     * Lets submit report either a validation alert or a successful update.
     */
    public interface AlertCallback
    {
        void onAlert(AlertMessage alertMessage);
        void onSuccess();
    }

    public interface BooleanCallback
    {
        void onResult(boolean result);
    }
}
