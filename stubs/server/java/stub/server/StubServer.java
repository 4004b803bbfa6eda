// Stand-in for the app's HTTP backend (the real one can't be had here): a NanoHTTPD server on
// 127.0.0.1 answering the app's POST calls from in-memory state and the files in stubs/server/data.
// For tests only: setDelay(ms) holds every answer back (to see the app's own timeouts), and
// addMessages(mobile, count) gives an account more system messages (a badge, a second page).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nlf.calendar.Lunar;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend stand-in. {@link #start(int)} starts it; tests read SMS codes with {@link #lastCode}
 * and grant what is paid elsewhere with {@link #setVip} / {@link #setUnlocked}.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
    static final int PAGE_SIZE = 10;
    static final long CODE_LIFE = 5 * 60 * 1000L;

    /** One user account, keyed by mobile. */
    static class Account {
        String mobile, pwd, uid, sessionid, name, sex = "", icon, birthday = "", btype = "1", isleap = "", parent;
        final List<Map<String, String>> msgs = new ArrayList<Map<String, String>>();
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<String, Account>();
    static final Map<String, Account> SESSIONS = new ConcurrentHashMap<String, Account>();
    /** mobile -> {code, type, expiry millis} */
    static final Map<String, String[]> CODES = new ConcurrentHashMap<String, String[]>();
    static final Set<String> VIP = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    static final Set<String> UNLOCKED = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    static final List<Map<String, Object>> SUGGESTS = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    static final AtomicInteger IDS = new AtomicInteger(10000);
    static final SecureRandom RND = new SecureRandom();
    static volatile String[] update;   // {version, forced} set by setUpdate, else from update.json
    static volatile boolean noApps;    // set by setApps(false): zixun/getapplylist lists none
    static volatile long delay;        // ms every answer is held back, set by setDelay

    final File uploads;
    final NanoHTTPD http;

    StubServer(int port) throws IOException {
        uploads = Files.createTempDirectory("wnl-stub-uploads").toFile();
        uploads.deleteOnExit();
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return StubServer.this.serve(session);
            }
        };
    }

    // ---------------------------------------------------------------- API for tests and start

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public int getPort() {
        return http.getListeningPort();
    }

    public String root() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop();
    }

    /** The last code "sent" to that mobile, or null. */
    public static String lastCode(String mobile) {
        String[] c = CODES.get(mobile);
        return c == null ? null : c[0];
    }

    public static void setVip(String mobile, boolean vip) {
        flag(VIP, mobile, vip);
    }

    /** Sets islock: the date-selection feature is unlocked for that mobile. */
    public static void setUnlocked(String mobile, boolean unlocked) {
        flag(UNLOCKED, mobile, unlocked);
    }

    /** Overrides update.json's version and forced flag; null restores the data file. */
    public static void setUpdate(String version, String forced) {
        update = version == null ? null : new String[]{version, forced};
    }

    /** Lists apps.json's apps (the default) or none. */
    public static void setApps(boolean listed) {
        noApps = !listed;
    }

    /** Gives that mobile's account new unread system messages. */
    public static void addMessages(String mobile, int count) {
        Account a = ACCOUNTS.get(mobile);
        synchronized (a.msgs) {
            for (int i = 0; i < count; i++) a.msgs.add(msg("系统消息" + (i + 1)));
        }
    }

    /** Holds every answer back that many milliseconds; 0 answers at once again. */
    public static void setDelay(long millis) {
        delay = millis;
    }

    /** The feedback received so far: uid, content, contact, mail, photos (URLs), time. */
    public static List<Map<String, Object>> suggestions() {
        return new ArrayList<Map<String, Object>>(SUGGESTS);
    }

    private static void flag(Set<String> set, String mobile, boolean on) {
        if (on) set.add(mobile); else set.remove(mobile);
    }

    /** Usage: StubServer [port] (default 8090); serves until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in backend at " + s.root());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    /** A refused call: its code and Chinese desc go back to the app. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("/+", "/");
        Map<String, String> files = new HashMap<String, String>();
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        try {
            Thread.sleep(delay);
            // NanoHTTPD reads form fields as ASCII unless a charset is named; the app sends UTF-8
            String ct = session.getHeaders().get("content-type");
            if (ct != null && !ct.contains("charset")) {
                session.getHeaders().put("content-type", ct + "; charset=UTF-8");
            }
            if (session.getMethod() == NanoHTTPD.Method.POST) {
                session.parseBody(files);
            }
            @SuppressWarnings("deprecation")
            Map<String, String> p = session.getParms();
            if (path.endsWith(".html")) {
                String html = Pages.page(path.replaceFirst("^/(h5/)?", ""), p);
                return text(html == null ? Response.Status.NOT_FOUND : Response.Status.OK, "text/html", html == null ? "<p>页面不存在</p>" : html);
            }
            if (path.startsWith("/img/")) {
                return bytes("image/png", Pages.png(path.substring(5)));
            }
            if (path.startsWith("/uploads/")) {
                File f = new File(uploads, new File(path).getName());
                return f.isFile() ? bytes("image/jpeg", Files.readAllBytes(f.toPath())) : text(Response.Status.NOT_FOUND, "text/plain", "no such file");
            }
            if (path.startsWith("/apk/")) {
                return bytes("application/vnd.android.package-archive", Pages.apk(path.substring(5)));
            }
            String[] desc = {"成功"};
            Object content = api(path.substring(1), p, files, desc);
            reply.put("code", 200);
            reply.put("desc", desc[0]);
            reply.put("content", content);
        } catch (Fail f) {
            reply.put("code", f.code);
            reply.put("desc", f.getMessage());
            reply.put("content", new LinkedHashMap<String, Object>());
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("code", 500);
            reply.put("desc", "服务器错误：" + e);
            reply.put("content", new LinkedHashMap<String, Object>());
        }
        return text(Response.Status.OK, "application/json", GSON.toJson(reply));
    }

    private static Response text(Response.Status st, String mime, String body) {
        return NanoHTTPD.newFixedLengthResponse(st, mime + "; charset=UTF-8", body);
    }

    private static Response bytes(String mime, byte[] b) {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(b), b.length);
    }

    // ---------------------------------------------------------------- endpoints

    Object api(String path, Map<String, String> p, Map<String, String> files, String[] desc) throws IOException {
        String mobile = s(p, "mobile");
        if (path.equals("appconfig")) {
            return m("url", root(), "img_url", root(), "h5_url", root() + "h5/", "h5_share", root() + "h5/",
                    "status", "1", "online", "1");
        } else if (path.equals("appconfig/guanggaoimg")) {
            Map<String, String> ad = data("ad.json");
            String h5 = root() + "h5/" + ad.get("page");
            return m("guanggao", m("img", "img/" + ad.get("img"), "h5url", h5, "h5title", ad.get("title"),
                    "msg", ad.get("msg"), "url", h5));
        } else if (path.equals("updateapp")) {
            Map<String, String> u = data("update.json");
            String[] o = update;
            String version = o == null ? u.get("version") : o[0];
            return m("version", version, "info", u.get("info").replace("{version}", version),
                    "url", root() + "apk/wnl-" + version + ".apk", "forced", o == null ? u.get("forced") : o[1]);
        } else if (path.equals("home/index")) {
            return m("wannianli", Almanac.todayInfo(), "wimg", root() + "img/wimg.png");
        } else if (path.equals("codesend")) {
            return codesend(mobile, s(p, "type"), desc);
        } else if (path.equals("register")) {
            return register(mobile, p, desc);
        } else if (path.equals("login")) {
            Account a = ACCOUNTS.get(mobile);
            if (a == null) throw new Fail(301, "该手机号未注册");
            if (!a.pwd.equalsIgnoreCase(s(p, "password"))) throw new Fail(302, "密码错误");
            newSession(a);
            desc[0] = "登录成功";
            return m("member", m("uid", a.uid, "sessionid", a.sessionid, "inactive", "1", "token", token(a),
                    "sex", a.sex, "birthday", birth(a, 0), "headicon", a.icon, "username", a.name,
                    "isvip", vip(a), "appvip", vip(a), "yuanfen", "0",
                    "isopen", a.birthday.isEmpty() ? "1" : "0", "islock", lock(a)));
        } else if (path.equals("findpassword")) {
            Account a = ACCOUNTS.get(mobile);
            if (a == null) throw new Fail(301, "该手机号未注册");
            useCode(mobile, "2", s(p, "checkcode"));
            a.pwd = s(p, "password");
            desc[0] = "密码修改成功，请重新登录";
            return m();
        } else if (path.equals("zixun/getapplylist")) {
            List<Map<String, String>> list = noApps ? new ArrayList<Map<String, String>>() : dataList("apps.json");
            for (Map<String, String> app : list) {
                app.put("app_icon", root() + "img/" + app.remove("icon"));
            }
            return m("list", list);
        } else if (path.equals("bazi/zerihome")) {
            return m("img", root() + "img/zeri.png", "list", dataList("zeri.json"));
        }
        if (!path.matches("userinfo/(info|changeicon|changename|changesex|changebirthday|suggest)"
                + "|messagelist(/read|/delete|/allread)?|bazi/zeridetail")) {
            throw new Fail(404, "接口不存在：" + path);
        }
        // everything below needs the signed-in user
        Account a = user(p);
        if (path.equals("userinfo/info")) {
            int unread = 0;
            synchronized (a.msgs) {
                for (Map<String, String> msg : a.msgs) unread += "0".equals(msg.get("status")) ? 1 : 0;
            }
            return m("sex", a.sex, "username", a.name, "headicon", a.icon, "solar_birthday", birth(a, 0),
                    "lunar_birthday", birth(a, 1), "birthday_string", birth(a, 2), "birthday_type", a.btype,
                    "isleap", a.isleap, "mid", a.uid, "unread_count", unread, "appvip", vip(a), "isvip", vip(a),
                    "cprice", "0");
        } else if (path.equals("userinfo/changeicon")) {
            if (files.isEmpty()) throw new Fail(303, "请选择头像图片");
            a.icon = root() + "uploads/" + keep(uploads(files).get(0), a.uid + "_icon");
            desc[0] = "头像修改成功";
            return m("headicon", a.icon);
        } else if (path.equals("userinfo/changename")) {
            String name = s(p, "username").trim();
            if (name.isEmpty()) throw new Fail(303, "请输入昵称");
            if (name.length() > 20) throw new Fail(303, "昵称不能超过20个字");
            a.name = name;
            desc[0] = "修改成功";
            return m("username", a.name);
        } else if (path.equals("userinfo/changesex")) {
            if (!Arrays.asList("1", "2").contains(s(p, "sex"))) throw new Fail(303, "性别有误");
            a.sex = s(p, "sex");
            desc[0] = "修改成功";
            return m("sex", a.sex);
        } else if (path.equals("userinfo/changebirthday")) {
            String type = "2".equals(s(p, "type")) ? "2" : "1", leap = "1".equals(s(p, "isleap")) ? "1" : "0";
            Almanac.birth(s(p, "birthday"), type.equals("2"), leap.equals("1"));  // refuses a bad date
            a.birthday = s(p, "birthday");
            a.btype = type;
            a.isleap = leap;
            desc[0] = "修改成功";
            return m("solar_birthday", birth(a, 0), "lunar_birthday", birth(a, 1), "birthday_string", birth(a, 2),
                    "birtyday_type", a.btype, "isleap", a.isleap);
        } else if (path.equals("userinfo/suggest")) {
            if (s(p, "content").trim().isEmpty()) throw new Fail(303, "请填写反馈内容");
            List<String> photos = new ArrayList<String>();
            for (String tmp : uploads(files)) {
                photos.add(root() + "uploads/" + keep(tmp, a.uid + "_suggest"));
            }
            SUGGESTS.add(m("uid", a.uid, "content", s(p, "content"), "contact", s(p, "contact"),
                    "mail", s(p, "mail"), "photos", photos, "time", System.currentTimeMillis()));
            desc[0] = "提交成功";
            return m("count", photos.size());
        } else if (path.equals("bazi/zeridetail")) {
            Map<String, Object> c = Almanac.zeri(service(s(p, "id")), p);
            c.put("isvip", vip(a));
            return c;
        }
        return messages(a, path, p, desc);
    }

    Object codesend(String mobile, String type, String[] desc) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(303, "请输入正确的手机号");
        if (type.equals("1") && ACCOUNTS.containsKey(mobile)) throw new Fail(304, "该手机号已注册");
        if (type.equals("2") && !ACCOUNTS.containsKey(mobile)) throw new Fail(301, "该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1000000));
        CODES.put(mobile, new String[]{code, type, "" + (System.currentTimeMillis() + CODE_LIFE)});
        // the SMS gateway's stand-in
        System.out.println("[SMS " + mobile + "] 您的验证码是" + code + "，5分钟内有效。");
        desc[0] = "验证码已发送";
        return m();
    }

    static void useCode(String mobile, String type, String code) {
        String[] c = CODES.get(mobile);
        if (c == null || !c[1].equals(type) || !c[0].equals(code)) throw new Fail(305, "验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(c[2])) throw new Fail(306, "验证码已过期");
        c[2] = "0";   // used up; lastCode still reads it
    }

    Object register(String mobile, Map<String, String> p, String[] desc) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(303, "请输入正确的手机号");
        if (ACCOUNTS.containsKey(mobile)) throw new Fail(304, "该手机号已注册");
        if (s(p, "password").isEmpty()) throw new Fail(303, "请输入密码");
        useCode(mobile, "1", s(p, "checkcode"));
        Account a = new Account();
        a.mobile = mobile;
        a.pwd = s(p, "password");
        a.uid = "" + IDS.incrementAndGet();
        newSession(a);
        a.name = "用户" + mobile.substring(7);
        a.icon = root() + "img/head.png";
        a.parent = s(p, "parent_mobile");
        List<String> texts = json("messages.json", new TypeToken<List<String>>() { });
        for (String text : texts) {
            a.msgs.add(msg(text.replace("{name}", a.name).replace("{mobile}", mobile)));
        }
        ACCOUNTS.put(mobile, a);
        desc[0] = "注册成功";
        return m("uid", a.uid, "sessionid", a.sessionid, "token", token(a), "headicon", a.icon,
                "username", a.name, "isvip", vip(a), "islock", lock(a));
    }

    Object messages(Account a, String path, Map<String, String> p, String[] desc) {
        synchronized (a.msgs) {
            if (path.equals("messagelist")) {
                int from = Math.max(0, parseInt(s(p, "current"))) * PAGE_SIZE;
                List<Map<String, String>> page = new ArrayList<Map<String, String>>();
                for (int i = from; i < a.msgs.size() && i < from + PAGE_SIZE; i++) {
                    page.add(new LinkedHashMap<String, String>(a.msgs.get(i)));
                }
                return m("messagelist", page);
            }
            for (Map<String, String> msg : new ArrayList<Map<String, String>>(a.msgs)) {
                if (path.equals("messagelist/allread") || msg.get("id").equals(s(p, "msg_id"))) {
                    if (path.equals("messagelist/delete")) {
                        a.msgs.remove(msg);
                    } else {
                        msg.put("status", "1");
                    }
                }
            }
            desc[0] = path.equals("messagelist/delete") ? "删除成功" : "已读";
            return m();
        }
    }

    // ---------------------------------------------------------------- helpers

    static void newSession(Account a) {
        a.sessionid = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(a.sessionid, a);
    }

    static Account user(Map<String, String> p) {
        Account a = SESSIONS.get(s(p, "sessionid"));
        if (a == null || !a.uid.equals(s(p, "uid"))) throw new Fail(401, "请先登录");
        return a;
    }

    static Map<String, String> service(String id) {
        for (Map<String, String> sv : dataList("zeri.json")) {
            if (sv.get("id").equals(id)) return sv;
        }
        throw new Fail(303, "请选择择日的服务");
    }

    /** The birthday as solar (0), lunar (1) or display text (2); "" while none is set. */
    static String birth(Account a, int form) {
        if (a.birthday.isEmpty()) return "";
        Lunar l = Almanac.birth(a.birthday, a.btype.equals("2"), a.isleap.equals("1"));
        return form == 0 ? l.getSolar().toYmdHms() : form == 1 ? Almanac.lunarText(l) : Almanac.birthText(l, a.btype.equals("2"));
    }

    static String vip(Account a) {
        return VIP.contains(a.mobile) ? "1" : "0";
    }

    static String lock(Account a) {
        return UNLOCKED.contains(a.mobile) ? "1" : "0";
    }

    /** The chat token handed out with the session. */
    static String token(Account a) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((a.uid + ":" + a.sessionid).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> msg(String text) {
        return m("id", "" + IDS.incrementAndGet(), "message", text, "status", "0");
    }

    /**
     * The uploaded files in part order. NanoHTTPD 2.3.1 keys the n-th file part (n > 0) as its
     * name followed by n ("1" becomes "11"), so the keys are sorted rather than looked up.
     */
    static List<String> uploads(Map<String, String> files) {
        List<String> keys = new ArrayList<String>(files.keySet());
        Collections.sort(keys);
        List<String> paths = new ArrayList<String>();
        for (String k : keys) paths.add(files.get(k));
        return paths;
    }

    /** Copies an upload out of NanoHTTPD's temp file (deleted after the reply) into the served folder. */
    String keep(String tmp, String prefix) throws IOException {
        String name = prefix + "_" + System.nanoTime() + ".jpg";
        File dest = new File(uploads, name);
        Files.copy(new File(tmp).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        dest.deleteOnExit();
        return name;
    }

    static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static <K, V> Map<K, V> m(Object... kv) {
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (int i = 0; i < kv.length; i += 2) map.put((K) kv[i], (V) kv[i + 1]);
        return map;
    }

    static <T> T json(String file, TypeToken<T> type) {
        try {
            return GSON.fromJson(new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8), type.getType());
        } catch (IOException e) {
            throw new IllegalStateException("data file " + file, e);
        }
    }

    static Map<String, String> data(String file) {
        return json(file, new TypeToken<Map<String, String>>() { });
    }

    static List<Map<String, String>> dataList(String file) {
        return json(file, new TypeToken<List<Map<String, String>>>() { });
    }
}
