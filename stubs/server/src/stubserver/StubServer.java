// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1:80
// (stubs/hosts maps every host name the app uses to it) whose state is loaded from stubs/server/seed.json.
// Each screen area registers its paths in its own *Api class; replies are computed from Store and the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class StubServer {
    public interface Handler { void handle(Request q) throws Exception; }

    private static StubServer instance;
    /** session id (JSESSIONID) -> partyid of the party logged in through it */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();

    final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    StubServer() {
        UserApi.register(this);
        HomeApi.register(this);
        ParentApi.register(this);
        LeaveApi.register(this);
        TeacherClassApi.register(this);
        DocApi.register(this);
        CarApi.register(this);
        GeneralApi.register(this);
        TaskApi.register(this);
        MailApi.register(this);
    }

    /** Registers a handler for an exact path, e.g. "/mobile/UserAction_doLogin.action". */
    public void route(String path, Handler h) {
        if (routes.put(path, h) != null) throw new IllegalStateException("route twice: " + path);
    }

    public static synchronized void ensureStarted() {
        if (instance != null) return;
        Store.reload();
        StubServer s = new StubServer();
        // threads inherit the daemon flag from their creator, so the server's dispatcher is made daemon too
        Thread t = new Thread(() -> {
            try {
                s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                s.http.createContext("/", s::dispatch);
                s.http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread w = new Thread(r, "stub-server");
                    w.setDaemon(true);
                    return w;
                }));
                s.http.start();
            } catch (IOException e) {
                throw new RuntimeException("stub server: cannot listen on 127.0.0.1:80", e);
            }
        });
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        if (s.http == null) throw new IllegalStateException("stub server did not start");
        instance = s;
    }

    /** Back to the seed state (call before each test). */
    public static void reset() {
        Store.reload();
        sessions.clear();
        Statics.files.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("stub server on http://127.0.0.1:80/");
        new CountDownLatch(1).await();
    }

    private void dispatch(HttpExchange ex) {
        try (ex) {
            Request q = new Request(ex);
            Handler h = routes.get(q.path);
            if (h == null) h = Statics::serve;
            synchronized (Store.class) {
                h.handle(q);
            }
            if (!q.replied) q.status(404, "not found: " + q.path);
        } catch (Throwable e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (IOException ignored) { }
        }
    }
}
