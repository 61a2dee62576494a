/*
 * Posts an already url-encoded form on a new thread per call and hands the reply to a callback.
 * Before connecting, baidu() may rewrite the URL so the face service's host points at a configured
 * base. A 200 reply is read as UTF-8 and passed to onComplete. Any other status, or an
 * IOException, goes to onError instead.
 */
package org.linphone.utils;

import org.linphone.mode.Globle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Form posts on a worker thread. The face service's host is reached at {@code <lt.api.base>/baidu}
 * when that setting is given.
 */
public class HttpUtils2 {
    /**
     * Connect and read timeout in milliseconds, shorter than HttpUtils'.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Both methods run on the worker thread, not the main thread, so UI updates must be posted by
     * the implementer.
     */
    public interface CallBack {
        void onComplete(String result);

        void onError(String error);
    }

    /** Posts the url-encoded form; the reply text goes to onComplete, a failure to onError. */
    public static void doPostAsyn(final String url, final String form, final CallBack callBack) {
        // One unpooled thread per call. Concurrent calls may complete in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(baidu(url)).openConnection();
                    c.setConnectTimeout(TIMEOUT);
                    c.setReadTimeout(TIMEOUT);
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        // The form must be non-null and already url-encoded. It is sent as UTF-8
                        // bytes.
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    // On a non-200 status the body is not read, and onError gets the text "HTTP "
                    // plus the code.
                    if (c.getResponseCode() != 200) {
                        callBack.onError("HTTP " + c.getResponseCode());
                        return;
                    }
                    try (InputStream in = c.getInputStream()) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            buf.write(b, 0, n);
                        }
                        callBack.onComplete(new String(buf.toByteArray(), StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    // Only IOException is caught. A bad URL arrives here as MalformedURLException.
                    callBack.onError(e.toString());
                }
            }
        }).start();
    }

    private static String baidu(String url) {
        String base = System.getProperty(Globle.API_BASE_PROPERTY);
        // With no property set, the URL is unchanged. Otherwise every occurrence of the service's
        // host prefix is replaced by base + "/baidu", keeping the path after it. URLs for other
        // hosts pass through unchanged.
        return base == null ? url : url.replace("https://aip.baidubce.com", base + "/baidu");
    }
}
