// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.*;

/**
 * Document routing (公文管理). Table "doc": one row per document with the client's MjdocRouting fields
 * (type: 0 待审批, 1 已批示, 2 待主管处理, 3 待执行, 4 执行中, 5 已完成, 6 已驳回) and, server-side only,
 * "handled" (partyids who acted on it), "log" (circulation steps {time, name, action, text}) and
 * "opinions" (approval records {partyid, content, childtype, childpartyid, childname, checkdoc}).
 */
class DocApi {
    static final String[] DOC = {"id", "title", "content", "fujian", "yaoqiu", "fenguanpartyid", "fenguanname",
            "departpartyid", "departname", "expartyid", "exname", "nibanyijian", "xzcomment", "result", "type",
            "createpartyid", "createname", "updatepartyid", "updatename", "schno", "gongwentype", "secrettype",
            "jinjichengdu", "xzpartyid", "xzname", "lwjguan", "bianhao", "guanjzi", "picstr"};
    static final String[] STATUS = {"待审批", "已批示", "待主管处理", "待执行", "执行中", "已完成", "已驳回"};
    static final String[] FORM = {"xzpartyid", "xzname", "fenguanpartyid", "title", "gongwentype", "jinjichengdu",
            "secrettype", "lwjguan", "bianhao", "guanjzi", "nibanyijian", "laiwrqi", "content"};
    static final String M = "/mobile/MjdocRoutingAction_";

    static void register(StubServer s) {
        s.route(M + "getlist.action", q -> list(q, (d, p) -> p.equals(str(d, "createpartyid"))));
        s.route(M + "getchecklist.action", q -> list(q, DocApi::awaits));
        s.route(M + "completedoclist.action", q -> list(q, (d, p) -> type(d) == 5
                && str(d, "schno").equals(str(find("party", "partyid", p), "schno"))));
        s.route(M + "getdoclist.action", q -> list(q, (d, p) -> strings(d, "handled").contains(p)));
        s.route(M + "excutedoclist.action", q -> list(q, (d, p) -> (type(d) == 3 || type(d) == 4)
                && List.of(str(d, "expartyid"), str(d, "createpartyid"), str(d, "xzpartyid"), str(d, "departpartyid")).contains(p)));
        s.route(M + "delete.action", DocApi::delete);
        s.route(M + "chehui.action", q -> act(q, "撤回", (d, p) -> p.equals(str(d, "createpartyid")) && type(d) > 0 && type(d) < 5, 0));
        s.route(M + "docprovel.action", q -> act(q, "批示", (d, p) -> p.equals(str(d, "xzpartyid")) && type(d) == 0, 1));
        s.route(M + "docjujue.action", q -> act(q, "驳回", (d, p) -> p.equals(str(d, "xzpartyid")) && type(d) <= 1, 6));
        s.route(M + "zhuguanprovel.action", q -> act(q, "指定部门主管人", DocApi::dispatcher, 2));
        s.route(M + "exbumenprovel.action", q -> act(q, "指定执行人", DocApi::dispatcher, 3));
        s.route(M + "zhixinggongwen.action", q -> act(q, "发起执行", (d, p) -> type(d) >= 1 && type(d) <= 3
                && List.of(str(d, "expartyid"), str(d, "xzpartyid"), str(d, "departpartyid"), str(d, "createpartyid")).contains(p), 4));
        s.route(M + "exdocresult.action", q -> act(q, "执行结果", (d, p) -> type(d) == 4
                && (p.equals(str(d, "expartyid")) || p.equals(str(d, "createpartyid"))), 5));
        s.route(M + "getdoccomment.action", DocApi::comments);
        s.route(M + "approval.action", DocApi::approval);
        s.route(M + "addpic.action", q -> save(q, null));
        s.route(M + "updatedoc.action", q -> save(q, find("doc", "id", q.param("id"))));
        s.route(M + "addpicture.action", DocApi::addPicture);
        s.route(M + "checkview.action", DocApi::checkview);
        s.route(M + "docsave.action", q -> opinion(q, false, false));
        s.route(M + "docsaveone.action", q -> opinion(q, false, false));
        s.route(M + "docdisplay.action", q -> opinion(q, true, false));
        s.route(M + "docdisplayone.action", q -> opinion(q, true, false));
        s.route(M + "completedoc.action", q -> opinion(q, false, true));
        s.route(M + "completetouser.action", q -> opinion(q, true, true));
    }

    interface Rule { boolean test(JsonObject doc, String partyid); }

    static int type(JsonObject d) { return (int) num(d, "type"); }

    static JsonObject teacher(String partyid) {
        JsonObject p = find("party", "partyid", partyid);
        return p != null && "2".equals(str(p, "partytype")) ? p : null;
    }

    /** Docs waiting for partyid: approver (new or instructed), supervisor, executor, or a notice addressed to partyid. */
    static boolean awaits(JsonObject d, String p) {
        int t = type(d);
        if (t <= 1 && p.equals(str(d, "xzpartyid")) || t == 2 && p.equals(str(d, "departpartyid"))
                || (t == 3 || t == 4) && p.equals(str(d, "expartyid"))) return true;
        if (t == 5 || t == 6) return false;
        for (JsonObject o : opinions(d))
            if ("1".equals(str(o, "childtype")) && Arrays.asList(str(o, "childpartyid").split(",")).contains(p)) return true;
        return false;
    }

    static boolean dispatcher(JsonObject d, String p) {
        return type(d) <= 2 && List.of(str(d, "xzpartyid"), str(d, "departpartyid"), str(d, "createpartyid")).contains(p);
    }

    /** A paged list of the caller's docs: gongwentype / secrettype equal, laiwrqi1 "yyyy-M-d-" the same day; newest first. */
    static void list(Request q, Rule rule) {
        JsonObject me = teacher(q.param("partyid"));
        if (me == null) { q.json(new JsonArray()); return; }
        String p = str(me, "partyid"), type = q.param("gongwentype", ""), secret = q.param("secrettype", ""),
                day = day(q.param("laiwrqi1", ""));
        List<JsonObject> l = filter("doc", d -> rule.test(d, p) && (type.isEmpty() || type.equals(str(d, "gongwentype")))
                && (secret.isEmpty() || secret.equals(str(d, "secrettype"))) && (day.isEmpty() || day.equals(str(d, "laiwrqi"))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : page(newestFirst(l, "createdate"), q.intParam("start", 1), q.intParam("pageSize", 10))) out.add(view(d));
        q.json(array(out));
    }

    /** "2024-3-4-" to "2024-03-04"; "" when not a date. */
    static String day(String s) {
        String[] f = s.split("-");
        try {
            return f.length < 3 ? "" : String.format("%04d-%02d-%02d", Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        } catch (NumberFormatException e) { return ""; }
    }

    /** The client's MjdocRouting: dates as ISO text (来文日期 at noon, so any zone shows the same day) and a status text. */
    static JsonObject view(JsonObject d) {
        JsonObject o = pick(d, DOC);
        o.addProperty("createdate", iso(str(d, "createdate")));
        if (!str(d, "updatedate").isEmpty()) o.addProperty("updatedate", iso(str(d, "updatedate")));
        o.addProperty("laiwrqi", iso(str(d, "laiwrqi") + " 12:00:00"));
        int t = type(d);
        String who = t == 0 || t == 1 ? str(d, "xzname") : t == 2 ? str(d, "departname") : t == 3 || t == 4 ? str(d, "exname") : "";
        o.addProperty("allstatus", STATUS[Math.max(0, Math.min(6, t))] + (who.isEmpty() ? "" : "(" + who + ")"));
        return o;
    }

    static void log(JsonObject d, JsonObject who, String action, String text) {
        if (!d.has("log")) d.add("log", new JsonArray());
        JsonObject e = new JsonObject();
        e.addProperty("time", now());
        e.addProperty("name", str(who, "name"));
        e.addProperty("action", action);
        e.addProperty("text", text == null ? "" : text);
        d.getAsJsonArray("log").add(e);
        if (!d.has("handled")) d.add("handled", new JsonArray());
        if (!strings(d, "handled").contains(str(who, "partyid"))) d.getAsJsonArray("handled").add(str(who, "partyid"));
        d.addProperty("updatedate", now());
        d.addProperty("updatepartyid", str(who, "partyid"));
        d.addProperty("updatename", str(who, "name"));
    }

    /** Delete (id only): a document still waiting for its first approval. */
    static void delete(Request q) {
        JsonObject d = find("doc", "id", q.param("id"));
        if (d == null) q.json(retn(false, "公文不存在"));
        else if (type(d) != 0) q.json(retn(false, "公文已在流转中，不能删除"));
        else { remove("doc", "id", str(d, "id")); q.json(retn(true, "删除成功")); }
    }

    /** A row action by partyid on doc id: allowed by the rule, it moves the doc to type `to` and records the step. */
    static void act(Request q, String action, Rule rule, int to) {
        JsonObject me = teacher(q.param("partyid")), d = find("doc", "id", q.param("id"));
        if (me == null || d == null) { q.json(retn(false, "公文不存在")); return; }
        String p = str(me, "partyid"), text = null;
        if (!rule.test(d, p)) { q.json(retn(false, "当前状态不能" + action)); return; }
        switch (to) {
            case 1: case 6: text = q.param("xzcomment", ""); d.addProperty("xzcomment", text); break;
            case 2: d.addProperty("departpartyid", q.param("Departpartyid")); d.addProperty("departname", q.param("departname"));
                text = q.param("departname"); break;
            case 3: d.addProperty("expartyid", q.param("expartyid")); d.addProperty("exname", q.param("exname"));
                text = q.param("exname"); break;
            case 4: if (str(d, "expartyid").isEmpty()) { d.addProperty("expartyid", p); d.addProperty("exname", str(me, "name")); } break;
            case 5: text = q.param("result", ""); d.addProperty("result", text); break;
            default: break;
        }
        d.addProperty("type", to);
        log(d, me, action, text);
        q.json(retn(true, action + "成功"));
    }

    /** addpic (doc null) / updatedoc: the form's fields; msg = the doc id. An update keeps only the pictures named in undelpicture. */
    static void save(Request q, JsonObject d) {
        JsonObject me = teacher(q.param("partyid"));
        if (me == null) { q.gzip("application/json", retn(false, "请先登录").toString()); return; }
        if (q.param("title", "").isEmpty() || teacher(q.param("xzpartyid")) == null) {
            q.gzip("application/json", retn(false, "请填写标题并选择审批人").toString()); return;
        }
        boolean add = d == null;
        if (add) {
            d = new JsonObject();
            d.addProperty("type", 0);
            d.addProperty("createdate", now());
            d.addProperty("createpartyid", str(me, "partyid"));
            d.addProperty("createname", str(me, "name"));
            d.addProperty("schno", q.param("schno", str(me, "schno")));
            d.addProperty("picstr", "");
            add("doc", d);
        } else if (!str(d, "createpartyid").equals(str(me, "partyid")) && !str(d, "xzpartyid").equals(str(me, "partyid"))) {
            q.gzip("application/json", retn(false, "无权修改该公文").toString()); return;
        } else {
            List<String> keep = Arrays.asList(q.param("undelpicture", "").split(","));
            List<String> pics = new ArrayList<>();
            for (String n : str(d, "picstr").split(",")) if (!n.isEmpty() && keep.contains(n)) pics.add(n);
            d.addProperty("picstr", String.join(",", pics));
        }
        for (String f : FORM) d.addProperty(f, q.param(f, ""));
        d.addProperty("laiwrqi", day(q.param("laiwrqi", "") + "-"));
        log(d, me, add ? "新增公文" : "修改公文", q.param("title"));
        q.gzip("application/json", retn(true, str(d, "id")).toString());
    }

    /** Multipart: id, fileName and the file part "image"; kept under /upload/ and added to the doc's picstr. */
    static void addPicture(Request q) {
        JsonObject d = find("doc", "id", q.param("id"));
        Request.FilePart f = q.file("image");
        if (d == null || f == null) { q.status(400, "bad upload"); return; }
        String name = str(d, "id") + "_" + q.param("fileName", f.filename).replaceAll("[^A-Za-z0-9._-]", "_");
        Statics.put("/upload/" + name, f.data);
        d.addProperty("picstr", str(d, "picstr").isEmpty() ? name : str(d, "picstr") + "," + name);
        q.json(retn(true, name));
    }

    static List<JsonObject> opinions(JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        if (d.has("opinions")) for (JsonElement e : d.getAsJsonArray("opinions")) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject opinionOf(JsonObject d, String partyid) {
        for (JsonObject o : opinions(d)) if (partyid.equals(str(o, "partyid"))) return o;
        return null;
    }

    /** MjDocRoutingDetailStatues: the doc and the caller's own approval record (nulls when none yet); gzip, bare object. */
    static void checkview(Request q) {
        JsonObject me = teacher(q.param("partyid")), d = find("doc", "id", q.param("id"));
        if (me == null || d == null) { q.gzip("application/json", ""); return; }
        JsonObject r = new JsonObject(), o = opinionOf(d, str(me, "partyid"));
        r.add("mjdocRouting", view(d));
        if (o != null) for (String f : new String[]{"content", "childtype", "checkdoc", "childpartyid", "childname"})
            if (o.has(f)) r.add(f, o.get(f));
        q.gzip("application/json", r.toString());
    }

    /** save / publish (notice to dousersids) / complete: creates or updates the caller's approval record. */
    static void opinion(Request q, boolean publish, boolean complete) {
        JsonObject me = teacher(q.param("partyid")), d = find("doc", "id", q.param("id"));
        if (me == null || d == null) { q.gzip("application/json", retn(false, "公文不存在").toString()); return; }
        String content = q.param("content", "");
        if (content.isEmpty()) { q.gzip("application/json", retn(false, "请填写审批意见").toString()); return; }
        JsonObject o = opinionOf(d, str(me, "partyid"));
        if (o == null) {
            o = new JsonObject();
            o.addProperty("partyid", str(me, "partyid"));
            o.addProperty("childtype", "0");
            if (!d.has("opinions")) d.add("opinions", new JsonArray());
            d.getAsJsonArray("opinions").add(o);
        }
        o.addProperty("content", content);
        String ids = q.param("dousersids");
        if (ids != null) {
            List<String> names = new ArrayList<>();
            for (String id : ids.split(",")) if (teacher(id) != null) names.add(str(teacher(id), "name"));
            o.addProperty("childpartyid", ids.isEmpty() ? null : ids);
            o.addProperty("childname", names.isEmpty() ? null : String.join(",", names));
        }
        if (publish) o.addProperty("childtype", "1");
        if (complete) { o.addProperty("checkdoc", now()); d.addProperty("type", 5); }
        else if (type(d) == 0) d.addProperty("type", 1);
        String action = complete ? "完成" : publish ? "发布通知" : "保存意见";
        log(d, me, action, content + (publish && o.has("childname") && !o.get("childname").isJsonNull() ? " → " + str(o, "childname") : ""));
        q.gzip("application/json", retn(true, action + "成功").toString());
    }

    /** GET (web view): an HTML table of the circulation steps; POST: the steps as MjdocRoutingComment rows. */
    static void comments(Request q) {
        JsonObject d = find("doc", "id", q.param("id"));
        List<JsonObject> log = new ArrayList<>();
        if (d != null && d.has("log")) for (JsonElement e : d.getAsJsonArray("log")) log.add(e.getAsJsonObject());
        if ("POST".equals(q.method)) {
            JsonArray a = new JsonArray();
            for (JsonObject e : log) {
                JsonObject c = pick(d, "id", "title", "type", "xzname", "exname");
                c.addProperty("content", str(e, "action") + " " + str(e, "text"));
                c.addProperty("createname", str(e, "name"));
                c.addProperty("createdate", iso(str(e, "time")));
                a.add(c);
            }
            q.json(a);
            return;
        }
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>流转信息</h3>");
        if (d == null) { q.html(b.append("<p>公文不存在</p></body></html>").toString()); return; }
        b.append("<p>").append(esc(str(d, "title"))).append("</p><table border=\"1\"><tr><th>时间</th><th>人员</th><th>操作</th><th>内容</th></tr>");
        for (JsonObject e : log)
            b.append("<tr><td>").append(esc(str(e, "time"))).append("</td><td>").append(esc(str(e, "name")))
                    .append("</td><td>").append(esc(str(e, "action"))).append("</td><td>").append(esc(str(e, "text"))).append("</td></tr>");
        q.html(b.append("</table></body></html>").toString());
    }

    /** The approval flow page: the doc's state and every approver's record. */
    static void approval(Request q) {
        JsonObject d = find("doc", "id", q.param("id"));
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>审批流程</h3>");
        if (d == null) { q.html(b.append("<p>公文不存在</p></body></html>").toString()); return; }
        b.append("<p>").append(esc(str(d, "title"))).append("</p><p>当前状态：").append(esc(str(view(d), "allstatus")))
                .append("</p><p>发起人：").append(esc(str(d, "createname"))).append("　审批人：").append(esc(str(d, "xzname")))
                .append("</p><p>批示：").append(esc(str(d, "xzcomment"))).append("</p><p>执行结果：").append(esc(str(d, "result")))
                .append("</p><table border=\"1\"><tr><th>审批人</th><th>意见</th><th>通知人员</th><th>状态</th></tr>");
        for (JsonObject o : opinions(d))
            b.append("<tr><td>").append(esc(str(teacher(str(o, "partyid")), "name"))).append("</td><td>").append(esc(str(o, "content")))
                    .append("</td><td>").append(esc(str(o, "childname"))).append("</td><td>")
                    .append(!str(o, "checkdoc").isEmpty() ? "已完结" : "1".equals(str(o, "childtype")) ? "已发布" : "已保存").append("</td></tr>");
        q.html(b.append("</table></body></html>").toString());
    }

    static long num(JsonObject o, String f) {
        try { return Long.parseLong(str(o, f)); } catch (NumberFormatException e) { return 0; }
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
