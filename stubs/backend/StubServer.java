/* Stand-in for the app's servers (not the product's server code): one small generic SOAP server on 127.0.0.1, started by the tests and the start command (backend.md §4). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Routes: {@code POST /soap/{MODE}} (the app's SOAP calls), {@code POST /upload} (multipart, answers
 * the file-info XML), {@code GET /files/*} (stored pictures and uploads), {@code GET /web/*} (pages
 * and pictures that menus and ads link to), {@code POST /baidu/...} (the face service's token and
 * match). It reads {@code seed} (the data file; "&lt;base&gt;" in it becomes this server's address) and
 * keeps its state in memory, saved to {@code stateFile} after each call when one is given.
 */
public class StubServer {
    private final int port;
    private final File seedFile;
    private final File stateFile;
    private final String accessToken = UUID.randomUUID().toString();
    private HttpServer http;
    private Ops ops;
    private byte[] png;

    public StubServer(int port, File seed, File stateFile) {
        this.port = port;
        this.seedFile = seed;
        this.stateFile = stateFile;
    }

    /** Starts listening on 127.0.0.1 (port 0 takes a free one). */
    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seedText = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8).replace("<base>", getBase());
        JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
        File[] parts = new File(seedFile.getParentFile(), "seed").listFiles((dir, name) -> name.endsWith(".json"));
        if (parts != null) {
            Arrays.sort(parts);
            for (File part : parts) {
                merge(seed, JsonParser.parseString(new String(Files.readAllBytes(part.toPath()), StandardCharsets.UTF_8)
                        .replace("<base>", getBase())).getAsJsonObject());
            }
        }
        JsonObject state = stateFile != null && stateFile.exists()
                ? Ops.parse(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8)) : null;
        ops = new Ops(seed, state, getBase());
        png = Base64.getDecoder().decode(seed.getAsJsonObject("settings").getAsJsonObject("captcha").get("png").getAsString());
        http.createContext("/soap/", ex -> handle(ex, this::soap));
        http.createContext("/upload", ex -> handle(ex, this::upload));
        http.createContext("/files/", ex -> handle(ex, this::files));
        http.createContext("/web/", ex -> handle(ex, this::web));
        http.createContext("/baidu/", ex -> handle(ex, this::baidu));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        Ops.log("listening on " + getBase());
        return this;
    }

    /** Adds a module's seed part (stubs/seed/*.json, same layout as the seed): objects merge, lists grow, other values are set. */
    private static void merge(JsonObject into, JsonObject from) {
        for (String key : from.keySet()) {
            JsonElement have = into.get(key), add = from.get(key);
            if (have != null && have.isJsonObject() && add.isJsonObject()) {
                merge(have.getAsJsonObject(), add.getAsJsonObject());
            } else if (have != null && have.isJsonArray() && add.isJsonArray()) {
                have.getAsJsonArray().addAll(add.getAsJsonArray());
            } else {
                into.add(key, add);
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address that the app's setting {@code lt.api.base} takes, e.g. http://127.0.0.1:8089. */
    public String getBase() {
        return "http://127.0.0.1:" + getPort();
    }

    private interface Route {
        void answer(HttpExchange ex, byte[] body) throws Exception;
    }

    private void handle(HttpExchange ex, Route route) throws IOException {
        try {
            route.answer(ex, ex.getRequestBody().readAllBytes());
        } catch (Exception e) {
            Ops.log(ex.getRequestURI() + ": " + e);
            send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A SOAP request: the op is the Body's first element, its children are the properties; the reply uses the same envelope version. */
    private void soap(HttpExchange ex, byte[] body) throws Exception {
        String mode = ex.getRequestURI().getPath().substring("/soap/".length());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        String envNs = doc.getDocumentElement().getNamespaceURI();
        Element request = firstElement(firstElement(doc.getDocumentElement(), "Body"), null);
        String op = request.getLocalName();
        String ns = request.getNamespaceURI();
        Map<String, String> props = new LinkedHashMap<>();
        for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) props.put(n.getLocalName(), n.getTextContent());
        String reply;
        synchronized (ops) {
            reply = ops.call(mode, op, props);
            save();
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + envNs + "\"><soap:Body><"
                + op + "Response" + (ns == null ? "" : " xmlns=\"" + escape(ns) + "\"") + "><" + op + "Result>" + escape(reply)
                + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
        boolean soap11 = "http://schemas.xmlsoap.org/soap/envelope/".equals(envNs);
        send(ex, 200, (soap11 ? "text/xml" : "application/soap+xml") + "; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Multipart upload: each file part is stored and described in the reply's file-info list. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><file>");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("filename=")) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = new String(headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String partType = headers.matches("(?is).*content-type:\\s*([^\\r\\n]+).*")
                    ? headers.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "bin";
            String url;
            synchronized (ops) {
                url = ops.storeFile(data, ext);
                save();
            }
            xml.append("<file-info><file-size>").append(data.length).append("</file-size><file-name>").append(escape(name))
                    .append("</file-name><content-type>").append(escape(partType)).append("</content-type><data url=\"")
                    .append(escape(url)).append("\"/></file-info>");
        }
        send(ex, 200, "text/xml; charset=utf-8", xml.append("</file>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void files(HttpExchange ex, byte[] body) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data;
        synchronized (ops) {
            data = ops.file(name);
        }
        if (data == null)
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", data);
    }

    /** Pages and pictures that menu items, ads and help links point at: a plain page, or the plain seed picture for *.png. */
    private void web(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith(".png")) {
            send(ex, 200, "image/png", png);
            return;
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(path) + "</title></head><body><h1>"
                + escape(path) + "</h1></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The face service (AuthFaceActivity): a token for a client id and secret, and a match of two
     * pictures. A vendor's face matching is not rebuilt: two non-empty pictures score 100.
     */
    private void baidu(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        // Baidu's real OAuth token endpoint only issues a token for a registered app's client id
        // and secret. This stub accepts any non-empty id and secret when grant_type is
        // client_credentials, and it always hands out the same random token that was made when the
        // server was created.
        if (path.endsWith("/oauth/2.0/token")) {
            q.putAll(form(new String(body, StandardCharsets.UTF_8)));
            if ("client_credentials".equals(q.get("grant_type")) && !q.getOrDefault("client_id", "").isEmpty()
                    && !q.getOrDefault("client_secret", "").isEmpty()) {
                reply.addProperty("access_token", accessToken);
                reply.addProperty("expires_in", 2592000);
            } else {
                reply.addProperty("error", "invalid_client");
                reply.addProperty("error_description", "unknown client id");
            }
        } else if (path.endsWith("/rest/2.0/face/v3/match")) {
            JsonElement images;
            try {
                images = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                images = null;
            }
            boolean two = images != null && images.isJsonArray() && images.getAsJsonArray().size() == 2;
            if (two)
                for (JsonElement e : images.getAsJsonArray())
                    two &= e.isJsonObject() && !Ops.text(e.getAsJsonObject().get("image")).isEmpty();
            if (!accessToken.equals(q.get("access_token"))) {
                reply.addProperty("error_code", 110);
                reply.addProperty("error_msg", "Access token invalid or no longer valid");
            } else if (!two) {
                reply.addProperty("error_code", 222001);
                reply.addProperty("error_msg", "two images are required");
            } else {
                // Baidu's real face match compares the two faces and returns a similarity score
                // that depends on them. This stub gives every request with a valid token and two
                // non-empty images a score of 100 and an empty face_list, so a failed match cannot
                // be produced here.
                JsonObject result = new JsonObject();
                result.addProperty("score", 100);
                result.add("face_list", new JsonArray());
                reply.addProperty("error_code", 0);
                reply.addProperty("error_msg", "SUCCESS");
                reply.add("result", result);
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void save() throws IOException {
        if (stateFile != null)
            Files.write(stateFile.toPath(), ops.state.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstElement(Element parent, String localName) throws IOException {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        throw new IOException("no " + (localName == null ? "operation" : localName) + " element");
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
