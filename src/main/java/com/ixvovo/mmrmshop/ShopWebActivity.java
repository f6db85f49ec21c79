package com.ixvovo.mmrmshop;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;

import util.BrightnessHelper;

/**
 * The shop's text pages (the ordering notice, the delivery prompt, a merchandise's description):
 * the title in the extra "web_activity_title" and the HTML text in "web_activity_content".
 */
@Route(path = "/shop/ShopWebActivity")
public class ShopWebActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(getIntent().getStringExtra("web_activity_title"));
        BrightnessHelper.loadHtmlContent(mContext, findViewById(R.id.shop_web_view), getIntent().getStringExtra("web_activity_content"));
    }
}
