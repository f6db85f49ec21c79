package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (stubs/backend): the terms. The seed's "terms" array holds the terms
 * by type ({type, terms: [{term_id, title, content, version}]}); a member's "read_terms" array
 * ({term_id, version}) holds the versions the member has read.
 */
final class TermEndpoints {

    private TermEndpoints() {
    }

    static void register(BackendServer s) {
        // The current terms of the asked types: results {"term_info": [{type, terms}]}.
        s.handle("term/brief_term", request -> {
            JsonObject results = new JsonObject();
            results.add("term_info", byType(s, request, null));
            return results;
        });
        // The asked types' terms the signed-in member has read, each with the version read.
        s.handle("term/my_read_term", request -> {
            JsonArray read = s.member(request).getAsJsonArray("read_terms");
            JsonObject results = new JsonObject();
            results.add("term_info", byType(s, request, read == null ? new JsonArray() : read));
            return results;
        });
    }

    /** The seeded types that were asked for; with read given, only the read terms at the version read. */
    private static JsonArray byType(BackendServer s, BackendServer.Request request, JsonArray read) throws BackendServer.ApiError {
        JsonElement types = request.parameter.get("type");
        if (types == null || !types.isJsonArray()) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "缺少條款類型");
        }
        JsonArray info = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("terms")) {
            JsonObject type = element.getAsJsonObject();
            if (!types.getAsJsonArray().contains(type.get("type"))) {
                continue;
            }
            JsonArray terms = new JsonArray();
            for (JsonElement term : type.getAsJsonArray("terms")) {
                if (read == null) {
                    terms.add(term);
                    continue;
                }
                for (JsonElement readTerm : read) {
                    if (BackendServer.text(readTerm.getAsJsonObject(), "term_id").equals(BackendServer.text(term.getAsJsonObject(), "term_id"))) {
                        JsonObject copy = term.getAsJsonObject().deepCopy();
                        copy.add("version", readTerm.getAsJsonObject().get("version"));
                        terms.add(copy);
                    }
                }
            }
            JsonObject entry = new JsonObject();
            entry.add("type", type.get("type"));
            entry.add("terms", terms);
            info.add(entry);
        }
        return info;
    }
}
