// Stand-in for the RxHttp library's generated RxHttp class (global client, debug log, request
// builders); not the real library. The base URL is the system property "rxhttp.baseUrl", by default
// the stand-in config server (stubs/server) on 127.0.0.1:8321.
package rxhttp.wrapper.param;

import android.util.Log;

import okhttp3.OkHttpClient;

public class RxHttp {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8321/";
    private static final String TAG = "RxHttp";

    static OkHttpClient client = new OkHttpClient();
    private static boolean debug;
    private static boolean segmentPrint;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** debug: log every request and answer; segmentPrint: split long logs into lines logcat keeps whole. */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
        RxHttp.segmentPrint = segmentPrint;
    }

    /** A POST of a url-encoded form to base URL + path. */
    public static RxHttpFormParam postForm(String path) {
        // The base URL is always prefixed here, while RxHttp leaves a full http URL as it is and
        // also takes format arguments.
        return new RxHttpFormParam(System.getProperty("rxhttp.baseUrl", DEFAULT_BASE_URL) + path);
    }

    static void log(String msg) {
        if (!debug) return;
        if (!segmentPrint) {
            Log.d(TAG, msg);
            return;
        }
        for (int i = 0; i < msg.length(); i += 3000) {
            Log.d(TAG, msg.substring(i, Math.min(msg.length(), i + 3000)));
        }
    }
}
