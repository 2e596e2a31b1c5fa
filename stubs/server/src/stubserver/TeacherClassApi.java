// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Store.*;

/** Teacher: salary, work log, classes and roster, timetable, attendance reports, scores, homework. */
class TeacherClassApi {
    static final String[] SALARY_EARN = {"basesalary", "xinjisalary", "jiaohusalary", "tegangsalary", "gangweisalary", "shenghuosalary", "linshisalary", "othersalary"};
    static final String[] SALARY_CUT = {"yiliaosalary", "dabingsalary", "yanglaosalary", "zhufangsalary", "shuijinsalary", "qitasalary"};
    static final String[] HOMEWORK = {"id", "title", "content", "classid", "classname", "subname", "picstr", "createdate", "createusername"};
    /** Attendance rules: arriving after 08:00 is late, leaving before 16:30 is early; a school day without arrival is absent. */
    static final String LATE = "08:00:00", EARLY = "16:30:00";
    /** Host the homework photos are served from; the client takes it as the mark of a photo already on the server. */
    static final String PHOTO_HOST = "http://www.school.example";

    static void register(StubServer s) {
        s.route("/mobile/SalaryAction_persalarylist.action", TeacherClassApi::salaryList);
        s.route("/mobile/SalaryAction_view.action", TeacherClassApi::salaryOthers);
        s.route("/mobile/LogAction_dailyList.action", TeacherClassApi::workList);
        s.route("/mobile/LogAction_saveDaily.action", TeacherClassApi::saveWork);
        s.route("/mobile/UserAction_getCurrentClass.action", TeacherClassApi::myClasses);
        s.route("/mobile/RosterAction_getStulist.action", TeacherClassApi::roster);
        s.route("/mobile/CourseAction_classCourse.action", TeacherClassApi::classCourse);
        s.route("/mobile/UserAction_kaoqinUserReport.action", q -> report(q, "school"));
        s.route("/mobile/UserAction_kaoqinAllGradeinSchoolReport.action", q -> report(q, "grade"));
        s.route("/mobile/UserAction_kaoqinAllClassinGradeReport.action", q -> report(q, "class"));
        s.route("/mobile/UserAction_kaoqinClassReport.action", q -> report(q, "student"));
        s.route("/mobile/UserAction_getKaoqinRecordsByStudentId.action", TeacherClassApi::records);
        s.route("/mobile/UserAction_dailyAttendance.action", TeacherClassApi::dailyAttendance);
        s.route("/mobile/ScoreQueryAction_list.action", TeacherClassApi::classExams);
        s.route("/mobile/UserAction_getSubjects.action", TeacherClassApi::subjects);
        s.route("/mobile/ScoreQueryAction_showallscore.action", TeacherClassApi::classScores);
        s.route("/mobile/ScoreAnalysisAction_gotochart.action", TeacherClassApi::chart);
        s.route("/mobile/HomeworkAction_tealist.action", TeacherClassApi::homeworkList);
        s.route("/mobile/HomeworkAction_deleteHomeWork.action", TeacherClassApi::deleteHomework);
        s.route("/mobile/HomeworkAction_editHomeWork.action", TeacherClassApi::editHomework);
        s.route("/mobile/HomeworkAction_addpic.action", q -> saveHomework(q, false));
        s.route("/mobile/HomeworkAction_updatehomework.action", q -> saveHomework(q, true));
        s.route("/mobile/HomeworkAction_addpicture.action", TeacherClassApi::addPicture);
    }

    // ---- salary ----

    static double num(String v) {
        try { return v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String money(double v) { return java.math.BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    /** MjSalary list of the teacher: months within Fromdate..Todate ("yyyy-MM-dd", "" = open), newest first, paged; totals computed. */
    static void salaryList(Request q) {
        String party = q.param("partyid", ""), from = q.param("Fromdate", "").trim(), to = q.param("Todate", "").trim();
        String fromM = from.length() >= 7 ? from.substring(0, 7) : "", toM = to.length() >= 7 ? to.substring(0, 7) : "";
        List<JsonObject> l = filter("salary", o -> party.equals(str(o, "teacherpartyid"))
                && (fromM.isEmpty() || str(o, "yearmonth").compareTo(fromM) >= 0) && (toM.isEmpty() || str(o, "yearmonth").compareTo(toM) <= 0));
        l.sort((a, b) -> str(b, "yearmonth").compareTo(str(a, "yearmonth")));
        JsonObject p = find("party", "partyid", party);
        JsonArray a = new JsonArray();
        for (JsonObject o : page(l, q.intParam("start", 1), q.intParam("pageSize", 10))) {
            JsonObject r = o.deepCopy();
            r.remove("others");
            double earn = 0, cut = 0;
            for (String f : SALARY_EARN) earn += num(str(o, f));
            for (JsonObject x : others(o)) earn += num(str(x, "extralsalary"));
            for (String f : SALARY_CUT) cut += num(str(o, f));
            r.addProperty("name", str(p, "name"));
            r.addProperty("totalsalary", money(earn));
            r.addProperty("total", money(cut));
            r.addProperty("acttotalsalary", money(earn - cut));
            r.addProperty("addtime", iso(str(o, "addtime")));
            a.add(r);
        }
        q.json(a);
    }

    static List<JsonObject> others(JsonObject salary) {
        List<JsonObject> l = new ArrayList<>();
        if (salary != null && salary.has("others")) for (JsonElement e : salary.getAsJsonArray("others")) l.add(e.getAsJsonObject());
        return l;
    }

    /** MjSalaryOthers: the extra items of slip `id`. */
    static void salaryOthers(Request q) {
        JsonObject s = find("salary", "id", q.param("id"));
        JsonArray a = new JsonArray();
        for (JsonObject x : others(s)) {
            JsonObject r = pick(x, "salaryname", "extralsalary");
            r.addProperty("salaryid", str(s, "id"));
            a.add(r);
        }
        q.json(a);
    }

    // ---- work log ----

    /** MjDaily list of the teacher, created within fromDate..toDate (days, "" = open), newest first, paged by count. */
    static void workList(Request q) {
        String party = q.param("partyid", ""), from = q.param("fromDate", "").trim(), to = q.param("toDate", "").trim();
        List<JsonObject> l = filter("worklog", o -> party.equals(str(o, "partyid"))
                && (from.isEmpty() || str(o, "createdate").substring(0, 10).compareTo(from) >= 0)
                && (to.isEmpty() || str(o, "createdate").substring(0, 10).compareTo(to) <= 0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : page(newestFirst(l, "createdate"), q.intParam("start", 1), q.intParam("count", 10)))
            out.add(pick(o, "id", "title", "content", "type", "createdate"));
        q.json(array(out));
    }

    /** manageType add / update / delete of the teacher's own entries; RetnMsg. */
    static void saveWork(Request q) {
        String party = q.param("partyid", ""), type = q.param("manageType", ""), title = q.param("title", ""), content = q.param("content", "");
        if (find("party", "partyid", party) == null) { q.json(retn(false, "请先登录")); return; }
        if ("add".equals(type)) {
            if (title.isEmpty() || content.isEmpty()) { q.json(retn(false, "标题和内容不能为空")); return; }
            JsonObject r = new JsonObject();
            r.addProperty("partyid", party);
            r.addProperty("type", q.intParam("type", 0));
            r.addProperty("title", title);
            r.addProperty("content", content);
            r.addProperty("createdate", now());
            q.json(retn(true, str(add("worklog", r), "id")));
            return;
        }
        JsonObject r = find("worklog", "id", q.param("dailyId"));
        if (r == null || !party.equals(str(r, "partyid"))) { q.json(retn(false, "日志不存在")); return; }
        if ("delete".equals(type)) {
            remove("worklog", "id", str(r, "id"));
        } else if ("update".equals(type) && !title.isEmpty() && !content.isEmpty()) {
            r.addProperty("title", title);
            r.addProperty("content", content);
        } else {
            q.json(retn(false, "操作失败"));
            return;
        }
        q.json(retn(true, str(r, "id")));
    }

    // ---- classes, roster, timetable ----

    static boolean teaches(JsonObject cls, String party) {
        if (party.equals(str(cls, "headteacher"))) return true;
        if (cls.has("teachers")) for (JsonElement e : cls.getAsJsonArray("teachers"))
            if (party.equals(str(e.getAsJsonObject(), "partyid"))) return true;
        return false;
    }

    /** MjClass list: the classes the teacher heads or teaches. */
    static void myClasses(Request q) {
        String party = q.param("partyid", "");
        JsonArray a = new JsonArray();
        for (JsonObject c : filter("classes", c -> teaches(c, party))) {
            JsonObject r = new JsonObject();
            r.addProperty("classid", str(c, "id"));
            r.addProperty("classname", str(c, "name"));
            a.add(r);
        }
        q.json(a);
    }

    /** MjStudent list of a class; sex "1" = boy, "2" = girl. */
    static void roster(Request q) {
        String cls = q.param("classid", "");
        JsonArray a = new JsonArray();
        for (JsonObject s : filter("students", s -> cls.equals(str(s, "classid")))) {
            JsonObject r = new JsonObject();
            r.addProperty("name", str(s, "name"));
            r.addProperty("sex", "男".equals(str(s, "sex")) ? "1" : "2");
            a.add(r);
        }
        q.json(a);
    }

    /** Msg_Course of a class: {course, details}; {} when the class has no timetable. */
    static void classCourse(Request q) {
        JsonObject t = find("timetable", "classid", q.param("classid"));
        JsonObject r = new JsonObject();
        if (t != null) {
            r.add("course", pick(t, "classid", "coursename", "daynum", "sectionnum"));
            JsonArray d = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("details")) {
                JsonObject x = pick(e.getAsJsonObject(), "dayno", "sectionno", "subname", "partyid");
                x.addProperty("classid", str(t, "classid"));
                JsonObject teacher = find("party", "partyid", str(x, "partyid"));
                if (teacher != null) x.addProperty("name", str(teacher, "name"));
                d.add(x);
            }
            r.add("details", d);
        }
        q.json(r);
    }

    // ---- attendance ----

    /** Arrive / leave records of a student on a day. */
    static List<JsonObject> records(String student, String day, String fx) {
        return filter("attendance", o -> student.equals(str(o, "studentid")) && str(o, "inouttime").startsWith(day) && fx.equals(str(o, "fx")));
    }

    /** School days (Monday to Friday) from start to end, inclusive. */
    static List<String> days(String start, String end) {
        List<String> l = new ArrayList<>();
        try {
            for (LocalDate d = LocalDate.parse(start); !d.isAfter(LocalDate.parse(end)); d = d.plusDays(1))
                if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) l.add(d.toString());
        } catch (RuntimeException ignored) { }
        return l;
    }

    /** {absent, late, early} counts of one student over the days. */
    static int[] tally(String student, List<String> days) {
        int[] n = new int[3];
        for (String day : days) {
            List<JsonObject> in = records(student, day, "1"), out = records(student, day, "2");
            if (in.isEmpty()) { n[0]++; continue; }
            if (in.stream().allMatch(o -> str(o, "inouttime").substring(11).compareTo(LATE) > 0)) n[1]++;
            if (!out.isEmpty() && out.stream().allMatch(o -> str(o, "inouttime").substring(11).compareTo(EARLY) < 0)) n[2]++;
        }
        return n;
    }

    /**
     * KaoqinSumReport rows over startdate..enddate, one level below the one asked for: "school" = the user's school,
     * "grade" = the grades of a school, "class" = the classes of a grade, "student" = the students of a class.
     * Summary rows count 人次; student rows flag "1"/"0". Every row carries schoolid.
     */
    static void report(Request q, String level) {
        List<String> days = days(q.param("startdate", ""), q.param("enddate", ""));
        JsonObject me = q.party();
        JsonArray a = new JsonArray();
        if ("school".equals(level)) {
            JsonObject sch = find("school", "schno", me == null ? null : str(me, "schno"));
            if (sch != null) a.add(sum(days, st -> str(sch, "schno").equals(str(st, "schno")), sch, null, null));
        } else if ("grade".equals(level)) {
            JsonObject sch = find("school", "schno", q.param("schoolid"));
            if (sch != null) for (JsonElement g : sch.getAsJsonArray("grades")) {
                String gid = str(g.getAsJsonObject(), "id");
                a.add(sum(days, st -> gid.equals(str(find("classes", "id", str(st, "classid")), "gradeid")), sch, g.getAsJsonObject(), null));
            }
        } else if ("class".equals(level)) {
            String gid = q.param("gradeid", "");
            for (JsonObject c : filter("classes", c -> gid.equals(str(c, "gradeid"))))
                a.add(sum(days, st -> str(c, "id").equals(str(st, "classid")), find("school", "schno", str(c, "schno")), null, c));
        } else {
            JsonObject c = find("classes", "id", q.param("classid"));
            if (c != null) for (JsonObject st : filter("students", st -> str(c, "id").equals(str(st, "classid")))) {
                int[] n = tally(str(st, "id"), days);
                JsonObject r = new JsonObject();
                r.addProperty("schoolid", str(c, "schno"));
                r.addProperty("classid", str(c, "id"));
                r.addProperty("classname", str(c, "name"));
                r.addProperty("partyid", str(st, "id"));
                r.addProperty("name", str(st, "name"));
                r.addProperty("quexi", n[0] > 0 ? "1" : "0");
                r.addProperty("chidao", n[1] > 0 ? "1" : "0");
                r.addProperty("zaotui", n[2] > 0 ? "1" : "0");
                a.add(r);
            }
        }
        q.json(a);
    }

    /** A summary row over the students matching `who`, labelled by the most specific of school / grade / class given. */
    static JsonObject sum(List<String> days, Predicate<JsonObject> who, JsonObject sch, JsonObject grade, JsonObject cls) {
        int[] n = new int[3];
        for (JsonObject st : filter("students", who)) {
            int[] t = tally(str(st, "id"), days);
            for (int i = 0; i < 3; i++) n[i] += t[i];
        }
        JsonObject r = new JsonObject();
        r.addProperty("schoolid", str(sch, "schno"));
        r.addProperty("schoolname", str(sch, "name"));
        if (grade != null) {
            r.addProperty("gradeid", str(grade, "id"));
            r.addProperty("gradename", str(grade, "name"));
        }
        if (cls != null) {
            r.addProperty("classid", str(cls, "id"));
            r.addProperty("classname", str(cls, "name"));
        }
        r.addProperty("quexi", String.valueOf(n[0]));
        r.addProperty("chidao", String.valueOf(n[1]));
        r.addProperty("zaotui", String.valueOf(n[2]));
        return r;
    }

    /** MjKaoqinRecords of a student (partyid = student id), newest first. */
    static void records(Request q) {
        String st = q.param("partyid", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst(filter("attendance", o -> st.equals(str(o, "studentid"))), "inouttime"))
            out.add(pick(o, "fx", "inouttime", "pic1", "pic2"));
        q.json(array(out));
    }

    /** AttendanceVO per student of the class on `date`: one entry with status 正常/迟到/早退/缺席 and the times. */
    static void dailyAttendance(Request q) {
        String day = q.param("date", "");
        JsonArray a = new JsonArray();
        for (JsonObject st : filter("students", st -> q.param("classid", "").equals(str(st, "classid")))) {
            List<JsonObject> in = records(str(st, "id"), day, "1"), out = records(str(st, "id"), day, "2");
            String arrive = in.isEmpty() ? "" : str(in.get(0), "inouttime").substring(11);
            String leave = out.isEmpty() ? "" : str(out.get(out.size() - 1), "inouttime").substring(11);
            String status = in.isEmpty() ? "缺席" : arrive.compareTo(LATE) > 0 ? "迟到"
                    : !leave.isEmpty() && leave.compareTo(EARLY) < 0 ? "早退" : "正常";
            JsonObject info = new JsonObject();
            info.addProperty("status", status);
            info.addProperty("arriveOnTime", arrive);
            info.addProperty("leaveOnTime", leave);
            JsonArray list = new JsonArray();
            list.add(info);
            JsonObject r = new JsonObject();
            r.addProperty("partyid", str(st, "id"));
            r.addProperty("name", str(st, "name"));
            r.add("attendance", list);
            a.add(r);
        }
        q.json(a);
    }

    // ---- scores ----

    static List<JsonObject> scoresOf(String etcid, String classid) {
        return filter("scores", s -> (etcid == null || etcid.equals(str(s, "etcid")))
                && classid.equals(str(find("students", "id", str(s, "studentid")), "classid")));
    }

    /** MjEtc: the exams with scores of the class's students, newest first. */
    static void classExams(Request q) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject s : scoresOf(null, q.param("classid", ""))) ids.add(str(s, "etcid"));
        List<JsonObject> l = filter("exams", e -> ids.contains(str(e, "id")));
        l.sort((x, y) -> str(y, "date").compareTo(str(x, "date")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : l) out.add(pick(e, "id", "name"));
        q.json(array(out));
    }

    /** Subjects scored in the school ({subid, subname}; the id is the name). */
    static void subjects(Request q) {
        String schno = q.param("schno", "");
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject s : rows("scores"))
            if (schno.equals(str(find("students", "id", str(s, "studentid")), "schno"))) names.add(str(s, "subname"));
        JsonArray a = new JsonArray();
        for (String n : names) {
            JsonObject r = new JsonObject();
            r.addProperty("subid", n);
            r.addProperty("subname", n);
            a.add(r);
        }
        q.json(a);
    }

    /** MjScore {stuname, score} of a class in one exam and subject; allstr = "etcid,subid,classid". */
    static void classScores(Request q) {
        String[] p = q.param("allstr", "").split(",", -1);
        JsonArray a = new JsonArray();
        if (p.length == 3) for (JsonObject s : scoresOf(p[0], p[2])) {
            if (!p[1].equals(str(s, "subname"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("stuname", str(find("students", "id", str(s, "studentid")), "name"));
            r.add("score", s.get("score"));
            a.add(r);
        }
        q.json(a);
    }

    /** HTML page: per subject the class's average, highest and lowest score in one exam, drawn as bars. */
    static void chart(Request q) {
        JsonObject exam = find("exams", "id", q.param("etcid")), cls = find("classes", "id", q.param("classid"));
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><style>div.bar{background:#64B5F6;height:14px}"
                + "td{padding:2px 6px}</style></head><body><h3>").append(str(cls, "name")).append(" ").append(str(exam, "name")).append(" 成绩分析</h3>");
        List<String> subjects = new ArrayList<>();
        List<JsonObject> scores = exam == null || cls == null ? List.of() : scoresOf(str(exam, "id"), str(cls, "id"));
        for (JsonObject s : scores) if (!subjects.contains(str(s, "subname"))) subjects.add(str(s, "subname"));
        if (subjects.isEmpty()) b.append("<p>暂无成绩</p>");
        else b.append("<table><tr><th>科目</th><th>平均分</th><th>最高分</th><th>最低分</th><th></th></tr>");
        for (String sub : subjects) {
            double total = 0, max = -1, min = Double.MAX_VALUE;
            int n = 0;
            for (JsonObject s : scores) if (sub.equals(str(s, "subname"))) {
                double v = s.get("score").getAsDouble();
                total += v; n++; max = Math.max(max, v); min = Math.min(min, v);
            }
            String avg = money(Math.round(total / n * 10) / 10.0);
            b.append("<tr class=\"subject\"><td>").append(sub).append("</td><td class=\"avg\">").append(avg).append("</td><td>").append(money(max))
                    .append("</td><td>").append(money(min)).append("</td><td><div class=\"bar\" style=\"width:").append(avg).append("px\"></div></td></tr>");
        }
        if (!subjects.isEmpty()) b.append("</table>");
        q.html(b.append("</body></html>").toString());
    }

    // ---- homework ----

    /** MjHomework the teacher set for a class, newest first, 10 a page. */
    static void homeworkList(Request q) {
        String party = q.param("partyid", ""), cls = q.param("classid", "");
        List<JsonObject> l = filter("homework", h -> cls.equals(str(h, "classid")) && party.equals(str(h, "createuser")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : page(newestFirst(l, "createdate"), q.intParam("start", 1), 10)) out.add(pick(h, HOMEWORK));
        q.json(array(out));
    }

    static void deleteHomework(Request q) {
        String id = q.param("homeWorkId");
        q.json(retn(remove("homework", "id", id), id == null ? "" : id));
    }

    static void editHomework(Request q) {
        JsonObject h = find("homework", "id", q.param("homeWorkId"));
        if (h == null || q.param("title", "").isEmpty() || q.param("content", "").isEmpty()) { q.json(retn(false, "作业不存在或内容为空")); return; }
        h.addProperty("title", q.param("title"));
        h.addProperty("content", q.param("content"));
        q.json(retn(true, str(h, "id")));
    }

    /**
     * New homework (addpic) or an edit (updatehomework: `id`, and `undelpicture` = the file names of the photos to
     * keep). Replies {success, msg = homework id}, the id the photos are then uploaded to.
     */
    static void saveHomework(Request q, boolean edit) {
        JsonObject teacher = q.party(), cls = find("classes", "id", q.param("classid"));
        String title = q.param("title", ""), content = q.param("content", "");
        if (teacher == null || cls == null || !teaches(cls, str(teacher, "partyid"))) { q.json(retn(false, "请选择您任教的班级")); return; }
        if (title.isEmpty() || content.isEmpty()) { q.json(retn(false, "请填写标题和作业内容")); return; }
        JsonObject h;
        if (edit) {
            h = find("homework", "id", q.param("id"));
            if (h == null) { q.json(retn(false, "作业不存在")); return; }
            List<String> keep = List.of(q.param("undelpicture", "").split(","));
            List<String> pics = new ArrayList<>();
            for (String u : str(h, "picstr").split(","))
                if (!u.isEmpty() && keep.contains(u.substring(u.lastIndexOf('/') + 1))) pics.add(u);
            h.addProperty("picstr", String.join(",", pics));
        } else {
            h = new JsonObject();
            h.addProperty("createuser", str(teacher, "partyid"));
            h.addProperty("createusername", str(teacher, "name"));
            h.addProperty("createdate", now());
            h.addProperty("picstr", "");
            add("homework", h);
        }
        String subject = "";
        for (JsonElement e : cls.getAsJsonArray("teachers"))
            if (str(teacher, "partyid").equals(str(e.getAsJsonObject(), "partyid"))) subject = str(e.getAsJsonObject(), "course");
        h.addProperty("classid", str(cls, "id"));
        h.addProperty("classname", str(cls, "name"));
        h.addProperty("subname", subject);
        h.addProperty("title", title);
        h.addProperty("content", content);
        q.json(retn(true, str(h, "id")));
    }

    /** Multipart photo (`image`) for homework `id`: stored and served under /upload/homework/, its URL appended to picstr. */
    static void addPicture(Request q) {
        JsonObject h = find("homework", "id", q.param("id"));
        Request.FilePart f = q.file("image");
        if (h == null || f == null || f.data.length == 0) { q.json(retn(false, "上传失败")); return; }
        String path = "/upload/homework/" + str(h, "id") + "/" + q.param("fileName", f.filename);
        Statics.put(path, f.data);
        String pics = str(h, "picstr");
        h.addProperty("picstr", (pics.isEmpty() ? "" : pics + ",") + PHOTO_HOST + path);
        q.json(retn(true, PHOTO_HOST + path));
    }
}
