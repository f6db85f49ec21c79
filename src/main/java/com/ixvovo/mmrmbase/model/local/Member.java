package com.ixvovo.mmrmbase.model.local;

/**
 * The member forms of the app's form settings: the registration form.
 */
public class Member {
    private Registration registration;

    /** Never null: a missing registration gives an empty one. */
    public Registration getRegistration() {
        return registration == null ? new Registration() : registration;
    }
}
