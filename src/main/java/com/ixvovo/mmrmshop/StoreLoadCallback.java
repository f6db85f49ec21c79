/*
 * Declares a load-result callback where success carries an int position and a String id, and
 * failure carries nothing.
 */
package com.ixvovo.mmrmshop;

public interface StoreLoadCallback {

    void onSuccess(int positionFocus, String filesUuid);

    void onFailure();
}
