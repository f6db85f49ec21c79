/*
 * Holds one string constant that is used as a configuration key.
 */
package com.pelmelia.app.model.local;

public class CustomConfigKeyEnum {
    public static final String CONFIG_KEY_ONLINE_SHOPPING_URL = "ec_url";
}
