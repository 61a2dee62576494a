/*
 * Blocking HTTP helpers: decode a Base64 picture, download a URL to a file, and post form fields
 * and files as multipart/form-data. The download and post methods open their own HttpURLConnection
 * with the shared timeout. They share copy for streaming and write for UTF-8 text. The download
 * reports failure as false, while postFiles throws. They block the calling thread.
 */
package org.linphone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class HttpUtils {
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 30000;

    /** Decodes a Base64 picture; null when the text is not one. */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null)
            return null;
        try {
            // decode throws IllegalArgumentException on bad Base64. decodeByteArray returns null
            // when the bytes are not an image, so both cases give null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Saves the file at url as dir/name, making dir if needed; false if anything fails. */
    public static boolean downloadFile(String dir, String name, String url) {
        File folder = new File(dir);
        // An existing directory is reused. If it cannot be created, the call fails before any
        // network access.
        if (!folder.exists() && !folder.mkdirs())
            return false;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            // Any status other than 200 counts as failure, and no file is written.
            if (c.getResponseCode() != 200)
                return false;
            // A file of the same name is overwritten. Both streams are closed even when the copy
            // throws.
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(new File(folder, name))) {
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Posts the text fields and files as multipart/form-data (files under their map keys) and returns the reply. */
    public static String postFiles(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // The boundary separates the parts. It is made from the current time and is not checked
        // against the file contents.
        String boundary = "----lt" + System.currentTimeMillis();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Text fields are written first, then files. Each part starts with "--boundary", and the
        // body ends with "--boundary--".
        try (OutputStream out = c.getOutputStream()) {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Names and values are written as UTF-8 exactly as given, with no escaping.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue() + "\r\n");
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    File f = e.getValue();
                    String type = contentType(f);
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n");
                    // The whole file is read into memory before writing. A missing file throws and
                    // aborts the request.
                    out.write(Files.readAllBytes(f.toPath()));
                    write(out, "\r\n");
                }
            }
            write(out, "--" + boundary + "--\r\n");
        }
        // Reading the status completes the request. A non-200 status is thrown as
        // IOException("HTTP 500"), for example.
        int status = c.getResponseCode();
        if (status != 200)
            throw new IOException("HTTP " + status);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            copy(in, buf);
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return buf.toString("UTF-8");
        }
    }

    private static String contentType(File f) {
        // The type is guessed from the extension, e.g. "a.png" gives image/png. An unknown
        // extension falls back to the generic binary type.
        String type = URLConnection.guessContentTypeFromName(f.getName());
        return type == null ? "application/octet-stream" : type;
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
    }
}
