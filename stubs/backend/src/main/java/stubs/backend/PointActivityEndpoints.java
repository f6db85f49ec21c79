package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/backend): point activities and the member's rewards. The
 * seed's "point_activities" ({activity_id, brand_id, title, redeem_type, point_id, point_amount,
 * obtain_coupon_ids, obtain_points: [{point_id, amount}], remark}) can be redeemed with points:
 * the points go from the member's lots, earliest expiry first, with a point record (PTL_TYPE
 * "AD", an adjustment of points), and the member gets a reward in "my_rewards" ({my_reward_id,
 * member_no, activity_id, status "available"}). Redeeming that reward ("reward/reward_redeem")
 * adds its obtain_points to the member and marks it "redeemed". The member's rewards also hold
 * each reached milestone reward ({my_reward_id, member_no, milestone_reward_id, status}, see
 * MissionEndpoints), listed by "reward/my_reward_list".
 */
final class PointActivityEndpoints {

    private PointActivityEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("point_activity/brief_point_activity_type", request -> types(s));
        s.handle("point_activity/search_point_activity", request -> search(s, request));
        s.handle("point_activity/redeem_point_activity", request -> redeem(s, request));
        s.handle("reward/my_reward_list", request -> rewardList(s, request));
        s.handle("reward/my_reward_detail", request -> rewardDetail(s, request));
        s.handle("reward/reward_redeem", request -> rewardRedeem(s, request));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Each redeem type in use, once: [{"redeem_type"}]. */
    private static JsonElement types(BackendServer s) {
        JsonArray results = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("point_activities")) {
            JsonObject type = new JsonObject();
            type.add("redeem_type", element.getAsJsonObject().get("redeem_type"));
            if (!results.contains(type)) {
                results.add(type);
            }
        }
        return results;
    }

    /**
     * One page (offset, PointInfoEndpoints.PAGE_SIZE) of the activities of brand_ids and
     * redeem_types (each left out: all): {"point_activities", "next"}.
     */
    private static JsonElement search(BackendServer s, BackendServer.Request request) {
        JsonObject p = request.parameter;
        int offset = p.has("offset") ? p.get("offset").getAsInt() : 0;
        JsonArray brands = p.has("brand_ids") ? p.getAsJsonArray("brand_ids") : new JsonArray();
        JsonArray types = p.has("redeem_types") ? p.getAsJsonArray("redeem_types") : new JsonArray();
        JsonArray found = new JsonArray();
        for (JsonElement element : s.state.getAsJsonArray("point_activities")) {
            JsonObject activity = element.getAsJsonObject();
            if ((brands.isEmpty() || brands.contains(activity.get("brand_id")))
                    && (types.isEmpty() || types.contains(activity.get("redeem_type")))) {
                found.add(activity);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(offset + PointInfoEndpoints.PAGE_SIZE, found.size()); i++) {
            page.add(found.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("point_activities", page);
        results.addProperty("next", offset + PointInfoEndpoints.PAGE_SIZE < found.size() ? offset + PointInfoEndpoints.PAGE_SIZE : offset);
        return results;
    }

    private static JsonObject find(BackendServer s, String array, String key, int id, String rc, String rm) throws BackendServer.ApiError {
        for (JsonElement element : s.state.getAsJsonArray(array)) {
            if (element.getAsJsonObject().get(key).getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError(rc, rm);
    }

    /**
     * Redeems activity_id for the signed-in member: {"my_reward_id", "title", "point_amount",
     * "point_balance"}; fewer valid points than the activity asks answers POINT_NOT_ENOUGH.
     */
    private static JsonElement redeem(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        int id = request.parameter.has("activity_id") ? request.parameter.get("activity_id").getAsInt() : 0;
        JsonObject activity = find(s, "point_activities", "activity_id", id, "ACTIVITY_NOT_EXIST", "查無此兌換活動");
        int cost = activity.has("point_amount") ? activity.get("point_amount").getAsInt() : 0;
        int balance = BackendServer.activePoints(member).values().stream().mapToInt(Integer::intValue).sum();
        if (cost > balance) {
            throw new BackendServer.ApiError("POINT_NOT_ENOUGH", "點數不足，兌換需 " + cost + " 點，目前有 " + balance + " 點");
        }
        int left = cost;
        for (Map.Entry<String, Integer> lot : BackendServer.activePoints(member).entrySet()) {
            int used = Math.min(left, lot.getValue());
            if (used > 0) {
                PointEndpoints.addLot(member, lot.getKey(), -used);
                left -= used;
            }
        }
        if (cost > 0) {
            PointEndpoints.addRecord(s, member, now(), "AD", -cost, BackendServer.text(activity, "title"));
        }
        if (!s.state.has("my_rewards")) {
            s.state.add("my_rewards", new JsonArray());
        }
        JsonArray rewards = s.state.getAsJsonArray("my_rewards");
        JsonObject reward = new JsonObject();
        reward.addProperty("my_reward_id", rewards.size() + 1);
        reward.addProperty("member_no", BackendServer.text(member, "member_no"));
        reward.addProperty("activity_id", id);
        reward.addProperty("status", "available");
        rewards.add(reward);
        JsonObject results = new JsonObject();
        results.addProperty("my_reward_id", reward.get("my_reward_id").getAsInt());
        results.addProperty("title", BackendServer.text(activity, "title"));
        results.addProperty("point_amount", cost);
        results.addProperty("point_balance", balance - cost);
        return results;
    }

    private static JsonObject ownReward(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        int id = request.parameter.has("my_reward_id") ? request.parameter.get("my_reward_id").getAsInt() : 0;
        JsonObject reward = s.state.has("my_rewards")
                ? find(s, "my_rewards", "my_reward_id", id, "REWARD_NOT_EXIST", "查無此獎勵") : null;
        if (reward == null || !BackendServer.text(reward, "member_no").equals(BackendServer.text(member, "member_no"))) {
            throw new BackendServer.ApiError("REWARD_NOT_EXIST", "查無此獎勵");
        }
        return reward;
    }

    /** The signed-in member's rewards, each as rewardDetail answers it, after the newly reached milestone rewards are given. */
    private static JsonElement rewardList(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        if (!s.state.has("my_rewards")) {
            s.state.add("my_rewards", new JsonArray());
        }
        MissionEndpoints.grantReachedRewards(s, member, s.state.getAsJsonArray("my_rewards"));
        JsonArray results = new JsonArray();
        for (JsonElement reward : s.state.getAsJsonArray("my_rewards")) {
            if (BackendServer.text(reward.getAsJsonObject(), "member_no").equals(BackendServer.text(member, "member_no"))) {
                results.add(content(s, reward.getAsJsonObject()));
            }
        }
        return results;
    }

    private static JsonElement rewardDetail(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        return content(s, ownReward(s, request));
    }

    /**
     * The reward: {my_reward_id, status, title, subtitle, meta, remark, obtain_coupon_ids,
     * obtain_points} from its activity or its milestone reward.
     */
    private static JsonObject content(BackendServer s, JsonObject reward) throws BackendServer.ApiError {
        if (reward.has("milestone_reward_id")) {
            JsonObject results = MissionEndpoints.rewardContent(s, reward.get("milestone_reward_id").getAsInt());
            results.add("my_reward_id", reward.get("my_reward_id"));
            results.add("status", reward.get("status"));
            return results;
        }
        JsonObject activity = find(s, "point_activities", "activity_id", reward.get("activity_id").getAsInt(), "ACTIVITY_NOT_EXIST", "查無此兌換活動");
        JsonObject results = new JsonObject();
        results.add("my_reward_id", reward.get("my_reward_id"));
        results.add("status", reward.get("status"));
        results.add("title", activity.get("title"));
        results.addProperty("subtitle", activity.get("point_amount").getAsInt() + " 點兌換");
        JsonArray meta = new JsonArray();
        JsonObject used = new JsonObject();
        used.addProperty("key", "使用點數");
        used.addProperty("value", activity.get("point_amount").getAsString());
        meta.add(used);
        results.add("meta", meta);
        results.addProperty("remark", BackendServer.text(activity, "remark"));
        results.add("obtain_coupon_ids", activity.has("obtain_coupon_ids") ? activity.get("obtain_coupon_ids") : new JsonArray());
        results.add("obtain_points", activity.has("obtain_points") ? activity.get("obtain_points") : new JsonArray());
        return results;
    }

    /**
     * Redeems the member's available reward (a milestone reward through MissionEndpoints.redeemReward
     * first): its obtain_points go to the member (a lot expiring
     * with the point type's circulation end, and an "AD" record, as a redemption's); a reward already redeemed
     * answers REWARD_REDEEMED. Answers {"my_reward_id", "status", "message"}.
     */
    private static JsonElement rewardRedeem(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        JsonObject reward = ownReward(s, request);
        if (!"available".equals(BackendServer.text(reward, "status"))) {
            throw new BackendServer.ApiError("REWARD_REDEEMED", "此獎勵已兌換");
        }
        JsonObject detail = content(s, reward);
        if (reward.has("milestone_reward_id")) {
            MissionEndpoints.redeemReward(s, member, reward.get("milestone_reward_id").getAsInt());
        }
        int total = 0;
        if (detail.has("obtain_points")) {
            for (JsonElement element : detail.getAsJsonArray("obtain_points")) {
                JsonObject point = element.getAsJsonObject();
                JsonObject type = find(s, "point_types", "point_id", point.get("point_id").getAsInt(), "POINT_NOT_EXIST", "查無此點數");
                String expire = BackendServer.text(type, "point_circulate_end_datetime");
                PointEndpoints.addLot(member, expire.substring(0, Math.min(10, expire.length())), point.get("amount").getAsInt());
                total += point.get("amount").getAsInt();
            }
        }
        if (total > 0) {
            PointEndpoints.addRecord(s, member, now(), "AD", total, BackendServer.text(detail, "title"));
        }
        reward.addProperty("status", "redeemed");
        JsonObject results = new JsonObject();
        results.add("my_reward_id", reward.get("my_reward_id"));
        results.addProperty("status", "redeemed");
        results.addProperty("message", total > 0 ? "已兌換，獲得 " + total + " 點" : "已兌換");
        return results;
    }
}
