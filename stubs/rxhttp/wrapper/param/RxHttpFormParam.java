// Stand-in for the RxHttp library's form request (RxHttp.postForm(..).add(..).asClass(..)); not the
// real library. Sends with OkHttp on Schedulers.io(), reads the JSON answer with Gson, and with
// CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE keeps answers on disk to read back when the request fails.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpFormParam {
    private static final Gson GSON = new Gson();

    private final String url;
    private final Map<String, String> fields = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        fields.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Requests here can't set their own cache mode, key or valid time, as RxHttp requests can.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> GSON.fromJson(execute(), type))
                .subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // The cache key: the URL and the form fields, less the excluded ones.
        StringBuilder cacheKey = new StringBuilder(url);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue());
            if (!RxHttpPlugins.getExcludeCacheKeys().contains(field.getKey())) {
                cacheKey.append('&').append(field.getKey()).append('=').append(field.getValue());
            }
        }
        File cacheDir = RxHttpPlugins.getCacheDir();
        File cacheFile = RxHttpPlugins.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && cacheDir != null
                ? new File(cacheDir, ByteString.encodeUtf8(cacheKey.toString()).md5().hex()) : null;

        Request request = new Request.Builder().url(url).post(form.build()).build();
        RxHttp.log("--> POST " + url + " " + fields);
        String body;
        try (Response response = RxHttp.client.newCall(request).execute()) {
            body = response.body().string();
            RxHttp.log("<-- " + response.code() + " " + url + " " + body);
            // A failed status throws a plain IOException here, where RxHttp throws
            // HttpStatusCodeException.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
        } catch (IOException e) {
            RxHttp.log("<-- failed " + url + " " + e);
            if (cacheFile == null || !cacheFile.exists()) throw e;
            try (BufferedSource in = Okio.buffer(Okio.source(cacheFile))) {
                body = in.readUtf8();
            }
            RxHttp.log("<-- cache " + url + " " + body);
            return body;
        }
        if (cacheFile != null) writeCache(cacheDir, cacheFile, body);
        return body;
    }

    /** Writes the answer, then drops the oldest answers while the folder is over the maximum size. */
    private static void writeCache(File dir, File file, String body) {
        dir.mkdirs();
        try (BufferedSink out = Okio.buffer(Okio.sink(file))) {
            out.writeUtf8(body);
        } catch (IOException e) {
            RxHttp.log("cache write failed " + e);
            return;
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
            if (total > RxHttpPlugins.getCacheMaxSize() && !f.equals(file)) f.delete();
        }
    }
}
