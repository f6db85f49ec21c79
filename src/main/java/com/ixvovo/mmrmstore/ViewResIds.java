/*
 * Holds view ids from com.pelmelia.app.R as non-final static ints, for code that looks up views by
 * id. Because they are not constants, they cannot serve as switch case labels. The chatroom,
 * account and profile fields share their id names. The store detail and store list fields use
 * short names that differ from their ids, so a search by id finds those only on the right-hand
 * side.
 */
package com.ixvovo.mmrmstore;

import com.pelmelia.app.R;

public abstract class ViewResIds {
    /**
     * Close, send and input buttons for the chatroom and related panels. Each field name matches
     * its id name exactly.
     */
    public static int btn_chatroom_emoticons = R.id.btn_chatroom_emoticons;
    public static int btn_chatroom_emoticons_send = R.id.btn_chatroom_emoticons_send;
    public static int btn_chatroom_image = R.id.btn_chatroom_image;
    public static int btn_chatroom_send = R.id.btn_chatroom_send;
    public static int btn_chatroom_too_much_message = R.id.btn_chatroom_too_much_message;
    public static int btn_chatroom_voice = R.id.btn_chatroom_voice;
    public static int btn_close = R.id.btn_close;
    public static int btn_close_actionbar = R.id.btn_close_actionbar;
    public static int btn_close_auto_message = R.id.btn_close_auto_message;
    public static int btn_close_store_profile = R.id.btn_close_store_profile;
    public static int btn_close_transfer_shopping_guide_hint = R.id.btn_close_transfer_shopping_guide_hint;

    /**
     * Ids from account management, profile editing, e-pay and chatroom layouts, again named
     * exactly as their ids. The ll_chatroom_sub_layout_ group covers the chatroom's bottom and
     * switching sub-layouts.
     */
    public static int account_management_ll_change_password = R.id.account_management_ll_change_password;
    public static int btn_cancel = R.id.btn_cancel;
    public static int btn_cancel_modify_profile = R.id.btn_cancel_modify_profile;
    public static int btn_change_store = R.id.btn_change_store;
    public static int btn_epay_go = R.id.btn_epay_go;
    public static int chatroom_lin_lay = R.id.chatroom_lin_lay;
    public static int chatroom_visible_store_btn = R.id.chatroom_visible_store_btn;
    public static int chatroom_visible_store_fl = R.id.chatroom_visible_store_fl;
    public static int cl_chatroom_continue_listen_auto_message = R.id.cl_chatroom_continue_listen_auto_message;
    public static int et_account_management_change_password = R.id.et_account_management_change_password;
    public static int et_account_management_new_password = R.id.et_account_management_new_password;
    public static int et_account_management_old_password = R.id.et_account_management_old_password;
    public static int et_chat_room_content = R.id.et_chat_room_content;
    public static int et_modify_profile_address = R.id.et_modify_profile_address;
    public static int et_modify_profile_birthday = R.id.et_modify_profile_birthday;
    public static int et_modify_profile_email = R.id.et_modify_profile_email;
    public static int et_modify_profile_name = R.id.et_modify_profile_name;
    public static int ll_chatroom_sub_layout_bottom_emoji = R.id.ll_chatroom_sub_layout_bottom_emoji;
    public static int ll_chatroom_sub_layout_bottom_pdatemessage = R.id.ll_chatroom_sub_layout_bottom_pdatemessage;
    public static int ll_chatroom_sub_layout_bottom_pif = R.id.ll_chatroom_sub_layout_bottom_pif;
    public static int ll_chatroom_sub_layout_bottom_rta = R.id.ll_chatroom_sub_layout_bottom_rta;
    public static int ll_chatroom_sub_layout_bottom_txsg = R.id.ll_chatroom_sub_layout_bottom_txsg;
    public static int ll_chatroom_sub_layout_recommends = R.id.ll_chatroom_sub_layout_recommends;
    public static int ll_chatroom_sub_layout_simple_chat = R.id.ll_chatroom_sub_layout_simple_chat;
    public static int ll_chatroom_sub_layout_transfer = R.id.ll_chatroom_sub_layout_transfer;
    public static int ll_chatroom_sub_layout_view_switch = R.id.ll_chatroom_sub_layout_view_switch;

    /**
     * Ids of the store detail screens' views.
     */
    public static int contentView = R.id.store_detail_content_view;
    /**
     * The rest of the store detail group described above. Each short name maps to a store_detail_
     * id; for example, formView holds R.id.store_detail_form_view and navBar holds
     * R.id.store_detail_nav_bar.
     */
    public static int formView = R.id.store_detail_form_view;
    public static int indicator = R.id.store_detail_indicator;
    public static int viewPager = R.id.store_detail_view_pager;
    /**
     * headerLayout, brandFrame and brandImage are three separate ids. Nothing here records how
     * those views nest inside one another.
     */
    public static int headerLayout = R.id.store_detail_header_layout;
    public static int brandFrame = R.id.store_detail_brand_frame;
    public static int brandImage = R.id.store_detail_brand_image;
    public static int navBar = R.id.store_detail_nav_bar;
    public static int scrollView = R.id.store_detail_scroll_view;
    /**
     * backButton is the last store detail id. The recyclerView field that follows belongs to the
     * store list layout instead.
     */
    public static int backButton = R.id.store_detail_back_button;

    /**
     * The recommended store list fragment's list (layout store_fragment_store_list).
     */
    public static int recyclerView = R.id.store_list;
}
