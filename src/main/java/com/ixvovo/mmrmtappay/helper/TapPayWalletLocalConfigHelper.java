/*
 * Supplies TapPay wallet settings from a locally stored LocalConfigBean and an optional
 * BaseTapPayWalletLocalConfig whose class is named in a string resource. The single instance loads
 * both once in its private constructor. Retry times fall back from the stored value to the
 * resource-named config and then to a fixed default. The copy-paste setting consults only the
 * config.
 */
package com.ixvovo.mmrmtappay.helper;

import android.text.TextUtils;

import util.BrightnessHelper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.model.local.LocalConfigBean;
import com.ixvovo.mmrmtappay.StringIds;

import config.AppConfigHolder;

public class TapPayWalletLocalConfigHelper {

    private static volatile TapPayWalletLocalConfigHelper sInstance = null;
    private BaseTapPayWalletLocalConfig baseLocalConfig;
    private LocalConfigBean mLocalConfigBean;

    public static TapPayWalletLocalConfigHelper getInstance() {
        if (sInstance == null) {
            synchronized (LocalConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new TapPayWalletLocalConfigHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs once, on the first getInstance call. An empty class name, or any exception while
     * loading or casting the class, leaves baseLocalConfig null. A missing stored bean is replaced
     * by an empty one.
     */
    private TapPayWalletLocalConfigHelper() {
        String baseLocalConfigClsName = BaseMyApplication.getContext().getString(StringIds.base_local_config_class_name);
        String localConfigKey = AppConfigHolder.getInstance().getLocalConfigKey();
        if (!TextUtils.isEmpty(baseLocalConfigClsName)) {
            try {
                baseLocalConfig = (BaseTapPayWalletLocalConfig) Class.forName(BaseMyApplication.getContext().getString(StringIds.base_local_config_class_name)).newInstance();
            } catch (Exception e) {
            }
        }
        mLocalConfigBean = BrightnessHelper.getObject(BaseMyApplication.getContext(), localConfigKey, LocalConfigBean.class);
        if (mLocalConfigBean == null) {
            mLocalConfigBean = new LocalConfigBean();
        }
    }

    /**
     * Turns a config string into a number; any parse failure yields 0, so "5" gives 5 and "abc"
     * gives 0.
     */
    private Integer getInt(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Priority: a non-empty stored string, then the base config, then 3. A stored "abc" returns 0
     * rather than falling back.
     */
    public int getPaymentPasswordRetryTimes() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getWallettappay_payment_password_retry_times())) {
            return getInt(mLocalConfigBean.getWallettappay_payment_password_retry_times());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getPaymentPasswordRetryTimes();
        }

        return 3;
    }

    /**
     * Only the base config decides; without it, copy-paste is reported as not disabled.
     */
    public boolean isPaymentPasswordCopyPasteDisabled() {
        if (baseLocalConfig != null) {
            return baseLocalConfig.isPaymentPasswordCopyPasteDisabled();
        }

        return false;
    }
}
