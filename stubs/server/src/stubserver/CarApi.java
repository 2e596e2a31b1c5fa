// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Store.*;

/** Teacher car requests: apply, my list, approvals, arrangements, approve/refuse, the school's plates. */
class CarApi {
    // Java field names of MjCar; brrorwtime/backtime are Dates (ISO on the wire), type an int
    static final String[] CAR = {"id", "busname", "loginname", "time", "area", "remark", "type", "reason"};

    static void register(StubServer s) {
        s.route("/mobile/BikebrrowAction_getapplylist.action", q -> list(q, c -> str(c, "partyid").equals(q.param("partyid", ""))
                && str(c, "remark").contains(q.param("title", "")) && str(c, "area").contains(q.param("area", "")), false));
        // requests the party approves, pending first
        s.route("/mobile/BikebrrowAction_searchchecklist.action", q -> list(q, c -> str(c, "auditing").equals(q.param("partyid", "")), true));
        // approved requests for the buses the party manages
        s.route("/mobile/BikebrrowAction_searchmanagelist.action", q -> list(q, c -> "2".equals(str(c, "type"))
                && filter("bus", b -> str(b, "busname").equals(str(c, "busname")) && str(b, "manager").equals(q.param("partyid", ""))).size() > 0, false));
        s.route("/mobile/BikebrrowAction_delete.action", q -> q.json(retn(remove("car", "id", q.param("id")), "")));
        s.route("/mobile/BikebrrowAction_provel.action", q -> decide(q, "2"));
        s.route("/mobile/BikebrrowAction_recheck.action", q -> decide(q, "3"));
        s.route("/mobile/BikebrrowAction_getallschoolbus.action", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : filter("bus", b -> str(b, "schno").equals(q.param("schno", "")))) l.add(pick(b, "id", "busname"));
            q.json(array(l));
        });
        s.route("/mobile/BikebrrowAction_add.action", CarApi::add);
    }

    static void list(Request q, Predicate<JsonObject> p, boolean pendingFirst) {
        List<JsonObject> rows = newestFirst(filter("car", p), "createdate");
        if (pendingFirst) rows.sort((a, b) -> Boolean.compare(!"1".equals(str(a, "type")), !"1".equals(str(b, "type"))));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : page(rows, q.intParam("start", 1), q.intParam("pageSize", 10))) {
            JsonObject o = pick(c, CAR);
            o.addProperty("brrorwtime", iso(str(c, "brrorwtime")));
            o.addProperty("backtime", iso(str(c, "backtime")));
            l.add(o);
        }
        q.json(array(l));
    }

    /** Only a pending request moves on: 2 approved (reason as sent), 3 refused. */
    static void decide(Request q, String type) {
        JsonObject c = find("car", "id", q.param("id"));
        if (c == null || !"1".equals(str(c, "type"))) { q.json(retn(false, "该申请已处理")); return; }
        c.addProperty("type", Integer.parseInt(type));
        c.addProperty("reason", q.param("reason", ""));
        q.json(retn(true, ""));
    }

    /** ServerGet form; times "yyyy-MM-dd H:m:00"; the start comes as `date` and is kept as brrorwtime. */
    static void add(Request q) {
        JsonObject me = find("party", "partyid", q.param("partyid"));
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd H:m:s"), out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date from, to;
        try {
            from = in.parse(q.param("date", ""));
            to = in.parse(q.param("backtime", ""));
        } catch (ParseException e) {
            from = to = null;
        }
        if (me == null || from == null || !to.after(from) || q.param("auditing", "").isEmpty() || q.param("busname", "").isEmpty()) {
            q.gzip("application/json", retn(false, "申请信息有误").toString());
            return;
        }
        JsonObject c = new JsonObject();
        c.addProperty("partyid", str(me, "partyid"));
        c.addProperty("loginname", str(me, "name"));
        c.addProperty("auditing", q.param("auditing"));
        c.addProperty("busname", q.param("busname"));
        c.addProperty("area", q.param("area", ""));
        c.addProperty("remark", q.param("remark", ""));
        c.addProperty("brrorwtime", out.format(from));
        c.addProperty("backtime", out.format(to));
        long min = (to.getTime() - from.getTime()) / 60000;
        c.addProperty("time", min % 60 == 0 ? String.valueOf(min / 60) : String.format(java.util.Locale.ROOT, "%.1f", min / 60.0));
        c.addProperty("type", 1);
        c.addProperty("reason", "");
        c.addProperty("createdate", now());
        Store.add("car", c);
        q.gzip("application/json", retn(true, "申请成功").toString());
    }
}
