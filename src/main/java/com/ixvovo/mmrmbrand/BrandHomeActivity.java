package com.ixvovo.mmrmbrand;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseCouponActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmbrand.buttonid.BrandHomeMainButtonIdEnum;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.AppConfigHolder;

/**
 * A brand's home: the brand's image and title over its main buttons. The brand is the one the
 * route's "brand_id" extra names, looked up through the brand provider. The buttons are the brand
 * home's main buttons of the button config, as filterButtonsByExternalMeta leaves them for this
 * brand. A button with id 0 follows its link block; an id the app registered goes to the app's
 * ButtonIdInterceptor (route code 6) with the brand's information. The app's screen hands in the
 * other modules' providers.
 */
public abstract class BrandHomeActivity extends BaseActivity {

    private ImageView brandImage;
    private TextView brandTitle;
    private LinearLayout buttonContainer;

    protected abstract BaseCouponActivityInfoProvider getCouponActivityInfoProvider();

    protected abstract BasePointActivityInfoProvider getPointActivityInfoProvider();

    protected abstract BaseStoreProvider getStoreProvider();

    protected abstract BasePointInfoProvider getPointInfoProvider();

    @Override
    protected int getContentView() {
        return R.layout.brand_home_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandImage = findViewById(R.id.brand_home_image);
        brandTitle = findViewById(R.id.brand_home_title);
        buttonContainer = findViewById(R.id.brand_home_buttons);
        String brandId = getIntent().getStringExtra("brand_id");
        BaseBrandInfoProvider brandInfoProvider = (BaseBrandInfoProvider) ARouter.getInstance().build("/brand/BrandInfoProvider").navigation();
        if (brandId != null && brandInfoProvider != null) {
            showProgressDialog();
            brandInfoProvider.getBrandInformation(Collections.singletonList(brandId), brandInfoMap -> {
                dismissProgressDialog();
                if (brandInfoMap.containsKey(Integer.valueOf(brandId))) {
                    showBrand(brandInfoMap.get(Integer.valueOf(brandId)));
                }
            });
        }
    }

    private void showBrand(BrandInformationBean bean) {
        setNavTitleText(bean.getTitle());
        brandTitle.setText(bean.getTitle());
        Glide.with(this).load(bean.getFeature_image_small().getUrl())
                .placeholder(R.drawable.home_ad_placeholder).error(R.drawable.home_ad_placeholder).into(brandImage);
        buttonContainer.removeAllViews();
        for (Object item : filterButtonsByExternalMeta(bean)) {
            ButtonBean button = (ButtonBean) item;
            Button view = new Button(this);
            view.setText(button.getTitle(this));
            view.setOnClickListener(v -> onButtonClick(button, bean));
            buttonContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The brand home's configured main buttons whose ids the brand home supports. Subclasses drop
     * the buttons that the brand's external meta gives no target.
     */
    protected List filterButtonsByExternalMeta(BrandInformationBean bean) {
        List<ButtonBean> buttons = new ArrayList<>();
        for (ButtonBean button : AppConfigHolder.getInstance().getButtonHelper().getBrandHome().getMain_button()) {
            if (BrandHomeMainButtonIdEnum.getButtonIdList().contains(button.getButton_id())) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    private void onButtonClick(ButtonBean button, BrandInformationBean bean) {
        if (BrandHomeMainButtonIdEnum.isCustomButtonId(button.getButton_id())) {
            // Custom buttons travel to the interceptor as extras of a navigation; the interceptor
            // acts on them and stops the navigation.
            Bundle extras = new Bundle();
            extras.putBoolean("is_intercept", true);
            extras.putInt("intercept_route_code", 6);
            extras.putInt("brand_home_button_id", button.getButton_id());
            extras.putString("brand_home_brand_information", new Gson().toJson(bean));
            ARouter.getInstance().build("/app/CustomBrandHomeActivity").with(extras).navigation(this);
        } else {
            LinkBlockHelper.linkBlock(this, button.getLink_block(), new LinkBlockHelper.LinkBlockLoadListener() {
                @Override
                public void onStartLoad() {
                    showProgressDialog();
                }

                @Override
                public void onFinishLoad() {
                    dismissProgressDialog();
                }
            });
        }
    }
}
