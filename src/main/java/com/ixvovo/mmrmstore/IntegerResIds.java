/*
 * Holds integer resource ids as non-final static ints, so they cannot act as switch case labels.
 * Each field holds an id, not the number itself.
 */
package com.ixvovo.mmrmstore;

public abstract class IntegerResIds {
    /**
     * The actual timeout, limit or size must be read through Resources.getInteger with this id.
     * Using the field directly would give the resource id, not the configured value.
     */
    public static int retrieval_timeout = R.integer.retrieval_timeout;
    public static int alertview_icon_patterned_duration = R.integer.alertview_icon_patterned_duration;
    public static int exit_count = R.integer.exit_count;
    public static int account_management_username_edittext_limit = R.integer.account_management_username_edittext_limit;
    public static int account_management_password_edittext_limit = R.integer.account_management_password_edittext_limit;
    public static int account_management_phone_edittext_limit = R.integer.account_management_phone_edittext_limit;
    public static int account_management_email_edittext_limit = R.integer.account_management_email_edittext_limit;
    public static int account_management_address_edittext_limit = R.integer.account_management_address_edittext_limit;
    public static int chatroom_upload_maximum_file_limit = R.integer.chatroom_upload_maximum_file_limit;
    public static int chatroom_upload_image_max_width_px = R.integer.chatroom_upload_image_max_width_px;
    public static int chatroom_upload_video_size_max_mb = R.integer.chatroom_upload_video_size_max_mb;
}
