// Stand-in for the app's backend servers (api.backend.example, api.provider.example, sandbox.mdm.example),
// not the real service: serves the paths the app calls from a JSON data file. Args: keystore password data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    static List<?> credits;
    static final Map<String, String> bound = new HashMap<>();
    static final Map<String, Object> registered = new HashMap<>();

    public static void main(String[] a) throws Exception {
        char[] pw = a[1].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(a[0])) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        credits = (List<?>) ((Map<?, ?>) new Json(Files.readString(Path.of(a[2]))).read()).get("credits");
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool());
        s.createContext("/", BackendServer::handle);
        s.start();
        System.out.println("stand-in ready");
    }

    static void handle(HttpExchange x) throws IOException {
        int st = 200;
        Object o;
        try {
            o = route(x);
            if (o == null) { st = 404; o = Map.of("error", "not found"); }
        } catch (RuntimeException e) {
            st = 400; o = Map.of("error", Objects.toString(e.getMessage(), "bad request"));
        }
        byte[] b = o instanceof byte[] ? (byte[]) o : json(o).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", o instanceof byte[] ? "application/vnd.android.package-archive" : "application/json; charset=utf-8");
        x.sendResponseHeaders(st, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    static Object route(HttpExchange x) throws IOException {
        String u = x.getRequestURI().getPath(), r = u.replaceAll("/[^/]*$", ""), v = u.substring(r.length() + 1);
        if (x.getRequestMethod().equals("POST")) return u.equals("/register") ? register(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : null;
        if (u.startsWith("/configuracion/")) { r = "/configuracion"; v = u.split("/")[2]; }
        String name = r.substring(r.lastIndexOf('/') + 1), e = "credito.enrolamiento";
        switch (r) {
            case "/credito": return get(find(v, "credito.id"), "credito");
            case "/device/uid": return get(find(v, e), "credito");
            case "/amortizacion": case "/pagos": case "/notificaciones": case "/faqs": return get(find(v, "credito.id"), name);
            case "/configuracion": case "/v1/emm/marketplace": return get(find(v, e), name);
            case "/device": return get(find(v, "device.id"), "device");
            case "/device/code": return code(get(find(v, "device.id"), "credito"), e);
            case "/v1/emm/imei/code": return code(get(find(v, "device.imei", "device.imei2"), "credito"), e);
            case "/device/unlock/code": return code(find(v, e), "unlock");
            case "/apk": return v.endsWith(".apk") ? apk(v) : null;
            case "/v1/emm/update": return update(find(v, e));
            case "/v1/emm/check-version":
                byte[] b = update(find(v, e));
                return b == null ? null : Map.of("checksum", hex(b));
            default: return null;
        }
    }

    static Object register(String body) {
        Object user = ((Map<?, ?>) new Json(body).read()).get("user");
        Object id = user instanceof Map ? ((Map<?, ?>) user).get("uuid") : null;
        if (!(id instanceof String) || ((String) id).isEmpty()) throw new IllegalArgumentException("uuid required");
        synchronized (bound) {
            registered.put((String) id, user);
            String c = bound.get(id);
            if (c == null) {
                // a new uuid takes the first credit whose device is not bound yet, as a lender's pre-made credit
                Map<?, ?> known = find((String) id, "device.uuid");
                for (Object o : credits) {
                    Object code = get((Map<?, ?>) ((Map<?, ?>) o).get("credito"), "enrolamiento");
                    if (known == null && get((Map<?, ?>) ((Map<?, ?>) o).get("device"), "uuid") == null && !bound.containsValue(code)) known = (Map<?, ?>) o;
                }
                c = known != null ? (String) get((Map<?, ?>) known.get("credito"), "enrolamiento") : "ENR-" + (5001 + bound.size());
                bound.put((String) id, c);
            }
            return Map.of("enrollment_code", c);
        }
    }

    static Map<?, ?> find(String v, String... keys) {
        for (Object o : credits) for (String k : keys) {
            String[] p = k.split("\\.");
            Object f = get((Map<?, ?>) ((Map<?, ?>) o).get(p[0]), p[1]);
            if (f != null && v.equals(f.toString())) return (Map<?, ?>) o;
        }
        return null;
    }

    static Object get(Map<?, ?> m, String key) { return m == null ? null : m.get(key); }

    static Object code(Object m, String key) {
        Object c = m instanceof Map ? ((Map<?, ?>) m).get(key.substring(key.indexOf('.') + 1)) : null;
        return c == null ? null : Map.of("code", c);
    }

    static byte[] update(Map<?, ?> entry) throws IOException {
        Object ver = get(entry, "version");
        return ver == null ? null : apk("update-" + ver + ".apk");
    }

    static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            ZipEntry e = new ZipEntry("META-INF/STANDIN.TXT");
            e.setTimeLocal(LocalDateTime.of(2020, 1, 1, 0, 0));
            z.putNextEntry(e);
            z.write(("stand-in package " + name).getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }

    static String hex(byte[] b) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((List<?>) o).forEach(v -> j.add(json(v)));
            return j.toString();
        }
        if (!(o instanceof String)) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) o).toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        char next() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        Object read() {
            char c = next();
            if (c == '{' || c == '[') {
                char end = c == '{' ? '}' : ']';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                if (next() != end) while (true) {
                    if (end == ']') l.add(read());
                    else {
                        String k = (String) read();
                        if (next() != ':') throw new IllegalArgumentException("bad JSON at " + i);
                        i++;
                        m.put(k, read());
                    }
                    if (next() != ',') break;
                    i++;
                }
                if (s.charAt(i++) != end) throw new IllegalArgumentException("bad JSON at " + i);
                return end == '}' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; b.append(c)) {
                    if (c != '\\') continue;
                    c = s.charAt(i++);
                    int k = "nrtbf".indexOf(c);
                    if (k >= 0) c = "\n\r\t\b\f".charAt(k);
                    else if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                }
                return b.toString();
            }
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w.equals("true")); }
            int j = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            return new BigDecimal(s.substring(j, i));
        }
    }
}
