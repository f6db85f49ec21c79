package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's server (stubs/backend): a small HTTP server on 127.0.0.1 that speaks the
 * app's request protocol and answers from an in-memory state seeded from one JSON file
 * (stubs/backend/seed.json, or the path in the system property backend.seed).
 *
 * Protocol (see Base_API in the app). Each call is a POST of JSON with application_id, app_id,
 * application_version, device_uuid, timestamp, params and signature. The server derives the params
 * and body keys from application_id and its flavor (WireCrypto), checks signature = hex
 * HMAC-SHA256(body key, application_id|app_id|application_version|device_uuid|timestamp|params),
 * and decrypts params into {"member_access_token", "request_parameter"}. It answers plain JSON
 * {"rc", "rm", "rmDetail", "results"}, rc "C01" on success. Relayed calls (relay/send_payload,
 * request_parameter {"api_name", "payload"}) answer results {"payload": encrypted JSON}, encrypted
 * like params. A missing or unknown member token answers TOKEN_IS_NOT_EXIST.
 */
public final class BackendServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    final JsonObject state;
    final Gson gson = new Gson();

    private BackendServer(int port, JsonObject state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("cms/search_list_item", this::searchCmsListItem);
        handle("relay/send_payload", this::relay);
        // Each area of the app adds its endpoints in its own class here: Area.register(this);
        ConfigEndpoints.register(this);
        BrandEndpoints.register(this);
        StoreEndpoints.register(this);
        ShopEndpoints.register(this);
        ShopOrderEndpoints.register(this);
        ShopCatalogEndpoints.register(this);
        ShopCartEndpoints.register(this);
        ShopPromotionEndpoints.register(this);
        MemberEndpoints.register(this);
        MemberAuthEndpoints.register(this);
        PointEndpoints.register(this);
        PointInfoEndpoints.register(this);
        TransactionEndpoints.register(this);
        PointActivityEndpoints.register(this);
        MessageEndpoints.register(this);
        GeocodeEndpoints.register(this);
        CmsEndpoints.register(this);
        MenuEndpoints.register(this);
        CouponEndpoints.register(this);
        MissionEndpoints.register(this);
        VoucherEndpoints.register(this);
        PaymentEndpoints.register(this);
        PaymentPasswordEndpoints.register(this);
        TermEndpoints.register(this);
        server.start();
    }

    /** Starts the server on the port (0 picks a free one) with the state read from the seed file. */
    public static BackendServer start(int port) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))),
                StandardCharsets.UTF_8);
        return new BackendServer(port, JsonParser.parseString(seed).getAsJsonObject());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** One endpoint: computes the results of a decoded request, or refuses it with an ApiError. */
    interface Endpoint {
        JsonElement answer(Request request) throws ApiError, GeneralSecurityException;
    }

    /** A decoded request. */
    static final class Request {
        String paramsKey;
        String memberAccessToken;
        JsonObject parameter;
    }

    static final class ApiError extends Exception {
        final String rc;

        ApiError(String rc, String rm) {
            super(rm);
            this.rc = rc;
        }
    }

    void handle(String path, Endpoint endpoint) {
        server.createContext("/" + path, exchange -> {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, new JsonObject());
                    return;
                }
                JsonObject answer = new JsonObject();
                try {
                    answer.add("results", endpoint.answer(decode(exchange)));
                    answer.addProperty("rc", "C01");
                    answer.addProperty("rm", "成功");
                    answer.addProperty("rmDetail", "");
                } catch (ApiError e) {
                    answer.addProperty("rc", e.rc);
                    answer.addProperty("rm", e.getMessage());
                    answer.addProperty("rmDetail", e.rc);
                }
                send(exchange, 200, answer);
            } catch (RuntimeException | GeneralSecurityException e) {
                send(exchange, 500, new JsonObject());
            }
        });
    }

    private Request decode(HttpExchange exchange) throws IOException, ApiError {
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError("PARAMS_ERROR", "請求格式錯誤");
        }
        JsonObject app = state.getAsJsonObject("app");
        String applicationId = text(body, "application_id");
        if (!applicationId.equals(text(app, "application_id"))) {
            throw new ApiError("APPLICATION_IS_NOT_EXIST", "應用程式不存在");
        }
        String flavor = text(app, "flavor");
        Request request = new Request();
        request.paramsKey = WireCrypto.paramsKey(applicationId, flavor);
        try {
            String signed = String.join("|", applicationId, text(body, "app_id"), text(body, "application_version"),
                    text(body, "device_uuid"), text(body, "timestamp"), text(body, "params"));
            if (!WireCrypto.hmacSha256Hex(WireCrypto.bodyKey(applicationId, flavor), signed).equals(text(body, "signature"))) {
                throw new ApiError("SIGNATURE_ERROR", "簽章錯誤");
            }
            JsonObject params = JsonParser.parseString(WireCrypto.decrypt(text(body, "params"), request.paramsKey))
                    .getAsJsonObject();
            request.memberAccessToken = text(params, "member_access_token");
            request.parameter = params.has("request_parameter") && params.get("request_parameter").isJsonObject()
                    ? params.getAsJsonObject("request_parameter") : new JsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new ApiError("PARAMS_ERROR", "請求格式錯誤");
        }
        return request;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // CMS: the items of the asked type that are shown now, in their sort order.
    private JsonElement searchCmsListItem(Request request) throws ApiError {
        String type = text(request.parameter, "type");
        if (type.isEmpty()) {
            throw new ApiError("PARAMS_ERROR", "缺少類型");
        }
        String now = LocalDateTime.now().format(DATE_TIME);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("cms_items")) {
            JsonObject item = element.getAsJsonObject();
            String end = text(item, "end_datetime");
            if (type.equals(text(item, "type")) && text(item, "start_datetime").compareTo(now) <= 0
                    && (end.isEmpty() || end.compareTo(now) >= 0)) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparingInt(item -> item.get("sort").getAsInt()));
        JsonObject results = new JsonObject();
        results.add("cms_items", gson.toJsonTree(items));
        return results;
    }

    // Relay: the member system's calls, chosen by api_name; the answer payload is encrypted.
    private JsonElement relay(Request request) throws ApiError, GeneralSecurityException {
        String apiName = text(request.parameter, "api_name");
        JsonObject payload;
        switch (apiName) {
            case "/member/query_member_info":
                payload = new JsonObject();
                payload.add("levelInfo", levelInfo(member(request)));
                break;
            case "/member/query_member_point":
                payload = new JsonObject();
                payload.add("member_point", memberPoint(member(request)));
                break;
            case "/member/query_member_point_detail":
            case "/member/query_member_point_transform_detail":
                payload = PointEndpoints.relay(this, apiName, member(request));
                break;
            case "/member/check_third_party_crm_data":
                payload = MemberAuthEndpoints.checkThirdPartyCrmData(this, request);
                break;
            default:
                if (!TapPayEndpoints.handles(apiName)) {
                    throw new ApiError("API_IS_NOT_EXIST", "無此服務：" + apiName);
                }
                payload = TapPayEndpoints.relay(this, apiName, member(request), request.parameter.has("payload")
                        && request.parameter.get("payload").isJsonObject() ? request.parameter.getAsJsonObject("payload") : new JsonObject());
        }
        JsonObject results = new JsonObject();
        results.addProperty("payload", WireCrypto.encrypt(payload.toString(), request.paramsKey));
        return results;
    }

    JsonObject member(Request request) throws ApiError {
        for (JsonElement element : state.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (!request.memberAccessToken.isEmpty() && request.memberAccessToken.equals(text(member, "access_token"))) {
                return member;
            }
        }
        throw new ApiError("TOKEN_IS_NOT_EXIST", "登入資訊已失效，請重新登入");
    }

    static double spent(JsonObject member) {
        double sum = 0;
        for (JsonElement t : member.getAsJsonArray("transactions")) {
            sum += t.getAsJsonObject().get("amount").getAsDouble();
        }
        return sum;
    }

    /** Points not yet expired, summed per expiry date, earliest first. */
    static Map<String, Integer> activePoints(JsonObject member) {
        String today = LocalDate.now().toString();
        Map<String, Integer> byDate = new TreeMap<>();
        for (JsonElement lot : member.getAsJsonArray("point_lots")) {
            String expire = text(lot.getAsJsonObject(), "expire_date");
            if (expire.compareTo(today) >= 0) {
                byDate.merge(expire, lot.getAsJsonObject().get("point").getAsInt(), Integer::sum);
            }
        }
        return byDate;
    }

    /**
     * The member's level now, what keeping it still needs (its renew amount) and what reaching the
     * next level needs (that level's upgrade amount), from the spending this period.
     */
    private JsonObject levelInfo(JsonObject member) {
        JsonArray levels = state.getAsJsonArray("levels");
        double spent = spent(member);
        int index = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (text(levels.get(i).getAsJsonObject(), "code").equals(text(member, "level_code"))) {
                index = i;
            }
        }
        JsonObject current = levels.get(index).getAsJsonObject();
        int renew = current.get("renew_amount").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("C_NO", text(member, "c_no"));
        info.addProperty("CC_NO", text(member, "cc_no"));
        info.addProperty("STATUS", text(member, "status"));
        info.addProperty("POINT", activePoints(member).values().stream().mapToInt(Integer::intValue).sum());
        info.addProperty("C_TAMT", spent);
        info.addProperty("CRD_NO", text(current, "code"));
        info.addProperty("CRD_NAME", text(current, "name"));
        info.addProperty("BASL_CND", renew);
        int renewLeft = (int) Math.max(0, Math.ceil(renew - spent));
        info.addProperty("DIFF_AMT", renewLeft);
        info.addProperty("DIFF_COMP", renew == 0 ? 100 : Math.min(100, spent * 100 / renew));
        info.addProperty("CRD_MSG", renewLeft > 0
                ? String.format("再消費 %d 元即可續等%s", renewLeft, text(current, "name"))
                : String.format("已達%s續等門檻", text(current, "name")));
        if (index + 1 < levels.size()) {
            JsonObject next = levels.get(index + 1).getAsJsonObject();
            int upgrade = next.get("upgrade_amount").getAsInt();
            int upgradeLeft = (int) Math.max(0, Math.ceil(upgrade - spent));
            info.addProperty("CRD_NO_U", text(next, "code"));
            info.addProperty("CRD_NAME_U", text(next, "name"));
            info.addProperty("BASL_CND_U", upgrade);
            info.addProperty("DIFF_AMT_U", upgradeLeft);
            info.addProperty("DIFF_COMP_U", upgrade == 0 ? 100 : Math.min(100, spent * 100 / upgrade));
            info.addProperty("CRD_MSG_U", String.format("再消費 %d 元即可升等%s", upgradeLeft, text(next, "name")));
        }
        return info;
    }

    /** Spending total and count of the period, and the points still valid by expiry date. */
    private JsonObject memberPoint(JsonObject member) {
        JsonArray transactions = member.getAsJsonArray("transactions");
        String start = "";
        String end = "";
        for (JsonElement t : transactions) {
            String date = text(t.getAsJsonObject(), "date");
            start = start.isEmpty() || date.compareTo(start) < 0 ? date : start;
            end = date.compareTo(end) > 0 ? date : end;
        }
        JsonArray expire = new JsonArray();
        for (Map.Entry<String, Integer> lot : activePoints(member).entrySet()) {
            if (lot.getValue() <= 0) {
                continue;   // a lot spent to nothing is no longer listed
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("EXPIRE_DATE", lot.getKey());
            entry.addProperty("POINT", String.valueOf(lot.getValue()));
            expire.add(entry);
        }
        JsonObject point = new JsonObject();
        point.addProperty("C_NO", text(member, "c_no"));
        point.addProperty("CC_NO", text(member, "cc_no"));
        point.addProperty("STATUS", text(member, "status"));
        point.addProperty("C_TAMT", String.valueOf((long) spent(member)));
        point.addProperty("C_TCOUNT", String.valueOf(transactions.size()));
        point.addProperty("SL_START_DATE", start);
        point.addProperty("SL_END_DATE", end);
        point.add("POINT_EXPIRE", expire);
        return point;
    }
}
