/*
 * A screen for rating a past order with a rating bar and a free-text comment. onCreate binds and
 * styles the views and adds a single ShopItemView row for the order summary. It then connects
 * OrderRatingViewModel, which loads the order from the launching Intent and whose live data fill
 * that row and show or hide the rating and comment inputs. Rating changes and text edits are
 * pushed into the view model as they happen, and submitting hands it an OrderRatingCallback. A
 * back press asks the view model, through checkCommentEnabled, whether to confirm before leaving.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.model.local.MyShopOrderCommentData;
import com.ixvovo.mmrmshop.model.local.MyShopOrderHistoryData;
import com.ixvovo.mmrmshop.model.local.MyShopOrderRatingData;
import com.ixvovo.mmrmshop.widget.ShopRatingBar;
import com.ixvovo.wmaformview.FormView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import theme.AppConfigManager;
import viewstyle.ViewStyleHelper;
import commonstrings.ErrorStringProvider;
import util.PriceUtil;
import form.FormAdapter;
import app.checkout.view.ShopItemView;
import theme.ThemeManager;
import shopstrings.ShopStringProvider;
import config.AppConfigHolder;
import timber.log.Timber;

@Route(path = "/shop/ShopOrderRatingActivity")
public class ShopOrderRatingActivity extends BaseActivity {

    private FormView formView;
    private FormAdapter adapter;
    private ShopItemView orderInfoItem;

    private TextView confirmButton, ratingLabel, commentLabel, footerText;
    private ShopRatingBar ratingBar;
    private EditText commentInput;

    /**
     * Null until bindViewModel runs. The listeners set up earlier in setupViews check for null
     * before using it.
     */
    private OrderRatingViewModel viewModel;

    /**
     * orderInfoItem must exist before bindViewModel, because the order observer writes into it.
     * The row starts with its rating hidden.
     */
    private void initAdapter() {
        adapter = new FormAdapter();
        orderInfoItem = new ShopItemView(mContext).setRatingVisible(false);
        adapter.addItem(orderInfoItem);
        formView.setAdapter(adapter);
    }

    private void setupViews() {
        setNavTitleText(ShopStringProvider.getInstance().getRatingTitle());
        ratingBar.setUnselectDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getInstance().getRatingUnselectedDrawableId()));
        ratingBar.setSelectedDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getInstance().getRatingSelectedDrawableId()));
        ratingBar.setValueChangeListener(this::onRatingChanged);
        ratingLabel.setText(ShopStringProvider.getInstance().getRatingLabel());
        ratingLabel.setTextColor(AppConfigHolder.getInstance().getColors().getSecondaryTextColor());
        commentLabel.setTextColor(AppConfigHolder.getInstance().getColors().getSecondaryTextColor());
        commentLabel.setText(ShopStringProvider.getInstance().getCommentLabel());
        // Only afterTextChanged does work, sending the full current text on every edit instead of
        // the changed part.
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null) {
                    viewModel.setComment(s.toString());
                }
            }
        });
        commentInput.setBackground(AppConfigManager.getInstance().getInputBackground());
        commentInput.setHint(ShopStringProvider.getInstance().getCommentHint());
        commentInput.setHintTextColor(AppConfigHolder.getInstance().getColors().getHintColor());
        commentInput.setTextColor(AppConfigHolder.getInstance().getColors().getInputTextColor());
        footerText.setTextColor(AppConfigHolder.getInstance().getColors().getSecondaryTextColor());
        footerText.setText(ShopStringProvider.getInstance().getRatingFooter());
        ViewStyleHelper.applyStyle(confirmButton);
        confirmButton.setText(ShopStringProvider.getInstance().getSubmitText());
        confirmButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Observers are attached before loadFromIntent is called. Default live data handling is set up
     * through observeDefaultLiveData first.
     */
    private void bindViewModel() {
        viewModel = getViewModelProvider().get(OrderRatingViewModel.class);
        observeDefaultLiveData(viewModel);
        viewModel.getOrderHistoryLiveData().observe(this, this::bindOrderInfo);
        viewModel.getRatingLiveData().observe(this, this::updateRatingVisibility);
        viewModel.getCommentLiveData().observe(this, this::updateCommentVisibility);
        viewModel.loadFromIntent(getIntent());
    }

    /**
     * Forwards each value the bar reports, so the view model always holds the latest rating.
     */
    private void onRatingChanged(int rating) {
        if (viewModel != null) {
            viewModel.setRating(rating);
        }
    }

    /**
     * A new callback is made for each submit, and it closes this activity on success.
     */
    private void onSubmitClick(View v) {
        if (viewModel != null) {
            viewModel.submit(new OrderRatingCallback(this));
        }
    }

    /**
     * Shows or hides the bar and its label together. GONE is used so hidden inputs take no space
     * in the layout.
     */
    private void updateRatingVisibility(MyShopOrderRatingData orderRatingData) {
        if (orderRatingData.isUpdateVisibility()) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingLabel.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setVisibility(View.GONE);
            ratingLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as the rating case, for the comment input and its label.
     */
    private void updateCommentVisibility(MyShopOrderCommentData orderCommentData) {
        if (orderCommentData.isUpdateVisibility()) {
            commentInput.setVisibility(View.VISIBLE);
            commentLabel.setVisibility(View.VISIBLE);
        } else {
            commentInput.setVisibility(View.GONE);
            commentLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return ShopResourceIds.shopOrderRatingLayout;
    }

    /**
     * Must run before setupViews and initAdapter, which use these views.
     */
    protected void bindViews() {
        formView = findViewById(ViewIds.ratingFormView);
        confirmButton = findViewById(ViewIds.ratingConfirmButton);
        ratingLabel = findViewById(ViewIds.ratingLabel);
        ratingBar = findViewById(ViewIds.ratingBar);
        commentLabel = findViewById(ViewIds.commentLabel);
        commentInput = findViewById(ViewIds.commentInput);
        footerText = findViewById(ViewIds.ratingFooterText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupViews();
        initAdapter();
        bindViewModel();
    }

    /**
     * Calls super directly instead of the override, which would ask the view model again and show
     * the dialog a second time.
     */
    private void onExitConfirmed(View v) {
        super.onBackPressed();
    }

    // Asks for confirmation before leaving when the view model requests it
    private void onExitRequested(boolean ok) {
        if (ok) {
            Utility.showTwoButtonCommonDialog(mContext, getString(ErrorStringProvider.getInstance().getDialogTitle()), getString(ShopStringProvider.getInstance().getLeaveMessage()), getString(ShopStringProvider.getInstance().getLeaveConfirmText()), this::onExitConfirmed, getString(ShopStringProvider.getInstance().getLeaveCancelText()), null);
        } else {
            // When no confirmation is asked for, the screen leaves at once, again bypassing the
            // override.
            super.onBackPressed();
        }
    }

    /**
     * The decision to leave is made by the view model, which reports its answer through
     * onExitRequested.
     */
    @Override
    public void onBackPressed() {
        if (viewModel != null) {
            // Falls back to the default back behaviour when the view model is not yet bound.
            viewModel.checkCommentEnabled(this::onExitRequested);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the summary row from the loaded order and ignores a null order.
     */
    private void bindOrderInfo(MyShopOrderHistoryData orderHistoryData) {
        if (orderHistoryData != null) {
            String orderTypeName, currentStatusName;
            // Only the setting type "takeaway" counts as takeaway, and any other value, including
            // null, is shown as delivery.
            if (TextUtils.equals(orderHistoryData.getSettingType(), "takeaway")) {
                orderTypeName = getString(ShopStringProvider.getInstance().getTakeawayTypeName());
                currentStatusName = getString(ShopStringProvider.getInstance().getTakeawayStatusName());
            } else {
                orderTypeName = getString(ShopStringProvider.getInstance().getDeliveryTypeName());
                currentStatusName = getString(ShopStringProvider.getInstance().getDeliveryStatusName());
            }
            // The display pattern comes from a string resource, while parsing uses PriceUtil's
            // date format.
            DateFormat format = new SimpleDateFormat(getString(ShopStringProvider.getInstance().getDatePattern()));
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(PriceUtil.getDateFormat(mContext).parse(orderHistoryData.getTxnDatetime()));
            } catch (ParseException e) {
                Timber.d(e);
            }
            // Calendar.getInstance starts at the current time. If the estimated datetime fails to
            // parse, the estimated time is left blank.
            Calendar newCalendar = Calendar.getInstance();
            String estimatedText = "";
            try {
                newCalendar.setTime(PriceUtil.getDateFormat(mContext).parse(orderHistoryData.getShopOrderInfoBean().getOrder().getEstimated_datetime()));
                estimatedText = format.format(newCalendar.getTime());
            } catch (ParseException e) {
                Timber.d(e);
            }
            orderInfoItem
                    .setEstimatedTimeText(estimatedText)
                    .setTitle(orderHistoryData.getBrandName())
                    .setTitleColor(AppConfigHolder.getInstance().getColors().getTitleColor())
                    .setImageUrl(orderHistoryData.getBrandImageUrl())
                    .setNameText(orderTypeName)
                    .setTagText(currentStatusName)
                    .setInfoText(orderHistoryData.getStoreName())
                    .setBadgeText(getString(ShopStringProvider.getInstance().getAmountFormat(), Utility.getThousandFormat(orderHistoryData.getIntAmount())))
                    .setRatingContainerVisible(false);
            // The order data object colours the row's status text views, so this runs after the
            // row is filled.
            orderHistoryData.setOrderStatusNameColor(this, orderInfoItem.getOrderStatusText());
            orderHistoryData.setPaymentStatusNameColor(this, orderInfoItem.getPaymentStatusText());
            orderHistoryData.setDeliveryStatusNameColor(this, orderInfoItem.getDeliveryStatusText());

            // Takeaway shows only its time label. Delivery also shows the address caption and the
            // address text.
            if (TextUtils.equals(orderHistoryData.getSettingType(), "takeaway")) {
                orderInfoItem.setSubText(getString(ShopStringProvider.getInstance().getTakeawayTimeLabel()));
            } else {
                orderInfoItem.setSubText(getString(ShopStringProvider.getInstance().getDeliveryTimeLabel()));
                orderInfoItem.setCaptionText(getString(ShopStringProvider.getInstance().getDeliveryAddressLabel()));
                orderInfoItem.setDetailText(orderHistoryData.getDeliveryAddress());
                orderInfoItem.setCaptionVisible(true);
                // The delivery status view is shown only for pending deliveries. Otherwise its
                // visibility is left as it is.
                if (TextUtils.equals(orderHistoryData.getLogisticStatus(), "pending")) {
                    orderInfoItem.setDeliveryStatusVisible(true);
                }
            }
        }
    }
}
