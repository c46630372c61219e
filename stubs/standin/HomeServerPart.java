/*
 * Matches each request's path against the feedback, version and download routes, and answers from
 * the feedback list and the latest version code, which publish changes.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the vendor's home server (home.vendor.example): the users' feedback, kept in
 * memory; the newest published release of the app (its version code and the URL of its APK);
 * and the download of a release's APK, a package this part makes for the release.
 */
public final class HomeServerPart implements CloudStandIn.Part {
    private static final String HOST = "/home.vendor.example";
    private static final String FEEDBACK = HOST + "/plugins/userFeedback/userfeedbackservlet";
    private static final String VERSION = HOST + "/app/version";
    private static final String APK = HOST + "/app/puppyoo-";

    private final List<String> feedback = new CopyOnWriteArrayList<>();
    /** The version code of the newest release the vendor published. */
    private volatile int latest = 1100;

    /** The vendor publishes a release of the app with this version code. */
    public void publish(int versionCode) {
        latest = versionCode;
    }

    /** The feedback received, oldest first. */
    public List<String> feedback() {
        return feedback;
    }

    @Override
    public boolean handle(CloudStandIn.Request request) throws IOException {
        if (request.path.equals(FEEDBACK) && "POST".equals(request.method)) {
            if (request.body.trim().isEmpty()) {
                request.reply(400, "text/plain", "empty feedback");
            } else {
                feedback.add(request.body);
                request.reply(200, "text/plain", "ok");
            }
            return true;
        }
        if (request.path.equals(VERSION)) {
            request.json(200, "{\"latestVersion\":" + latest + ",\"apkUrl\":\"https:/" + APK + latest + ".apk\"}");
            return true;
        }
        if (request.path.equals(APK + latest + ".apk")) {
            byte[] apk = apk(latest);
            request.exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            request.exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = request.exchange.getResponseBody()) {
                out.write(apk);
            }
            return true;
        }
        return false;
    }

    /** A package (a zip, as an APK is) naming the release, large enough to show progress. */
    static byte[] apk(int versionCode) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("versionCode=" + versionCode + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] block = new byte[64 * 1024];
            for (int i = 0; i < 8; i++) {
                block[i] = (byte) versionCode;
                zip.write(block);
            }
        }
        return bytes.toByteArray();
    }
}
