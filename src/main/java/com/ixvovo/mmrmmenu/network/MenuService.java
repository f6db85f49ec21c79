/*
 * Retrofit route definitions for the menu module. Every call is a POST of the signed wrapper body,
 * and each returns an RxJava Observable of its typed reply, which MenuAPI subscribes.
 */
package com.ixvovo.mmrmmenu.network;

import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryResponse;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListResponse;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Menu routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface MenuService {

    /**
     * The paths have no leading slash, so Retrofit resolves them against the configured base URL.
     */
    @POST("menu/brief_menu_list")
    Observable<BriefMenuListResponse> briefMenuList(@Body GeneralSignBody body);

    @POST("menu/brief_menu_item_category")
    Observable<BriefMenuItemCategoryResponse> briefMenuItemCategory(@Body GeneralSignBody body);

    @POST("menu/menu_item_information")
    Observable<MenuItemInformationResponse> menuItemInformation(@Body GeneralSignBody body);
}
