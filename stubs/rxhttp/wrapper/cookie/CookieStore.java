// Stand-in for the RxHttp library's CookieStore: an okhttp3 CookieJar whose lasting cookies are kept
// in a file in the given folder. A stand-in, not the real library.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CookieStore implements CookieJar {
    private final File file;
    private final List<Cookie> cookies = new ArrayList<>();

    public CookieStore(File dir) {
        file = new File(dir, "cookies.txt");
        if (!file.exists()) return;
        try (BufferedSource in = Okio.buffer(Okio.source(file))) {
            String line;
            // One cookie a line: the URL it was set for, a tab, its Set-Cookie form.
            while ((line = in.readUtf8Line()) != null) {
                int tab = line.indexOf('\t');
                Cookie cookie = Cookie.parse(HttpUrl.get(line.substring(0, tab)), line.substring(tab + 1));
                if (cookie != null) cookies.add(cookie);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            // An expiry in the past is how a server deletes a cookie.
            if (cookie.expiresAt() > System.currentTimeMillis()) cookies.add(cookie);
        }
        save();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (BufferedSink out = Okio.buffer(Okio.sink(file))) {
            for (Cookie cookie : cookies) {
                // Session cookies live only as long as the process.
                if (!cookie.persistent()) continue;
                out.writeUtf8((cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path())
                        .writeUtf8("\t").writeUtf8(cookie.toString()).writeUtf8("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
