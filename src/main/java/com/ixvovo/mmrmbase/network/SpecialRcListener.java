package com.ixvovo.mmrmbase.network;

/** Told about response codes that need app-wide handling, such as an expired member token. */
public interface SpecialRcListener {
    void onHandleSpecialRC(String responseCode, String errorMessage);
}
