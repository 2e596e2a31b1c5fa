// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** In-memory state: the tables of stubs/server/seed.json (top-level key = table, a JSON array of objects). */
public class Store {
    /** Seed file; override with -Dstubserver.seed=path. */
    static final Path SEED = Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
    private static JsonObject db = new JsonObject();

    static synchronized void reload() {
        try {
            db = JsonParser.parseString(Files.readString(SEED, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + SEED.toAbsolutePath(), e);
        }
    }

    public static synchronized JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public static synchronized List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(table)) l.add(e.getAsJsonObject());
        return l;
    }

    public static synchronized List<JsonObject> filter(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(table)) if (p.test(o)) l.add(o);
        return l;
    }

    /** First row whose field equals value (as text), or null. */
    public static synchronized JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(table)) if (value.equals(str(o, field))) return o;
        return null;
    }

    /** Appends the row with a new "id" (one more than the largest numeric id of the table) and returns it. */
    public static synchronized JsonObject add(String table, JsonObject row) {
        long max = 0;
        for (JsonObject o : rows(table)) {
            try { max = Math.max(max, Long.parseLong(str(o, "id"))); } catch (NumberFormatException ignored) { }
        }
        row.addProperty("id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals value; true if any. */
    public static synchronized boolean remove(String table, String field, String value) {
        JsonArray t = table(table);
        boolean any = false;
        for (int i = t.size() - 1; i >= 0; i--)
            if (value != null && value.equals(str(t.get(i).getAsJsonObject(), field))) { t.remove(i); any = true; }
        return any;
    }

    /** Page `start` (1-based; below 1 counts as 1) of `size` items (size below 1 = 10). */
    public static <T> List<T> page(List<T> list, int start, int size) {
        if (size < 1) size = 10;
        int from = (Math.max(start, 1) - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Sorted by a date field ("yyyy-MM-dd HH:mm:ss" or ISO text, which sort as text), newest first. */
    public static List<JsonObject> newestFirst(List<JsonObject> list, String dateField) {
        List<JsonObject> l = new ArrayList<>(list);
        l.sort(Comparator.comparing((JsonObject o) -> str(o, dateField)).reversed());
        return l;
    }

    /** Field as text; "" when missing or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy holding only the given fields (those present), e.g. the Java field names of a client bean. */
    public static JsonObject pick(JsonObject src, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (src.has(f)) o.add(f, src.get(f).deepCopy());
        return o;
    }

    public static JsonArray array(Collection<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** A JSON array field of a row as a list of strings (empty if missing). */
    public static List<String> strings(JsonObject o, String field) {
        List<String> l = new ArrayList<>();
        if (o != null && o.has(field) && o.get(field).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(field)) l.add(e.getAsString());
        return l;
    }

    public static JsonObject retn(boolean success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    /** Current time as "yyyy-MM-dd HH:mm:ss" (the seed's date form), in the zone the app runs in. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" (the app's zone) to ISO-8601 with that zone's offset, for Date fields read by real Gson. */
    public static String iso(String d) {
        if (d == null || d.length() < 19) return d;
        return LocalDateTime.parse(d.substring(0, 10) + "T" + d.substring(11, 19)).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
    }
}
