package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * A member form in two parts: the required sections, filled first, and the optional sections of
 * the profile screen that follows.
 */
public class Registration {
    private List<RegistrationFormSection> required;
    private List<RegistrationFormSection> optional;

    public List<RegistrationFormSection> getRequired() {
        return required == null ? new ArrayList<>() : required;
    }

    public List<RegistrationFormSection> getOptional() {
        return optional == null ? new ArrayList<>() : optional;
    }
}
