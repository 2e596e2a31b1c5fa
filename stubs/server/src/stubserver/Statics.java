// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/** Static files: bytes put here (e.g. uploads), the about/help pages, the APK, and a generated picture for any other /upload/ path. */
public class Statics {
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Makes bytes available at a path (e.g. a file part a client uploaded). */
    public static void put(String path, byte[] data) { files.put(path, data); }

    static void serve(Request q) throws IOException {
        String p = q.path;
        if (files.containsKey(p)) q.bytes(type(p), files.get(p));
        else if (p.equals("/cn/about_us.htm")) q.html("<html><body><h3>关于我们</h3><p>家校通：学校、老师和家长的沟通平台。</p></body></html>");
        else if (p.equals("/help/android/androidHelp.html")) q.html("<html><body><h3>使用帮助</h3><p>登录后即可使用首页上的各项功能。</p></body></html>");
        else if (p.startsWith("/upload/") && p.endsWith(".apk")) q.bytes("application/vnd.android.package-archive", apk());
        else if (p.startsWith("/upload/")) q.bytes("image/png", picture(p));
    }

    static String type(String p) {
        String l = p.toLowerCase();
        return l.endsWith(".png") ? "image/png" : l.endsWith(".jpg") || l.endsWith(".jpeg") ? "image/jpeg"
                : l.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** 48 KB standing in for the new release's package. */
    static byte[] apk() {
        byte[] b = new byte[48 * 1024];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
        b[0] = 'P'; b[1] = 'K'; b[2] = 3; b[3] = 4;
        return b;
    }

    /** A 64x64 PNG in a colour taken from the path, so different pictures look different. */
    static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (path.hashCode() & 0xBFBFBF));
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c.getRGB() : c.brighter().getRGB());
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }
}
