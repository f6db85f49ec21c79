package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Reads JSON arrays into lists of one bean type, with Gson. */
public final class JsonConverter {

    private JsonConverter() {
    }

    /** The beans of a JSON array; null or empty text gives an empty list. */
    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<>() : list;
    }
}
