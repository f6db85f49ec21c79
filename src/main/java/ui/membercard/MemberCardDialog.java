/*
 * Shows a full-screen member card with the member's name, level and scannable codes. show() starts
 * two requests, a profile fetch and a level fetch, and each records its callback's class name in
 * pendingRequests. Each callback's onRequestDone removes an entry and calls renderWhenReady, which
 * renders only once the list is empty and no failure was flagged. render builds ViewPager pages of
 * linear barcodes or a single QR code depending on barcodeType, which the switch button toggles.
 * While the dialog is visible, screen brightness is forced to full and the current screen name is
 * swapped; both are restored on dismiss.
 */
package ui.membercard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import util.BrightnessHelper;

import com.google.gson.Gson;
import com.pelmelia.app.model.backend.LevelInfoBean;
import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.pelmelia.app.model.local.CustomMemberCardQRCodeData;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.BarcodeView;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.StatusBarHelper;
import com.ixvovo.mmrmbase.model.local.BarcodeData;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.mmrmbase.widget.FullBarcode;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import member.api.MemberApi;

import form.FormAdapter;

import formitem.FormSpaceBuilder;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleRes;

import api.CardApiClient;

import me.relex.circleindicator.CircleIndicator;
import config.AppConfigHolder;

public class MemberCardDialog {
    private BarcodeData barcodeData;
    /**
     * 1 means linear barcodes and 2 means QR code; readBarcodeType sets it from the app config,
     * and it stays 0 when the config holds neither value.
     */
    private int barcodeType;
    private TextView barcodeSwitchButton;
    private ImageView cardImage;
    private ConstraintLayout container;
    private Context context;
    private Dialog dialog;
    private ImageView backgroundImage;
    private ImageView closeButton;
    /**
     * Drawable resource for the level background; 0 when levelCodeToRes does not recognise the
     * code.
     */
    private int levelIconRes;
    private ViewPager viewPager;
    /**
     * Window brightness read when the dialog shows; dismiss multiplies it by 255, so 0.5 is
     * restored as 127.
     */
    private float originalBrightness;
    private String memberName;
    private TextView nameText;
    private String levelName;
    private TextView levelText;
    private CircleIndicator pageIndicator;
    private MemberProfileDataBean memberProfile;
    /**
     * Set by either failure callback and cleared by show(); while set, renderWhenReady only
     * dismisses the progress dialog.
     */
    private boolean requestFailed;
    private String previousScreenName;
    /**
     * Class names of the callbacks whose requests are in flight; the two callbacks are separate
     * anonymous classes, so their entries differ.
     */
    private List pendingRequests = new ArrayList();
    private ResponseCallback profileCallback = new ResponseCallback<GetMemberProfileResponse>() {
        public void handleProfile(GetMemberProfileResponse response) {
            // Stores the profile and the name shown by render; buildBarcodeData later reads the
            // card, carrier and mobile numbers from it.
            MemberCardDialog.this.memberProfile = response.getData();
            MemberCardDialog.this.memberName = MemberCardDialog.this.memberProfile.getName();
        }

        @Override
        public void onRequestSuccess(GetMemberProfileResponse response) {
            handleProfile(response);
        }

        @Override
        public void onRequestDone(String identifier) {
            // Removing the entry and then checking lets whichever of the two requests finishes
            // last trigger the render.
            MemberCardDialog.this.pendingRequests.remove(identifier);
            MemberCardDialog.this.renderWhenReady();
        }

        @Override
        public void onRequestFailure(boolean shouldRetry, String identifier, String message) {
            Utility.showRequestFailureDialog(MemberCardDialog.this.context, shouldRetry, message);
            // With the flag set, renderWhenReady skips building barcodes and rendering once both
            // requests are done.
            MemberCardDialog.this.requestFailed = true;
        }
    };
    private ResponseCallback levelCallback = new ResponseCallback<QueryMemberInfoResponse>() {
        public void handleLevelInfo(QueryMemberInfoResponse response) {
            // An empty payload leaves levelName and levelIconRes at their previous values.
            if (!response.isPayloadEmpty()) {
                LevelInfoBean levelInfo = response.getPayload().getLevelInfo();
                MemberCardDialog.this.levelName = levelInfo.getCurrentLevelName();
                MemberCardDialog.this.levelIconRes = MemberCardDialog.this.levelCodeToRes(levelInfo.getCurrentLevelCode());
            }
        }

        @Override
        public void onRequestSuccess(QueryMemberInfoResponse response) {
            handleLevelInfo(response);
        }

        @Override
        public void onRequestDone(String identifier) {
            MemberCardDialog.this.pendingRequests.remove(identifier);
            MemberCardDialog.this.renderWhenReady();
        }

        @Override
        public void onRequestFailure(boolean shouldRetry, String identifier, String message) {
            Utility.showRequestFailureDialog(MemberCardDialog.this.context, shouldRetry, message);
            MemberCardDialog.this.requestFailed = true;
        }
    };

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Inflates the layout and wires the listeners, but issues no requests and shows nothing;
     * show() does that.
     */
    private MemberCardDialog(Context context, DismissListener dismissListener) {
        this.context = context;
        this.dialog = new Dialog(context, StyleRes.member_card_dialog);
        View contentView = View.inflate(context, LayoutRes.dialog_member_card, null);
        this.container = contentView.findViewById(IdRes.layout_container);
        this.closeButton = contentView.findViewById(IdRes.btn_close);
        this.barcodeSwitchButton = contentView.findViewById(IdRes.tv_switch_barcode);
        this.nameText = contentView.findViewById(IdRes.tv_name);
        this.levelText = contentView.findViewById(IdRes.tv_level);
        this.cardImage = contentView.findViewById(IdRes.iv_card);
        this.viewPager = contentView.findViewById(IdRes.view_pager);
        this.pageIndicator = contentView.findViewById(IdRes.indicator);
        this.backgroundImage = contentView.findViewById(IdRes.iv_level);
        this.dialog.setContentView(contentView);
        // On API 35 and above the container is padded by the top inset reported by
        // StatusBarHelper.
        if (Build.VERSION.SDK_INT >= 35) {
            this.container.setPadding(0, StatusBarHelper.getInsetsTop(this.context), 0, 0);
        }
        this.dialog.setOnShowListener(dialogInterface -> onDialogShow(dialogInterface));
        this.dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dismissListener, dialogInterface));
        readBarcodeType();
        this.barcodeSwitchButton.setOnClickListener(view -> onSwitchBarcode(view));
        this.closeButton.setOnClickListener(view -> onCloseClick(view));
        // Empty holder until buildBarcodeData fills it after both requests finish.
        this.barcodeData = new BarcodeData();
    }

    /**
     * Builds two linear entries, card number then e-invoice carrier, each using its number as both
     * code and bottom text. It also builds one QR entry whose code is the Gson JSON of card
     * number, carrier and mobile. It needs memberProfile, so it runs only from renderWhenReady.
     */
    private void buildBarcodeData() {
        String thirdparty1CardNo = this.memberProfile.getThirdpartyCRMCardNo();
        String carrier = this.memberProfile.getEinvoiceCarrierNo();
        String mobile = this.memberProfile.getMobile();
        List<BarcodeDataBean> barcodeDataList = new ArrayList<>();
        BarcodeDataBean data = new BarcodeDataBean();
        data.setTopText(this.context.getString(StringRes.member_card_number));
        data.setCode(thirdparty1CardNo);
        data.setBottomText(thirdparty1CardNo);
        BarcodeDataBean data2 = new BarcodeDataBean();
        data2.setTopText(this.context.getString(StringRes.einvoice_carrier));
        data2.setCode(carrier);
        data2.setBottomText(carrier);
        barcodeDataList.add(data);
        barcodeDataList.add(data2);
        BarcodeDataBean qrCode = new BarcodeDataBean();
        CustomMemberCardQRCodeData formData = new CustomMemberCardQRCodeData();
        formData.setThirdparty_crm_card_no(thirdparty1CardNo);
        formData.setEinvoice_carrier_no(carrier);
        formData.setMobile(mobile);
        qrCode.setCode(new Gson().toJson(formData));
        this.barcodeData.setQrCode(qrCode);
        this.barcodeData.setBarcodeData(barcodeDataList);
    }

    /**
     * Called after each request ends. If the profile finishes first, the level entry is still
     * pending and nothing happens until the level callback removes it.
     */
    private void renderWhenReady() {
        if (this.pendingRequests.isEmpty()) {
            ((BaseActivity) this.context).dismissProgressDialog();
            if (!this.requestFailed) {
                buildBarcodeData();
                render(this.barcodeType);
            }
        }
    }

    /**
     * The second check runs after the first; any other config value leaves barcodeType at 0.
     */
    private void readBarcodeType() {
        if (TextUtils.equals(AppConfigHolder.getInstance().getConfig().getMemberCardDefaultBarcodeType(), "qrcode")) {
            this.barcodeType = 2;
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getConfig().getMemberCardDefaultBarcodeType(), "linear")) {
            this.barcodeType = 1;
        }
    }

    /**
     * Rebuilds the pager from scratch on every call, including each switch tap, and shows the
     * dialog on the first call. The pages follow the barcodeType field; the type argument only
     * picks the switch button's label.
     */
    private void render(int type) {
        this.nameText.setText(this.memberName);
        this.levelText.setText(this.levelName);
        this.backgroundImage.setBackgroundResource(this.levelIconRes);
        int spaceLength = this.context.getResources().getDimensionPixelSize(DimenRes.barcode_space_height);
        if (type == 1) {
            this.barcodeSwitchButton.setText(StringRes.switch_barcode_linear);
        }
        if (type == 2) {
            this.barcodeSwitchButton.setText(StringRes.switch_barcode_qrcode);
        }
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        List viewList = new ArrayList();
        FormView formView = new FormView(this.context);
        // 17 is Gravity.CENTER.
        formView.setGravity(17);
        formView.setOrientation(1);
        formView.setLayoutParams(params);
        FormAdapter adapter = new FormAdapter();
        if (this.barcodeType == 1) {
            // Two barcodes per page
            for (int i = 0; i < this.barcodeData.getBarcodeData().size(); i++) {
                BarcodeDataBean item = this.barcodeData.getBarcodeData().get(i);
                // Even indices open a new page, so the two entries from buildBarcodeData share one
                // page: index 0 creates it and index 1 joins it.
                if (i % 2 == 0) {
                    formView = new FormView(this.context);
                    formView.setGravity(17);
                    formView.setOrientation(1);
                    formView.setLayoutParams(params);
                    adapter = new FormAdapter();
                    formView.setAdapter(adapter);
                    viewList.add(formView);
                }
                BarcodeView formItem = new BarcodeView(this.context).setTopText(item.getTopText()).setTopTextColor(ContextCompat.getColor(this.context, ColorRes.barcode_text)).setTopTextSize(DimenRes.barcode_top_text_size).setBottomText(item.getBottomText()).setBottomTextColor(ContextCompat.getColor(this.context, ColorRes.barcode_text)).setBottomTextSize(DimenRes.barcode_bottom_text_size);
                adapter.addItem(formItem);
                // The entry's barcode type picks the symbology; an unmatched type sets no barcode
                // content.
                String barcodeType = item.getBarcodeType();
                switch (barcodeType) {
                    case "type_39":
                        formItem.setBarcode39ImageContent(item.getCode());
                        break;
                    case "type_93":
                        formItem.setBarcode93ImageContent(item.getCode());
                        break;
                    case "type_128":
                        formItem.setBarcode128ImageContent(item.getCode());
                        break;
                    default:
                        break;
                }
                formItem.setOnClickListener(clickedView -> onBarcodeClicked(clickedView));
                // A spacer follows each even-index barcode, separating it from the second one on
                // the page; index 1 gets none.
                if (i % 2 != 1) {
                    adapter.addItem(new FormSpaceBuilder(this.context).setHeight(spaceLength));
                }
                adapter.notifyDataSetChanged();
            }
        }
        // QR mode reuses the FormView and adapter created above and yields exactly one page, which
        // is left without an adapter when the QR content is empty.
        if (this.barcodeType == 2) {
            if (!TextUtils.isEmpty(this.barcodeData.getQrCode().getCode())) {
                adapter.addItem(new BarcodeView(this.context).setQRCodeImageContent(this.barcodeData.getQrCode().getCode()));
                formView.setAdapter(adapter);
            }
            viewList.add(formView);
        }
        GeneralPagerAdapter generalPagerAdapter = new GeneralPagerAdapter(viewList);
        this.viewPager.setAdapter(generalPagerAdapter);
        this.pageIndicator.setViewPager(this.viewPager);
        // 8 is View.GONE and 0 is View.VISIBLE, so the dots appear only with two or more pages;
        // the two linear entries fit on one page, so they stay hidden there.
        if (viewList.size() < 2) {
            this.pageIndicator.setVisibility(8);
        } else {
            this.pageIndicator.setVisibility(0);
        }
        // Guarded so re-rendering after a barcode switch does not call show again.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    private void onBarcodeClicked(View v) {
        // Passes the whole barcodeData to FullBarcode regardless of which barcode was tapped.
        FullBarcode.newInstance(this.context).showCouponCode(this.barcodeData);
    }

    private void onDialogShow(DialogInterface dialog) {
        // Saved before forcing full brightness so dismiss can put it back.
        this.originalBrightness = ((Activity) this.context).getWindow().getAttributes().screenBrightness;
        // 255 is the top of the 0-255 scale that dismiss also uses when restoring.
        BrightnessHelper.setBrightness((Activity) this.context, 255);
        // The previous screen name is kept so dismiss can restore it.
        this.previousScreenName = ((BaseActivity) this.context).getGACurrentScreenName();
        ((BaseActivity) this.context).setGACurrentScreen(this.context.getString(StringRes.ga_member_card));
    }

    private void onDialogDismiss(DismissListener dismissListener, DialogInterface dialog) {
        // Converts the saved 0-1 value back to 0-255, for example 0.4 becomes 102.
        BrightnessHelper.setBrightness((Activity) this.context, (int) (this.originalBrightness * 255.0f));
        ((BaseActivity) this.context).setGACurrentScreen(this.previousScreenName);
        // The caller's listener runs last, after brightness and screen name are restored.
        dismissListener.onDismiss();
    }

    private void onSwitchBarcode(View v) {
        // Any value other than 1, including the default 0, switches to linear.
        if (this.barcodeType == 1) {
            this.barcodeType = 2;
        } else {
            this.barcodeType = 1;
        }
        render(this.barcodeType);
    }

    private void onCloseClick(View v) {
        this.dialog.dismiss();
    }

    public static MemberCardDialog create(Context context, DismissListener dismissListener) {
        return new MemberCardDialog(context, dismissListener);
    }

    /**
     * The pending entry is added before the request is issued, so a callback that completes
     * quickly finds it there to remove.
     */
    private void fetchMemberProfile() {
        ((BaseActivity) this.context).showProgressDialog();
        List list = this.pendingRequests;
        ResponseCallback responseCallback = this.profileCallback;
        list.add(responseCallback.getClass().getName());
        GetMemberProfileBody requestBody = new GetMemberProfileBody(MemberHelper.getMemberAccessToken(this.context));
        MemberApi.getInstance().getMemberProfile(requestBody, new ApiCallback(this.context, this.profileCallback));
    }

    private void fetchLevelInfo() {
        ((BaseActivity) this.context).showProgressDialog();
        List list = this.pendingRequests;
        ResponseCallback responseCallback = this.levelCallback;
        list.add(responseCallback.getClass().getName());
        // The level query carries a default-constructed RequestBody and, unlike the profile
        // request, no access token.
        QueryMemberInfoBody requestBody = new QueryMemberInfoBody(new QueryMemberInfoBody.RequestBody());
        CardApiClient.getInstance().queryMemberInfo(requestBody, new ApiCallback(this.context, this.levelCallback));
    }

    /**
     * Does nothing while visible, so repeated calls start no duplicate requests. Clearing
     * requestFailed lets a call after a failure render again.
     */
    public void show() {
        if (!this.dialog.isShowing()) {
            this.requestFailed = false;
            fetchMemberProfile();
            fetchLevelInfo();
        }
    }

    /**
     * Maps level codes to background drawables; an unknown code returns 0, which render passes to
     * setBackgroundResource. A null code throws NullPointerException from the string switch.
     */
    public int levelCodeToRes(String code) {
        switch (code) {
            case "TA":
                return DrawableRes.level_ta;
            case "TB":
                return DrawableRes.level_tb;
            case "VA":
                return DrawableRes.level_va;
            case "VB":
                return DrawableRes.level_vb;
            case "VC":
                return DrawableRes.level_vc;
            case "WA":
                return DrawableRes.level_wa;
            case "WB":
                return DrawableRes.level_wb;
            case "WC":
                return DrawableRes.level_wc;
            case "XA":
                return DrawableRes.level_xa;
            case "XB":
                return DrawableRes.level_xb;
            case "XC":
                return DrawableRes.level_xc;
            case "XD":
                return DrawableRes.level_xd;
            case "XE":
                return DrawableRes.level_xe;
            case "XZ":
                return DrawableRes.level_xz;
            default:
                return 0;
        }
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }
}
