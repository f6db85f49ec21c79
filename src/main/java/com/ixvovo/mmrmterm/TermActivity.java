package com.ixvovo.mmrmterm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.pelmelia.app.R;

import config.AppConfigHolder;
import util.BrightnessHelper;
import viewstyle.ViewStyleHelper;

/**
 * One term to read, such as a sign-up term: the term of the "term_term" extra (a TermBean as
 * JSON) with its title and content, and a button that agrees to it, closing with RESULT_OK.
 */
@Route(path = "/term/TermActivity")
public class TermActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_tappayterms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableResId("btn_nav_close_std_n"), v -> finish());
        TermBean term = new Gson().fromJson(getIntent().getStringExtra("term_term"), TermBean.class);
        if (term != null) {
            setNavTitleText(term.getTitle());
            if (!TextUtils.isEmpty(term.getContent())) {
                BrightnessHelper.loadHtmlContent(mContext, findViewById(R.id.activity_tappayterms_web), term.getContent());
            }
        }
        TextView agree = findViewById(R.id.activity_tappayterms_ok);
        ViewStyleHelper.applyStyle(agree);
        agree.setText(AppConfigHolder.getInstance().getStringResId("tappayterms_b_ok"));
        agree.setVisibility(View.VISIBLE);
        agree.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
