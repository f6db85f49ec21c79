/*
 * Holds the shopper's current cart and checkout choices in one process-wide instance and sends
 * cart requests to ShopApi. A cart is started with performTakeAwayInitCartRequest or
 * performDeliveryInitCartRequest. The get, edit, delete and add requests then reuse its cart id,
 * so they need a loaded cart. Each request calls its listener's onStart at once. Its
 * ResponseCallback stores the returned cart on success and forwards done, failure and success to
 * the listener. Get, edit and delete responses also compare the cart's estimated time with the
 * picked time and raise a sticky time-change flag when they differ.
 */
package com.ixvovo.mmrmshop.helper;

import android.content.Context;
import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutOrderDiscountData;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutPackagingData;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopDeleteFromCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopDeleteFromCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopDeliverySettingBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopEditCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopEditCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopInitCartBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopInitCartResponse;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandServiceSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import shop.api.ShopApi;

import util.PriceUtil;

import timber.log.Timber;

public class CartHelper {

    /**
     * Brand settings used to look up the cart's brand. If setAvailableBrands is given null,
     * getAvailableBrands masks it by returning a new empty list.
     */
    private List<ShopBrandSettingBean> mAvailableBrands = new ArrayList<>();

    /**
     * Set through setAdditionalMerchandiseIdList. While it is null, getMerchandiseIdList returns a
     * new empty list on each call, so items added to that returned list are not kept.
     */
    private List<Integer> merchandiseIdList;

    /**
     * Null until an init request succeeds or setShopCartBean is called, and null again after
     * resetCart; isCartExist reports which state applies.
     */
    private ShopCartBean mShopCartBean;

    /**
     * Once true, checkTime leaves it true until setTimeChange(false) clears it.
     */
    private boolean isTimeChange;

    private int menuId;

    private int distance;

    private ShopCheckoutOrderDiscountData orderDiscountData;

    private ShopCheckoutPackagingData packagingData;

    /**
     * Starts as the user's pick, formatted by concatSelectedDatetime at init. It is replaced by
     * the cart's estimated time when checkTime first sees a different one.
     */
    private String mSelectDateTime;


    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile CartHelper instance;

    public static CartHelper getInstance() {
        if (instance == null) {
            synchronized (CartHelper.class) {
                if (instance == null) {
                    instance = new CartHelper();
                }
            }
        }
        return instance;
    }

    public void setAvailableBrands(List<ShopBrandSettingBean> availableBrands) {
        this.mAvailableBrands = availableBrands;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public ShopCartBean getShopCartBean() {
        // With no cart, the caller gets a new empty bean that is not stored, so changes made to it
        // are lost.
        return mShopCartBean == null ? new ShopCartBean() : mShopCartBean;
    }

    public void setShopCartBean(ShopCartBean shopCartBean) {
        this.mShopCartBean = shopCartBean;
        // Reads the estimated time from the bean right away, so the bean passed in must be
        // non-null.
        this.checkTime(mShopCartBean.getEstimated_datetime());
    }

    public void resetCart() {
        mShopCartBean = null;
    }

    public boolean isCartExist() {
        return mShopCartBean != null;
    }

    public ShopBrandSettingBean getShopBrandSettingBean() {
        // Returns the first available brand whose brand id equals the brand id in the cart's
        // setting. When none matches or the list is empty, it returns a new empty bean. The match
        // reads mShopCartBean directly, so a cart must be loaded whenever the list has entries.
        return StreamHelper.of(mAvailableBrands)
                .filter(bean -> isSameBrand(bean))
                .findFirst()
                .orElse(new ShopBrandSettingBean());
    }

    public ShopBrandServiceSettingBean getShopBrandServiceSetting() {
        ShopBrandSettingBean brandSettingBean = getShopBrandSettingBean();
        ShopBrandServiceSettingBean serviceSettingBean;
        // Only the exact type "delivery" selects the delivery settings. Any other type, including
        // null, falls through to takeaway, so a cart typed takeaway gets getTakeaway().
        String type = getShopCartBean().getSetting().getType();
        if (TextUtils.equals("delivery", type)) {
            serviceSettingBean = brandSettingBean.getService().getDelivery();
        } else {
            // TAKEAWAY
            serviceSettingBean = brandSettingBean.getService().getTakeaway();
        }
        return serviceSettingBean;
    }

    private boolean isSameBrand(ShopBrandSettingBean bean) {
        return bean.getBrand_id() == mShopCartBean.getSetting().getBrand_id();
    }

    public List<ShopBrandSettingBean> getAvailableBrands() {
        return mAvailableBrands == null ? new ArrayList<>() : mAvailableBrands;
    }

    /**
     * Created on first access and then kept, so callers share and mutate one packaging object
     * until setPackagingData replaces it.
     */
    public ShopCheckoutPackagingData getPackagingData() {
        if (packagingData == null) {
            packagingData = new ShopCheckoutPackagingData();
        }
        return packagingData;
    }

    public void setPackagingData(ShopCheckoutPackagingData packagingData) {
        this.packagingData = packagingData;
    }

    public ShopCheckoutOrderDiscountData getOrderDiscountData() {
        if (orderDiscountData == null) {
            orderDiscountData = new ShopCheckoutOrderDiscountData();
        }
        return orderDiscountData;
    }

    /**
     * Replaces the discount data rather than clearing it, so anyone still holding the old object
     * keeps the old values.
     */
    public void resetOrderDiscountData() {
        orderDiscountData = new ShopCheckoutOrderDiscountData();
    }

    public List<Integer> getMerchandiseIdList() {
        return merchandiseIdList == null ? new ArrayList<>() : merchandiseIdList;
    }

    public void setAdditionalMerchandiseIdList(List<Integer> additionalMerchandiseIdList) {
        this.merchandiseIdList = additionalMerchandiseIdList;
    }

    // Flags a time change (and keeps the new time) once the cart's estimated time differs from the selected one
    private void checkTime(String newSelectDateTime) {
        // For example, with a selected time of 18:00 and the flag clear, a cart time of 18:30
        // raises the flag and makes 18:30 the selected time. A later 19:00 then changes nothing
        // until the flag is cleared. Two null times count as equal.
        if (!isTimeChange) {
            isTimeChange = !TextUtils.equals(mSelectDateTime, newSelectDateTime);
            if (isTimeChange) {
                mSelectDateTime = newSelectDateTime;
            }
        }
    }

    public void setTimeChange(boolean timeChange) {
        isTimeChange = timeChange;
    }

    public boolean isTimeChange() {
        return isTimeChange;
    }

    public String getSelectDateTime() {
        return mSelectDateTime;
    }

    /**
     * The init, edit, delete and add requests share this one listener field, and each perform call
     * replaces it. If two of these requests overlap, both report to the listener of the later
     * call.
     */
    private CartLoadingListener mCartLoadingListener;

    private ResponseCallback<ShopInitCartResponse> mInitCartListener = new ResponseCallback<ShopInitCartResponse>() {

        @Override
        public void onRequestDone(String message) {
            mCartLoadingListener.onRequestDone();
        }

        @Override
        public void onRequestFailure(boolean needShowDialog, String title, String message) {
            mCartLoadingListener.onFailure(needShowDialog, title, message);
        }

        @Override
        public void onRequestSuccess(ShopInitCartResponse response) {
            // Takes the cart straight from the response with no time check, so an init response
            // never raises the time-change flag.
            mShopCartBean = response.getData();
            mCartLoadingListener.onSuccess();
        }
    };

    public void performTakeAwayInitCartRequest(Context context, int storeId, String address, int merchantId, String date, String time, CartLoadingListener loadingListener) {
        this.mCartLoadingListener = loadingListener;
        mCartLoadingListener.onStart();
        // The user's pick is stored before the request is sent, so the time check on later get,
        // edit and delete responses compares against it. The flag itself is not reset here.
        mSelectDateTime = concatSelectedDatetime(context, date, time);
        ShopInitCartBody.Params params = new ShopInitCartBody.Params(storeId, address, merchantId, date, time);
        ShopApi.getInstance().initCart(new ShopInitCartBody(params, MemberHelper.getMemberAccessToken(context)), new ApiCallback<>(context, mInitCartListener));
    }

    /**
     * Works like the takeaway init, except that the request body also carries the delivery setting
     * and the total distance.
     */
    public void performDeliveryInitCartRequest(Context context, int storeId, String address, int merchantId, String date, String time, ShopDeliverySettingBean deliverySettingBean, int totalDistance, CartLoadingListener loadingListener) {
        this.mCartLoadingListener = loadingListener;
        mCartLoadingListener.onStart();
        mSelectDateTime = concatSelectedDatetime(context, date, time);
        ShopInitCartBody.Params params = new ShopInitCartBody.Params(storeId, address, merchantId, date, time, deliverySettingBean, totalDistance);
        ShopApi.getInstance().initCart(new ShopInitCartBody(params, MemberHelper.getMemberAccessToken(context)), new ApiCallback<>(context, mInitCartListener));
    }

    private ResponseCallback<ShopGetCartResponse> mGetCartListener = new ResponseCallback<ShopGetCartResponse>() {
        @Override
        public void onRequestDone(String message) {
            mGetCartLoadingListener.onRequestDone();
        }

        @Override
        public void onRequestFailure(boolean needShowDialog, String title, String message) {
            mGetCartLoadingListener.onFailure(needShowDialog, title, message);
        }

        @Override
        public void onRequestSuccess(ShopGetCartResponse response) {
            checkTime(response.getData().getShop_cart().getEstimated_datetime());
            // setShopCartBean repeats the time check with the same value, which leaves the flag
            // and the selected time as the first check set them.
            setShopCartBean(response.getData().getShop_cart());
            mGetCartLoadingListener.onSuccess(response);
        }
    };

    /**
     * Kept separate from mCartLoadingListener because a get request passes the whole response to
     * onSuccess. A new get call replaces it.
     */
    private GetCartLoadingListener mGetCartLoadingListener;

    public interface GetCartLoadingListener {

        void onStart();

        void onRequestDone();

        void onFailure(boolean needShowDialog, String title, String message);

        void onSuccess(ShopGetCartResponse response);
    }

    public interface CartLoadingListener {

        void onStart();

        void onRequestDone();

        void onFailure(boolean needShowDialog, String title, String message);

        void onSuccess();
    }

    public void performGetCartRequest(Context context, GetCartLoadingListener loadingListener) {
        this.mGetCartLoadingListener = loadingListener;
        mGetCartLoadingListener.onStart();
        ShopGetCartBody.Params params = new ShopGetCartBody.Params();
        // Reads the id of the stored cart directly, so a cart must be loaded before this call.
        params.setCart_id(mShopCartBean.getCart_id());
        ShopApi.getInstance().getCart(new ShopGetCartBody(params, MemberHelper.getMemberAccessToken(context)), new ApiCallback<>(context, mGetCartListener));
    }

    private ResponseCallback<ShopEditCartResponse> mEditCartListener = new ResponseCallback<ShopEditCartResponse>() {
        @Override
        public void onRequestDone(String message) {
            mCartLoadingListener.onRequestDone();
        }

        @Override
        public void onRequestFailure(boolean needShowDialog, String title, String message) {
            mCartLoadingListener.onFailure(needShowDialog, title, message);
        }

        @Override
        public void onRequestSuccess(ShopEditCartResponse response) {
            checkTime(response.getData().getShop_cart().getEstimated_datetime());
            setShopCartBean(response.getData().getShop_cart());
            mCartLoadingListener.onSuccess();
        }
    };

    public void performEditCartRequest(Context context, int entryId, int amount, ShopCartMerchandiseBean merchandiseBean, CartLoadingListener loadingListener) {
        this.mCartLoadingListener = loadingListener;
        mCartLoadingListener.onStart();
        ShopEditCartBody.Params params = new ShopEditCartBody.Params();
        // Like the get request, the edit, delete and add requests take the cart id from
        // mShopCartBean and need a loaded cart.
        params.setCart_id(mShopCartBean.getCart_id());
        params.setAmount(amount);
        params.setEntry_id(entryId);
        params.setMerchandise(merchandiseBean);
        ShopApi.getInstance().editCart(new ShopEditCartBody(params, MemberHelper.getMemberAccessToken(context)), new ApiCallback<>(context, mEditCartListener));
    }

    private ResponseCallback<ShopDeleteFromCartResponse> mDelCartListener = new ResponseCallback<ShopDeleteFromCartResponse>() {
        @Override
        public void onRequestDone(String message) {
            mCartLoadingListener.onRequestDone();
        }

        @Override
        public void onRequestFailure(boolean needShowDialog, String title, String message) {
            mCartLoadingListener.onFailure(needShowDialog, title, message);
        }

        @Override
        public void onRequestSuccess(ShopDeleteFromCartResponse response) {
            checkTime(response.getData().getShop_cart().getEstimated_datetime());
            setShopCartBean(response.getData().getShop_cart());
            mCartLoadingListener.onSuccess();
        }
    };

    public void performDelCartRequest(Context context, int entryId, CartLoadingListener loadingListener) {
        this.mCartLoadingListener = loadingListener;
        mCartLoadingListener.onStart();
        ShopDeleteFromCartBody.Params params = new ShopDeleteFromCartBody.Params();
        params.setCart_id(mShopCartBean.getCart_id());
        params.setEntry_id(entryId);
        ShopApi.getInstance().deleteFromCart(new ShopDeleteFromCartBody(params, MemberHelper.getMemberAccessToken(context)), new ApiCallback<>(context, mDelCartListener));
    }

    private ResponseCallback<ShopAddToCartResponse> mAddToCartListener = new ResponseCallback<ShopAddToCartResponse>() {

        @Override
        public void onRequestDone(String message) {
            mCartLoadingListener.onRequestDone();
        }

        @Override
        public void onRequestFailure(boolean needShowDialog, String title, String message) {
            mCartLoadingListener.onFailure(needShowDialog, title, message);
        }

        @Override
        public void onRequestSuccess(ShopAddToCartResponse response) {
            // Stores the returned cart without the time check that edit and delete run, so a
            // changed estimated time after an add does not raise the flag.
            mShopCartBean = response.getData().getShop_cart();
            mCartLoadingListener.onSuccess();
        }
    };

    public void performAddToCartRequest(Context context, int amount, ShopCartMerchandiseBean merchandiseBean, CartLoadingListener loadingListener) {
        this.mCartLoadingListener = loadingListener;
        mCartLoadingListener.onStart();
        ShopAddToCartBody.Params params = new ShopAddToCartBody.Params();
        params.setCart_id(mShopCartBean.getCart_id());
        params.setAmount(amount);
        params.setMerchandise(merchandiseBean);
        ShopApi.getInstance().addToCart(new ShopAddToCartBody(params, MemberHelper.getMemberAccessToken(context)), new ApiCallback<>(context, mAddToCartListener));
    }

    /**
     * Joins the date and time with a space, parses the result as yyyy/MM/dd HH:mm and reformats it
     * with PriceUtil's date format. If parsing fails, the error is only logged and the calendar
     * keeps the current time. The returned text is then the present moment, not the user's pick.
     */
    private String concatSelectedDatetime(Context mContext, String date, String time) {
        String estimated_datetime = String.format("%s %s", date, time);
        Calendar mSelectCalendar = Calendar.getInstance();
        try {
            mSelectCalendar.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(estimated_datetime));
        } catch (ParseException e) {
            Timber.d(e);
        }
        return PriceUtil.getDateFormat(mContext).format(mSelectCalendar.getTime());
    }
}
