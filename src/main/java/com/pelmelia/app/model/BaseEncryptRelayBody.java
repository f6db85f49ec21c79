/*
 * Base for encrypted relay request bodies that fixes merchant "gift_point" and body type "soap"
 * for every subclass.
 */
package com.pelmelia.app.model;

import com.ixvovo.mmrmfunctionapi.model.encryptrelay.EncryptRelayPayload;

public abstract class BaseEncryptRelayBody<T> extends EncryptRelayPayload<T> {

    @Override
    protected String setMerchant() {
        return "gift_point";
    }

    @Override
    protected String setRequestBodyType() {
        return "soap";
    }
}
