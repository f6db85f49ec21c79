/*
 * Answers the TapPay wallet config hooks with constants: copy and paste into the payment password
 * is blocked, and a wrong password may be retried three times.
 */
package com.pelmelia.app.config;

import com.ixvovo.mmrmtappay.helper.BaseTapPayWalletLocalConfig;

//電子支付上的設定檔案
public class TapPayWalletLocalConfig extends BaseTapPayWalletLocalConfig {

    /**
     * 設定電子支付（付款或儲值金儲值）頁面輸入密碼時，是否要禁止使用者複製貼上密碼
     *
     *
     * @return true表示禁止，false表示還是可以複製貼上
     */
    @Override
    public boolean setPaymentPasswordCopyPasteDisabled() {
        return true;
    }

    /**
     * 設定電子支付（付款或儲值金儲值）頁面密碼錯誤可以重試的次數。
     */
    @Override
    public int setPaymentPasswordRetryTimes() {
        return 3;
    }
}
