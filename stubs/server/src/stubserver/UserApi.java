package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.*;

/** Start and login, home lists, news, contacts, version check, VIP. */
class UserApi {
    // Java field names of the client beans
    static final String[] PARTY = {"partyid", "partytype", "isRegi", "schno", "type"};
    static final String[] PARENT = {"partyid", "name", "nickname", "photo", "phone", "tel", "email", "sex"};
    static final String[] TEACHER = {"partyid", "name", "nickname", "photo", "phone", "tel", "email", "sex", "address", "major"};
    static final String[] SCHOOL = {"partyid", "name", "schno"};
    static final String[] POWER = {"serviceType", "getRepair", "alltasktype", "mytasktype", "tasktype", "alldocType", "excutedoctype"};
    static final String[] HOT = {"title", "img", "content", "linkman", "phone", "tel", "address", "createdate"};
    static final String[] HOT_TEACHER = {"name", "photo", "courses", "experience", "recommend", "method", "college", "time", "phone", "areaname", "star"};
    static final String[] NEWS = {"title", "createdate", "createuser", "content", "topimage"};

    static void register(StubServer s) {
        s.route("/mobile/UserAction_doLogin.action", UserApi::login);
        s.route("/mobile/UserAction_deviceDetail.action", UserApi::deviceDetail);
        s.route("/mobile/UserAction_checkVersion.action", UserApi::checkVersion);
        s.route("/mobile/AccountAction_getUserVIP.action", UserApi::userVip);
        s.route("/mobile/HotRecommendAction_list.action", UserApi::hotRecommend);
        s.route("/mobile/TeachAction_list.action", UserApi::recommendedTeachers);
        s.route("/mobile/ParentSchoolAction_listPS.action", UserApi::news);
        s.route("/mobile/TreeAction_teacher.action", UserApi::parentContacts);
        s.route("/mobile/ContactsAction_contacts.action", UserApi::teacherContacts);
    }

    /** Msg_Login: {retnMsg, party, parent|teacher, school, power (teachers), ps: [{studentid}]}. */
    static void login(Request q) {
        JsonObject p = find("party", "loginName", q.param("loginName"));
        JsonObject r = new JsonObject();
        if (p == null || !str(p, "password").equals(q.param("password", ""))) {
            r.add("retnMsg", retn(false, "用户名或密码错误！"));
            q.json(r);
            return;
        }
        q.login(str(p, "partyid"));
        r.add("retnMsg", retn(true, "登录成功"));
        r.add("party", pick(p, PARTY));
        boolean parent = "1".equals(str(p, "partytype"));
        r.add(parent ? "parent" : "teacher", pick(p, parent ? PARENT : TEACHER));
        JsonObject school = find("school", "schno", str(p, "schno"));
        if (school != null) r.add("school", pick(school, SCHOOL));
        if (p.has("power")) r.add("power", pick(p.getAsJsonObject("power"), POWER));
        JsonArray ps = new JsonArray();
        for (String id : strings(p, "studentids")) {
            JsonObject st = new JsonObject();
            st.addProperty("studentid", id);
            ps.add(st);
        }
        r.add("ps", ps);
        q.json(r);
    }

    /** Remembers the device a logged-in party uses (push channel); RetnMsg. */
    static void deviceDetail(Request q) {
        JsonObject p = q.party();
        if (p == null) { q.json(retn(false, "请先登录")); return; }
        p.add("device", pick(toObject(q), "deviceid", "devicename", "devicetype", "channelid"));
        q.json(retn(true, "ok"));
    }

    /** Newest release (highest exversion) as flat XML; apkurl is a path on www.school.example. */
    static void checkVersion(Request q) {
        JsonObject v = null;
        for (JsonObject o : rows("version"))
            if (v == null || num(o, "exversion") > num(v, "exversion")) v = o;
        if (v == null) { q.xml(""); return; }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>");
        for (String f : new String[]{"version", "exversion", "description", "exdescription", "apkurl"})
            b.append('<').append(f).append('>').append(esc(str(v, f))).append("</").append(f).append('>');
        q.xml(b.append("</update>\n").toString());
    }

    /** MjVip of a parent (?partyID=); dates ISO. Active: time = begindate (or now if earlier), so the client's time<=begindate test holds; expired: time = now. Empty body = no membership. */
    static void userVip(Request q) {
        JsonObject p = find("party", "partyid", q.param("partyID"));
        if (p == null || !p.has("vip")) { q.json(""); return; }
        JsonObject v = p.getAsJsonObject("vip"), r = pick(v, "id", "status", "type", "balance");
        r.addProperty("partyid", str(p, "partyid"));
        r.addProperty("witcoin", str(p, "witcoin"));
        String now = now(), begin = str(v, "begindate"), end = str(v, "enddate");
        r.addProperty("begindate", iso(begin));
        r.addProperty("enddate", iso(end));
        r.addProperty("time", iso(now.compareTo(end) > 0 || now.compareTo(begin) < 0 ? now : begin));
        q.json(r);
    }

    /** MjHotRecommend list: areaid filter, istop=1 featured only, page start (1-based) of count (default 10), newest first. */
    static void hotRecommend(Request q) {
        String area = q.param("areaid", "");
        boolean top = "1".equals(q.param("istop"));
        List<JsonObject> l = filter("hotRecommend", o -> (area.isEmpty() || area.equals(str(o, "areaid")))
                && (!top || "1".equals(str(o, "istop"))));
        q.json(array(picked(page(newestFirst(l, "createdate"), q.intParam("start", 1), q.intParam("count", 10)), HOT)));
    }

    /** HotTeacher list: area filter, istop=1 featured only, page pageStr of count (default 10), newest first. */
    static void recommendedTeachers(Request q) {
        String area = q.param("area", "");
        boolean top = "1".equals(q.param("istop"));
        List<JsonObject> l = filter("teachers_recommend", o -> (area.isEmpty() || area.equals(str(o, "area")))
                && (!top || "1".equals(str(o, "istop"))));
        q.json(array(picked(page(newestFirst(l, "createdate"), q.intParam("pageStr", 1), q.intParam("count", 10)), HOT_TEACHER)));
    }

    /** MjParentsSchool list: isTop=1 only banner articles (with topimage), else all; page start of pageCount (default 10), newest first. */
    static void news(Request q) {
        boolean top = "1".equals(q.param("isTop"));
        List<JsonObject> l = filter("news", o -> !top || "1".equals(str(o, "istop")) && !str(o, "topimage").isEmpty());
        q.json(array(picked(page(newestFirst(l, "createdate"), q.intParam("start", 1), q.intParam("pageCount", 10)), NEWS)));
    }

    /** For a parent: the teachers of the children's classes as CategoryForm {id: partyid, name, extra: course, parentName: photo}. */
    static void parentContacts(Request q) {
        JsonObject p = find("party", "partyid", q.param("partyid"));
        Map<String, JsonObject> out = new LinkedHashMap<>();
        if (p != null && "1".equals(str(p, "partytype")))
            for (String sid : strings(p, "studentids")) {
                JsonObject c = find("classes", "id", str(find("students", "id", sid), "classid"));
                if (c == null) continue;
                for (var e : c.getAsJsonArray("teachers")) {
                    JsonObject ct = e.getAsJsonObject(), t = find("party", "partyid", str(ct, "partyid"));
                    if (t == null || out.containsKey(str(t, "partyid"))) continue;
                    JsonObject f = new JsonObject();
                    f.addProperty("id", str(t, "partyid"));
                    f.addProperty("name", str(t, "name"));
                    f.addProperty("extra", str(ct, "course"));
                    f.addProperty("extra2", str(c, "name"));
                    f.addProperty("parentName", str(t, "photo"));
                    out.put(str(t, "partyid"), f);
                }
            }
        q.json(array(out.values()));
    }

    /** For a teacher: ParentTeacher groups: {name, type 1, teacherData: the school's other teachers}, then per class taught {name, type 2, parentData: the pupils' parents}. */
    static void teacherContacts(Request q) {
        JsonObject me = find("party", "partyid", q.param("partyid"));
        JsonArray groups = new JsonArray();
        if (me != null && "2".equals(str(me, "partytype"))) {
            String id = str(me, "partyid");
            JsonObject g = new JsonObject();
            g.addProperty("name", "学校老师");
            g.addProperty("type", 1);
            g.add("teacherData", array(picked(filter("party", o -> "2".equals(str(o, "partytype"))
                    && str(o, "schno").equals(str(me, "schno")) && !str(o, "partyid").equals(id)), TEACHER)));
            groups.add(g);
            for (JsonObject c : filter("classes", o -> teaches(o, id))) {
                List<JsonObject> parents = filter("party", o -> "1".equals(str(o, "partytype"))
                        && strings(o, "studentids").stream().anyMatch(s -> str(find("students", "id", s), "classid").equals(str(c, "id"))));
                JsonObject cg = new JsonObject();
                cg.addProperty("name", str(c, "name"));
                cg.addProperty("type", 2);
                cg.add("parentData", array(picked(parents, PARENT)));
                groups.add(cg);
            }
        }
        q.json(groups);
    }

    static boolean teaches(JsonObject cls, String partyid) {
        for (var e : cls.getAsJsonArray("teachers")) if (partyid.equals(str(e.getAsJsonObject(), "partyid"))) return true;
        return false;
    }

    static List<JsonObject> picked(List<JsonObject> l, String[] fields) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) r.add(pick(o, fields));
        return r;
    }

    static JsonObject toObject(Request q) {
        JsonObject o = new JsonObject();
        q.params.forEach((k, v) -> o.addProperty(k, v.get(0)));
        return o;
    }

    static long num(JsonObject o, String f) {
        try { return Long.parseLong(str(o, f)); } catch (NumberFormatException e) { return 0; }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
