/*
 * A stand-in for the app's own server (http://api.example/api1/, http://secondary.example/,
 * http://upload.example/) and for Aliyun OSS (bucket hfd-userupload at oss-cn-beijing.aliyuncs.com),
 * for the tests and for the start. It runs in-process on 127.0.0.1 and makes itself the JVM's HTTP
 * proxy, so the app reaches it without any change to its URLs.
 *
 * For https (the OSS endpoint) it is also the HTTPS proxy: a second port answers CONNECT, ends TLS there
 * with a self-signed key for *.oss-cn-beijing.aliyuncs.com that the JDK's keytool makes once per JVM, and
 * pipes the plain bytes to the HTTP port, so the same handlers answer. While it runs, javax.net.ssl.trustStore
 * is a store holding that certificate alone; the app's own certificate and host checks are left as they are.
 *
 * All data is kept in memory, in one Gson JsonObject seeded from stubs/server/standin/seed.json
 * (read relative to the working directory). Every answer is computed from that state, and posts,
 * comments, likes, deletes, homework, profile edits, study time, live entries and uploads change it.
 *
 * Conventions copied from the app (net/HttpClient, net/HttpResultFunc, net/LoadingSubscriber):
 * - JSON answers are {"error":"","content":...} with HTTP 200; a failure is {"error":"<text>"}.
 *   Endpoints without a payload send no "content" (the app casts it to HttpResult, so it must be null).
 * - public/oss-sts/sts.php answers a bare object (no envelope).
 * - Every JSON endpoint except public/pass.php (which hands out keys) and upload.php (multipart bodies
 *   never carry it) needs the form field k = a key from pass.php; otherwise the error is "error_key".
 * - List field n is an offset (page*20). Lists are pages of 20.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {

    static final String SEED = "stubs/server/standin/seed.json";
    static final String UPLOAD_BASE = "http://upload.example/";   // HttpClient.uploadBaseUrl
    static final String BUCKET_HOST = "hfd-userupload.oss-cn-beijing.aliyuncs.com";
    static final int PAGE = 20;
    static final String[] PROXY_PROPS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    static final String[] TLS_PROPS = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    static final String TLS_PASS = "stand-in";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject st;                                  // the whole state
    private final Map<String, byte[]> files = new HashMap<>();    // served URL -> bytes
    private final Map<String, String> savedProps = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private ServerSocket tunnel;          // the HTTPS proxy port
    private static SSLContext tls;        // made once per JVM, with its trust store
    private static File trustStore;

    /** A failure the app sees as the envelope's error text. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) { super(message); }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name, filename;
        byte[] data;
    }

    private StandInServer() throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(SEED).toPath()), StandardCharsets.UTF_8)) {
            st = new JsonParser().parse(r).getAsJsonObject();
        }
        for (String name : new String[]{"history", "feedback", "devices", "uploads", "keys", "sts"}) {
            if (!st.has(name)) st.add(name, new JsonArray());
        }
        for (String name : new String[]{"study", "sms"}) {
            if (!st.has(name)) st.add(name, new JsonObject());
        }
        if (!st.has("seq")) st.addProperty("seq", 1000);
        serveSeedUrls(st);
    }

    // ------------------------------------------------------------------ public

    /** Starts on a free port of 127.0.0.1 and makes it the JVM's HTTP proxy. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::exchange);
        s.http.start();
        for (String p : PROXY_PROPS) s.savedProps.put(p, System.getProperty(p));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.clearProperty("http.nonProxyHosts");
        makeKey();
        s.tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        s.pool.execute(s::acceptTunnels);
        for (String p : TLS_PROPS) s.savedProps.put(p, System.getProperty(p));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TLS_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return s;
    }

    /** Stops the server and puts the proxy and trust properties back as they were. */
    public void stop() {
        http.stop(0);
        close(tunnel);
        pool.shutdownNow();
        for (Map.Entry<String, String> saved : savedProps.entrySet()) {
            if (saved.getValue() == null) System.clearProperty(saved.getKey());
            else System.setProperty(saved.getKey(), saved.getValue());
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The code sms.php last made for this phone, or null. */
    public synchronized String smsCode(String phone) {
        JsonElement c = st.getAsJsonObject("sms").get(phone);
        return c == null ? null : c.getAsString();
    }

    /** A copy of the whole state. */
    public synchronized JsonObject state() {
        return new JsonParser().parse(st.toString()).getAsJsonObject();
    }

    // ------------------------------------------------------------------ TLS tunnel

    /** Makes, once per JVM, the OSS hosts' self-signed key with the JDK's keytool, and a trust store of its certificate. */
    private static synchronized void makeKey() throws IOException {
        if (tls != null) return;
        try {
            File dir = Files.createTempDirectory("stand-in-tls").toFile();
            File keys = new File(dir, "key.p12"), trust = new File(dir, "trust.p12");
            for (File f : new File[]{dir, keys, trust}) f.deleteOnExit();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "oss",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=*.oss-cn-beijing.aliyuncs.com",
                    "-ext", "san=dns:*.oss-cn-beijing.aliyuncs.com,dns:oss-cn-beijing.aliyuncs.com",
                    "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", TLS_PASS, "-keypass", TLS_PASS)
                    .redirectErrorStream(true).start();
            String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool: " + out);
            KeyStore ks = KeyStore.getInstance("PKCS12"), ts = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keys.toPath())) {
                ks.load(in, TLS_PASS.toCharArray());
            }
            ts.load(null, null);
            ts.setCertificateEntry("oss", ks.getCertificate("oss"));
            try (OutputStream o = Files.newOutputStream(trust.toPath())) {
                ts.store(o, TLS_PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, TLS_PASS.toCharArray());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            trustStore = trust;
            tls = c;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket raw = tunnel.accept();
                pool.execute(() -> tunnel(raw));
            } catch (Exception e) {   // closed by stop()
                return;
            }
        }
    }

    /** Answers CONNECT host:port, ends TLS on the socket and pipes the plain bytes to the HTTP port both ways. */
    private void tunnel(Socket raw) {
        try {
            InputStream in = raw.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int c = in.read();
                if (c < 0) throw new IOException("closed before its request ended");
                head.append((char) c);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                raw.getOutputStream().write("HTTP/1.1 405 Not CONNECT\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                raw.close();
                return;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            raw.getOutputStream().flush();
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(raw, "127.0.0.1", raw.getPort(), true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            Socket up = new Socket(Proxy.NO_PROXY);
            up.connect(new InetSocketAddress("127.0.0.1", port()));
            pool.execute(() -> pipe(ssl, up));
            pipe(up, ssl);
        } catch (Exception e) {
            System.err.println("stand-in tunnel: " + e);
            close(raw);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();   // absolute form when it comes through the proxy
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                route(ex, host == null ? "" : host.toLowerCase(), path, uri.getRawQuery(), body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String host, String path, String query, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        if (host.endsWith(".aliyuncs.com")) {
            oss(ex, host, path, method, body);
            return;
        }
        byte[] file = files.get("http://" + host + path);
        if (file != null && ("GET".equals(method) || "HEAD".equals(method))) {
            send(ex, 200, contentType(path), file, null);
            return;
        }
        String p = path.startsWith("/api1/") ? path.substring(6) : path.substring(1);
        if (!p.endsWith(".php")) {
            send(ex, 404, "text/plain", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Part> parts = new HashMap<>();
        parseForm(query, params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            for (Part part : multipart(type, body)) parts.put(part.name, part);
        } else {
            params.remove("k");   // the key is read from the body only (pass.php carries a dummy one in its URL)
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String html = webPage(p, params);
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String action = p + (params.containsKey("a") ? "?" + params.get("a") : "");
        JsonObject answer = new JsonObject();
        boolean keyFree = action.equals("public/pass.php?gp") || p.equals("upload.php");
        if (!keyFree && !hasKey(st.getAsJsonArray("keys"), params.get("k"))) {
            answer.addProperty("error", "error_key");
        } else if (action.equals("public/oss-sts/sts.php")) {
            answer = sts();   // bare, no envelope
        } else {
            try {
                JsonElement content = api(action, params, parts);
                answer.addProperty("error", "");
                if (content != null) answer.add("content", content);
            } catch (Fail f) {
                answer.addProperty("error", f.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8), null);
    }

    // ------------------------------------------------------------------ the API

    private JsonElement api(String action, Map<String, String> p, Map<String, Part> parts) {
        switch (action) {
            // ---------------- AppApi
            case "public/pass.php?gp": {
                String key = hex(16);
                st.getAsJsonArray("keys").add(key);
                return obj("key", key);
            }
            case "public/appsetting.php?gav": return obj("androidver", s(st.getAsJsonObject("version"), "androidver"));
            case "public/appsetting.php?gau": return obj("androidurl", s(st.getAsJsonObject("version"), "androidurl"));
            case "public/appsetting.php?gad": return obj("androiddes", s(st.getAsJsonObject("version"), "androiddes"));
            case "upload.php": {
                String folder = opt(p, "f", "");
                if (!folder.equals("pyjuserheadimg") && !folder.equals("pyjcircleimg")) throw new Fail("上传目录不存在");
                Part part = parts.get("upfile");
                if (part == null || part.data.length == 0) throw new Fail("上传失败，没有文件");
                String name = part.filename == null ? "" : part.filename;
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
                String key = folder + "/" + new SimpleDateFormat("yyyyMM/ddHHmmss").format(new Date()) + next() + "." + ext;
                return obj("url", store(key, part.data));
            }
            case "public/notice.php?gni": {
                int max = 0;
                for (JsonObject n : notices(p)) max = Math.max(max, n.get("noticeId").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("noticeId", max);
                return o;
            }
            case "public/notice.php?gl": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject n : notices(p)) out.add(pick(n, "desc", "time"));
                return page(out, num(p, "n"));
            }
            case "public/feedback.php?fb": {
                JsonObject f = obj("uid", opt(p, "uid", ""), "c", req(p, "c"), "time", now());
                st.getAsJsonArray("feedback").add(f);
                return null;
            }
            case "public/tongji.php?tj": {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"uid", "nm", "dm", "dv", "ds", "on", "ov", "cv"}) d.addProperty(f, opt(p, f, ""));
                d.addProperty("time", now());
                st.getAsJsonArray("devices").add(d);
                return null;
            }

            // ---------------- CircleApi
            case "circle/circle.php?gcl": {
                String item = opt(p, "citemid", "0"), gid = opt(p, "cgid", "0");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : newestFirst("circles")) {
                    if (item.equals(s(c, "itemId")) && gid.equals(s(c, "gid"))) out.add(circleView(c));
                }
                return page(out, num(p, "n"));
            }
            case "circle/circle.php?ac": {
                JsonObject m = member(req(p, "cuid"));
                String type = req(p, "ctype"), text = opt(p, "ctext", ""), value = opt(p, "cvalue", "");
                if (!Arrays.asList("1", "2", "4").contains(type)) throw new Fail("动态类型错误");
                if (type.equals("1") ? text.trim().isEmpty() : value.isEmpty()) throw new Fail("内容不能为空");
                st.getAsJsonArray("circles").add(obj("circleId", next(), "itemId", opt(p, "citemid", "0"),
                        "gid", opt(p, "cgid", "0"), "userId", s(m, "userId"), "type", type, "desc", text,
                        "value", value, "videoImg", opt(p, "cvideof", ""), "time", now(), "zanNum", "0"));
                return null;
            }
            case "circle/circle.php?dc": {
                JsonObject c = find("circles", "circleId", req(p, "cid"), "该动态不存在");
                if (!s(c, "userId").equals(opt(p, "uid", ""))) throw new Fail("只能删除自己的动态");
                st.getAsJsonArray("circles").remove(c);
                removeWhere("comments", "circleId", s(c, "circleId"));
                return null;
            }
            case "circle/circle.php?az": {
                JsonObject c = find("circles", "circleId", req(p, "cid"), "该动态不存在");
                c.addProperty("zanNum", String.valueOf(Integer.parseInt(s(c, "zanNum")) + 1));
                return null;
            }
            case "circle/circle.php?gccl": {
                String cid = s(find("circles", "circleId", req(p, "ccleid"), "该动态不存在"), "circleId");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : newestFirst("comments")) if (cid.equals(s(c, "circleId"))) out.add(commentView(c));
                return page(out, num(p, "n"));
            }
            case "circle/circle.php?acc": {
                JsonObject c = find("circles", "circleId", req(p, "cid"), "该动态不存在");
                JsonObject m = member(req(p, "cuid"));
                st.getAsJsonArray("comments").add(obj("commentId", next(), "circleId", s(c, "circleId"),
                        "userId", s(m, "userId"), "content", req(p, "ccontent"), "time", now(), "zanNum", "0"));
                return null;
            }
            case "circle/circle.php?acz": {
                JsonObject c = find("comments", "commentId", req(p, "cid"), "该评论不存在");
                c.addProperty("zanNum", String.valueOf(Integer.parseInt(s(c, "zanNum")) + 1));
                return null;
            }

            // ---------------- CourseApi
            case "edu/edu.php?gcls": {
                JsonObject cols = st.getAsJsonObject("columns");
                JsonObject o = new JsonObject();
                o.add("type1", copy(cols.get("type1")));
                o.add("type2", copy(cols.get("type2")));
                return o;
            }
            case "edu/edu.php?gel": {
                String gid = opt(p, "gid", "0"), type = opt(p, "ctype", "1"), cid = opt(p, "cid", "0");
                List<String> columns = Arrays.asList(cid.split(","));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : list("courses")) {
                    boolean lane = gid.equals("0") || s(c, "gid").equals("0") || gid.equals(s(c, "gid"));
                    boolean column = columns.contains("0") || columns.contains(s(c, "columnId"));
                    if (lane && column && type.equals(s(c, "ctype"))) {
                        JsonObject v = pick(c, "courseId", "name", "desc", "courseImg");
                        v.addProperty("classNum", String.valueOf(lessonsOf(s(c, "courseId")).size()));
                        out.add(v);
                    }
                }
                return page(out, num(p, "n"));
            }
            case "edu/edu.php?gcl": {
                String courseId = s(find("courses", "courseId", req(p, "eid"), "课程不存在"), "courseId");
                String uid = opt(p, "uid", "");
                List<JsonObject> lessons = lessonsOf(courseId), out = new ArrayList<>();
                int studied = 0, counted = 0, total = 0;
                for (JsonObject l : lessons) {
                    int minutes = studied(uid, s(l, "lessonId")), time = Integer.parseInt(s(l, "time"));
                    studied += minutes;
                    counted += Math.min(minutes, time);
                    total += time;
                    out.add(lessonView(l, uid));
                }
                JsonObject collect = obj("calltime", String.valueOf(studied),
                        "cschedule", String.valueOf(total == 0 ? 0 : counted * 100 / total));
                JsonObject o = new JsonObject();
                o.add("edu_collect", collect);
                o.add("classlist", page(out, num(p, "n")));
                return o;
            }
            case "edu/edu.php?gc": {
                JsonObject l = find("lessons", "lessonId", req(p, "cid"), "课节不存在");
                String uid = opt(p, "uid", "");
                if (isMember(uid)) remember(uid, opt(p, "gid", "0"), l);
                return lessonView(l, uid);
            }
            case "edu/edu.php?uc": {
                JsonObject l = find("lessons", "lessonId", req(p, "cid"), "课节不存在");
                String uid = s(member(req(p, "uid")), "userId");
                int minutes;
                try {
                    minutes = Integer.parseInt(req(p, "time").trim());
                } catch (NumberFormatException e) {
                    throw new Fail("学习时长错误");
                }
                if (minutes < 0) throw new Fail("学习时长错误");
                String k = uid + "/" + s(l, "lessonId");
                st.getAsJsonObject("study").addProperty(k, studied(uid, s(l, "lessonId")) + minutes);
                remember(uid, opt(p, "gid", "0"), l);
                return null;
            }
            case "edu/history.php?ghl": {
                String uid = req(p, "uid");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject h : newestFirst("history")) {
                    if (!uid.equals(s(h, "uid"))) continue;
                    JsonObject l = find("lessons", "lessonId", s(h, "lessonId"), "课节不存在");
                    JsonObject c = find("courses", "courseId", s(l, "courseId"), "课程不存在");
                    out.add(obj("img", s(c, "courseImg"), "courseName", s(c, "name"), "lessonName", s(l, "lessonName"),
                            "time", s(h, "time"), "lessonId", s(l, "lessonId")));
                }
                return page(out, num(p, "n"));
            }
            case "edu/history.php?dh":
                removeWhere("history", "uid", req(p, "uid"));
                return null;
            case "edu/task.php?gt": {
                JsonObject l = find("lessons", "lessonId", req(p, "cid"), "课节不存在");
                String task = s(l, "homework");
                return obj("task", task.isEmpty() ? "<p>本课节无作业</p>" : task);
            }
            case "edu/task.php?gtl": {
                String lessonId = s(find("lessons", "lessonId", req(p, "tcid"), "课节不存在"), "lessonId");
                String gid = opt(p, "tgid", "0");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject w : newestFirst("works")) {
                    if (lessonId.equals(s(w, "lessonId")) && (gid.equals("0") || gid.equals(s(w, "gid")))) {
                        JsonObject v = pick(w, "workId", "userId", "time", "text", "type", "value", "videoImg", "score", "scoreComment");
                        JsonObject m = memberOrEmpty(s(w, "userId"));
                        v.addProperty("name", s(m, "nickName"));
                        v.addProperty("headImg", s(m, "headImg"));
                        out.add(v);
                    }
                }
                return page(out, num(p, "n"));
            }
            case "edu/task.php?at": {
                JsonObject l = find("lessons", "lessonId", req(p, "tcid"), "课节不存在");
                String uid = s(member(req(p, "tuid")), "userId");
                String type = req(p, "ttype"), text = opt(p, "ttext", ""), value = opt(p, "tvalue", "");
                if (s(l, "homework").isEmpty()) throw new Fail("本课节无作业");
                if (!Arrays.asList("1", "2", "3", "4").contains(type)) throw new Fail("作业类型错误");
                if (type.equals("1") ? text.trim().isEmpty() : value.isEmpty()) throw new Fail("作业内容不能为空");
                for (JsonObject w : list("works")) {
                    if (uid.equals(s(w, "userId")) && s(l, "lessonId").equals(s(w, "lessonId"))) throw new Fail("您已经提交过作业");
                }
                st.getAsJsonArray("works").add(obj("workId", next(), "lessonId", s(l, "lessonId"), "gid", opt(p, "tgid", "0"),
                        "userId", uid, "type", type, "text", text, "value", value, "videoImg", opt(p, "tvideof", ""),
                        "time", now(), "score", "", "scoreComment", ""));
                return null;
            }
            case "edu/task.php?dt": {
                JsonObject w = find("works", "workId", req(p, "tid"), "作业不存在");
                if (!s(w, "userId").equals(opt(p, "uid", ""))) throw new Fail("只能删除自己的作业");
                if (!s(w, "score").isEmpty()) throw new Fail("已批改的作业不能删除");
                st.getAsJsonArray("works").remove(w);
                return null;
            }

            // ---------------- LiveApi
            case "edu/live.php?gll": {
                String gid = opt(p, "gid", "0");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject l : list("lives")) {
                    if (gid.equals("0") || s(l, "lgid").equals("0") || gid.equals(s(l, "lgid"))) {
                        out.add(pick(l, "lid", "lname", "lgid", "limg", "lstatus", "ldes"));
                    }
                }
                return page(out, num(p, "n"));
            }
            case "edu/live.php?gl":
                return pick(find("lives", "lid", req(p, "lid"), "直播不存在"), "lid", "lname", "lgid", "limg", "lstatus", "ldes", "lcontent");
            case "edu/live.php?gls": {
                JsonObject l = find("lives", "lid", req(p, "lid"), "直播不存在");
                List<String> waiting = new ArrayList<>();
                for (JsonObject m : list("marks")) {
                    if (s(l, "lid").equals(s(m, "lid")) && s(m, "status").equals("0") && !waiting.contains(s(m, "uid"))) waiting.add(s(m, "uid"));
                }
                boolean live = s(l, "lstatus").equals("1");
                return obj("ls", s(l, "lstatus"), "url", live ? s(l, "url") : "", "pnum", s(l, "online"),
                        "inum", String.valueOf(waiting.size()));
            }
            case "edu/live.php?in":
            case "edu/live.php?out": {
                JsonObject l = find("lives", "lid", req(p, "lid"), "直播不存在");
                int online = Integer.parseInt(s(l, "online")) + (action.endsWith("in") ? 1 : -1);
                l.addProperty("online", String.valueOf(Math.max(0, online)));
                return null;
            }
            case "edu/live.php?gi": {
                String lid = req(p, "lid"), uid = req(p, "uid");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : newestFirst("marks")) {
                    if (lid.equals(s(m, "lid")) && uid.equals(s(m, "uid"))) {
                        out.add(pick(m, "id", "gid", "lid", "uid", "img", "time", "status", "retext", "reimg", "retime"));
                    }
                }
                return page(out, num(p, "n"));
            }
            case "edu/live.php?ai": {
                JsonObject l = find("lives", "lid", req(p, "lid"), "直播不存在");
                String uid = s(member(req(p, "uid")), "userId");
                st.getAsJsonArray("marks").add(obj("id", next(), "gid", opt(p, "gid", "0"), "lid", s(l, "lid"), "uid", uid,
                        "img", req(p, "img"), "time", now(), "status", "0", "retext", "", "reimg", "", "retime", ""));
                return null;
            }

            // ---------------- UserApi
            case "public/school.php?gsl":
                return copy(st.get("schools"));
            case "member/member.php?gmbi":
                return copy(member(req(p, "uid")));
            case "member/member.php?cm": {
                JsonObject m = member(req(p, "uid"));
                String itemId = p.get("itemid");
                if (itemId != null && !itemId.isEmpty()) {
                    JsonObject item = find("items", "itemId", itemId, "项目不存在");
                    m.addProperty("userItem", itemId);
                    m.addProperty("itemName", s(item, "itemName"));
                }
                return copy(m);
            }
            case "member/member.php?emi": {   // three bodies share this URL: usid / uname+uheadimg / uconfirm
                JsonObject m = member(req(p, "uid"));
                boolean changed = false;
                if (p.containsKey("usid")) {
                    JsonObject school = find("schools", "schoolId", p.get("usid"), "学校不存在");
                    m.addProperty("schoolId", s(school, "schoolId"));
                    m.addProperty("schoolName", s(school, "schoolName"));
                    changed = true;
                }
                if (p.containsKey("uname")) {
                    if (p.get("uname").trim().isEmpty()) throw new Fail("昵称不能为空");
                    m.addProperty("nickName", p.get("uname").trim());
                    changed = true;
                }
                if (p.containsKey("uheadimg")) {
                    if (p.get("uheadimg").isEmpty()) throw new Fail("头像地址为空");
                    m.addProperty("headImg", p.get("uheadimg"));
                    changed = true;
                }
                if (p.containsKey("uconfirm")) {
                    m.addProperty("confirm", num(p, "uconfirm"));
                    changed = true;
                }
                if (!changed) throw new Fail("没有要修改的信息");
                return null;
            }
            case "public/sms.php?ssms": {
                String phone = opt(p, "p", "");
                if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
                String code = String.valueOf(1000 + random.nextInt(9000));
                st.getAsJsonObject("sms").addProperty(phone, code);
                System.out.println("[stand-in] sms code for " + phone + ": " + code);
                return null;
            }
            case "public/sms.php?csms":
                checkCode(p);
                return null;
            case "member/member.php?login": {
                checkCode(p);
                JsonObject m = null;
                for (JsonObject each : list("members")) if (s(each, "phone").equals(p.get("p"))) m = each;
                if (m == null) throw new Fail("该手机号不是会员");
                st.getAsJsonObject("sms").remove(p.get("p"));
                return copy(m);
            }
            default:
                throw new Fail("接口不存在: " + action);
        }
    }

    /** Bare credentials for the OSS SDK (bean AliyunOss). */
    private JsonObject sts() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = obj("StatusCode", "200", "AccessKeyId", "STS." + hex(8), "AccessKeySecret", hex(16),
                "SecurityToken", hex(32), "Expiration", utc.format(new Date(System.currentTimeMillis() + 3600_000L)));
        st.getAsJsonArray("sts").add(copy(o));
        return o;
    }

    /** WebView pages (not in net/api): privacy text, lesson test, scores. */
    private String webPage(String path, Map<String, String> p) {
        if (path.equals("public/ysxy.php")) return s(st.getAsJsonObject("text"), "privacy");
        if (path.equals("edu/showtest.php")) {
            JsonObject l = findOrNull("lessons", "lessonId", opt(p, "cid", ""));
            return l == null ? "<p>课节不存在</p>" : "<h3>" + s(l, "lessonName") + "</h3><p>测试：" + s(l, "test") + "</p>";
        }
        if (path.equals("edu/score.php")) {
            StringBuilder b = new StringBuilder("<h3>我的成绩</h3><table>");
            for (JsonObject w : list("works")) {
                if (!s(w, "score").isEmpty() && s(w, "userId").equals(opt(p, "uid", ""))) {
                    JsonObject l = findOrNull("lessons", "lessonId", s(w, "lessonId"));
                    b.append("<tr><td>").append(l == null ? "" : s(l, "lessonName")).append("</td><td>")
                            .append(s(w, "score")).append("</td></tr>");
                }
            }
            return b.append("</table>").toString();
        }
        return null;
    }

    // ------------------------------------------------------------------ OSS

    private void oss(HttpExchange ex, String host, String path, String method, byte[] body) throws IOException {
        String requestId = hex(12);
        Map<String, String> headers = new HashMap<>();
        headers.put("x-oss-request-id", requestId);
        String key = URLDecoder.decode(path.substring(1), "UTF-8");
        if (!host.equals(BUCKET_HOST)) {
            send(ex, 404, "application/xml", ossError("NoSuchBucket", "The specified bucket does not exist.", requestId), headers);
            return;
        }
        // Only the AccessKeyId taken from the Authorization header and the x-oss-security-token
        // header are matched against credentials that sts() handed out. The signature after the
        // colon and the Expiration are never checked, while OSS verifies the request signature and
        // rejects expired STS tokens.
        if ("PUT".equals(method) && !key.isEmpty()) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            String id = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.lastIndexOf(':')) : "";
            boolean known = false;
            for (JsonElement e : st.getAsJsonArray("sts")) {
                JsonObject c = e.getAsJsonObject();
                known |= s(c, "AccessKeyId").equals(id) && s(c, "SecurityToken").equals(token);
            }
            if (!known) {
                send(ex, 403, "application/xml", ossError("InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist.", requestId), headers);
                return;
            }
            // The PUT's Content-Type header is not kept; a later GET derives the type from the
            // key's extension through contentType. OSS stores the Content-Type sent with the PUT
            // and returns it on GET.
            store(key, body);
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(body);
                StringBuilder etag = new StringBuilder();
                for (byte b : md5) etag.append(String.format("%02X", b));
                headers.put("ETag", "\"" + etag + "\"");
            } catch (Exception e) {
                throw new IOException(e);
            }
            headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            send(ex, 200, null, new byte[0], headers);
            return;
        }
        // Any method other than PUT, GET or HEAD, and a PUT with an empty key, ends in a 404
        // NoSuchKey here. OSS answers a DELETE of an object with 204 and accepts POST for
        // multipart and append uploads.
        byte[] file = files.get(UPLOAD_BASE + key);
        if (file != null && ("GET".equals(method) || "HEAD".equals(method))) {
            // Besides Content-Type, this answer carries only x-oss-request-id, while OSS also
            // returns the object's ETag and Last-Modified on GET and HEAD.
            send(ex, 200, contentType(key), file, headers);
        } else {
            send(ex, 404, "application/xml", ossError("NoSuchKey", "The specified key does not exist.", requestId), headers);
        }
    }

    private static byte[] ossError(String code, String message, String requestId) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + BUCKET_HOST + "</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** CRC-64/XZ (ECMA-182, reflected), as OSS reports in x-oss-hash-crc64ecma. */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    // ------------------------------------------------------------------ views and lookups

    private JsonObject circleView(JsonObject c) {
        JsonObject v = pick(c, "circleId", "userId", "time", "desc", "type", "value", "videoImg", "zanNum");
        JsonObject m = memberOrEmpty(s(c, "userId"));
        v.addProperty("nickName", s(m, "nickName"));
        v.addProperty("headImg", s(m, "headImg"));
        int replies = 0;
        for (JsonObject k : list("comments")) if (s(c, "circleId").equals(s(k, "circleId"))) replies++;
        v.addProperty("replyNum", String.valueOf(replies));
        return v;
    }

    private JsonObject commentView(JsonObject c) {
        JsonObject v = pick(c, "commentId", "content", "time", "zanNum");
        JsonObject m = memberOrEmpty(s(c, "userId"));
        v.addProperty("nickName", s(m, "nickName"));
        v.addProperty("headImg", s(m, "headImg"));
        int replies = 0;   // comments in the same post that start with "@<this author>:"
        for (JsonObject k : list("comments")) {
            if (s(c, "circleId").equals(s(k, "circleId")) && s(k, "content").startsWith("@" + s(m, "nickName") + ":")) replies++;
        }
        v.addProperty("replyNum", String.valueOf(replies));
        return v;
    }

    private JsonObject lessonView(JsonObject l, String uid) {
        JsonObject v = pick(l, "lessonId", "lessonName", "time", "img", "videoUrl", "courseware", "content", "test");
        int minutes = studied(uid, s(l, "lessonId")), time = Integer.parseInt(s(l, "time"));
        v.addProperty("studyTime", String.valueOf(minutes));
        v.addProperty("schedule", String.valueOf(time == 0 ? 0 : Math.min(100, minutes * 100 / time)));
        String task = "无作业";
        if (!s(l, "homework").isEmpty()) {
            task = "未提交";
            for (JsonObject w : list("works")) {
                if (uid.equals(s(w, "userId")) && s(l, "lessonId").equals(s(w, "lessonId"))) task = s(w, "score").isEmpty() ? "已提交" : "已批改";
            }
        }
        v.addProperty("task", task);
        return v;
    }

    private List<JsonObject> notices(Map<String, String> p) {
        String gid = opt(p, "gid", "0"), uid = opt(p, "uid", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list("notices")) {
            boolean lane = s(n, "gid").equals("0") || s(n, "gid").equals(gid);
            boolean user = s(n, "uid").isEmpty() || s(n, "uid").equals("0") || s(n, "uid").equals(uid);
            if (lane && user) out.add(n);
        }
        out.sort((a, b) -> b.get("noticeId").getAsInt() - a.get("noticeId").getAsInt());
        return out;
    }

    /** Records the lesson as the user's latest in its course (one history row per user and course). */
    private void remember(String uid, String gid, JsonObject lesson) {
        String courseId = s(lesson, "courseId");
        Iterator<JsonElement> it = st.getAsJsonArray("history").iterator();
        while (it.hasNext()) {
            JsonObject h = it.next().getAsJsonObject();
            if (uid.equals(s(h, "uid")) && courseId.equals(s(h, "courseId"))) it.remove();
        }
        st.getAsJsonArray("history").add(obj("uid", uid, "gid", gid, "courseId", courseId,
                "lessonId", s(lesson, "lessonId"), "time", now()));
    }

    private int studied(String uid, String lessonId) {
        JsonElement e = st.getAsJsonObject("study").get(uid + "/" + lessonId);
        return e == null ? 0 : e.getAsInt();
    }

    private List<JsonObject> lessonsOf(String courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : list("lessons")) if (courseId.equals(s(l, "courseId"))) out.add(l);
        return out;
    }

    private void checkCode(Map<String, String> p) {
        String code = smsCode(opt(p, "p", ""));
        if (code == null || !code.equals(opt(p, "c", "").trim())) throw new Fail("验证码错误");
    }

    private boolean isMember(String uid) {
        return findOrNull("members", "userId", uid) != null;
    }

    private JsonObject member(String uid) {
        return find("members", "userId", uid, "用户不存在");
    }

    private JsonObject memberOrEmpty(String uid) {
        JsonObject m = findOrNull("members", "userId", uid);
        return m == null ? new JsonObject() : m;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** New entries are appended, so the newest is last in the state. */
    private List<JsonObject> newestFirst(String name) {
        List<JsonObject> out = list(name);
        Collections.reverse(out);
        return out;
    }

    private JsonObject findOrNull(String name, String field, String id) {
        for (JsonObject o : list(name)) if (s(o, field).equals(id)) return o;
        return null;
    }

    private JsonObject find(String name, String field, String id, String error) {
        JsonObject o = findOrNull(name, field, id);
        if (o == null) throw new Fail(error);
        return o;
    }

    private void removeWhere(String name, String field, String value) {
        Iterator<JsonElement> it = st.getAsJsonArray(name).iterator();
        while (it.hasNext()) if (s(it.next().getAsJsonObject(), field).equals(value)) it.remove();
    }

    /** Stores bytes under an upload key and returns the public URL (http://upload.example/<key>). */
    private String store(String key, byte[] data) {
        String url = UPLOAD_BASE + key;
        files.put(url, data);
        st.getAsJsonArray("uploads").add(obj("url", url, "size", String.valueOf(data.length), "time", now()));
        return url;
    }

    /** Serves some bytes at every whole http URL in the seed that points at upload.example or api.example. */
    private void serveSeedUrls(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) serveSeedUrls(m.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) serveSeedUrls(x);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String url : e.getAsString().split("\\|")) {
                if ((url.startsWith(UPLOAD_BASE) || url.startsWith("http://api.example/")) && !url.matches(".*[\\s\"'<>].*")) {
                    files.put(url, placeholder(url));
                }
            }
        }
    }

    private static byte[] placeholder(String url) {
        String type = contentType(url);
        if (type.startsWith("image/")) return PNG;
        if (type.startsWith("text/html")) return ("<html><body><p>" + url + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        StringBuilder b = new StringBuilder();
        while (b.length() < 4096) b.append("stand-in file ").append(url).append('\n');
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ small helpers

    private static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (from.has(f)) o.add(f, copy(from.get(f)));
        return o;
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T copy(T e) {
        return (T) new JsonParser().parse(e.toString());
    }

    private static JsonArray page(List<JsonObject> items, int offset) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, offset); i < items.size() && i < offset + PAGE; i++) a.add(items.get(i));
        return a;
    }

    private static String req(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) throw new Fail("缺少参数 " + name);
        return v;
    }

    private static String opt(Map<String, String> p, String name, String def) {
        String v = p.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    private static int num(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(opt(p, name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean hasKey(JsonArray keys, String k) {
        if (k == null) return false;
        for (JsonElement e : keys) if (e.getAsString().equals(k)) return true;
        return false;
    }

    private String next() {
        int n = st.get("seq").getAsInt() + 1;
        st.addProperty("seq", n);
        return String.valueOf(n);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String contentType(String path) {
        String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase() : "";
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "flv": return "video/x-flv";
            case "amr": case "arm": return "audio/amr";
            case "apk": return "application/vnd.android.package-archive";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;   // CRLF
            int end = indexOf(body, delim, start);
            if (end < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = headerParam(head, "name");
            part.filename = headerParam(head, "filename");
            part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end - 2));   // minus CRLF before delimiter
            parts.add(part);
            at = end;
        }
        return parts;
    }

    private static String headerParam(String head, String name) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : line.split(";")) {
                String t = piece.trim();
                if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
