/* Replacement for the app's backend (not served): the websocket on one port, the HTTP API over TLS
 * on port 28443 (key and self-signed certificate in server.p12 beside the data), data kept in
 * memory, seed content read from stubs/server-data.json (or -Dstubserver.data); the pictures it
 * names are plain placeholders in the images folder beside it, served with the uploads on the
 * first port. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ReplacementServer {
    static final String[] TEXTS = {"image", "user_name", "addr", "blood", "describ",
            "backup_contact_1", "backup_phone_1", "backup_contact_2", "backup_phone_2"};
    static final String[] INTS = {"age", "stature", "weight"};
    static final String[] RATES = {"heart_rate", "heart_rate_high", "heart_rate_low", "heart_rate_avg", "step", "calorie"};

    static final int TLS_PORT = 28443;
    private final ServerSocket server;
    private final ServerSocket tls;
    private final Set<Socket> sockets = Collections.synchronizedSet(new HashSet<Socket>());
    private final Random random = new Random();
    final JSONObject seed;
    final String base;
    // The store.
    final Map<Integer, JSONObject> users = new HashMap<>();
    final Map<Integer, String> passwords = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> openIds = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> smsSends = new HashMap<>();
    final Map<Integer, JSONObject> helpCalls = new HashMap<>();  // caller id -> call
    final Map<Integer, Integer> rescues = new HashMap<>();       // helper id -> caller id
    final Map<Integer, JSONObject> heartRates = new HashMap<>();
    final Map<Integer, JSONObject> locations = new HashMap<>();  // {lat, lng, city_code}
    final Map<Integer, Set<String>> readNews = new HashMap<>();
    final Map<Integer, List<Object>> messages = new HashMap<>(); // user id -> own important messages, newest first
    int nextMessageId = 10001;
    final Map<Integer, Set<String>> favourites = new HashMap<>();
    final Map<Integer, Map<String, Set<String>>> punches = new HashMap<>(); // user id -> day -> task ids
    final Map<String, byte[]> images = new HashMap<>();
    final Map<Integer, WebSocket> sessions = new HashMap<>();
    private int nextId = 1;
    private Thread thread;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 28081).thread.join();
    }

    public static ReplacementServer start(int port) throws IOException {
        final ReplacementServer s = new ReplacementServer(port,
                Paths.get(System.getProperty("stubserver.data", "stubs/server-data.json")));
        s.thread = new Thread(new Runnable() {
            public void run() {
                s.acceptLoop(s.server);
            }
        }, "stubserver");
        s.thread.setDaemon(true);
        s.thread.start();
        Thread secure = new Thread(new Runnable() {
            public void run() {
                s.acceptLoop(s.tls);
            }
        }, "stubserver-tls");
        secure.setDaemon(true);
        secure.start();
        System.out.println("[server] listening on port " + s.server.getLocalPort() + ", https on " + TLS_PORT);
        return s;
    }

    ReplacementServer(int port, Path data) throws IOException {
        server = new ServerSocket(port);
        base = "http://upload.example:" + server.getLocalPort();
        try (InputStream keys = Files.newInputStream(data.resolveSibling("server.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(keys, "stubserver".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, "stubserver".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = context.getServerSocketFactory().createServerSocket(TLS_PORT);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        seed = Files.exists(data) ? JSON.parseObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)) : new JSONObject();
        for (Object o : list("users")) {
            JSONObject u = (JSONObject) o;
            JSONObject n = newUser(u.getString("telephone"), u.getString("password"));
            n.putAll(u);
            n.remove("password");
        }
        Path pictures = data.resolveSibling("images");
        if (Files.isDirectory(pictures)) {
            try (DirectoryStream<Path> all = Files.newDirectoryStream(pictures)) {
                for (Path f : all) images.put(f.getFileName().toString(), Files.readAllBytes(f));
            }
        }
    }

    public void stop() {
        try {
            server.close();
            tls.close();
        } catch (IOException ignored) {
        }
        synchronized (sockets) {
            for (Socket s : sockets) close(s);
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The last SMS code sent to this phone (the code is also printed to stdout). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sends a text frame to the user's open websocket; false when the user has none. */
    public boolean push(int userId, String text) {
        WebSocket ws;
        synchronized (this) {
            ws = sessions.get(userId);
        }
        if (ws == null) return false;
        try {
            ws.send(1, text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                sockets.add(s);
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---- HTTP ----

    private void serve(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c, n = 0;
            while (n < 4 && (c = in.read()) >= 0) {
                head.write(c);
                n = (c == '\r' || c == '\n') ? n + 1 : 0;
            }
            String[] lines = new String(head.toByteArray(), StandardCharsets.UTF_8).split("\r\n");
            String[] req = lines[0].split(" ");
            if (req.length < 2) return;
            System.out.println("[server] " + lines[0]);
            Map<String, String> h = new HashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int k = lines[i].indexOf(':');
                if (k > 0) h.put(lines[i].substring(0, k).trim().toLowerCase(Locale.ROOT), lines[i].substring(k + 1).trim());
            }
            int q = req[1].indexOf('?');
            String path = q < 0 ? req[1] : req[1].substring(0, q);
            Map<String, String> p = parse(q < 0 ? "" : req[1].substring(q + 1));
            if ("websocket".equalsIgnoreCase(h.get("upgrade"))) {
                webSocket(s, in, out, p.get("token"), h.get("sec-websocket-key"));
                return;
            }
            byte[] body = new byte[h.containsKey("content-length") ? Integer.parseInt(h.get("content-length")) : 0];
            new DataInputStream(in).readFully(body);
            String type = h.get("content-type");
            if (type == null || !type.contains("multipart")) p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            if (path.startsWith("/images/")) {
                byte[] img;
                synchronized (this) {
                    img = images.get(path.substring(8));
                }
                if (img == null) reply(out, "404 Not Found", "text/plain", new byte[0]);
                else reply(out, "200 OK", path.endsWith(".png") ? "image/png" : "image/jpeg", img);
                return;
            }
            if (!(s instanceof SSLSocket)) {
                reply(out, "403 Forbidden", "text/plain", "The API is served over https alone.".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json;
            synchronized (this) {
                json = JSON.toJSONString(api(req[0], path, p, h.get("authorization"), body));
            }
            reply(out, "200 OK", "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            if (!server.isClosed()) System.out.println("[server] " + e);
        } finally {
            sockets.remove(s);
            close(s);
        }
    }

    private static void reply(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static JSONObject r(String result, String message, Object data) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    JSONObject api(String method, String path, Map<String, String> p, String auth, byte[] body) {
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String k = method + " " + path;
        switch (k) {
            case "POST /oauth/token": {
                JSONObject u = find(p.get("username"));
                if (u == null) return r("0", "用户不存在", null);
                if (!passwords.get(u.getIntValue("id")).equals(p.get("password"))) return r("0", "密码错误", null);
                bind(p, u.getIntValue("id"));
                return signIn(u);
            }
            case "POST /oauth/token/validate": {
                Integer id = openIds.get(p.get("open_id"));
                return id == null ? r("0", "该微信未绑定手机号", null) : signIn(users.get(id));
            }
            case "GET /heart/openid/search":
                return find(p.get("telephone")) != null ? r("200", "该手机号已注册", null) : r("10010", "该手机号未注册", null);
            case "POST /heart/openid/auth":
                return sendCode(p.get("telephone"));
            case "POST /heart/openid": {
                String tel = p.get("telephone");
                if (find(tel) != null) return r("10002", "用户已存在", null);
                if (!checkCode(tel, p.get("auth"))) return r("10003", "验证码不正确", null);
                bind(p, newUser(tel, p.get("credential")).getIntValue("id"));
                return r("200", "注册成功", null);
            }
            case "POST /heart/openid/forget": {
                JSONObject u = find(p.get("telephone"));
                if (u == null) return r("10001", "用户不存在", null);
                if (!checkCode(u.getString("telephone"), p.get("auth"))) return r("10003", "验证码不正确", null);
                passwords.put(u.getIntValue("id"), p.get("credential"));
                return r("200", "密码已重置", null);
            }
            case "GET /oauth/v":
                return r("200", "成功", seed.get("version"));
            default:
        }
        Integer uid = auth == null ? null : tokens.get(auth);
        if (uid == null) return r("401", "token已过期，请重新登录", null);
        JSONObject me = users.get(uid);
        JSONObject d = new JSONObject();
        switch (k) {
            case "GET /heart/openid":
                return r("200", "成功", me);
            case "PUT /heart/openid":
                return updateUser(me, p);
            case "GET /heart/openid/unread":
                d.put("concerned_count", CareApi.unread(this, uid));
                d.put("message_count", unreadNews(uid));
                d.put("coupon_count", couponCount(null, uid));
                d.put("type", "unread");
                return r("200", "成功", d);
            case "PUT /heart/openid/heart_rate":
                for (String f : RATES) d.put(f, toInt(p.get(f)));
                d.put("mile", toDouble(p.get("mile")));
                heartRates.put(uid, d);
                return r("200", "上传成功", null);
            case "GET /heart/help":
                d.put("distance", 1000);
                d.put("wait_help", helpCalls.containsKey(uid));
                return r("200", "成功", d);
            case "GET /heart/help/rescue": {
                Integer caller = rescues.get(uid);
                d.put("id", caller == null ? "" : String.valueOf(caller));
                d.put("wait_help", caller != null);
                return r("200", "成功", d);
            }
            case "GET /heart/help/zero":
                return r("200", "已通知紧急联系人", null);
            case "GET /heart/community/news": {
                Set<String> read = set(readNews, uid);
                List<Object> all = new ArrayList<>();
                for (Object o : news(uid)) {
                    JSONObject n = copy(o);
                    n.put("flag_read", read.contains(n.getString("id")));
                    all.add(n);
                }
                d.put("unread_count", unreadNews(uid));
                d.put("collection", page(all, p));
                return r("200", "成功", d);
            }
            case "GET /heart/coupon/unread":
                d.put("coupon_count", couponCount(p.get("code_city"), uid));
                return r("200", "成功", d);
            case "GET /heart/video": {
                Set<String> fav = set(favourites, uid);
                List<Object> all = new ArrayList<>();
                for (Object o : list("videos")) {
                    JSONObject v = copy(o);
                    if (!String.valueOf(v.get("type")).equals(p.get("type"))
                            || "1".equals(p.get("type")) && !String.valueOf(v.get("task_id")).equals(p.get("task_id"))) continue;
                    v.put("favorite", fav.contains(v.getString("id")));
                    all.add(v);
                }
                d.put("type", p.get("type"));
                d.put("collection", page(all, p));
                return r("200", "成功", d);
            }
            case "GET /heart/task_star":
                d.put("type", "task");
                d.put("collection", list("tasks"));
                return r("200", "成功", d);
            case "POST /heart/task_star": {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                Map<String, Set<String>> days = punches.get(uid);
                if (days == null) punches.put(uid, days = new TreeMap<>());
                Set<String> done = days.get(day);
                if (done == null) days.put(day, done = new HashSet<>());
                return done.add(p.get("video_id")) ? r("200", "打卡成功", null) : r("200", "今日已打卡", null);
            }
            case "GET /heart/task_star/history": {
                JSONArray c = new JSONArray();
                Map<String, Set<String>> days = punches.get(uid);
                if (days != null) for (Map.Entry<String, Set<String>> e : days.entrySet()) {
                    if (!e.getKey().startsWith(p.get("month") + "-")) continue;
                    JSONObject i = new JSONObject();
                    i.put("create_time", e.getKey());
                    i.put("star", Math.min(5, e.getValue().size()));
                    c.add(i);
                }
                if (c.isEmpty()) return r("10010", "暂无打卡记录", null);
                d.put("collection", c);
                return r("200", "成功", d);
            }
            case "GET /heart/community/passport/ad":
            case "GET /heart/community/train/ad":
                d.put("collection", list("ads"));
                return r("200", "成功", d);
            case "POST /heart/image":
                return upload(body);
            default:
                { JSONObject o = CommunityApi.handle(this, k, p, uid, me, body); if (o != null) return o; }
                { JSONObject o = MineApi.handle(this, k, p, uid, me, body); if (o != null) return o; }
                { JSONObject o = SosApi.handle(this, k, p, uid, me, body); if (o != null) return o; }
                { JSONObject o = CareApi.handle(this, k, p, uid, me, body); if (o != null) return o; }
                return r("0", "未知接口 " + k, null);
        }
    }

    // ---- store helpers ----

    JSONArray list(String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static JSONObject copy(Object o) {
        return new JSONObject(new LinkedHashMap<String, Object>((JSONObject) o));
    }

    static <T> Set<String> set(Map<T, Set<String>> m, T key) {
        Set<String> s = m.get(key);
        if (s == null) m.put(key, s = new HashSet<>());
        return s;
    }

    static List<Object> page(List<Object> all, Map<String, String> p) {
        int size = toInt(p.get("page_size"));
        if (size <= 0) size = 10;
        int from = Math.min(all.size(), Math.max(0, toInt(p.get("page_id"))) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return (int) toDouble(s);
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    JSONObject find(String phone) {
        if (phone == null) return null;
        for (JSONObject u : users.values()) if (phone.equals(u.getString("telephone"))) return u;
        return null;
    }

    JSONObject newUser(String phone, String password) {
        JSONObject u = new JSONObject(new LinkedHashMap<String, Object>());
        int id = nextId++;
        u.put("id", id);
        for (String f : TEXTS) u.put(f, "");
        for (String f : INTS) u.put(f, 0);
        u.put("user_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.put("login_name", phone);
        u.put("telephone", phone);
        u.put("sex", false);
        u.put("role_type", 0);
        users.put(id, u);
        passwords.put(id, password);
        return u;
    }

    private JSONObject signIn(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getIntValue("id"));
        JSONObject d = new JSONObject();
        d.put("token", token);
        d.put("user_name", u.getString("user_name"));
        return r("200", "登录成功", d);
    }

    private void bind(Map<String, String> p, int id) {
        String openId = p.get("open_id");
        if (openId != null && !openId.isEmpty() && !"null".equals(openId)) openIds.put(openId, id);
    }

    private JSONObject sendCode(String phone) {
        if (phone == null || phone.isEmpty() || "null".equals(phone)) return r("0", "手机号有误", null);
        Integer n = smsSends.get(phone);
        n = n == null ? 1 : n + 1;
        if (n > 3) return r("333", "验证码发送超过3次", null);
        smsSends.put(phone, n);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return r("200", "发送成功", null);
    }

    private boolean checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private JSONObject updateUser(JSONObject me, Map<String, String> p) {
        String tel = p.get("telephone");
        if (tel != null && !tel.equals(me.getString("telephone"))) {
            if (find(tel) != null) return r("10002", "该手机号已注册", null);
            if (!checkCode(tel, p.get("auth"))) return r("10003", "验证码不正确", null);
            me.put("telephone", tel);
            me.put("login_name", tel);
        }
        for (String f : TEXTS) if (p.containsKey(f) && !"null".equals(p.get(f))) me.put(f, p.get(f));
        for (String f : INTS) if (p.containsKey(f)) me.put(f, toInt(p.get(f)));
        if (p.containsKey("sex")) me.put("sex", "1".equals(p.get("sex")) || "true".equals(p.get("sex")));
        return r("200", "修改成功", null);
    }

    /** The user's important messages: its own (calls for help it was told of), then the seeded ones. */
    List<Object> news(int uid) {
        List<Object> all = new ArrayList<>(messages.getOrDefault(uid, new ArrayList<>()));
        all.addAll(list("news"));
        return all;
    }

    /** The user's unread important messages. */
    private int unreadNews(int uid) {
        int n = 0;
        for (Object o : news(uid)) if (!set(readNews, uid).contains(((JSONObject) o).getString("id"))) n++;
        return n;
    }

    private int couponCount(String city, int uid) {
        int n = 0;
        for (Object o : list("companies")) {
            JSONObject c = (JSONObject) o;
            if (CommunityApi.isRead(uid, c.getString("id"))) continue;
            if (city == null || city.equals(c.getString("code_city"))) n += c.getIntValue("unread_count");
        }
        return n;
    }

    /** multipart/form-data: keeps the part named "file" and answers its URL. */
    private JSONObject upload(byte[] body) {
        String b = new String(body, StandardCharsets.ISO_8859_1);
        int eol = b.indexOf("\r\n");
        if (eol < 0) return r("0", "没有文件", null);
        String boundary = b.substring(0, eol);
        for (String part : b.split(java.util.regex.Pattern.quote(boundary))) {
            int hEnd = part.indexOf("\r\n\r\n");
            if (hEnd < 0 || !part.substring(0, hEnd).contains("name=\"file\"")) continue;
            String name = "u" + (images.size() + 1) + (part.substring(0, hEnd).toLowerCase(Locale.ROOT).contains(".png") ? ".png" : ".jpg");
            images.put(name, part.substring(hEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            JSONObject d = new JSONObject();
            d.put("url", base + "/images/" + name);
            return r("200", "上传成功", d);
        }
        return r("0", "没有文件", null);
    }

    // ---- websocket (RFC 6455) ----

    private void webSocket(Socket s, InputStream in, OutputStream out, String token, String key) throws IOException {
        Integer uid;
        synchronized (this) {
            uid = token == null ? null : tokens.get(token);
        }
        if (uid == null || key == null) {
            reply(out, "401 Unauthorized", "text/plain", new byte[0]);
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        WebSocket ws = new WebSocket(out);
        synchronized (this) {
            sessions.put(uid, ws);
        }
        System.out.println("[server] websocket open for user " + uid);
        DataInputStream din = new DataInputStream(in);
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        int msgOp = 0;
        try {
            while (true) {
                int b0 = din.readUnsignedByte(), b1 = din.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) len = din.readUnsignedShort();
                else if (len == 127) len = din.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) din.readFully(mask);
                byte[] data = new byte[(int) len];
                din.readFully(data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                int op = b0 & 0x0f;
                if (op == 8) {
                    ws.send(8, data);
                    break;
                } else if (op == 9) {
                    ws.send(10, data);
                } else if (op == 0 || op == 1 || op == 2) {
                    if (op != 0) msgOp = op;
                    msg.write(data);
                    if ((b0 & 0x80) != 0) {
                        if (msgOp == 1) onMessage(uid, ws, new String(msg.toByteArray(), StandardCharsets.UTF_8));
                        msg.reset();
                    }
                }
            }
        } finally {
            synchronized (this) {
                if (sessions.get(uid) == ws) sessions.remove(uid);
            }
            System.out.println("[server] websocket closed for user " + uid);
        }
    }

    private void onMessage(int uid, WebSocket ws, String text) throws IOException {
        System.out.println("[server] ws " + uid + ": " + text);
        JSONObject m;
        try {
            m = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        if (m == null || !"1".equals(m.getString("type"))) return;
        JSONObject d = m.getJSONObject("data");
        if (d == null) return;
        synchronized (this) {
            locations.put(uid, d);
        }
        SosApi.onLocation(this, uid, d);
        ws.send(1, "{\"code\":200}".getBytes(StandardCharsets.UTF_8));
    }

    /** One open websocket: writes unmasked server frames. */
    static class WebSocket {
        private final OutputStream out;

        WebSocket(OutputStream out) {
            this.out = out;
        }

        synchronized void send(int op, byte[] data) throws IOException {
            out.write(0x80 | op);
            if (data.length < 126) {
                out.write(data.length);
            } else if (data.length < 65536) {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i > 3 ? 0 : (data.length >>> (8 * i)) & 0xff);
            }
            out.write(data);
            out.flush();
        }
    }
}
