package com.ixvovo.mmrmbase.model.local;

/**
 * A section of a member registration form.
 */
public class RegistrationFormSection extends FormSettingDataSection {
}
