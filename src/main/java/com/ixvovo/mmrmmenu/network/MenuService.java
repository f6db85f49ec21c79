package com.ixvovo.mmrmmenu.network;

import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryResponse;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListResponse;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import r6.l_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Menu routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface MenuService {

    @POST("menu/brief_menu_list")
    l_2<BriefMenuListResponse> briefMenuList(@Body GeneralSignBody body);

    @POST("menu/brief_menu_item_category")
    l_2<BriefMenuItemCategoryResponse> briefMenuItemCategory(@Body GeneralSignBody body);

    @POST("menu/menu_item_information")
    l_2<MenuItemInformationResponse> menuItemInformation(@Body GeneralSignBody body);
}
