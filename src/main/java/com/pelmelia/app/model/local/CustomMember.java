/*
 * Adds an activation Registration to the base Member model.
 */
package com.pelmelia.app.model.local;

import com.ixvovo.mmrmbase.model.local.Member;
import com.ixvovo.mmrmbase.model.local.Registration;

public class CustomMember extends Member {
    private Registration activation;

    /**
     * When no activation is set, returns a new Registration without storing it, so changes made to
     * that object are lost.
     */
    public Registration getActivation() {
        return activation == null ? new Registration() : activation;
    }

    public void setActivation(Registration activation) {
        this.activation = activation;
    }
}
