// Stand-in for the app's backend HTTP API, for local runs and tests: an in-memory server written
// from the app's callers (GsonRequest / MultipartGsonRequest), seeded from backend/data.json.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HTTP side: binds 127.0.0.1, parses query, form and multipart requests, writes JSON answers. */
public class BackendServer {
    private static final Pattern ATTR = Pattern.compile("\\b(name|filename)=\"([^\"]*)\"");
    private final HttpServer http;
    private final Api api;

    /** Port 0 picks a free port; see url(). */
    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api = new Api("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::handle);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Base address to give ApiAddressUtils (API, WEB and SAAS alike). */
    public String url() {
        return api.base;
    }

    /** The live state, seeded from data.json. A reader that may overlap a request locks it. */
    public JsonObject data() {
        return api.db;
    }

    /** Files served at url()/files/<key>; a test may put bytes here. */
    public Map<String, byte[]> files() {
        return api.files;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in at " + new BackendServer(Integer.parseInt(args[0])).start().url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        if (path.startsWith("/files/")) {
            out = api.files.get(path.substring(7));
            ex.getResponseHeaders().set("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(path)));
        } else {
            Api.Req r = new Api.Req();
            r.headers = ex.getRequestHeaders();
            form(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(r.headers.getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(body, "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), r);
            } else {
                form(new String(body, StandardCharsets.UTF_8), r.params);
            }
            // a request is handled and its answer written while holding the state, which data() readers may lock too
            synchronized (api.db) {
                out = api.call(ex.getRequestMethod() + " " + path, r).toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Bytes are read as ISO-8859-1 so that each char is one byte and files come back intact. */
    private static void multipart(byte[] body, String boundary, Api.Req r) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            Map<String, String> attrs = new HashMap<>();
            for (Matcher m = ATTR.matcher(new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)); m.find(); ) attrs.put(m.group(1), m.group(2));
            byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (attrs.containsKey("filename")) {
                r.fileName = attrs.get("filename");
                r.file = value;
            } else if (attrs.containsKey("name")) {
                r.params.put(attrs.get("name"), new String(value, StandardCharsets.UTF_8));
            }
        }
    }
}
