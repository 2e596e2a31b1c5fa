// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.*;

/** Parent screens: attendance, conduct, classroom summaries, scores and their analysis, homework, timetable. */
class ParentApi {
    // Java field names of the client beans
    static final String[] KAOQIN = {"fx", "inouttime", "pic1", "pic2"};
    static final String[] HOMEWORK = {"id", "classid", "classname", "title", "content", "subname", "createusername", "createdate", "picstr"};
    static final String[] COURSE = {"coursename", "classid", "daynum", "sectionnum"};

    static void register(StubServer s) {
        s.route("/mobile/UserAction_getKaoqinRecords.action", ParentApi::kaoqin);
        s.route("/mobile/ConductAction_list.action", ParentApi::conduct);
        s.route("/mobile/ClassroomSummaryAction_plist.action", ParentApi::summaries);
        s.route("/mobile/ScoreAnalysisAction_getsylist.action", ParentApi::schoolYears);
        s.route("/mobile/ScoreAnalysisAction_getetclist.action", q -> q.json(exams(q, q.param("syid", ""))));
        s.route("/mobile/ScoreAnalysisAction_stuchart.action", ParentApi::chart);
        s.route("/mobile/ScoreQueryAction_getETCByPartyid.action", q -> q.json(exams(q, null)));
        s.route("/mobile/ScoreQueryAction_showstuscore.action", ParentApi::scores);
        s.route("/mobile/HomeworkAction_parentlist.action", ParentApi::homework);
        s.route("/mobile/CourseAction_parentCourse.action", ParentApi::course);
    }

    /** The children (student rows) of the parent named by partyid; empty for anyone else. */
    static List<JsonObject> children(Request q) {
        JsonObject p = q.party();
        List<JsonObject> l = new ArrayList<>();
        if (p != null && "1".equals(str(p, "partytype")))
            for (String id : strings(p, "studentids")) {
                JsonObject st = find("students", "id", id);
                if (st != null) l.add(st);
            }
        return l;
    }

    static boolean childOf(List<JsonObject> children, String studentid) {
        return children.stream().anyMatch(c -> str(c, "id").equals(studentid));
    }

    static boolean classOf(List<JsonObject> children, String classid) {
        return children.stream().anyMatch(c -> str(c, "classid").equals(classid));
    }

    static String name(String table, String key, String value, String field) {
        return str(find(table, key, value), field);
    }

    /** MjKaoqinRecords of the parent's children, newest first, unpaged. */
    static void kaoqin(Request q) {
        List<JsonObject> ch = children(q);
        q.json(array(UserApi.picked(newestFirst(filter("attendance", o -> childOf(ch, str(o, "studentid"))), "inouttime"), KAOQIN)));
    }

    /** MjConduct of the parent's children in school schno, page start (10), newest first. */
    static void conduct(Request q) {
        List<JsonObject> ch = children(q);
        String schno = q.param("schno", "");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> l = filter("conduct", c -> childOf(ch, str(c, "studentid"))
                && (schno.isEmpty() || schno.equals(name("students", "id", str(c, "studentid"), "schno"))));
        for (JsonObject o : page(newestFirst(l, "createdate"), q.intParam("start", 1), 10)) {
            JsonObject st = find("students", "id", str(o, "studentid"));
            JsonObject r = pick(o, "syname", "createdate", "content");
            r.addProperty("stuname", str(st, "name"));
            r.addProperty("classname", name("classes", "id", str(st, "classid"), "name"));
            r.addProperty("createusername", name("party", "partyid", str(o, "createuser"), "name"));
            out.add(r);
        }
        q.json(array(out));
    }

    /** Msg_ParentSummary: the summaries of the children's classes, each with that child's own comment; page start (10), newest first. */
    static void summaries(Request q) {
        List<JsonObject> ch = children(q), out = new ArrayList<>();
        for (JsonObject c : ch)
            for (JsonObject s : filter("summary", o -> str(o, "classid").equals(str(c, "classid")))) {
                JsonObject room = pick(s, "title", "createdate");
                room.addProperty("classname", name("classes", "id", str(s, "classid"), "name"));
                JsonObject ps = new JsonObject();
                ps.addProperty("id", str(s, "id") + "-" + str(c, "id"));
                ps.addProperty("csid", str(s, "id"));
                ps.addProperty("stuid", str(c, "id"));
                ps.addProperty("stuname", str(c, "name"));
                ps.addProperty("schno", str(c, "schno"));
                String comment = "";
                for (JsonElement e : s.getAsJsonArray("comments"))
                    if (str(e.getAsJsonObject(), "stuid").equals(str(c, "id"))) comment = str(e.getAsJsonObject(), "comments");
                ps.addProperty("comments", comment);
                JsonObject r = new JsonObject();
                r.add("classroom", room);
                r.add("personShow", ps);
                out.add(r);
            }
        out.sort((a, b) -> str(b.getAsJsonObject("classroom"), "createdate").compareTo(str(a.getAsJsonObject("classroom"), "createdate")));
        q.json(array(page(out, q.intParam("start", 1), 10)));
    }

    /** Exams (newest first) of school year syid (null = any) in which one of the children has scores; MjEtc. */
    static JsonArray exams(Request q, String syid) {
        List<JsonObject> ch = children(q), out = new ArrayList<>();
        for (JsonObject e : newestFirst(rows("exams"), "date"))
            if ((syid == null || syid.equals(str(e, "syid")))
                    && !filter("scores", s -> str(s, "etcid").equals(str(e, "id")) && childOf(ch, str(s, "studentid"))).isEmpty())
                out.add(pick(e, "id", "name"));
        return array(out);
    }

    /** MjSchoolYear of the children's schools, from the exams; the year of the newest exam is current. */
    static void schoolYears(Request q) {
        List<JsonObject> ch = children(q);
        Map<String, JsonObject> years = new LinkedHashMap<>();
        for (JsonObject e : newestFirst(rows("exams"), "date")) {
            if (!ch.stream().anyMatch(c -> str(c, "schno").equals(str(e, "schno"))) || years.containsKey(str(e, "syid"))) continue;
            JsonObject y = new JsonObject();
            y.addProperty("syid", str(e, "syid"));
            y.addProperty("name", str(e, "syname"));
            y.addProperty("iscurrent", years.isEmpty() ? "1" : "0");
            years.put(str(e, "syid"), y);
        }
        q.json(array(years.values()));
    }

    /** The first child's scores in exam etcid (subject rows). */
    static List<JsonObject> childScores(List<JsonObject> ch, String etcid) {
        String stu = ch.isEmpty() ? "" : str(ch.get(0), "id");
        return filter("scores", s -> str(s, "etcid").equals(etcid) && str(s, "studentid").equals(stu));
    }

    static double total(List<JsonObject> l) {
        double t = 0;
        for (JsonObject s : l) t += s.get("score").getAsDouble();
        return t;
    }

    /** MjScore per subject of the child in exam etcid, then 总分 and 排名 (rank by total among the exam's students). */
    static void scores(Request q) {
        List<JsonObject> ch = children(q), mine = childScores(ch, q.param("etcid", ""));
        JsonArray out = new JsonArray();
        for (JsonObject s : mine) out.add(pick(s, "subname", "score"));
        if (!mine.isEmpty()) {
            double t = total(mine);
            Map<String, List<JsonObject>> byStudent = new LinkedHashMap<>();
            for (JsonObject s : filter("scores", o -> str(o, "etcid").equals(q.param("etcid"))))
                byStudent.computeIfAbsent(str(s, "studentid"), k -> new ArrayList<>()).add(s);
            int rank = 1;
            for (List<JsonObject> l : byStudent.values()) if (total(l) > t) rank++;
            out.add(score("总分", t));
            out.add(score("排名", rank));
        }
        q.json(out);
    }

    static JsonObject score(String subname, double v) {
        JsonObject o = new JsonObject();
        o.addProperty("subname", subname);
        o.addProperty("score", v == Math.floor(v) ? (Number) (long) v : v);
        return o;
    }

    /** HTML chart of the child's results over the exams in analysisStr: restype 0 one bar per subject and exam, 1 the total per exam. */
    static void chart(Request q) {
        List<JsonObject> ch = children(q);
        boolean total = "1".equals(q.param("restype"));
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(ch.isEmpty() ? "" : str(ch.get(0), "name")).append(total ? " 考试总分分析" : " 各科成绩分析").append("</h3>");
        for (String etcid : q.param("analysisStr", "").split(",")) {
            JsonObject e = find("exams", "id", etcid);
            List<JsonObject> l = childScores(ch, etcid);
            if (e == null || l.isEmpty()) continue;
            b.append("<h4>").append(str(e, "name")).append("</h4>");
            if (total) bar(b, "总分", total(l), 100 * l.size());
            else for (JsonObject s : l) bar(b, str(s, "subname"), s.get("score").getAsDouble(), 100);
        }
        q.html(b.append("</body></html>").toString());
    }

    static void bar(StringBuilder b, String label, double v, double max) {
        b.append("<div class=\"bar\">").append(label).append(" <span style=\"display:inline-block;background:#64B5F6;width:")
                .append(Math.round(200 * v / max)).append("px\">&nbsp;</span> ").append(v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v)).append("</div>");
    }

    /** MjHomework of the children's classes, page start (10), newest first. */
    static void homework(Request q) {
        List<JsonObject> ch = children(q);
        q.json(array(UserApi.picked(page(newestFirst(filter("homework", o -> classOf(ch, str(o, "classid"))), "createdate"),
                q.intParam("start", 1), 10), HOMEWORK)));
    }

    /** Msg_Course of the first child's class: {course, details}; {} when the class has no timetable. */
    static void course(Request q) {
        List<JsonObject> ch = children(q);
        JsonObject t = ch.isEmpty() ? null : find("timetable", "classid", str(ch.get(0), "classid")), r = new JsonObject();
        if (t != null) {
            r.add("course", pick(t, COURSE));
            JsonArray details = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("details")) {
                JsonObject d = pick(e.getAsJsonObject(), "dayno", "sectionno", "subname", "partyid");
                d.addProperty("classid", str(t, "classid"));
                String teacher = name("party", "partyid", str(d, "partyid"), "name");
                if (!teacher.isEmpty()) d.addProperty("name", teacher);
                details.add(d);
            }
            r.add("details", details);
        }
        q.json(r);
    }
}
