package org.linphone.utils.bdface;

import org.linphone.mode.Globle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls of the face service (match): the body is posted with the access token in the query. Its
 * host is reached at {@code <lt.api.base>/baidu} when that setting is given.
 */
public class HttpUtil {

    /** Posts the body with its content type; the reply text. */
    public static String post(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        String base = System.getProperty(Globle.API_BASE_PROPERTY);
        String url = base == null ? requestUrl : requestUrl.replace("https://aip.baidubce.com", base + "/baidu");
        HttpURLConnection c = (HttpURLConnection) new URL(url + "?access_token=" + accessToken).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(params.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
