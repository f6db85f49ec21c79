/*
 * Holds string resource ids as non-final static ints, so they cannot act as switch case labels.
 * Callers resolve the text with getString.
 */
package com.ixvovo.mmrmstore;

public abstract class StringResIds {
    /**
     * StoreAppCreateObserver reads the next two fields. app_endpoint_type supplies the endpoint
     * type passed to ApiInitializer, and base_provider supplies the ARouter path of the store
     * provider.
     */
    public static int app_endpoint_type = R.string.app_endpoint_type;
    public static int base_provider = R.string.base_provider;
    public static int chatroom_process_default_category = R.string.chatroom_process_default_category;
    public static int chatroom_process_external_category = R.string.chatroom_process_external_category;
    public static int chatroom_process_special_category = R.string.chatroom_process_special_category;
    public static int epay_notify_authentication = R.string.epay_notify_authentication;
    public static int epay_notify_authentication_failed = R.string.epay_notify_authentication_failed;
    public static int custom_tab_host_mgm_url = R.string.custom_tab_host_mgm_url;
    public static int custom_gif_wifi_interscroller = R.string.custom_gif_wifi_interscroller;
    public static int custom_gif_home_banner = R.string.custom_gif_home_banner;
    public static int sc_dest_chatroom = R.string.sc_dest_chatroom;
    public static int sc_dest_chatroom_from_qr = R.string.sc_dest_chatroom_from_qr;
}
