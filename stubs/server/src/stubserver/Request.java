// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/** One request: method, path, parameters (query + form + multipart fields), file parts, session; and the reply helpers. */
public class Request {
    public static class FilePart {
        public String name, filename, contentType;
        public byte[] data;
    }

    public final String method, path;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, FilePart> files = new LinkedHashMap<>();
    public final byte[] body;
    public final String session;
    final HttpExchange ex;
    boolean replied;
    private final boolean newSession;

    Request(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        parseForm(ex.getRequestURI().getRawQuery());
        body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) parseMultipart(ct);
        else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
        String sid = cookie("JSESSIONID");
        newSession = sid == null;
        session = sid != null ? sid : UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    // ---- parameters ----

    public String param(String name) { List<String> v = params.get(name); return v == null ? null : v.get(0); }
    public String param(String name, String def) { String v = param(name); return v == null || v.isEmpty() ? def : v; }
    public List<String> params(String name) { return params.getOrDefault(name, List.of()); }
    public int intParam(String name, int def) {
        try { return Integer.parseInt(param(name, "").trim()); } catch (NumberFormatException e) { return def; }
    }
    public FilePart file(String name) { return files.get(name); }
    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    public String cookie(String name) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) {
                int i = c.indexOf('=');
                if (i > 0 && c.substring(0, i).trim().equals(name)) return c.substring(i + 1).trim();
            }
        return null;
    }

    // ---- session ----

    /** partyid logged in on this session, or null. */
    public String sessionPartyid() { return StubServer.sessions.get(session); }
    public void login(String partyid) { StubServer.sessions.put(session, partyid); }
    /** The party named by a partyid/partyId/partyID parameter, else the session's party; null if none. */
    public JsonObject party() {
        String id = param("partyid", param("partyId", param("partyID", sessionPartyid())));
        return id == null ? null : Store.find("party", "partyid", id);
    }

    // ---- replies ----

    public void json(JsonElement e) { json(new GsonBuilder().disableHtmlEscaping().create().toJson(e)); }
    public void json(String text) { send(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8)); }
    public void text(String contentType, String text) { send(200, contentType + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8)); }
    public void xml(String text) { text("text/xml", text); }
    public void html(String text) { text("text/html", text); }
    public void bytes(String contentType, byte[] data) { send(200, contentType, data); }
    /** Body gzip-compressed WITHOUT Content-Encoding, for the client paths that gunzip when they see the magic bytes. */
    public void gzip(String contentType, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(b)) { z.write(text.getBytes(StandardCharsets.UTF_8)); }
        catch (IOException e) { throw new RuntimeException(e); }
        send(200, contentType, b.toByteArray());
    }
    public void status(int code, String text) { send(code, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8)); }

    public void send(int code, String contentType, byte[] data) {
        if (replied) throw new IllegalStateException("replied twice: " + path);
        replied = true;
        try {
            ex.getResponseHeaders().set("Content-Type", contentType);
            if (newSession) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(data); }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- parsing ----

    private void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            if (i < 0) add(decode(kv), "");
            else add(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    private void parseMultipart(String ct) {
        String boundary = null;
        for (String p : ct.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            if (body[start] == '\r') start++;
            if (body[start] == '\n') start++;
            int end = next;
            if (end > start && body[end - 1] == '\n') end--;
            if (end > start && body[end - 1] == '\r') end--;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int skip = 4;
            if (hdrEnd < 0 || hdrEnd > end) { hdrEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start); skip = 2; }
            if (hdrEnd >= 0 && hdrEnd <= end) part(new String(body, start, hdrEnd - start, StandardCharsets.UTF_8),
                    java.util.Arrays.copyOfRange(body, Math.min(hdrEnd + skip, end), end));
            pos = next;
        }
    }

    private void part(String headers, byte[] data) {
        String name = null, filename = null, type = null;
        for (String h : headers.split("\r?\n")) {
            String lower = h.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attr(h, "name");
                filename = attr(h, "filename");
            } else if (lower.startsWith("content-type:")) type = h.substring(13).trim();
        }
        if (name == null) return;
        if (filename == null) { add(name, new String(data, StandardCharsets.UTF_8)); return; }
        FilePart f = new FilePart();
        f.name = name; f.filename = filename; f.contentType = type; f.data = data;
        files.put(name, f);
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
