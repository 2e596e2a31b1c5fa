// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.*;

/**
 * In-app mail. Table "mail" holds both boxes: box "out" = a sent record (MjEmailSend) of senduserid,
 * box "in" = one delivered copy (MjEmailReceiver) for receiverid. Also the teacher's recipient tree.
 */
class MailApi {
    static final String[] IN = {"id", "senduserid", "sendusername", "subname", "classname", "receiverdate", "content", "isread"};
    static final String[] OUT = {"id", "receiverids", "receivernames", "subname", "classname", "senddate", "content"};

    static void register(StubServer s) {
        s.route("/mobile/EmailAction_receiverList.action", q -> list(q, "in", "receiverid", "receiverdate", IN));
        s.route("/mobile/EmailAction_sendList.action", q -> list(q, "out", "senduserid", "senddate", OUT));
        s.route("/mobile/EmailAction_sendEmail.action", MailApi::send);
        s.route("/mobile/EmailAction_isread.action", MailApi::isread);
        s.route("/mobile/EmailAction_del.action", MailApi::del);
        s.route("/mobile/TreeAction_parent.action", MailApi::parentTree);
    }

    /** The box of partyid, newest first, page start (1-based) of 10. */
    static void list(Request q, String box, String owner, String date, String[] fields) {
        String me = q.param("partyid", "");
        List<JsonObject> l = filter("mail", o -> box.equals(str(o, "box")) && me.equals(str(o, owner)));
        q.json(array(UserApi.picked(page(newestFirst(l, date), q.intParam("start", 1), 10), fields)));
    }

    /** Comma lists ids/names/subname/classname, paired by index: one "out" record and one "in" copy per recipient. */
    static void send(Request q) {
        JsonObject me = q.party();
        if (me == null) { q.json(retn(false, "请先登录")); return; }
        String[] ids = q.param("ids", "").split(","), names = q.param("names", "").split(","),
                subs = q.param("subname", "").split(","), classes = q.param("classname", "").split(",");
        Map<String, Integer> to = new LinkedHashMap<>();
        for (int i = 0; i < ids.length; i++) if (!ids[i].isEmpty()) to.putIfAbsent(ids[i], i);
        if (to.isEmpty()) { q.json(retn(false, "请选择收件人")); return; }
        for (String id : to.keySet())
            if (find("party", "partyid", id) == null) { q.json(retn(false, "收件人不存在")); return; }
        if (q.param("content", "").isEmpty()) { q.json(retn(false, "内容不能为空")); return; }
        String now = now();
        JsonObject out = new JsonObject();
        out.addProperty("box", "out");
        out.addProperty("senduserid", str(me, "partyid"));
        out.addProperty("receiverids", q.param("ids"));
        out.addProperty("receivernames", q.param("names"));
        out.addProperty("subname", q.param("subname", ""));
        out.addProperty("classname", q.param("classname", ""));
        out.addProperty("senddate", now);
        out.addProperty("content", q.param("content"));
        add("mail", out);
        for (Map.Entry<String, Integer> e : to.entrySet()) {
            JsonObject in = new JsonObject();
            in.addProperty("box", "in");
            in.addProperty("receiverid", e.getKey());
            in.addProperty("senduserid", str(me, "partyid"));
            in.addProperty("sendusername", str(me, "name"));
            in.addProperty("subname", item(subs, e.getValue()));
            in.addProperty("classname", item(classes, e.getValue()));
            in.addProperty("receiverdate", now);
            in.addProperty("content", q.param("content"));
            in.addProperty("isread", "0");
            add("mail", in);
        }
        q.json(retn(true, "发送成功"));
    }

    static String item(String[] a, int i) { return i < a.length ? a[i] : ""; }

    static void isread(Request q) {
        JsonObject in = box("in", q.param("id"));
        if (in != null) in.addProperty("isread", "1");
        q.json(retn(in != null, ""));
    }

    /** type "3" deletes a received copy, "2" a sent record. */
    static void del(Request q) {
        JsonObject m = box("3".equals(q.param("type")) ? "in" : "2".equals(q.param("type")) ? "out" : "", q.param("id"));
        if (m != null) table("mail").remove(m);
        q.json(retn(m != null, m != null ? "" : "邮件不存在"));
    }

    static JsonObject box(String box, String id) {
        JsonObject m = find("mail", "id", id);
        return m != null && box.equals(str(m, "box")) ? m : null;
    }

    /** For a teacher: per class taught a root {id: class id, name}, then its pupils' parents {id: partyid, name, parentId: class id, extra: the teacher's course there, extra2: class name}. */
    static void parentTree(Request q) {
        JsonObject me = find("party", "partyid", q.param("partyid"));
        JsonArray tree = new JsonArray();
        if (me == null || !"2".equals(str(me, "partytype"))) { q.json(tree); return; }
        String id = str(me, "partyid");
        for (JsonObject c : filter("classes", o -> UserApi.teaches(o, id))) {
            JsonObject g = new JsonObject();
            g.addProperty("id", str(c, "id"));
            g.addProperty("name", str(c, "name"));
            g.addProperty("parentId", "0");
            tree.add(g);
            String course = "";
            for (var t : c.getAsJsonArray("teachers"))
                if (id.equals(str(t.getAsJsonObject(), "partyid"))) course = str(t.getAsJsonObject(), "course");
            for (JsonObject p : filter("party", o -> "1".equals(str(o, "partytype"))
                    && strings(o, "studentids").stream().anyMatch(s -> str(find("students", "id", s), "classid").equals(str(c, "id"))))) {
                JsonObject f = new JsonObject();
                f.addProperty("id", str(p, "partyid"));
                f.addProperty("name", str(p, "name"));
                f.addProperty("parentId", str(c, "id"));
                f.addProperty("extra", course);
                f.addProperty("extra2", str(c, "name"));
                tree.add(f);
            }
        }
        q.json(tree);
    }
}
