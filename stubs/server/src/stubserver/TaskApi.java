// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.*;

/**
 * Teacher work tasks. Table "task" holds rows of three kinds: "cate" (category {schno, name}), "task" (MjTask plus
 * schno, createuserid; status 0 未发布, 1 执行中, 2 已完成, 3 已终止) and "progress" (MjTaskProgress: an executor's
 * top record has parentid "" and, once done, overdate; plan entries have parentid = that record's id).
 */
class TaskApi {
    static final String[] TASK = {"id", "title", "content", "cateid", "catename", "status", "createusername", "dousersids", "dousersnames"};

    static void register(StubServer s) {
        s.route("/mobile/TaskAction_tasklist.action", TaskApi::list);
        s.route("/mobile/TaskAction_getallcatelist.action", q -> q.json(array(UserApi.picked(
                filter("task", o -> "cate".equals(str(o, "kind")) && str(o, "schno").equals(q.param("schno", ""))), new String[]{"id", "name"}))));
        s.route("/mobile/TaskAction_add.action", TaskApi::save);
        s.route("/mobile/TaskAction_updatetask.action", TaskApi::save);
        s.route("/mobile/TaskAction_updateStatus.action", TaskApi::status);
        s.route("/mobile/TaskAction_delete.action", TaskApi::delete);
        s.route("/mobile/TaskAction_complete.action", TaskApi::complete);
        s.route("/mobile/TaskAction_progress.action", TaskApi::progress);
        s.route("/mobile/TaskAction_getcomplete.action", TaskApi::completePage);
        s.route("/mobile/TaskAction_get.action", TaskApi::get);
        s.route("/mobile/TaskAction_addProgress.action", TaskApi::addProgress);
        s.route("/mobile/TaskAction_del.action", q -> q.json(retn(remove("task", "id", plan(q.param("id"))), "")));
        s.route("/mobile/TaskAction_updatecontent.action", TaskApi::updateContent);
        s.route("/mobile/TaskAction_updategress.action", TaskApi::updateProgress);
    }

    /** Tab id "0": tasks partyid created; "1": published tasks partyid still has to do; "2": those partyid completed (overdate). */
    static void list(Request q) {
        String me = q.param("partyid", ""), type = q.param("id", "0"), schno = q.param("schno", "");
        List<JsonObject> l = filter("task", o -> "task".equals(str(o, "kind")) && (schno.isEmpty() || schno.equals(str(o, "schno")))
                && ("0".equals(type) ? me.equals(str(o, "createuserid"))
                : "1".equals(type) ? "1".equals(str(o, "status")) && mine(o, me) != null && str(mine(o, me), "overdate").isEmpty()
                : mine(o, me) != null && !str(mine(o, me), "overdate").isEmpty()));
        JsonArray a = new JsonArray();
        for (JsonObject o : page(newestFirst(l, "createdate"), q.intParam("start", 1), 10)) {
            JsonObject t = pick(o, TASK);
            t.addProperty("createdate", slash(str(o, "createdate")));
            t.addProperty("finishdate", slash(str(o, "finishdate")));
            if ("2".equals(type)) t.addProperty("overdate", slash(str(mine(o, me), "overdate")));
            a.add(t);
        }
        q.json(a);
    }

    /** The executor's top progress record of a task, or null. */
    static JsonObject mine(JsonObject task, String partyid) {
        for (JsonObject p : filter("task", o -> "progress".equals(str(o, "kind")) && str(o, "taskid").equals(str(task, "id"))
                && str(o, "parentid").isEmpty() && str(o, "partyid").equals(partyid))) return p;
        return null;
    }

    /** Dates for the client's reflective reader (new Date(String)): "yyyy/MM/dd HH:mm:ss". */
    static String slash(String d) { return d.replace('-', '/'); }

    static JsonObject task(String id) {
        JsonObject t = find("task", "id", id);
        return t != null && "task".equals(str(t, "kind")) ? t : null;
    }

    /** Add (no id) or modify (id of an unpublished task of the caller); finishdate comes as "yyyy-MM-dd H:m:ss". */
    static void save(Request q) {
        JsonObject me = q.party(), t = q.param("id", "").isEmpty() ? new JsonObject() : task(q.param("id"));
        if (me == null) { q.json(retn(false, "请先登录")); return; }
        if (t == null || t.has("id") && (!"0".equals(str(t, "status")) || !str(t, "createuserid").equals(str(me, "partyid")))) {
            q.json(retn(false, "该任务不可修改")); return;
        }
        String finish;
        try {
            finish = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd H:m:s").parse(q.param("finishdate", "")));
        } catch (ParseException e) { q.json(retn(false, "请设置时间")); return; }
        for (String f : new String[]{"title", "content", "cateid", "catename", "dousersids", "dousersnames"})
            t.addProperty(f, q.param(f, ""));
        t.addProperty("finishdate", finish);
        if (!t.has("id")) {
            t.addProperty("kind", "task");
            t.addProperty("schno", str(me, "schno"));
            t.addProperty("createuserid", str(me, "partyid"));
            t.addProperty("createusername", str(me, "name"));
            t.addProperty("createdate", now());
            t.addProperty("status", "0");
            add("task", t);
        }
        q.json(retn(true, "保存成功"));
    }

    /** The creator publishes (0→1, each executor gets a progress record), finishes (1→2) or ends (1|2→3) a task. */
    static void status(Request q) {
        JsonObject t = task(q.param("id")), me = q.party();
        String from = str(t, "status"), to = q.param("status", "");
        if (t == null || me == null || !str(t, "createuserid").equals(str(me, "partyid"))
                || !("1".equals(to) && "0".equals(from) || "2".equals(to) && "1".equals(from) || "3".equals(to) && ("1".equals(from) || "2".equals(from)))) {
            q.json(retn(false, "该任务不可操作")); return;
        }
        t.addProperty("status", to);
        if ("1".equals(to))
            for (String id : str(t, "dousersids").split(","))
                if (!id.isEmpty() && mine(t, id) == null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("kind", "progress");
                    p.addProperty("taskid", str(t, "id"));
                    p.addProperty("partyid", id);
                    p.addProperty("parentid", "");
                    p.addProperty("content", "");
                    p.addProperty("aleaprogress", "0");
                    p.addProperty("createdate", now());
                    add("task", p);
                }
        q.json(retn(true, ""));
    }

    static void delete(Request q) {
        JsonObject t = task(q.param("id")), me = q.party();
        if (t == null || me == null || !str(t, "createuserid").equals(str(me, "partyid"))) { q.json(retn(false, "该任务不可删除")); return; }
        table("task").remove(t);
        for (JsonObject p : filter("task", o -> "progress".equals(str(o, "kind")) && str(o, "taskid").equals(str(t, "id")))) table("task").remove(p);
        q.json(retn(true, ""));
    }

    /** The caller (session or partyid) finishes its part of a task in progress. */
    static void complete(Request q) {
        JsonObject t = task(q.param("id")), me = q.party(), p = t == null || me == null ? null : mine(t, str(me, "partyid"));
        if (p == null || !"1".equals(str(t, "status")) || !str(p, "overdate").isEmpty()) { q.json(retn(false, "该任务不可执行")); return; }
        p.addProperty("overdate", now());
        q.json(retn(true, ""));
    }

    /** Each executor's top record of a task (MjTaskProgress, reflective reader): 执行进度 = aleaprogress, 执行情况 = content. */
    static void progress(Request q) {
        JsonArray a = new JsonArray();
        for (JsonObject p : filter("task", o -> "progress".equals(str(o, "kind")) && str(o, "taskid").equals(q.param("id", ""))
                && str(o, "parentid").isEmpty())) {
            JsonObject r = pick(p, "id", "taskid", "partyid", "content", "aleaprogress");
            r.addProperty("progress", str(p, "aleaprogress"));
            r.addProperty("createdate", slash(str(p, "createdate")));
            a.add(r);
        }
        q.json(a);
    }

    /** HTML table of every executor: name, 完成度, done time or 执行中. */
    static void completePage(Request q) {
        JsonObject t = task(q.param("id"));
        StringBuilder b = new StringBuilder("<html><body><h3>").append(t == null ? "任务不存在" : UserApi.esc(str(t, "title")))
                .append("</h3><table border=\"1\"><tr><th>执行人</th><th>完成度</th><th>状态</th></tr>");
        if (t != null)
            for (String id : str(t, "dousersids").split(",")) {
                JsonObject p = mine(t, id);
                if (id.isEmpty()) continue;
                b.append("<tr><td>").append(UserApi.esc(str(find("party", "partyid", id), "name"))).append("</td><td>")
                        .append(p == null ? "0" : str(p, "aleaprogress")).append("%</td><td>")
                        .append(p == null ? "未发布" : str(p, "overdate").isEmpty() ? "执行中" : "已完成 " + str(p, "overdate")).append("</td></tr>");
            }
        q.html(b.append("</table></body></html>").toString());
    }

    /** {Prentgress: the caller's top record, MjTaskProgressList: its plan entries}, read with Gson (ISO dates); 责任人 shows partyid, so it carries the name. */
    static void get(Request q) {
        JsonObject t = task(q.param("id")), me = q.party(), p = t == null || me == null ? null : mine(t, str(me, "partyid"));
        JsonObject r = new JsonObject();
        if (p != null) {
            r.add("Prentgress", out(p));
            JsonArray l = new JsonArray();
            for (JsonObject c : filter("task", o -> "progress".equals(str(o, "kind")) && str(o, "parentid").equals(str(p, "id")))) l.add(out(c));
            r.add("MjTaskProgressList", l);
        }
        q.json(r);
    }

    static JsonObject out(JsonObject p) {
        JsonObject r = pick(p, "id", "taskid", "content", "parentid", "progress", "aleaprogress");
        r.addProperty("partyid", str(find("party", "partyid", str(p, "partyid")), "name"));
        r.addProperty("createdate", iso(str(p, "createdate")));
        return r;
    }

    /** Plan entries under the caller's top record, one per dousersids id. */
    static void addProgress(Request q) {
        JsonObject t = task(q.param("id")), me = q.party(), top = t == null || me == null ? null : mine(t, str(me, "partyid"));
        List<String> ids = Arrays.stream(q.param("dousersids", "").split(",")).filter(s -> find("party", "partyid", s) != null).toList();
        if (top == null || ids.isEmpty() || q.param("content", "").isEmpty()) { q.json(retn(false, "不能添加进度")); return; }
        for (String id : ids) {
            JsonObject p = new JsonObject();
            p.addProperty("kind", "progress");
            p.addProperty("taskid", str(t, "id"));
            p.addProperty("partyid", id);
            p.addProperty("parentid", str(top, "id"));
            p.addProperty("content", q.param("content"));
            p.addProperty("progress", "0");
            p.addProperty("aleaprogress", "0");
            p.addProperty("createdate", now());
            add("task", p);
        }
        q.json(retn(true, ""));
    }

    /** Id of a plan entry (not a top record), else null. */
    static String plan(String id) {
        JsonObject p = find("task", "id", id);
        return p != null && "progress".equals(str(p, "kind")) && !str(p, "parentid").isEmpty() ? id : null;
    }

    static void updateContent(Request q) {
        JsonObject p = find("task", "id", plan(q.param("id")));
        if (p != null && !q.param("content", "").isEmpty()) p.addProperty("content", q.param("content"));
        q.json(retn(p != null && !q.param("content", "").isEmpty(), ""));
    }

    /** Sets 完成度 (0..100) of a top record. */
    static void updateProgress(Request q) {
        JsonObject p = find("task", "id", q.param("id"));
        int v = q.intParam("Progressd", -1);
        boolean ok = p != null && "progress".equals(str(p, "kind")) && str(p, "parentid").isEmpty() && v >= 0 && v <= 100;
        if (ok) p.addProperty("aleaprogress", String.valueOf(v));
        q.json(retn(ok, ok ? "" : "完成度应为0到100"));
    }
}
