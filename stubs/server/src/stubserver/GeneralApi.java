// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Store.*;

/**
 * General affairs (总务维修). Table "general" holds rows of one "kind" each: dept, project, jobkind, role,
 * serviceman (a repairman: partyid = his account if any, MANNAME = the name he is assigned by), material
 * (count = stock), request (REVIEWED: -1 申请撤销, 0 待审核, 1 已接单, 2 已修理, 3 已评价, 5 审核不通过, 6 已分配),
 * assign (one repairman on one request, receiveid = request id; state: 0 已分配, 1 已接单, 2 申请流转, 3 已完成,
 * 4 已流转, 5 申请重新分配), evaluation and record (materials taken), both by receiveid.
 */
class GeneralApi {
    static final String M = "/mobile/GeneralAction_";
    static final String[] PROJECT = {"id", "repairName", "repairPrice", "jobsKindId", "departmentId", "createTime", "schno", "isdelete"};
    static final String[] MATERIAL = {"id", "goodsname", "unit", "count", "oddKind", "oddKindId", "goodsPrice", "createTime",
            "schno", "buyTime", "buyCount", "sum", "buyer", "description", "backups", "isdelete"};

    static void register(StubServer s) {
        s.route(M + "list.action", q -> requests(q, r -> str(r, "APPLYMAN").equals(q.param("partyId"))));
        s.route(M + "getRepair.action", q -> requests(q, r -> "1".equals(power(q))));
        s.route(M + "getRepairService.action", GeneralApi::workOrders);
        s.route(M + "repairInfozget.action", q -> q.json(detail(request(q))));
        s.route(M + "repairInfosget.action", GeneralApi::workOrder);
        s.route(M + "departmentTree.action", q -> q.json(array(picked(of("dept", school(q)), "departid", "departname", "orderno"))));
        s.route(M + "repairProjectSelect.action", q -> q.json(array(picked(of("project", school(q)), PROJECT))));
        s.route(M + "getRepairProjectById.action", q -> {
            JsonObject p = one("project", "id", q.param("id"));
            q.json(p == null ? new JsonObject() : pick(p, PROJECT));
        });
        s.route(M + "applyAdd.action", q -> save(q, new JsonObject()));
        s.route(M + "ApplyUp.action", q -> save(q, request(q)));
        s.route(M + "addpicture.action", GeneralApi::addPicture);
        s.route(M + "repairdeleteall.action", GeneralApi::requesterDelete);
        s.route(M + "repairInfoEvaluation.action", q -> q.json(array(picked(of("evaluation", e -> str(e, "receiveid").equals(q.param("id"))),
                "speed", "satisfaction", "attitude", "evaluate"))));
        s.route(M + "addEvalue.action", GeneralApi::evaluate);
        s.route(M + "repairdeletez.action", q -> review(q, "3,5", null));
        s.route(M + "agreedrop.action", q -> review(q, "-1,0", "5"));
        s.route(M + "noagreedrop.action", q -> review(q, "-1", "6"));
        s.route(M + "jobKindSelect.action", q -> q.json(array(picked(of("jobkind", school(q)), "id", "jobName"))));
        s.route(M + "assigned_tasks.action", GeneralApi::candidates);
        s.route(M + "save_assigned_tasks.action", GeneralApi::assign);
        s.route(M + "repairmanReceive.action", GeneralApi::assignments);
        s.route(M + "agree_circulation.action", q -> move(q, false, "2", "4"));
        s.route(M + "noagree_circulation.action", q -> move(q, false, "2", "1"));
        s.route(M + "noagree_redistribution.action", q -> move(q, false, "5", "0"));
        s.route(M + "dele_circulation.action", q -> move(q, false, "0,5", null));
        s.route(M + "repairmanreceive.action", q -> move(q, true, "0,2,5", "1"));
        s.route(M + "finish.action", q -> move(q, true, "1", "3"));
        s.route(M + "applyCirculation.action", q -> move(q, true, "0,1", null));
        s.route(M + "materialsList.action", q -> q.json(array(picked(of("material", school(q)), MATERIAL))));
        s.route(M + "serviceRole.action", q -> q.json(array(picked(of("role", school(q)), "roleid", "name"))));
        s.route(M + "serviceManName.action", GeneralApi::people);
        s.route(M + "registerAU.action", GeneralApi::register);
        s.route(M + "record1.action", GeneralApi::records);
    }

    // ---- rows ----

    static List<JsonObject> of(String kind, Predicate<JsonObject> p) {
        return filter("general", o -> kind.equals(str(o, "kind")) && p.test(o));
    }

    static JsonObject one(String kind, String field, String value) {
        List<JsonObject> l = of(kind, o -> str(o, field).equals(value));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static Predicate<JsonObject> school(Request q) {
        String schno = q.param("schno", "");
        return o -> schno.isEmpty() || schno.equals(str(o, "schno"));
    }

    static List<JsonObject> picked(List<JsonObject> l, String... fields) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) r.add(pick(o, fields));
        return r;
    }

    static JsonObject request(Request q) { return one("request", "id", q.param("id")); }

    static String power(Request q) {
        JsonObject p = q.party();
        return p == null || !p.has("power") ? "" : str(p.getAsJsonObject("power"), "serviceType");
    }

    /** "yyyy-MM-dd HH:mm:ss" as the client's reflective reader takes it (new Date(String)). */
    static void date(JsonObject o, String field, String value) {
        if (!value.isEmpty()) o.addProperty(field, value.replace('-', '/'));
    }

    static String name(String partyid) {
        JsonObject p = find("party", "partyid", partyid);
        JsonObject sv = one("serviceman", "id", partyid);
        return p != null ? str(p, "name") : sv != null ? str(sv, "NAME") : partyid;
    }

    static boolean in(String states, String state) { return ("," + states + ",").contains("," + state + ","); }

    /** Assignments of a request that still hold their repairman (all but 已流转). */
    static List<JsonObject> active(String requestId) {
        return of("assign", a -> str(a, "receiveid").equals(requestId) && !"4".equals(str(a, "state")));
    }

    static void drop(Predicate<JsonObject> p) {
        JsonArray t = table("general");
        for (int i = t.size() - 1; i >= 0; i--) if (p.test(t.get(i).getAsJsonObject())) t.remove(i);
    }

    /** MjGeneral: a request as the lists show it. */
    static JsonObject row(JsonObject r) {
        JsonObject o = pick(r, "REPAIRNAME", "REPAIRINFO", "REPAIRADDRESS", "REPAIRPROTECTID", "REVIEWED", "APPLYMAN");
        o.addProperty("ID", str(r, "id"));
        date(o, "CREATETIME", str(r, "CREATETIME"));
        return o;
    }

    /** MjGeneralDetail / MjGeneralWXSLDetail: a request with its applicant's name, department and photos. */
    static JsonObject detail(JsonObject r) {
        if (r == null) return new JsonObject();
        JsonObject o = row(r), p = find("party", "partyid", str(r, "APPLYMAN")), d = one("dept", "departid", str(r, "REPAIRDEPTID"));
        o.addProperty("id", str(r, "id"));
        o.addProperty("APPLYMAN", name(str(r, "APPLYMAN")));
        o.addProperty("PHONE", str(p, "phone"));
        o.addProperty("REPAIRDEPTID", str(r, "REPAIRDEPTID"));
        o.addProperty("DEPARTNAME", str(d, "departname"));
        o.addProperty("repairimg", str(r, "repairimg"));
        date(o, "APPLYTIME", str(r, "CREATETIME"));
        date(o, "STARTREPAIRDATE", str(r, "STARTREPAIRDATE"));
        date(o, "startDate", str(r, "STARTREPAIRDATE"));
        return o;
    }

    // ---- requester ----

    static void requests(Request q, Predicate<JsonObject> p) {
        List<JsonObject> l = newestFirst(of("request", school(q).and(p)), "CREATETIME");
        q.json(array(listed(page(l, q.intParam("start", 1), 10))));
    }

    static List<JsonObject> listed(List<JsonObject> requests) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : requests) r.add(row(o));
        return r;
    }

    /** applyAdd (new request, msg = its id) or ApplyUp (the request, while 0, 1 or 6). */
    static void save(Request q, JsonObject r) {
        JsonObject p = q.party(), pr = one("project", "id", q.param("repairProtectId"));
        boolean add = r != null && !r.has("kind");
        if (r == null || add && p == null || pr == null || q.param("repairAddress", "").isEmpty() || q.param("repairInfo", "").isEmpty()
                || !add && !in("0,1,6", str(r, "REVIEWED"))) {
            q.json(retn(false, "保存失败"));
            return;
        }
        if (add) {
            r.addProperty("kind", "request");
            r.addProperty("schno", q.param("schno", str(p, "schno")));
            r.addProperty("APPLYMAN", str(p, "partyid"));
            r.addProperty("REVIEWED", "0");
            r.addProperty("CREATETIME", now());
            r.addProperty("repairimg", "");
            add("general", r);
        }
        r.addProperty("REPAIRPROTECTID", str(pr, "id"));
        r.addProperty("REPAIRNAME", str(pr, "repairName"));
        r.addProperty("REPAIRDEPTID", str(pr, "departmentId"));
        r.addProperty("REPAIRADDRESS", q.param("repairAddress"));
        r.addProperty("REPAIRINFO", q.param("repairInfo"));
        q.json(retn(true, str(r, "id")));
    }

    /** One photo of a request (multipart: id, imageFileName, file part "image"), kept under /upload/. */
    static void addPicture(Request q) {
        JsonObject r = request(q);
        Request.FilePart f = q.file("image");
        if (r == null || f == null) { q.status(404, "no such request"); return; }
        String img = str(r, "repairimg"), file = str(r, "id") + "_" + (img.isEmpty() ? 0 : img.split(",").length) + "_" + q.param("imageFileName", f.filename);
        Statics.put("/upload/" + file, f.data);
        r.addProperty("repairimg", img.isEmpty() ? file : img + "," + file);
        q.json(retn(true, file));
    }

    /** The requester's cancel/delete: an assigned request (6) asks the administrator to withdraw it (-1). */
    static void requesterDelete(Request q) {
        JsonObject r = request(q);
        if (r != null && "6".equals(str(r, "REVIEWED"))) r.addProperty("REVIEWED", "-1");
        else if (r != null && in("0,2,3,5", str(r, "REVIEWED"))) drop(o -> str(o, "id").equals(str(r, "id")) || str(o, "receiveid").equals(str(r, "id")));
        else { q.json(retn(false, "当前状态不能撤销")); return; }
        q.json(retn(true, "成功"));
    }

    static void evaluate(Request q) {
        JsonObject r = request(q);
        if (r == null || !"2".equals(str(r, "REVIEWED"))) { q.json(retn(false, "该报修单不能评价")); return; }
        JsonObject e = new JsonObject();
        e.addProperty("kind", "evaluation");
        e.addProperty("receiveid", str(r, "id"));
        for (String f : new String[]{"speed", "satisfaction", "attitude", "evaluate"})
            e.addProperty(f, q.param(f, "").matches("[0-5]") ? q.param(f) : "0");
        e.addProperty("feedback", q.param("feedback", ""));
        add("general", e);
        r.addProperty("REVIEWED", "3");
        q.json(retn(true, "评价成功"));
    }

    // ---- administrator ----

    /** Moves a request in one of the states `from` to `to`, dropping its assignments; to == null deletes it. */
    static void review(Request q, String from, String to) {
        JsonObject r = request(q);
        if (r == null || !in(from, str(r, "REVIEWED"))) { q.json(retn(false, "操作失败")); return; }
        String id = str(r, "id");
        if (to == null) drop(o -> str(o, "id").equals(id) || str(o, "receiveid").equals(id));
        else {
            if ("5".equals(to)) drop(o -> "assign".equals(str(o, "kind")) && str(o, "receiveid").equals(id));
            r.addProperty("REVIEWED", to);
        }
        q.json(retn(true, "成功"));
    }

    static JsonObject serviceman(JsonObject sv) {
        JsonObject o = pick(sv, "id", "NAME", "PHONENUM", "JOBSKINDID", "ROLEID", "MANNAME", "IDENTITY", "schno", "createtime");
        o.addProperty("JOBNAME", str(one("jobkind", "id", str(sv, "JOBSKINDID")), "jobName"));
        return o;
    }

    static Predicate<JsonObject> filters(Request q) {
        String job = q.param("jobsKindId", ""), identity = q.param("identity", "");
        return sv -> (job.isEmpty() || job.equals(str(sv, "JOBSKINDID"))) && (identity.isEmpty() || identity.equals(str(sv, "IDENTITY")));
    }

    /** MjpowerServicer: the repairmen to choose from; choose = "1" when already on the request. */
    static void candidates(Request q) {
        List<JsonObject> l = new ArrayList<>();
        List<JsonObject> on = active(q.param("receiveid", ""));
        for (JsonObject sv : of("serviceman", school(q).and(filters(q)))) {
            JsonObject o = serviceman(sv), a = null;
            for (JsonObject x : on) if (str(x, "serviceman").equals(str(sv, "id"))) a = x;
            o.addProperty("choose", a == null ? "0" : "1");
            o.addProperty("state", a == null ? "0" : str(a, "state"));
            o.addProperty("serviceManId", str(sv, "partyid"));
            l.add(o);
        }
        q.json(array(l));
    }

    /** Assigns the repairmen named in jsonrepairmans (MANNAME list) to the request: 待审核 becomes 已分配. */
    static void assign(Request q) {
        JsonObject r = request(q);
        if (!"1".equals(power(q)) || r == null || !in("0,1,6", str(r, "REVIEWED"))) { q.json(retn(false, "不能分配")); return; }
        int n = 0;
        for (String man : q.param("jsonrepairmans", "").split(",")) {
            JsonObject sv = one("serviceman", "MANNAME", man.trim());
            if (sv == null || active(str(r, "id")).stream().anyMatch(a -> str(a, "serviceman").equals(str(sv, "id")))) continue;
            JsonObject a = new JsonObject();
            a.addProperty("kind", "assign");
            a.addProperty("receiveid", str(r, "id"));
            a.addProperty("serviceman", str(sv, "id"));
            a.addProperty("state", "0");
            a.addProperty("creater", q.param("partyId"));
            a.addProperty("createtime", now());
            add("general", a);
            n++;
        }
        if (n > 0 && "0".equals(str(r, "REVIEWED"))) r.addProperty("REVIEWED", "6");
        q.json(retn(n > 0, n > 0 ? "分配成功" : "没有可分配的人员"));
    }

    /** MjpowerJDRecordServicer: the assignments of a request (receiveid), id = the assignment's id. */
    static void assignments(Request q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : of("assign", a -> str(a, "receiveid").equals(q.param("receiveid")))) {
            JsonObject sv = one("serviceman", "id", str(a, "serviceman"));
            if (sv == null || !filters(q).test(sv)) continue;
            JsonObject o = serviceman(sv);
            for (String f : new String[]{"id", "state", "reason", "startDate", "endDate", "receiveid", "createtime"}) o.addProperty(f, str(a, f));
            o.addProperty("creater", name(str(a, "creater")));
            l.add(o);
        }
        q.json(array(l));
    }

    /**
     * An assignment (id) in one of the states `from` moves to `to`; mine = the repairman's own call (partyId must be his).
     * to == null: applyCirculation (0 -> 5 申请重新分配, 1 -> 2 申请流转) or, for the administrator, removing it.
     */
    static void move(Request q, boolean mine, String from, String to) {
        JsonObject a = one("assign", "id", q.param("id"));
        JsonObject sv = a == null ? null : one("serviceman", "id", str(a, "serviceman"));
        JsonObject r = a == null ? null : one("request", "id", str(a, "receiveid"));
        if (r == null || !in(from, str(a, "state")) || mine && !str(sv, "partyid").equals(q.param("partyId"))) {
            q.json(retn(false, "操作失败"));
            return;
        }
        if (mine && !q.param("reason", "").isEmpty()) a.addProperty("reason", q.param("reason"));
        String now = now();
        if (to == null && mine) a.addProperty("state", "0".equals(str(a, "state")) ? "5" : "2");
        else if (to == null) {
            drop(o -> o == a);
            if (active(str(r, "id")).isEmpty() && "6".equals(str(r, "REVIEWED"))) r.addProperty("REVIEWED", "0");
        } else {
            a.addProperty("state", to);
            if ("1".equals(to) && mine) {
                if (str(a, "startDate").isEmpty()) a.addProperty("startDate", now);
                if (str(r, "STARTREPAIRDATE").isEmpty()) r.addProperty("STARTREPAIRDATE", now);
                if (in("1,6", str(r, "REVIEWED"))) r.addProperty("REVIEWED", "1");
            } else if ("3".equals(to) || "4".equals(to)) a.addProperty("endDate", now);
            if ("3".equals(to)) r.addProperty("REVIEWED", "2");
        }
        q.json(retn(true, "成功"));
    }

    // ---- repairman ----

    /** getRepairService: the requests the caller is assigned to, state = his assignment's state. */
    static void workOrders(Request q) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject sv = one("serviceman", "partyid", q.param("partyId", "-"));
        for (JsonObject r : newestFirst(of("request", school(q)), "CREATETIME")) {
            JsonObject a = mine(r, sv);
            if (a == null) continue;
            JsonObject o = row(r);
            o.addProperty("state", str(a, "state"));
            o.addProperty("reason", str(a, "reason"));
            l.add(o);
        }
        q.json(array(page(l, q.intParam("start", 1), 10)));
    }

    static JsonObject mine(JsonObject r, JsonObject sv) {
        List<JsonObject> l = sv == null ? List.of() : of("assign", a -> str(a, "receiveid").equals(str(r, "id")) && str(a, "serviceman").equals(str(sv, "id")));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** repairInfosget: the request as the repairman sees it, id = his assignment (the key his actions send back). */
    static void workOrder(Request q) {
        JsonObject r = request(q), a = r == null ? null : mine(r, one("serviceman", "partyid", q.param("partyId", "-")));
        if (a == null) { q.json("{}"); return; }
        JsonObject o = detail(r);
        o.addProperty("id", str(a, "id"));
        o.addProperty("state", str(a, "state"));
        o.addProperty("receiveid", str(r, "id"));
        date(o, "startDate", str(a, "startDate"));
        q.json(o);
    }

    // ---- materials ----

    static void people(Request q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sv : of("serviceman", school(q).and(o -> str(o, "ROLEID").equals(q.param("roleId"))))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(sv, "NAME"));
            o.addProperty("partyid", str(sv, str(sv, "partyid").isEmpty() ? "id" : "partyid"));
            l.add(o);
        }
        q.json(array(l));
    }

    /** registerAU: materials taken for a request; the stock goes down by count. */
    static void register(Request q) {
        JsonObject g = one("material", "id", q.param("goodsId")), r = request(q);
        int count = q.intParam("count", 0);
        if (g == null || r == null || count < 1 || q.param("getDate", "").isEmpty()) { q.json(retn(false, "登记失败")); return; }
        if (count > Integer.parseInt(str(g, "count"))) { q.json(retn(false, "超出库存了")); return; }
        g.addProperty("count", String.valueOf(Integer.parseInt(str(g, "count")) - count));
        JsonObject rec = new JsonObject();
        rec.addProperty("kind", "record");
        rec.addProperty("receiveid", str(r, "id"));
        rec.addProperty("goodsId", str(g, "id"));
        rec.addProperty("partyid", q.param("partyId", ""));
        rec.addProperty("count", String.valueOf(count));
        rec.addProperty("getDate", q.param("getDate"));
        add("general", rec);
        q.json(retn(true, "登记成功"));
    }

    /** record1: the materials taken for a request; an HTML page for the WebView (GET), MjRecord JSON otherwise. */
    static void records(Request q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rec : of("record", o -> str(o, "receiveid").equals(q.param("id")))) {
            JsonObject g = one("material", "id", str(rec, "goodsId")), o = new JsonObject();
            o.addProperty("ID", str(rec, "id"));
            o.addProperty("NAME", str(rec, "partyid").isEmpty() ? "" : name(str(rec, "partyid")));
            o.addProperty("GOODSNAME", str(g, "goodsname"));
            o.addProperty("COUNT", str(rec, "count"));
            o.addProperty("ODDNAME", str(g, "unit"));
            o.addProperty("GETDATE", str(rec, "getDate"));
            l.add(o);
        }
        if (!"GET".equals(q.method)) { q.json(array(l)); return; }
        StringBuilder b = new StringBuilder("<html><body><h3>领取记录</h3><table border=\"1\"><tr><th>领取人</th><th>物品</th><th>数量</th><th>领取时间</th></tr>");
        for (JsonObject o : l)
            b.append("<tr><td>").append(str(o, "NAME")).append("</td><td>").append(str(o, "GOODSNAME")).append("</td><td>")
                    .append(str(o, "COUNT")).append(str(o, "ODDNAME")).append("</td><td>").append(str(o, "GETDATE")).append("</td></tr>");
        q.html(b.append(l.isEmpty() ? "</table><p>暂无领取记录</p>" : "</table>").append("</body></html>").toString());
    }
}
