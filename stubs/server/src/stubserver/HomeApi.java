// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Store.*;

/** Home area: city tree, announcements, device positions (child-safety map), a teacher's card. */
class HomeApi {
    static final String[] ANNOUNCE = {"title", "createdate", "createuser", "content", "attach"};

    static void register(StubServer s) {
        s.route("/mobile/AreaAction_getTree.action", HomeApi::areaTree);
        s.route("/mobile/AnnounceAction_viewList.action", HomeApi::announcements);
        s.route("/mobile/PositionAction_getEntByIMEI.action", HomeApi::position);
        s.route("/mobile/UserAction_getTeacherInfo.action", HomeApi::teacherInfo);
    }

    /** MjArea list {id, name, parentid}: provinces have an empty parentid. */
    static void areaTree(Request q) {
        q.json(array(UserApi.picked(rows("area"), new String[]{"id", "name", "parentid"})));
    }

    /** MjAnnouncement page: type 1 = the party's school, type 2 = the party's classes (a parent's children's, a teacher's taught); start 1-based, 10 a page, newest first. */
    static void announcements(Request q) {
        JsonObject p = find("party", "partyid", q.param("partyid"));
        String type = q.param("type", "");
        List<String> classes = classesOf(p);
        List<JsonObject> l = filter("announce", o -> p != null && type.equals(str(o, "type"))
                && ("1".equals(type) ? str(o, "schno").equals(str(p, "schno")) : classes.contains(str(o, "classid"))));
        q.json(array(UserApi.picked(page(newestFirst(l, "createdate"), q.intParam("start", 1), 10), ANNOUNCE)));
    }

    static List<String> classesOf(JsonObject p) {
        if (p == null) return List.of();
        if ("1".equals(str(p, "partytype")))
            return strings(p, "studentids").stream().map(s -> str(find("students", "id", s), "classid")).toList();
        return filter("classes", c -> UserApi.teaches(c, str(p, "partyid"))).stream().map(c -> str(c, "id")).toList();
    }

    /** The device's last position {imei, name, x: latitude, y: longitude}, values as text; empty body for an unknown imei. */
    static void position(Request q) {
        JsonObject d = find("device", "imei", q.param("imei"));
        if (d == null) { q.json(""); return; }
        q.json(pick(d, "imei", "name", "x", "y"));
    }

    /** MjTeacher card of a teacher partyid; empty body when there is none. */
    static void teacherInfo(Request q) {
        JsonObject t = find("party", "partyid", q.param("partyid"));
        if (t == null || !"2".equals(str(t, "partytype"))) { q.json(""); return; }
        q.json(pick(t, UserApi.TEACHER));
    }
}
