package com.ixvovo.mmrmtappay.helper;

/**
 * The app's wallet settings (its config class is named by the string
 * tappay_wallet_local_config_class_name): whether payment password fields refuse copy and paste,
 * and how many wrong payment passwords are allowed.
 */
public abstract class BaseTapPayWalletLocalConfig {

    public abstract boolean setPaymentPasswordCopyPasteDisabled();

    public abstract int setPaymentPasswordRetryTimes();

    public boolean isPaymentPasswordCopyPasteDisabled() {
        return setPaymentPasswordCopyPasteDisabled();
    }

    public int getPaymentPasswordRetryTimes() {
        return setPaymentPasswordRetryTimes();
    }
}
