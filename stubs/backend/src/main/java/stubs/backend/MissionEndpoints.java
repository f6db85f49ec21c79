package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in (stubs/backend): the mission module's calls. The seed's "missions"
 * holds the missions (each naming its milestones in order), the milestones (each naming its tasks
 * and its rewards, a limited reward with its stock), the tasks, each member's task progress by
 * member_no, and each member's redeemed milestone reward ids. A task is done once its complete
 * count reaches max_complete_amount ("once") or its progress reaches max_progress_amount
 * ("accumulatively"); a milestone counts its done tasks, and the current milestone is the first
 * one not yet done. A reached milestone's rewards go to the member's rewards (PointActivityEndpoints'
 * "reward/..." calls): redeeming one takes a limited reward's stock and adds it to the redeemed ids.
 */
final class MissionEndpoints {

    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MissionEndpoints() {
    }

    static void register(BackendServer s) {
        s.handle("mission/search_mission", request -> searchMission(s, request));
        s.handle("mission/mission_information", request -> missionInformation(s, request));
        s.handle("mission/milestone_information", request -> milestoneInformation(s, request));
        s.handle("mission/task_information", request -> taskInformation(s, request));
        s.handle("mission/my_mission_information", request -> myMissionInformation(s, request));
        s.handle("mission/my_reward_redeem_status", request -> myRewardRedeemStatus(s, request));
        s.handle("mission/app_complete", request -> appComplete(s, request));
    }

    private static JsonObject data(BackendServer s) {
        return s.state.getAsJsonObject("missions");
    }

    private static JsonObject find(BackendServer s, String list, String idName, int id) {
        for (JsonElement element : data(s).getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(idName).getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray ids(BackendServer.Request request, String name) {
        return request.parameter.has(name) && request.parameter.get(name).isJsonArray()
                ? request.parameter.getAsJsonArray(name) : new JsonArray();
    }

    /** One page (from request_parameter offset) of the ids of the missions shown now. */
    private static JsonElement searchMission(BackendServer s, BackendServer.Request request) {
        int offset = request.parameter.has("offset") ? request.parameter.get("offset").getAsInt() : 0;
        String now = LocalDateTime.now().format(DATE_TIME);
        JsonArray shown = new JsonArray();
        for (JsonElement element : data(s).getAsJsonArray("missions")) {
            JsonObject mission = element.getAsJsonObject();
            if (BackendServer.text(mission, "start_datetime").compareTo(now) <= 0
                    && BackendServer.text(mission, "end_datetime").compareTo(now) >= 0) {
                shown.add(mission.get("mission_id"));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(shown.size(), offset + PAGE_SIZE); i++) {
            page.add(shown.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("mission_ids", page);
        results.addProperty("next", offset + PAGE_SIZE < shown.size() ? offset + PAGE_SIZE : -1);
        return results;
    }

    /** The missions of request_parameter mission_ids, each with the summary of its milestones. */
    private static JsonElement missionInformation(BackendServer s, BackendServer.Request request) {
        JsonArray results = new JsonArray();
        for (JsonElement id : ids(request, "mission_ids")) {
            JsonObject mission = find(s, "missions", "mission_id", id.getAsInt());
            if (mission != null) {
                JsonObject answer = mission.deepCopy();
                answer.remove("milestones");
                JsonArray summary = new JsonArray();
                for (JsonElement milestoneId : mission.getAsJsonArray("milestones")) {
                    JsonObject milestone = find(s, "milestones", "milestone_id", milestoneId.getAsInt());
                    JsonObject item = new JsonObject();
                    item.add("milestone_id", milestoneId);
                    item.add("title", milestone.get("title"));
                    item.addProperty("task_amount", milestone.getAsJsonArray("tasks").size());
                    summary.add(item);
                }
                answer.add("milestone_summary_info", summary);
                results.add(answer);
            }
        }
        return results;
    }

    /** The milestone of request_parameter milestone_id; a limited reward is in stock while its stock lasts. */
    private static JsonElement milestoneInformation(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        int id = request.parameter.has("milestone_id") ? request.parameter.get("milestone_id").getAsInt() : 0;
        JsonObject milestone = find(s, "milestones", "milestone_id", id);
        if (milestone == null) {
            throw new BackendServer.ApiError("MILESTONE_IS_NOT_EXIST", "里程碑不存在");
        }
        JsonObject answer = milestone.deepCopy();
        for (JsonElement reward : answer.getAsJsonArray("milestone_rewards")) {
            JsonObject item = reward.getAsJsonObject();
            item.addProperty("reward_stock", item.get("stock").getAsInt() > 0);
            item.remove("stock");
        }
        return answer;
    }

    /** The tasks of request_parameter query: "task_ids", "third_party_task_id" or "task_type". */
    private static JsonElement taskInformation(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        String query = BackendServer.text(request.parameter, "query");
        JsonArray taskIds = ids(request, "task_ids");
        JsonArray results = new JsonArray();
        for (JsonElement element : data(s).getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            boolean match;
            switch (query) {
                case "task_ids":
                    match = taskIds.contains(task.get("task_id"));
                    break;
                case "third_party_task_id":
                    match = BackendServer.text(task, "third_party_task_id").equals(BackendServer.text(request.parameter, "third_party_task_id"));
                    break;
                case "task_type":
                    match = BackendServer.text(task, "task_type").equals(BackendServer.text(request.parameter, "task_type"));
                    break;
                default:
                    throw new BackendServer.ApiError("PARAMS_ERROR", "查詢方式錯誤");
            }
            if (match) {
                results.add(task);
            }
        }
        return results;
    }

    /** The member's progress on one task: {task_id, complete_count, progress_amount}. */
    private static JsonObject progress(BackendServer s, JsonObject member, int taskId) {
        JsonObject all = data(s).getAsJsonObject("progress");
        String memberNo = BackendServer.text(member, "member_no");
        if (!all.has(memberNo)) {
            all.add(memberNo, new JsonArray());
        }
        for (JsonElement element : all.getAsJsonArray(memberNo)) {
            if (element.getAsJsonObject().get("task_id").getAsInt() == taskId) {
                return element.getAsJsonObject();
            }
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("task_id", taskId);
        progress.addProperty("complete_count", 0);
        progress.addProperty("progress_amount", 0);
        all.getAsJsonArray(memberNo).add(progress);
        return progress;
    }

    private static boolean accumulative(JsonObject task) {
        return "accumulatively".equals(BackendServer.text(task, "progress_mode"));
    }

    /** What finishes the task: its max progress amount, or its max complete amount. */
    private static int goal(JsonObject task) {
        return (int) Double.parseDouble(BackendServer.text(task, accumulative(task) ? "max_progress_amount" : "max_complete_amount"));
    }

    private static int reached(JsonObject task, JsonObject progress) {
        return Math.min(goal(task), progress.get(accumulative(task) ? "progress_amount" : "complete_count").getAsInt());
    }

    /** The member's progress on the missions of request_parameter mission_ids, or on all of them. */
    private static JsonElement myMissionInformation(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        JsonArray wanted = ids(request, "mission_ids");
        JsonArray results = new JsonArray();
        for (JsonElement element : data(s).getAsJsonArray("missions")) {
            JsonObject mission = element.getAsJsonObject();
            if (!wanted.isEmpty() && !wanted.contains(mission.get("mission_id"))) {
                continue;
            }
            int taskAmount = 0;
            int taskCount = 0;
            int progressAmount = 0;
            int progressCount = 0;
            int current = 0;
            JsonArray milestones = new JsonArray();
            for (JsonElement milestoneId : mission.getAsJsonArray("milestones")) {
                JsonObject milestone = find(s, "milestones", "milestone_id", milestoneId.getAsInt());
                JsonArray progressList = new JsonArray();
                int done = 0;
                for (JsonElement taskId : milestone.getAsJsonArray("tasks")) {
                    JsonObject task = find(s, "tasks", "task_id", taskId.getAsInt());
                    JsonObject progress = progress(s, member, taskId.getAsInt());
                    progressList.add(progress.deepCopy());
                    done += reached(task, progress) >= goal(task) ? 1 : 0;
                    progressAmount += goal(task);
                    progressCount += reached(task, progress);
                }
                taskAmount += milestone.getAsJsonArray("tasks").size();
                taskCount += done;
                if (current == 0 && done < milestone.getAsJsonArray("tasks").size()) {
                    current = milestoneId.getAsInt();
                }
                JsonObject task = new JsonObject();
                task.addProperty("complete_count", done);
                task.add("progress", progressList);
                JsonObject item = new JsonObject();
                item.add("milestone_id", milestoneId);
                item.add("task", task);
                milestones.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("mission_id", mission.get("mission_id"));
            answer.addProperty("status", current == 0 ? "finished" : "in_progress");
            answer.addProperty("current_milestone_id", current);
            answer.addProperty("mission_task_amount", taskAmount);
            answer.addProperty("mission_task_count", taskCount);
            answer.addProperty("mission_task_progress_amount", progressAmount);
            answer.addProperty("mission_task_progress_count", progressCount);
            answer.add("milestones", milestones);
            results.add(answer);
        }
        return results;
    }

    /** For each milestone of request_parameter ids, whether the member redeemed each of its rewards. */
    private static JsonElement myRewardRedeemStatus(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        if (!"milestone".equals(BackendServer.text(request.parameter, "type"))) {
            throw new BackendServer.ApiError("PARAMS_ERROR", "獎勵類型錯誤");
        }
        JsonArray mine = redeemedIds(s, BackendServer.text(member, "member_no"));
        JsonArray results = new JsonArray();
        for (JsonElement id : ids(request, "ids")) {
            JsonObject milestone = find(s, "milestones", "milestone_id", id.getAsInt());
            if (milestone == null) {
                continue;
            }
            JsonArray statuses = new JsonArray();
            for (JsonElement reward : milestone.getAsJsonArray("milestone_rewards")) {
                JsonObject status = new JsonObject();
                status.add("reward_id", reward.getAsJsonObject().get("milestone_reward_id"));
                status.addProperty("reward_redeem_status",
                        mine.contains(reward.getAsJsonObject().get("milestone_reward_id")) ? "redeemed" : "unredeemed");
                statuses.add(status);
            }
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("my_reward_redeem_status", statuses);
            results.add(item);
        }
        return results;
    }

    /**
     * Gives the member, in the seed's "my_rewards", each milestone reward it has reached and not
     * been given yet: {my_reward_id, member_no, milestone_reward_id, status}, "redeemed" when the
     * member's redeemed ids already hold it.
     */
    static void grantReachedRewards(BackendServer s, JsonObject member, JsonArray rewards) {
        String memberNo = BackendServer.text(member, "member_no");
        for (JsonElement element : data(s).getAsJsonArray("milestones")) {
            JsonObject milestone = element.getAsJsonObject();
            int done = 0;
            for (JsonElement taskId : milestone.getAsJsonArray("tasks")) {
                JsonObject task = find(s, "tasks", "task_id", taskId.getAsInt());
                done += reached(task, progress(s, member, taskId.getAsInt())) >= goal(task) ? 1 : 0;
            }
            for (JsonElement item : milestone.getAsJsonArray("milestone_rewards")) {
                JsonElement id = item.getAsJsonObject().get("milestone_reward_id");
                boolean given = false;
                for (JsonElement mine : rewards) {
                    given |= memberNo.equals(BackendServer.text(mine.getAsJsonObject(), "member_no"))
                            && id.equals(mine.getAsJsonObject().get("milestone_reward_id"));
                }
                if (!given && Double.parseDouble(BackendServer.text(item.getAsJsonObject(), "complete_count")) <= done) {
                    JsonObject reward = new JsonObject();
                    reward.addProperty("my_reward_id", rewards.size() + 1);
                    reward.addProperty("member_no", memberNo);
                    reward.add("milestone_reward_id", id);
                    reward.addProperty("status", redeemedIds(s, memberNo).contains(id) ? "redeemed" : "available");
                    rewards.add(reward);
                }
            }
        }
    }

    /** The milestone that holds the milestone reward. */
    private static JsonObject milestoneOf(BackendServer s, int milestoneRewardId) throws BackendServer.ApiError {
        for (JsonElement element : data(s).getAsJsonArray("milestones")) {
            if (reward(element.getAsJsonObject(), milestoneRewardId) != null) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("REWARD_NOT_EXIST", "查無此獎勵");
    }

    private static JsonObject reward(JsonObject milestone, int milestoneRewardId) {
        for (JsonElement reward : milestone.getAsJsonArray("milestone_rewards")) {
            if (reward.getAsJsonObject().get("milestone_reward_id").getAsInt() == milestoneRewardId) {
                return reward.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A milestone reward as the member's reward shows it: {title (the first mission's that holds
     * the milestone), subtitle (the milestone's), meta, remark, obtain_coupon_ids, obtain_points}.
     */
    static JsonObject rewardContent(BackendServer s, int milestoneRewardId) throws BackendServer.ApiError {
        JsonObject milestone = milestoneOf(s, milestoneRewardId);
        JsonObject reward = reward(milestone, milestoneRewardId);
        JsonObject results = new JsonObject();
        for (JsonElement element : data(s).getAsJsonArray("missions")) {
            if (!results.has("title") && element.getAsJsonObject().getAsJsonArray("milestones").contains(milestone.get("milestone_id"))) {
                results.add("title", element.getAsJsonObject().get("title"));
            }
        }
        results.add("subtitle", milestone.get("title"));
        JsonArray meta = new JsonArray();
        JsonObject tasks = new JsonObject();
        tasks.addProperty("key", "Tasks done");
        tasks.add("value", reward.get("complete_count"));
        meta.add(tasks);
        results.add("meta", meta);
        results.add("remark", milestone.get("description"));
        JsonArray couponIds = new JsonArray();
        for (JsonElement coupon : reward.getAsJsonObject("reward_info").getAsJsonArray("obtain_coupons")) {
            couponIds.add(coupon.getAsJsonObject().get("coupon_id"));
        }
        results.add("obtain_coupon_ids", couponIds);
        results.add("obtain_points", reward.getAsJsonObject("reward_info").get("obtain_points"));
        return results;
    }

    /**
     * Redeems the member's milestone reward: takes one of a limited reward's stock (none left:
     * REWARD_OUT_OF_STOCK) and adds the reward to the member's redeemed ids.
     */
    static void redeemReward(BackendServer s, JsonObject member, int milestoneRewardId) throws BackendServer.ApiError {
        JsonObject reward = reward(milestoneOf(s, milestoneRewardId), milestoneRewardId);
        if (reward.get("has_reward_limit").getAsBoolean()) {
            if (reward.get("stock").getAsInt() <= 0) {
                throw new BackendServer.ApiError("REWARD_OUT_OF_STOCK", "獎勵已兌換完畢");
            }
            reward.addProperty("stock", reward.get("stock").getAsInt() - 1);
        }
        redeemedIds(s, BackendServer.text(member, "member_no")).add(milestoneRewardId);
    }

    /** The milestone reward ids the member has redeemed (the seed's "redeemed", by member_no). */
    private static JsonArray redeemedIds(BackendServer s, String memberNo) {
        JsonObject redeemed = data(s).getAsJsonObject("redeemed");
        if (!redeemed.has(memberNo)) {
            redeemed.add(memberNo, new JsonArray());
        }
        return redeemed.getAsJsonArray(memberNo);
    }

    /**
     * A third party's report of the member's progress on its mission: the task of that
     * third_party_task_id gets completed_count (at most total_count) as its complete count.
     */
    private static JsonElement appComplete(BackendServer s, BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject member = s.member(request);
        String thirdPartyId = BackendServer.text(request.parameter, "third_party_mission_id");
        for (JsonElement element : data(s).getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (!thirdPartyId.isEmpty() && thirdPartyId.equals(BackendServer.text(task, "third_party_task_id"))) {
                int completed = request.parameter.has("completed_count") ? request.parameter.get("completed_count").getAsInt() : 0;
                int total = request.parameter.has("total_count") ? request.parameter.get("total_count").getAsInt() : completed;
                if (completed < 0 || total < 0) {
                    throw new BackendServer.ApiError("PARAMS_ERROR", "完成數量錯誤");
                }
                JsonObject progress = progress(s, member, task.get("task_id").getAsInt());
                progress.addProperty("complete_count", Math.min(completed, total));
                return progress.deepCopy();
            }
        }
        throw new BackendServer.ApiError("MISSION_IS_NOT_EXIST", "任務不存在");
    }
}
