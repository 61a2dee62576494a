/* Stand-in for a smart switch waiting in ESP-Touch pairing mode (not Espressif's library or firmware): it takes the Wi-Fi
   settings and a name, joins the network and announces itself to the cloud (the stand-in server), then answers with its MAC. */
package esptouch;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class EspTouch {
    private EspTouch() {
    }

    /**
     * Provisions the device in pairing mode (setting {@code lt.esp.mac}, default 18fe34000001) and
     * returns its MAC. Once on the Wi-Fi the device tells the server ({@code lt.api.base}) its MAC and
     * name (an empty name keeps the one it has).
     */
    public static String provision(String ssid, String password, String name) throws IOException {
        if (ssid == null || ssid.isEmpty()) throw new IOException("no Wi-Fi");
        String mac = System.getProperty("lt.esp.mac", "18fe34000001");
        String envelope = "<v:Envelope xmlns:v=\"http://www.w3.org/2003/05/soap-envelope\"><v:Body>"
                + "<device_online xmlns=\"http://service.example/\"><mac>" + escape(mac) + "</mac><name>" + escape(name)
                + "</name><ssid>" + escape(ssid) + "</ssid></device_online></v:Body></v:Envelope>";
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("lt.api.base", "http://127.0.0.1:8089") + "/soap/IOT").openConnection();
        http.setDoOutput(true);
        http.setConnectTimeout(6000);
        http.setReadTimeout(6000);
        http.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) throw new IOException("the device could not reach the server");
        http.getInputStream().close();
        return mac;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
