package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in (stubs/backend): the shop's catalogue and cart set-up. The seed's
 * "shop_catalog" holds the system setting, each brand's service settings, each shop store's
 * services, opening periods and weekly holidays, each brand's menu (categories naming merchandise
 * ids) and the merchandise (item combinations of items with specs and options, each with its price
 * or added price). Carts are kept in the state under "shop_carts", one per init_cart, with the
 * member who owns it; a cart line's price is computed here from the merchandise and the chosen
 * items and options. A past order's merchandise can be put in a new cart again, matched by title.
 */
final class ShopCatalogEndpoints {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private ShopCatalogEndpoints() {
    }

    static void register(BackendServer s) {
        // Whether the shop is open, and the brands that offer it with their service settings.
        s.handle("shop/service_check", request -> {
            JsonObject catalog = catalog(s);
            JsonObject results = new JsonObject();
            results.add("system_setting", catalog.get("system_setting").deepCopy());
            JsonArray brands = new JsonArray();
            for (JsonElement brand : catalog.getAsJsonArray("brands")) {
                brands.add(brand.deepCopy());
            }
            results.add("available_brands", brands);
            return results;
        });
        // The brand's stores that offer the service type, per day from today over the seed's
        // "days_ahead", each with its status that day and its opening periods.
        s.handle("shop/store_setting", request -> {
            int brandId = number(request.parameter, "brand_id");
            String type = BackendServer.text(request.parameter, "type");
            JsonObject catalog = catalog(s);
            JsonArray packs = new JsonArray();
            LocalDate today = LocalDate.now();
            for (int day = 0; day < catalog.get("days_ahead").getAsInt(); day++) {
                LocalDate date = today.plusDays(day);
                JsonArray stores = new JsonArray();
                for (JsonElement element : catalog.getAsJsonArray("stores")) {
                    JsonObject store = element.getAsJsonObject();
                    if (number(store, "brand_id") != brandId || !contains(store.getAsJsonArray("services"), type)) {
                        continue;
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("store_id", number(store, "store_id"));
                    boolean holiday = contains(store.getAsJsonArray("weekly_holidays"), String.valueOf(date.getDayOfWeek().getValue()));
                    entry.addProperty("current_status", holiday ? "holiday" : BackendServer.text(store, "status"));
                    entry.addProperty("busy_extra_time", number(store, "busy_extra_time"));
                    entry.add("available_time_period", holiday ? new JsonArray() : store.get("time_periods").deepCopy());
                    stores.add(entry);
                }
                if (stores.size() > 0) {
                    JsonObject pack = new JsonObject();
                    pack.addProperty("date", date.format(DATE));
                    pack.add("store", stores);
                    packs.add(pack);
                }
            }
            JsonObject results = new JsonObject();
            results.add("shop_store_pack", packs);
            return results;
        });
        // The brand's menu for the store: its id and categories.
        s.handle("shop/menu", request -> {
            JsonObject store = store(s, number(request.parameter, "store_id"));
            int brandId = number(request.parameter, "brand_id");
            if (number(store, "brand_id") != brandId) {
                throw new BackendServer.ApiError("STORE_IS_NOT_EXIST", "查無此分店");
            }
            for (JsonElement element : catalog(s).getAsJsonArray("menus")) {
                if (number(element.getAsJsonObject(), "brand_id") == brandId) {
                    return element.deepCopy();
                }
            }
            throw new BackendServer.ApiError("MENU_IS_NOT_EXIST", "此品牌尚無菜單");
        });
        // The asked merchandise in the asked order; what the store's brand doesn't sell is
        // marked unavailable, and what the store has sold out is marked out of stock.
        s.handle("shop/merchandise_information", request -> {
            JsonObject store = store(s, number(request.parameter, "store_id"));
            JsonArray found = new JsonArray();
            if (request.parameter.has("merchandise_ids")) {
                for (JsonElement id : request.parameter.getAsJsonArray("merchandise_ids")) {
                    JsonObject merchandise = merchandise(s, id.getAsInt());
                    if (merchandise != null) {
                        found.add(offered(merchandise, store));
                    }
                }
            }
            JsonObject results = new JsonObject();
            results.add("merchandise", found);
            return results;
        });
        // The menu's merchandise whose title or summary holds the keyword, as merchandise_information
        // answers them; an empty keyword, or one that matches nothing, is refused.
        s.handle("shop/search_merchandise", request -> {
            String keyword = BackendServer.text(request.parameter, "search_string").trim();
            if (keyword.isEmpty()) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "請輸入關鍵字");
            }
            JsonObject store = store(s, number(request.parameter, "store_id"));
            JsonArray found = new JsonArray();
            for (JsonElement menu : catalog(s).getAsJsonArray("menus")) {
                if (number(menu.getAsJsonObject(), "id") != number(request.parameter, "menu_id")) {
                    continue;
                }
                for (JsonElement category : menu.getAsJsonObject().getAsJsonArray("category")) {
                    for (JsonElement id : category.getAsJsonObject().getAsJsonArray("merchandise_ids")) {
                        JsonObject merchandise = merchandise(s, id.getAsInt());
                        if (merchandise != null && (BackendServer.text(merchandise, "title").contains(keyword)
                                || BackendServer.text(merchandise, "summary").contains(keyword))) {
                            found.add(offered(merchandise, store));
                        }
                    }
                }
            }
            if (found.size() == 0) {
                throw new BackendServer.ApiError("MERCHANDISE_IS_NOT_EXIST", "查無符合「" + keyword + "」的商品");
            }
            JsonObject results = new JsonObject();
            results.add("merchandise", found);
            return results;
        });
        // A new empty cart for the brand, store, service type and chosen date and time (a delivery cart with its address).
        s.handle("shop/init_cart", request -> {
            JsonObject p = request.parameter;
            JsonObject store = store(s, number(p, "store_id"));
            String type = BackendServer.text(p, "type");
            if (number(store, "brand_id") != number(p, "brand_id") || !contains(store.getAsJsonArray("services"), type)) {
                throw new BackendServer.ApiError("STORE_SERVICE_NOT_AVAILABLE", "此分店未提供此服務");
            }
            if (BackendServer.text(p, "date").isEmpty() || BackendServer.text(p, "time").isEmpty()) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "請選擇日期與時間");
            }
            if ("delivery".equals(type) && (!p.has("delivery_setting") || !p.get("delivery_setting").isJsonObject()
                    || BackendServer.text(p.getAsJsonObject("delivery_setting"), "address").isEmpty())) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "請填寫外送地址");
            }
            if (!"available".equals(BackendServer.text(store, "status"))) {
                throw new BackendServer.ApiError("STORE_IS_SUSPENDED", "此分店暫停營業，請選擇其他分店");
            }
            if (!s.state.has("shop_carts")) {
                s.state.add("shop_carts", new JsonArray());
            }
            JsonArray carts = s.state.getAsJsonArray("shop_carts");
            JsonObject cart = new JsonObject();
            cart.addProperty("cart_id", carts.size() + 1);
            cart.addProperty("member_no", request.memberAccessToken.isEmpty() ? "" : BackendServer.text(s.member(request), "member_no"));
            cart.addProperty("estimated_datetime", BackendServer.text(p, "date") + " " + BackendServer.text(p, "time"));
            JsonObject setting = new JsonObject();
            setting.addProperty("brand_id", number(p, "brand_id"));
            setting.addProperty("store_id", number(p, "store_id"));
            setting.addProperty("type", type);
            if (p.has("delivery_setting")) {
                setting.add("delivery_setting", p.get("delivery_setting").deepCopy());
                setting.addProperty("delivery_distance", number(p, "delivery_distance"));
            }
            cart.add("setting", setting);
            cart.add("entries", new JsonArray());
            carts.add(cart);
            return answer(cart);
        });
        // Adds a line to the member's cart: the merchandise with the chosen items and options, its
        // unit prices computed from them. results {"shop_cart": cart}.
        s.handle("shop/add_to_cart", request -> {
            JsonObject cart = cart(s, request, number(request.parameter, "cart_id"));
            int amount = number(request.parameter, "amount");
            if (amount <= 0) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "數量錯誤");
            }
            JsonObject chosen = request.parameter.getAsJsonObject("merchandise");
            JsonObject entry = new JsonObject();
            JsonArray entries = cart.getAsJsonArray("entries");
            entry.addProperty("id", entries.size() == 0 ? 1 : entries.get(entries.size() - 1).getAsJsonObject().get("id").getAsInt() + 1);
            price(s, cart, entry, chosen);
            entry.addProperty("amount", amount);
            entries.add(entry);
            JsonObject results = new JsonObject();
            results.add("shop_cart", answer(cart));
            return results;
        });

        // Adds the merchandise of one of the member's past orders to the cart again, matched by
        // title in the cart brand's catalogue (orders keep titles, not ids): each normal entry's
        // items and spec options are chosen by their titles. An entry whose merchandise, item or
        // option no longer exists, or is sold out, is left out. results {"shop_cart": cart}.
        s.handle("shop/add_to_cart_from_historical_order", request -> {
            JsonObject cart = cart(s, request, number(request.parameter, "cart_id"));
            String orderNo = BackendServer.text(request.parameter, "order_no");
            String member = BackendServer.text(s.member(request), "member_no");
            JsonObject order = null;
            for (JsonElement element : s.state.getAsJsonArray("shop_orders")) {
                JsonObject record = element.getAsJsonObject();
                if (BackendServer.text(record, "member_no").equals(member)
                        && BackendServer.text(record.getAsJsonObject("order"), "order_no").equals(orderNo)) {
                    order = record.getAsJsonObject("order");
                }
            }
            if (order == null) {
                throw new BackendServer.ApiError("ORDER_IS_NOT_EXIST", "查無此訂單");
            }
            JsonObject setting = cart.getAsJsonObject("setting");
            JsonObject store = store(s, number(setting, "store_id"));
            JsonArray entries = cart.getAsJsonArray("entries");
            for (JsonElement element : order.getAsJsonArray("entries")) {
                JsonObject past = element.getAsJsonObject();
                JsonObject merchandise = byTitle(catalog(s).getAsJsonArray("merchandise"), BackendServer.text(past.getAsJsonObject("merchandise"), "title"));
                if (!"normal".equals(BackendServer.text(past, "status")) || merchandise == null
                        || number(merchandise, "brand_id") != number(setting, "brand_id")) {
                    continue;
                }
                merchandise = merchandise.deepCopy();
                markStock(merchandise, store);
                JsonObject chosen = rechoose(merchandise, past.getAsJsonObject("merchandise"));
                int added;
                try {
                    added = chosen == null ? -1 : addedPrice(merchandise, chosen);
                } catch (BackendServer.ApiError e) {
                    added = -1;
                }
                if (added < 0) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("id", entries.size() == 0 ? 1 : entries.get(entries.size() - 1).getAsJsonObject().get("id").getAsInt() + 1);
                chosen.addProperty("title", BackendServer.text(merchandise, "title"));
                chosen.addProperty("type", BackendServer.text(merchandise, "type"));
                entry.add("merchandise", chosen);
                entry.addProperty("original_price", String.valueOf(number(merchandise, "original_price") + added));
                if (!BackendServer.text(merchandise, "discounted_price").isEmpty()) {
                    entry.addProperty("discounted_price", String.valueOf(number(merchandise, "discounted_price") + added));
                }
                entry.addProperty("amount", past.get("amount").getAsInt());
                entries.add(entry);
            }
            JsonObject results = new JsonObject();
            results.add("shop_cart", answer(cart));
            return results;
        });
    }

    /** The merchandise as the store offers it: unavailable when its brand isn't the store's, out of stock when the store sold it out. */
    private static JsonObject offered(JsonObject merchandise, JsonObject store) {
        JsonObject copy = merchandise.deepCopy();
        copy.addProperty("is_available", number(copy, "brand_id") == number(store, "brand_id"));
        markStock(copy, store);
        return copy;
    }

    /**
     * Puts the chosen merchandise (its id, items and options) on a cart line with its unit prices:
     * the merchandise's own prices plus what the chosen items and options add.
     */
    static void price(BackendServer s, JsonObject cart, JsonObject entry, JsonObject chosen) throws BackendServer.ApiError {
        JsonObject merchandise = chosen == null ? null : merchandise(s, number(chosen, "id"));
        if (merchandise == null || number(merchandise, "brand_id") != number(cart.getAsJsonObject("setting"), "brand_id")) {
            throw new BackendServer.ApiError("MERCHANDISE_IS_NOT_EXIST", "查無此商品");
        }
        merchandise = merchandise.deepCopy();
        markStock(merchandise, store(s, number(cart.getAsJsonObject("setting"), "store_id")));
        int added = addedPrice(merchandise, chosen);
        JsonObject line = chosen.deepCopy();
        line.addProperty("title", BackendServer.text(merchandise, "title"));
        line.addProperty("type", BackendServer.text(merchandise, "type"));
        entry.add("merchandise", line);
        entry.addProperty("original_price", String.valueOf(number(merchandise, "original_price") + added));
        entry.remove("discounted_price");
        if (!BackendServer.text(merchandise, "discounted_price").isEmpty()) {
            entry.addProperty("discounted_price", String.valueOf(number(merchandise, "discounted_price") + added));
        }
    }

    /**
     * A cart line's merchandise as an order keeps it: the titles of the merchandise and of its
     * chosen items and options, in place of their ids.
     */
    static JsonObject titled(BackendServer s, JsonObject line) {
        JsonObject merchandise = merchandise(s, number(line, "id"));
        JsonArray blocks = new JsonArray();
        for (JsonElement chosenBlock : line.has("item_combination") ? line.getAsJsonArray("item_combination") : new JsonArray()) {
            JsonObject block = byId(merchandise.getAsJsonArray("item_combination"), number(chosenBlock.getAsJsonObject(), "id"));
            JsonArray items = new JsonArray();
            for (JsonElement chosenItem : chosenBlock.getAsJsonObject().getAsJsonArray("item")) {
                JsonObject item = byId(block.getAsJsonArray("item"), number(chosenItem.getAsJsonObject(), "id"));
                JsonArray specs = new JsonArray();
                for (JsonElement chosenSpec : chosenItem.getAsJsonObject().has("spec") ? chosenItem.getAsJsonObject().getAsJsonArray("spec") : new JsonArray()) {
                    JsonObject spec = byId(item.getAsJsonArray("spec"), number(chosenSpec.getAsJsonObject(), "id"));
                    JsonArray options = new JsonArray();
                    for (JsonElement option : chosenSpec.getAsJsonObject().getAsJsonArray("option")) {
                        options.add(BackendServer.text(byId(spec.getAsJsonArray("option"), option.getAsInt()), "title"));
                    }
                    JsonObject titledSpec = new JsonObject();
                    titledSpec.add("option", options);
                    specs.add(titledSpec);
                }
                JsonObject titledItem = new JsonObject();
                titledItem.addProperty("title", BackendServer.text(item, "title"));
                titledItem.add("spec", specs);
                items.add(titledItem);
            }
            JsonObject titledBlock = new JsonObject();
            titledBlock.add("item", items);
            blocks.add(titledBlock);
        }
        JsonObject order = new JsonObject();
        order.addProperty("title", BackendServer.text(merchandise, "title"));
        order.addProperty("type", BackendServer.text(merchandise, "type"));
        order.add("item_combination", blocks);
        return order;
    }

    /**
     * The price the chosen items and options add to the merchandise's own price. Each block's
     * chosen items must belong to it and number between its selection_min and selection_max, and
     * each spec's chosen options likewise; an item or option that is sold out is refused.
     */
    private static int addedPrice(JsonObject merchandise, JsonObject chosen) throws BackendServer.ApiError {
        int added = 0;
        JsonArray chosenBlocks = chosen.has("item_combination") ? chosen.getAsJsonArray("item_combination") : new JsonArray();
        for (JsonElement blockElement : merchandise.getAsJsonArray("item_combination")) {
            JsonObject block = blockElement.getAsJsonObject();
            JsonObject chosenBlock = byId(chosenBlocks, number(block, "id"));
            JsonArray chosenItems = chosenBlock == null || !chosenBlock.has("item") ? new JsonArray() : chosenBlock.getAsJsonArray("item");
            checkCount(chosenItems.size(), block, BackendServer.text(block, "title"));
            for (JsonElement chosenItemElement : chosenItems) {
                JsonObject chosenItem = chosenItemElement.getAsJsonObject();
                JsonObject item = byId(block.getAsJsonArray("item"), number(chosenItem, "id"));
                if (item == null || item.has("out_of_stock") && item.get("out_of_stock").getAsBoolean()) {
                    throw new BackendServer.ApiError("MERCHANDISE_OUT_OF_STOCK", "商品已售完或不存在");
                }
                added += number(item, "add_price");
                JsonArray chosenSpecs = chosenItem.has("spec") ? chosenItem.getAsJsonArray("spec") : new JsonArray();
                for (JsonElement specElement : item.getAsJsonArray("spec")) {
                    JsonObject spec = specElement.getAsJsonObject();
                    JsonObject chosenSpec = byId(chosenSpecs, number(spec, "id"));
                    JsonArray options = chosenSpec == null || !chosenSpec.has("option") ? new JsonArray() : chosenSpec.getAsJsonArray("option");
                    checkCount(options.size(), spec, BackendServer.text(spec, "title"));
                    for (JsonElement optionId : options) {
                        JsonObject option = byId(spec.getAsJsonArray("option"), optionId.getAsInt());
                        if (option == null || option.has("out_of_stock") && option.get("out_of_stock").getAsBoolean()) {
                            throw new BackendServer.ApiError("MERCHANDISE_OUT_OF_STOCK", "選項已售完或不存在");
                        }
                        added += number(option, "add_price");
                    }
                }
            }
        }
        return added;
    }

    /**
     * The choice of a past order's line (blocks in order, items and options by title) as the
     * merchandise's ids, or null when one of them is gone.
     */
    private static JsonObject rechoose(JsonObject merchandise, JsonObject past) {
        JsonArray pastBlocks = past.has("item_combination") ? past.getAsJsonArray("item_combination") : new JsonArray();
        JsonArray blocks = merchandise.getAsJsonArray("item_combination");
        JsonArray chosenBlocks = new JsonArray();
        for (int b = 0; b < pastBlocks.size() && b < blocks.size(); b++) {
            JsonObject block = blocks.get(b).getAsJsonObject();
            JsonObject chosenBlock = new JsonObject();
            chosenBlock.addProperty("id", number(block, "id"));
            JsonArray chosenItems = new JsonArray();
            for (JsonElement pastItemElement : pastBlocks.get(b).getAsJsonObject().getAsJsonArray("item")) {
                JsonObject pastItem = pastItemElement.getAsJsonObject();
                JsonObject item = byTitle(block.getAsJsonArray("item"), BackendServer.text(pastItem, "title"));
                if (item == null) {
                    return null;
                }
                JsonObject chosenItem = new JsonObject();
                chosenItem.addProperty("id", number(item, "id"));
                JsonArray pastOptions = new JsonArray();
                if (pastItem.has("spec")) {
                    for (JsonElement pastSpec : pastItem.getAsJsonArray("spec")) {
                        pastOptions.addAll(pastSpec.getAsJsonObject().getAsJsonArray("option"));
                    }
                }
                JsonArray chosenSpecs = new JsonArray();
                for (JsonElement specElement : item.getAsJsonArray("spec")) {
                    JsonObject spec = specElement.getAsJsonObject();
                    JsonArray options = new JsonArray();
                    for (JsonElement option : spec.getAsJsonArray("option")) {
                        if (pastOptions.contains(option.getAsJsonObject().get("title"))) {
                            options.add(number(option.getAsJsonObject(), "id"));
                        }
                    }
                    JsonObject chosenSpec = new JsonObject();
                    chosenSpec.addProperty("id", number(spec, "id"));
                    chosenSpec.add("option", options);
                    chosenSpecs.add(chosenSpec);
                }
                chosenItem.add("spec", chosenSpecs);
                chosenItems.add(chosenItem);
            }
            chosenBlock.add("item", chosenItems);
            chosenBlocks.add(chosenBlock);
        }
        JsonObject chosen = new JsonObject();
        chosen.addProperty("id", number(merchandise, "id"));
        chosen.add("item_combination", chosenBlocks);
        return chosen;
    }

    private static JsonObject byTitle(JsonArray array, String title) {
        for (JsonElement element : array) {
            if (BackendServer.text(element.getAsJsonObject(), "title").equals(title)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void checkCount(int count, JsonObject limits, String title) throws BackendServer.ApiError {
        if (count < number(limits, "selection_min") || count > number(limits, "selection_max")) {
            throw new BackendServer.ApiError("SELECTION_COUNT_ERROR", "「" + title + "」選擇數量不符");
        }
    }

    /** Marks the items and options the store has sold out (the store's "sold_out_item_ids"). */
    private static void markStock(JsonObject merchandise, JsonObject store) {
        JsonArray soldOut = store.has("sold_out_item_ids") ? store.getAsJsonArray("sold_out_item_ids") : new JsonArray();
        for (JsonElement block : merchandise.getAsJsonArray("item_combination")) {
            for (JsonElement item : block.getAsJsonObject().getAsJsonArray("item")) {
                if (soldOut.contains(item.getAsJsonObject().get("id"))) {
                    item.getAsJsonObject().addProperty("out_of_stock", true);
                }
            }
        }
    }

    /** The cart as the app reads it: without its owner, with its sub total worked out. */
    private static JsonObject answer(JsonObject cart) {
        JsonObject copy = cart.deepCopy();
        copy.remove("member_no");
        int subtotal = 0;
        for (JsonElement element : copy.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            String price = BackendServer.text(entry, "discounted_price");
            subtotal += Integer.parseInt(price.isEmpty() ? BackendServer.text(entry, "original_price") : price)
                    * entry.get("amount").getAsInt();
        }
        copy.addProperty("subtotal", String.valueOf(subtotal));
        return copy;
    }

    /** The cart of that id, which must be the signed-in member's (or a cart without an owner). */
    static JsonObject cart(BackendServer s, BackendServer.Request request, int cartId) throws BackendServer.ApiError {
        String member = BackendServer.text(s.member(request), "member_no");
        if (s.state.has("shop_carts")) {
            for (JsonElement element : s.state.getAsJsonArray("shop_carts")) {
                JsonObject cart = element.getAsJsonObject();
                String owner = BackendServer.text(cart, "member_no");
                if (number(cart, "cart_id") == cartId && (owner.isEmpty() || owner.equals(member))) {
                    cart.addProperty("member_no", member);
                    return cart;
                }
            }
        }
        throw new BackendServer.ApiError("CART_IS_NOT_EXIST", "購物車不存在，請重新選擇服務");
    }

    private static JsonObject catalog(BackendServer s) {
        return s.state.getAsJsonObject("shop_catalog");
    }

    private static JsonObject store(BackendServer s, int storeId) throws BackendServer.ApiError {
        JsonObject store = byId(catalog(s).getAsJsonArray("stores"), storeId, "store_id");
        if (store == null) {
            throw new BackendServer.ApiError("STORE_IS_NOT_EXIST", "查無此分店");
        }
        return store;
    }

    static JsonObject merchandise(BackendServer s, int id) {
        return byId(catalog(s).getAsJsonArray("merchandise"), id);
    }

    private static JsonObject byId(JsonArray array, int id) {
        return byId(array, id, "id");
    }

    private static JsonObject byId(JsonArray array, int id, String name) {
        for (JsonElement element : array) {
            if (element.isJsonObject() && number(element.getAsJsonObject(), name) == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int number(JsonObject object, String name) {
        String value = BackendServer.text(object, name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
