package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the backend stand-in (stubs/backend): the menu endpoints. Menus live in the seed's
 * "menus" array (menu_id, brand_id, title, categories [{category_id, parent_category_id, title,
 * menu_item_ids}], items [{menu_item_id, title, price, feature_image, description}]).
 */
final class MenuEndpoints {

    private MenuEndpoints() {
    }

    static void register(BackendServer s) {
        // The menus of the asked brands, in the seed's order: results {"menus": [{menu_id, brand_id, title}]}.
        s.handle("menu/brief_menu_list", request -> {
            Set<String> brands = ids(request.parameter, "brand_ids", "缺少品牌編號");
            JsonArray menus = new JsonArray();
            for (JsonElement element : s.state.getAsJsonArray("menus")) {
                JsonObject menu = element.getAsJsonObject();
                if (brands.contains(BackendServer.text(menu, "brand_id"))) {
                    JsonObject brief = new JsonObject();
                    brief.add("menu_id", menu.get("menu_id"));
                    brief.add("brand_id", menu.get("brand_id"));
                    brief.add("title", menu.get("title"));
                    menus.add(brief);
                }
            }
            JsonObject results = new JsonObject();
            results.add("menus", menus);
            return results;
        });
        // The item categories of the asked menu, root first: results {"categories": [...]}.
        s.handle("menu/brief_menu_item_category", request -> {
            String menuId = BackendServer.text(request.parameter, "menu_id");
            for (JsonElement element : s.state.getAsJsonArray("menus")) {
                JsonObject menu = element.getAsJsonObject();
                if (menuId.equals(BackendServer.text(menu, "menu_id"))) {
                    JsonObject results = new JsonObject();
                    results.add("categories", menu.get("categories"));
                    return results;
                }
            }
            throw new BackendServer.ApiError("MENU_IS_NOT_EXIST", "菜單不存在");
        });
        // The asked menu items that exist, in the order asked; without with_detail the description
        // is left out: results {"menu_items": [...]}.
        s.handle("menu/menu_item_information", request -> {
            JsonElement asked = request.parameter.get("menu_item_ids");
            if (asked == null || !asked.isJsonArray() || asked.getAsJsonArray().size() == 0) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "缺少品項編號");
            }
            boolean withDetail = request.parameter.has("with_detail") && request.parameter.get("with_detail").getAsBoolean();
            JsonArray items = new JsonArray();
            for (JsonElement id : asked.getAsJsonArray()) {
                JsonObject item = findItem(s, id.getAsString());
                if (item != null) {
                    item = item.deepCopy();
                    if (!withDetail) {
                        item.remove("description");
                    }
                    items.add(item);
                }
            }
            JsonObject results = new JsonObject();
            results.add("menu_items", items);
            return results;
        });
    }

    private static Set<String> ids(JsonObject parameter, String name, String missing) throws BackendServer.ApiError {
        JsonElement ids = parameter.get(name);
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new BackendServer.ApiError("PARAMS_ERROR", missing);
        }
        Set<String> set = new HashSet<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            set.add(id.getAsString());
        }
        return set;
    }

    private static JsonObject findItem(BackendServer s, String menuItemId) {
        for (JsonElement menu : s.state.getAsJsonArray("menus")) {
            for (JsonElement element : menu.getAsJsonObject().getAsJsonArray("items")) {
                if (menuItemId.equals(BackendServer.text(element.getAsJsonObject(), "menu_item_id"))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
