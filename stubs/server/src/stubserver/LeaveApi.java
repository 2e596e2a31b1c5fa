// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.*;

/** Teacher leave requests: my list, add, delete, reviewer presets, review queue, CC list, steps, decisions. */
class LeaveApi {
    // Java field names of MJLeave; startTime/endTime are Dates (ISO on the wire)
    static final String[] LEAVE = {"id", "title", "reason", "type", "days", "ids", "reviewed", "reviewedId", "createUser", "createUserName"};

    static void register(StubServer s) {
        s.route("/mobile/LeaveAction_list.action", q -> q.json(array(leaves(page(
                newestFirst(filter("leave", l -> str(l, "createUser").equals(q.param("partyId", ""))), "createTime"),
                q.intParam("start", 1), 10)))));
        s.route("/mobile/LeaveAction_delete.action", q -> q.json(retn(remove("leave", "id", q.param("id")), "")));
        s.route("/mobile/LeaveAction_departPowerList.action", LeaveApi::departPowerList);
        s.route("/mobile/LeaveAction_getTeacherList.action", q -> q.json(array(teachers(q.param("schno", "")))));
        s.route("/mobile/LeaveAction_getTeacherInfo.action", q -> {
            JsonObject p = find("party", "partyid", q.param("partyId"));
            q.json(p == null ? "" : pick(p, UserApi.TEACHER).toString());
        });
        s.route("/mobile/LeaveAction_add.action", LeaveApi::add);
        s.route("/mobile/LeaveAction_updateSave.action", LeaveApi::update);
        s.route("/mobile/LeaveAction_isCheck.action", LeaveApi::check);
        // leaves waiting for the party, and those it has already acted on
        s.route("/mobile/LeaveAction_getReview.action", q -> {
            String me = q.param("partyId", "");
            q.json(array(leaves(page(newestFirst(filter("leave", l -> me.equals(str(l, "reviewedId")) || actors(l).contains(me)), "createTime"),
                    q.intParam("start", 1), 10))));
        });
        s.route("/mobile/LeaveAction_notifyList.action", q -> q.json(array(leaves(newestFirst(
                filter("leave", l -> strings(l, "notify").contains(q.param("partyId", ""))), "createTime")))));
        s.route("/mobile/LeaveAction_getNotifyList.action", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : strings(find("leave", "id", q.param("leaveId")), "notify")) {
                JsonObject p = find("party", "partyid", id);
                if (p != null) l.add(pick(p, "partyid", "name"));
            }
            q.json(array(l));
        });
        s.route("/mobile/LeaveAction_getLeaveDaily.action", q -> {
            JsonObject l = find("leave", "id", q.param("leaveId"));
            JsonArray a = new JsonArray();
            if (l != null && l.has("daily")) for (var e : l.getAsJsonArray("daily")) {
                JsonObject d = pick(e.getAsJsonObject(), "reviewedName", "optionstate");
                d.addProperty("createTime", iso(str(e.getAsJsonObject(), "createTime")));
                a.add(d);
            }
            q.json(a);
        });
        s.route("/mobile/LeaveAction_getInfo.action", q -> {
            JsonObject l = find("leave", "id", q.param("id"));
            q.json(l == null ? "" : leave(l).toString());
        });
    }

    static List<JsonObject> teachers(String schno) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : filter("party", p -> "2".equals(str(p, "partytype")) && schno.equals(str(p, "schno"))))
            l.add(pick(p, "partyid", "name"));
        return l;
    }

    /** Preset reviewers of the applicant's school by leave length in hours (never the applicant). */
    static void departPowerList(Request q) {
        JsonObject me = find("party", "partyid", q.param("partyId"));
        List<JsonObject> l = new ArrayList<>();
        if (me != null) for (JsonObject r : filter("leavePower", r -> str(r, "schno").equals(str(me, "schno")))) {
            JsonObject p = find("party", "partyid", str(r, "partyId"));
            if (p == null || str(p, "partyid").equals(str(me, "partyid"))) continue;
            JsonObject o = pick(r, "days", "partyId");
            o.addProperty("partyName", str(p, "name"));
            l.add(o);
        }
        q.json(array(l));
    }

    static void add(Request q) {
        JsonObject me = find("party", "partyid", q.param("partyId"));
        if (me == null || q.param("auditing", "").isEmpty() || q.param("reason", "").isEmpty()) {
            q.json(retn(false, "请假信息不完整"));
            return;
        }
        JsonObject l = new JsonObject();
        for (String f : new String[]{"title", "reason", "type", "days", "ids"}) l.addProperty(f, q.param(f, ""));
        l.addProperty("startTime", seconds(q.param("startTime", "")));
        l.addProperty("endTime", seconds(q.param("endTime", "")));
        l.addProperty("reviewed", "0");
        l.addProperty("reviewedId", q.param("auditing"));
        l.addProperty("createUser", str(me, "partyid"));
        l.addProperty("createUserName", str(me, "name"));
        l.addProperty("createTime", now());
        JsonArray notify = new JsonArray();
        for (String id : q.param("ids", "").split(",")) if (!id.isEmpty()) notify.add(id);
        l.add("notify", notify);
        l.add("daily", new JsonArray());
        step(l, me, " 提交请假申请");
        Store.add("leave", l);
        q.json(retn(true, "申请成功"));
    }

    /** Edit by the applicant (times come without seconds); the client then resubmits through isCheck. */
    static void update(Request q) {
        JsonObject l = find("leave", "id", q.param("id"));
        if (l == null || !str(l, "createUser").equals(q.param("partyId"))) {
            q.json(retn(false, "无此请假申请"));
            return;
        }
        for (String f : new String[]{"title", "reason", "type", "days"}) l.addProperty(f, q.param(f, ""));
        l.addProperty("startTime", seconds(q.param("startTime", "")));
        l.addProperty("endTime", seconds(q.param("endTime", "")));
        if (!q.param("auditing", "").isEmpty()) l.addProperty("reviewedId", q.param("auditing"));
        q.json(retn(true, "修改成功"));
    }

    /** type 1 approve, 2 reject, 3 forward to `auditing`, 0/"" resubmit; only the current reviewer decides. */
    static void check(Request q) {
        JsonObject l = find("leave", "id", q.param("id"));
        JsonObject me = find("party", "partyid", q.param("partyId"));
        String type = q.param("type", "");
        if (l == null || me == null) { q.json(retn(false, "无此请假申请")); return; }
        String myId = str(me, "partyid");
        if (type.equals("1") || type.equals("2") || type.equals("3")) {
            if (!myId.equals(str(l, "reviewedId")) || !"0".equals(str(l, "reviewed"))) {
                q.json(retn(false, "不是当前审核人"));
                return;
            }
        } else if (!myId.equals(str(l, "createUser"))) {
            q.json(retn(false, "只能重新提交自己的申请"));
            return;
        }
        switch (type) {
            case "1": l.addProperty("reviewed", "1"); step(l, me, " 同意"); break;
            case "2": l.addProperty("reviewed", "2"); step(l, me, " 不同意"); break;
            case "3": {
                JsonObject next = find("party", "partyid", q.param("auditing"));
                if (next == null || str(next, "partyid").equals(myId) || str(next, "partyid").equals(str(l, "createUser"))) {
                    q.json(retn(false, "转交人员无效"));
                    return;
                }
                l.addProperty("reviewedId", str(next, "partyid"));
                step(l, me, " 转交给" + str(next, "name"));
                break;
            }
            default: l.addProperty("reviewed", "0"); step(l, me, " 重新提交申请");
        }
        q.json(retn(true, "操作成功"));
    }

    static void step(JsonObject leave, JsonObject actor, String action) {
        JsonObject d = new JsonObject();
        d.addProperty("partyId", str(actor, "partyid"));
        d.addProperty("reviewedName", str(actor, "name"));
        d.addProperty("optionstate", action);
        d.addProperty("createTime", now());
        leave.getAsJsonArray("daily").add(d);
    }

    static List<String> actors(JsonObject leave) {
        List<String> l = new ArrayList<>();
        if (leave.has("daily")) for (var e : leave.getAsJsonArray("daily")) l.add(str(e.getAsJsonObject(), "partyId"));
        l.removeIf(str(leave, "createUser")::equals);
        return l;
    }

    static JsonObject leave(JsonObject l) {
        JsonObject o = pick(l, LEAVE);
        o.addProperty("startTime", iso(str(l, "startTime")));
        o.addProperty("endTime", iso(str(l, "endTime")));
        return o;
    }

    static List<JsonObject> leaves(List<JsonObject> rows) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : rows) l.add(leave(r));
        return l;
    }

    /** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" to the seed's "yyyy-MM-dd HH:mm:ss". */
    static String seconds(String t) {
        return t.length() == 16 ? t + ":00" : t;
    }
}
