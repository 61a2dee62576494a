/* Stand-in for kSOAP2 (org.ksoap2.transport.HttpTransportSE): SOAP 1.2 over HttpURLConnection, written from the app's calls (not the library's code). */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    private volatile HttpURLConnection last;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Posts the envelope's request and reads the reply into envelope.bodyIn. SOAP 1.2 carries the action in no header. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        last = c;
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        byte[] body = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        int status = c.getResponseCode();
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        if (in == null)
            throw new IOException("HTTP " + status);
        try {
            envelope.parse(in);
        } catch (XmlPullParserException e) {
            if (status >= 400) throw new IOException("HTTP " + status);
            throw e;
        } finally {
            in.close();
        }
    }

    /**
     * This returns a handle on the latest call's connection, unlike kSOAP2, whose
     * getServiceConnection opens a new ServiceConnectionSE for the URL.
     */
    public ServiceConnection getServiceConnection() throws IOException {
        HttpURLConnection c = last;
        return () -> {
            if (c != null) c.disconnect();
        };
    }
}
