/*
 * Stand-in for RxHttp's CookieStore (not served): an OkHttp CookieJar that keeps cookies in memory
 * and in one file per host under the given directory, so they outlive a restart.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File dir;
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        List<Cookie> stored = load(url);
        for (Cookie c : list) {
            stored.removeIf(o -> o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path()));
            stored.add(c);
        }
        StringBuilder text = new StringBuilder();
        for (Cookie c : stored) if (c.persistent()) text.append(c).append('\n');
        try {
            dir.mkdirs();
            Files.write(new File(dir, url.host()).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignore) {
            // The cookies still live in memory for this run.
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie c : load(url)) {
            if (c.expiresAt() > now && c.matches(url)) result.add(c);
        }
        return result;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> list = cookies.get(url.host());
        if (list != null) return list;
        list = new ArrayList<>();
        File file = new File(dir, url.host());
        if (file.isFile()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    Cookie c = Cookie.parse(url, line);
                    if (c != null) list.add(c);
                }
            } catch (IOException ignore) {
                // An unreadable file counts as no cookies.
            }
        }
        cookies.put(url.host(), list);
        return list;
    }
}
