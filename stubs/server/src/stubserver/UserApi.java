// Part of the stand-in for the app's backend (see StubServer.java).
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
        s.route("/mobile/RegisterAction_getListSchool.action", UserApi::schools);
        s.route("/mobile/RegisterAction_regParent.action", UserApi::regParent);
        s.route("/mobile/RegisterAction_regTeacher.action", UserApi::regTeacher);
        s.route("/mobile/UserAction_getPersonalData.action", UserApi::personalData);
        s.route("/mobile/UserAction_updatePersonalData.action", UserApi::updatePersonalData);
        s.route("/mobile/UserAction_updatePsw.action", UserApi::updatePsw);
        s.route("/mobile/PositionAction_bindlist.action", UserApi::bindList);
        s.route("/mobile/PositionAction_bindmanage.action", UserApi::bindManage);
        s.route("/mobile/UserAction_isSign.action", UserApi::isSign);
        s.route("/mobile/UserAction_witcoin.action", UserApi::signIn);
        s.route("/mobile/UserAction_getwitcoin.action", UserApi::witcoin);
        s.route("/mobile/vipRecharge.action", UserApi::vipRecharge);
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

    /** MjVip of a parent (?partyID=); dates ISO, time = now (the client compares it with enddate). Empty body = no membership. */
    static void userVip(Request q) {
        JsonObject p = find("party", "partyid", q.param("partyID"));
        if (p == null || !p.has("vip")) { q.json(""); return; }
        JsonObject v = p.getAsJsonObject("vip"), r = pick(v, "id", "status", "type", "balance");
        r.addProperty("partyid", str(p, "partyid"));
        r.addProperty("witcoin", str(p, "witcoin"));
        r.addProperty("begindate", iso(str(v, "begindate")));
        r.addProperty("enddate", iso(str(v, "enddate")));
        r.addProperty("time", iso(now()));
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

    /** Every school as MjSchool {partyid, name, schno}. */
    static void schools(Request q) {
        q.json(array(picked(rows("school"), SCHOOL)));
    }

    /** A parent account for the child whose ID-card number is idCard; RetnMsg. */
    static void regParent(Request q) {
        JsonObject card = find("idcard", "idcard", q.param("idCard", "").toUpperCase());
        JsonObject st = card == null ? null : find("students", "id", str(card, "studentid"));
        if (st == null) { q.json(retn(false, "未找到该身份证号码对应的学生！")); return; }
        JsonObject p = register(q, "1", str(st, "schno"));
        if (p == null) return;
        JsonArray ids = new JsonArray();
        ids.add(str(st, "id"));
        p.add("studentids", ids);
        q.json(retn(true, "注册成功！"));
    }

    /** A teacher account in the school schno; RetnMsg. */
    static void regTeacher(Request q) {
        if (find("school", "schno", q.param("schno")) == null) { q.json(retn(false, "请选择一个学校！")); return; }
        if (register(q, "2", q.param("schno")) != null) q.json(retn(true, "注册成功！"));
    }

    /** Adds the party of a registration (loginName, password, name, iphoneNum), or replies the refusal and returns null. */
    static JsonObject register(Request q, String partytype, String schno) {
        String login = q.param("loginName", "");
        if (login.isEmpty() || q.param("password", "").isEmpty()) { q.json(retn(false, "用户名和密码不能为空！")); return null; }
        if (find("party", "loginName", login) != null) { q.json(retn(false, "用户名已存在！")); return null; }
        int n = rows("party").size() + 1;
        while (find("party", "partyid", "u" + n) != null) n++;
        JsonObject p = new JsonObject();
        p.addProperty("partyid", "u" + n);
        p.addProperty("partytype", partytype);
        p.addProperty("loginName", login);
        p.addProperty("password", q.param("password"));
        p.addProperty("isRegi", "");
        p.addProperty("schno", schno);
        p.addProperty("type", 0);
        p.addProperty("name", q.param("name", ""));
        p.addProperty("phone", q.param("iphoneNum", ""));
        p.addProperty("witcoin", "0");
        table("party").add(p);
        return p;
    }

    /** The profile of the party (MjParent, or MjTeacher for a teacher) with sex as "0" (female) / "1". */
    static void personalData(Request q) {
        JsonObject p = q.party();
        if (p == null) { q.json(new JsonObject()); return; }
        JsonObject r = pick(p, "1".equals(str(p, "partytype")) ? PARENT : TEACHER);
        r.addProperty("sex", "女".equals(str(p, "sex")) || "0".equals(str(p, "sex")) ? "0" : "1");
        q.json(r);
    }

    /** Stores name, sex, email, nickname, tel, phone (and a teacher's address, major); RetnMsg. */
    static void updatePersonalData(Request q) {
        JsonObject p = q.party();
        if (p == null) { q.json(retn(false, "请先登录！")); return; }
        if (q.param("name", "").isEmpty()) { q.json(retn(false, "请输入姓名！")); return; }
        for (String f : new String[]{"name", "email", "nickname", "tel", "phone", "address", "major"})
            if (q.param(f) != null) p.addProperty(f, q.param(f));
        p.addProperty("sex", "0".equals(q.param("sex")) ? "女" : "男");
        q.json(retn(true, "修改成功！"));
    }

    /** Checks oldPsw against the party's password and stores newPsw; RetnMsg. */
    static void updatePsw(Request q) {
        JsonObject p = q.party();
        if (p == null) { q.json(retn(false, "请先登录！")); return; }
        if (!str(p, "password").equals(q.param("oldPsw", ""))) { q.json(retn(false, "原密码不正确！")); return; }
        p.addProperty("password", q.param("newPsw"));
        q.json(retn(true, "修改成功！"));
    }

    /** The devices bound to the party as MjPosition {id, imei, descript, name, x, y}. */
    static void bindList(Request q) {
        JsonObject p = q.party();
        String id = p == null ? "" : str(p, "partyid");
        q.json(array(picked(filter("device", o -> !id.isEmpty() && id.equals(str(o, "partyid"))),
                new String[]{"id", "imei", "descript", "name", "x", "y"})));
    }

    /** Binds the device imei to the party; refused for an unknown or already bound device; RetnMsg. */
    static void bindManage(Request q) {
        JsonObject p = q.party(), d = find("device", "imei", q.param("imei", "").trim());
        if (p == null) { q.json(retn(false, "请先登录！")); return; }
        if (d == null) { q.json(retn(false, "设备不存在，请检查IMEI！")); return; }
        if (!str(d, "partyid").isEmpty()) {
            q.json(retn(false, str(d, "partyid").equals(str(p, "partyid")) ? "该设备已绑定！" : "该设备已被其他用户绑定！"));
            return;
        }
        d.addProperty("partyid", str(p, "partyid"));
        q.json(retn(true, "绑定成功！"));
    }

    static final int SIGN_POINTS = 5;

    /** {"success": true} when the party has signed in today. */
    static void isSign(Request q) {
        JsonObject r = new JsonObject();
        r.addProperty("success", q.party() != null && today().equals(str(q.party(), "signdate")));
        q.json(r);
    }

    /** Daily sign-in: adds SIGN_POINTS once a day; [total points, {"msg"}]. */
    static void signIn(Request q) {
        JsonObject p = q.party(), m = new JsonObject();
        JsonArray r = new JsonArray();
        if (p == null) {
            r.add(0);
            m.addProperty("msg", "请先登录！");
        } else if (today().equals(str(p, "signdate"))) {
            r.add(num(p, "witcoin"));
            m.addProperty("msg", "今天已经签到过了，明天再来吧！");
        } else {
            p.addProperty("witcoin", String.valueOf(num(p, "witcoin") + SIGN_POINTS));
            p.addProperty("signdate", today());
            r.add(num(p, "witcoin"));
            m.addProperty("msg", "签到成功，获得" + SIGN_POINTS + "积分！");
        }
        r.add(m);
        q.json(r);
    }

    /** The party's points as a bare number. */
    static void witcoin(Request q) {
        q.json(String.valueOf(num(q.party(), "witcoin")));
    }

    /** Billing stand-in: shows the account's membership; payment is not available here, so nothing is granted. */
    static void vipRecharge(Request q) {
        JsonObject p = find("party", "loginName", q.param("loginName"));
        StringBuilder b = new StringBuilder("<html><body><h3>会员中心</h3>");
        if (p == null || !str(p, "password").equals(q.param("password", ""))) b.append("<p>用户名或密码错误！</p>");
        else {
            JsonObject v = p.has("vip") ? p.getAsJsonObject("vip") : null;
            b.append("<p>").append(esc(str(p, "name"))).append("，您的会员状态：")
                    .append(v == null ? "未开通" : now().compareTo(str(v, "enddate")) > 0 ? "已过期" : "已开通，有效期至" + str(v, "enddate"))
                    .append("</p><p>在线支付暂未开通，未扣费。</p>");
        }
        q.html(b.append("</body></html>").toString());
    }

    static String today() {
        return now().substring(0, 10);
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
