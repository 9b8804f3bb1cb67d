// Stand-in for the obfuscated download library (l1.*) that the app drives; the library is not
// served anywhere. c_2 is one download task: it fetches its URL into a file on its own thread and
// reports progress, completion, pause and errors to its listener (h).
package l1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class c_2 {
    public final String d;
    // Where to save: a folder when g is set, else the file's path
    public String e;
    // File name inside the folder; null takes the URL's last path segment
    public String f;
    public boolean g;
    // Progress is reported at most this many times
    public int i = 100;
    public final Settings a = new Settings();
    public Listener h;
    // Set once the task has started
    public volatile boolean k;
    volatile boolean paused;

    public static final class Settings {
        public final Interval f = new Interval();
    }

    public static final class Interval {
        // Least milliseconds between two progress reports
        public int f;
    }

    public c_2(String url) {
        this.d = url;
    }

    private File target() {
        if (!g) {
            return new File(e);
        }
        String name = f;
        if (name == null) {
            String path = d.replaceAll("[?#].*$", "");
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        return new File(e, name);
    }

    // Starts the download on a new thread
    public void c() {
        if (k) {
            throw new IllegalStateException("task already started");
        }
        k = true;
        u_2.c.add(this);
        new Thread(this::download).start();
    }

    private void download() {
        File file = target();
        try {
            URLConnection connection = new URL(d).openConnection();
            long total = connection.getContentLengthLong();
            File folder = file.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            long done = 0;
            long reported = 0;
            long reportedAt = 0;
            long step = total > 0 ? Math.max(1, total / Math.max(1, i)) : 1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (paused) {
                        if (h != null) h.paused(this);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (h != null && done - reported >= step && now - reportedAt >= a.f.f) {
                        h.progress(this, done, total);
                        reported = done;
                        reportedAt = now;
                    }
                }
            }
            if (h != null) h.completed(this, file);
        } catch (Exception ex) {
            if (h != null) h.error(this, ex);
        } finally {
            u_2.c.remove(this);
        }
    }

    public interface Listener {
        void progress(c_2 task, long done, long total);

        void completed(c_2 task, File file);

        void paused(c_2 task);

        void error(c_2 task, Throwable error);
    }
}
