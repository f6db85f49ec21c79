package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (stubs/backend): the app settings endpoint. The values live in the
 * seed's "configs" object, key to value.
 */
final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    static void register(BackendServer s) {
        // The asked keys that are set, with their values: results {"config_info": [{key, value}]}.
        s.handle("config/brief_config", request -> {
            JsonElement keys = request.parameter.get("config_keys");
            if (keys == null || !keys.isJsonArray()) {
                throw new BackendServer.ApiError("PARAMS_ERROR", "缺少設定項目");
            }
            JsonObject configs = s.state.getAsJsonObject("configs");
            JsonArray info = new JsonArray();
            for (JsonElement key : keys.getAsJsonArray()) {
                String name = key.getAsString();
                if (configs.has(name)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("key", name);
                    entry.addProperty("value", BackendServer.text(configs, name));
                    info.add(entry);
                }
            }
            JsonObject results = new JsonObject();
            results.add("config_info", info);
            return results;
        });
    }
}
