// Stand-in of the school's API server, for the tests and the start: answers /api/teacher/<endpoint>
// on 127.0.0.1 from in-memory data loaded from seed.json at each start, and serves files under /files/.
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance builds its own maps from the seed, so every start(port) begins from the seed data
 * again. The executor may run many exchanges at once, but api and file are synchronized on the
 * instance, so they take turns on the maps below.
 */
public class ApiServer {

    /** Starts the server on 127.0.0.1:port with fresh seed data, stopping the one started before. */
    public static void start(int port) {
        try {
            // The running server is kept in the JVM-wide system properties under "apistub.server",
            // so a later start finds it and stops it with no delay before binding the port again.
            Object old = System.getProperties().get("apistub.server");
            if (old != null) {
                ((HttpServer) old).stop(0);
            }
            final ApiServer api = new ApiServer(port);
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/api/teacher/", api::api);
            server.createContext("/files/", api::file);
            // Daemon worker threads do not keep the JVM alive after the tests end.
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "apistub");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            // join waits until server.start() has returned, so requests are served once
            // start(port) returns, and the property is set only for a server that started.
            starter.join();
            System.getProperties().put("apistub.server", server);
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts on the port of the system property api.base, e.g. http://127.0.0.1:34567/api/teacher/. */
    public static void startFromSetting() {
        // api.base must name its port explicitly: URI.getPort gives -1 otherwise, and
        // InetSocketAddress rejects that.
        start(URI.create(System.getProperty("api.base")).getPort());
    }

    /**
     * Indexed by a roll-call status: stuAttendance accepts "1" to "5", and getCourseUser shows
     * ROLL_CALL[status].
     */
    private static final String[] ROLL_CALL = {"", "上课", "迟到", "扣课时", "不扣课时", "未到"};

    private final String files;
    /**
     * The single "now" for every relative time in the seed, so values derived from it agree with
     * one another for the life of this instance.
     */
    private final long startMillis = System.currentTimeMillis();
    private final Map<String, JSONObject> teachers = new LinkedHashMap<>();
    private final Map<String, JSONObject> classes = new LinkedHashMap<>();
    private final Map<String, JSONObject> courses = new LinkedHashMap<>();
    private final Map<String, JSONObject> students = new LinkedHashMap<>();
    private final Map<String, JSONObject> records = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();    // token -> teacher id
    private final Map<String, String> rollCalls = new HashMap<>(); // courseid/stuid -> status 1-5
    private final Map<String, byte[]> stored = new HashMap<>();    // file name -> bytes
    /**
     * Shared by upload file names and new record ids, counting up from 500: a first upload is
     * stored as up500.png, and a photoConfirm after it creates record "501".
     */
    private int nextId = 500;

    private ApiServer(int port) throws IOException {
        files = "http://127.0.0.1:" + port + "/files/";
        // Both resources are read from the classpath next to this class; pic.png is also the
        // avatar URL every student list returns.
        stored.put("pic.png", readAll(ApiServer.class.getResourceAsStream("pic.png")));
        JSONObject seed = JSON.parseObject(new String(readAll(ApiServer.class.getResourceAsStream("seed.json")),
                StandardCharsets.UTF_8));
        for (JSONObject t : list(seed, "teachers")) teachers.put(t.getString("id"), t);
        for (JSONObject c : list(seed, "classes")) classes.put(c.getString("id"), c);
        // A course's start/end is "HH:mm", or a number of minutes from now clamped to today.
        for (JSONObject c : list(seed, "courses")) {
            c.put("starttime", hhmm(c.get("start")));
            c.put("endtime", hhmm(c.get("end")));
            courses.put(c.getString("courseid"), c);
        }
        // A student's due time is minutes from now; letters "/files/x" become absolute URLs.
        for (JSONObject s : list(seed, "students")) {
            // due is in minutes, e.g. due 30 gives startMillis/1000 + 1800, an epoch-seconds
            // string.
            s.put("starttime", String.valueOf(startMillis / 1000 + s.getIntValue("due") * 60L));
            s.put("letter_response", url(s.getString("letter_response")));
            s.put("letter_response_extend", url(s.getString("letter_response_extend")));
            students.put(s.getString("stuid"), s);
        }
        // In records, numbers are times in minutes from now (go_time, expect_time).
        for (JSONObject r : list(seed, "records")) {
            // Every value is replaced in place: a number n becomes epoch seconds n minutes after
            // start, and any other value goes through url, which also turns null into "".
            for (Map.Entry<String, Object> e : r.entrySet()) {
                if (e.getValue() instanceof Number) {
                    e.setValue(String.valueOf(startMillis / 1000 + ((Number) e.getValue()).intValue() * 60L));
                } else {
                    e.setValue(url((String) e.getValue()));
                }
            }
            records.put(r.getString("id"), r);
        }
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        // The endpoint is the path after "/api/teacher/", e.g. "/api/teacher/login" gives "login".
        String name = ex.getRequestURI().getPath().substring("/api/teacher/".length()).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        // A multipart body is split into parts; any other body is read as url-encoded form fields.
        Map<String, String> p = type != null && type.startsWith("multipart/") ? multipart(body, type) : form(body);
        // The header is what MyInterceptor sends; a "token" form field is used only when the
        // header is absent.
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null) {
            token = p.get("token");
        }
        String answer;
        try {
            // Only login and getAgreement work without a token. Others need one issued by login on
            // this instance, so a restart invalidates every token. The 401 travels in errcode,
            // because api replies with HTTP 200 in each case it answers.
            if (!name.equals("login") && !name.equals("getAgreement") && (token == null || !tokens.containsKey(token))) {
                answer = no(401, "token过期");
            } else {
                answer = answer(name, p, token);
            }
        } catch (RuntimeException e) {
            // Any runtime exception from answer, such as a missing field in the seed, becomes
            // errcode 500 instead of a failed exchange.
            answer = no(500, "服务器错误: " + e);
        }
        send(ex, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String name, Map<String, String> p, String token) {
        // uid is a teacher id for some endpoints (getTodayCourse, saveSafeschool,
        // getLeaveselfList) and a student id for others. student is looked up either way but only
        // used by the student endpoints.
        String uid = p.get("uid");
        JSONObject student = uid == null ? null : students.get(uid);
        switch (name) {
            case "login":
                // Each successful login adds a new 32-hex-digit token; earlier tokens of the same
                // teacher stay valid until logout removes them.
                for (JSONObject t : teachers.values()) {
                    if (t.getString("phone").equals(p.get("username")) && t.getString("password").equals(p.get("password"))) {
                        String tk = UUID.randomUUID().toString().replace("-", "");
                        tokens.put(tk, t.getString("id"));
                        t.put("device_token", p.get("device_token"));
                        return ok(obj("id", t.getString("id"), "token", tk, "name", t.getString("name")));
                    }
                }
                return no(400, "账号或密码错误");
            case "getAgreement":
                return ok(obj("content", "<h3>隐私政策</h3>"
                        + "<p>本应用仅收集老师的手机号码以及学生上下学、点名所需的信息，用于学校的日常管理。</p>"
                        + "<p>拍照到校和长期自行回家的图片只保存在学校的服务器上，不会提供给任何第三方。</p>"
                        + "<p><img src=\"" + files + "pic.png\"/></p>"
                        + "<p>如有疑问，请联系学校办公室。</p>"));
            case "logout":
                // Only the calling token is removed.
                tokens.remove(token);
                return ok(null);
            case "getTodayCourse": {
                // type "2" selects tomorrow's courses (day 2); any other value, or none, selects
                // today's.
                int day = "2".equals(p.get("type")) ? 2 : 1;
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject c : courses.values()) {
                    if (c.getIntValue("day") == day && classes.get(c.getString("class")).getString("tid").equals(uid)) {
                        mine.add(c);
                    }
                }
                // Plain string order is time order because every start is zero-padded "HH:mm".
                mine.sort((a, b) -> a.getString("starttime").compareTo(b.getString("starttime")));
                JSONArray am = new JSONArray(), pm = new JSONArray();
                // Courses starting before "12:00" go to amcourse, e.g. "11:59"; "12:00" and later
                // go to pmcourse.
                for (JSONObject c : mine) {
                    (c.getString("starttime").compareTo("12:00") < 0 ? am : pm).add(obj("courseid", c.getString("courseid"),
                            "ban_name", classes.get(c.getString("class")).getString("name"), "jsname", c.getString("jsname"),
                            "starttime", c.getString("starttime"), "endtime", c.getString("endtime")));
                }
                return ok(obj("amcourse", am, "pmcourse", pm));
            }
            case "editCourseTime": {
                // String.valueOf(null) is "null", so a missing courseid is answered as an unknown
                // course.
                JSONObject c = courses.get(String.valueOf(p.get("courseid")));
                String s = p.get("starttime"), e = p.get("endtime");
                if (c == null) {
                    return no(400, "课程不存在");
                }
                // Both times must be valid "HH:mm" and the start strictly earlier, so 08:00–08:00
                // is refused.
                if (!isTime(s) || !isTime(e) || s.compareTo(e) >= 0) {
                    return no(400, "时间格式不正确，或上课时间不早于下课时间");
                }
                c.put("starttime", s);
                c.put("endtime", e);
                return ok(null);
            }
            case "getCourseUser": {
                JSONObject c = courses.get(String.valueOf(p.get("courseid")));
                if (c == null) {
                    return no(400, "课程不存在");
                }
                // Epoch seconds of the course's start and end on its own day, e.g. day 2 and
                // "09:05" give tomorrow at 09:05:00.
                String ms = epoch(c.getIntValue("day"), c.getString("starttime"));
                String me = epoch(c.getIntValue("day"), c.getString("endtime"));
                JSONArray list = new JSONArray();
                for (JSONObject s : students.values()) {
                    if (s.getString("class").equals(c.getString("class"))) {
                        JSONObject r = recordOf(s.getString("stuid"));
                        // Roll calls are keyed "courseid/stuid"; when none has been made, qjstatus
                        // is a fixed text instead of a ROLL_CALL entry.
                        String q = rollCalls.get(c.getString("courseid") + "/" + s.getString("stuid"));
                        list.add(obj("stuid", s.getString("stuid"), "uname", s.getString("name"), "touxiang", files + "pic.png",
                                "stumobile", s.getString("stumobile"), "qjstatus", q == null ? "未点名" : ROLL_CALL[Integer.parseInt(q)],
                                "starttime", s.getString("starttime"), "mstarttime", ms, "mtime", me,
                                "safeschool", r == null ? obj("id", "") : r));
                    }
                }
                return ok(list);
            }
            case "stuAttendance": {
                JSONObject c = courses.get(String.valueOf(p.get("courseid")));
                String status = p.get("status");
                // The student must belong to the course's class.
                if (c == null || student == null || !student.getString("class").equals(c.getString("class"))) {
                    return no(400, "课程或学生不存在");
                }
                // Exactly one digit 1–5, so "0", "6" and "10" are refused; a later call for the
                // same course and student overwrites the earlier status.
                if (status == null || !status.matches("[1-5]")) {
                    return no(400, "点名状态不正确");
                }
                rollCalls.put(c.getString("courseid") + "/" + uid, status);
                return ok(null);
            }
            case "saveSafeschool": {
                JSONObject r = records.get(String.valueOf(p.get("id")));
                if (r == null) {
                    return no(400, "上下学记录不存在");
                }
                // An audit_status of "1" takes precedence. Otherwise leave_status "2" is accepted
                // only when uid is a teacher, whose name is recorded. audit_call_status is copied
                // on either accepted branch.
                if ("1".equals(p.get("audit_status"))) {
                    r.put("audit_status", "1");
                } else if ("2".equals(p.get("leave_status")) && teachers.containsKey(uid)) {
                    r.put("leave_status", "2");
                    r.put("leave_tname", teachers.get(uid).getString("name"));
                } else {
                    return no(400, "参数错误");
                }
                if (p.get("audit_call_status") != null) {
                    r.put("audit_call_status", p.get("audit_call_status"));
                }
                return ok(null);
            }
            case "upload": {
                // The file part's bytes arrive as an ISO-8859-1 string, and its client file name
                // arrives under "filedata@filename".
                String data = p.get("filedata"), fn = p.get("filedata@filename");
                if (data == null) {
                    return no(400, "没有上传文件");
                }
                // Only the name after the last '/' is kept.
                fn = fn == null ? "" : fn.substring(fn.lastIndexOf('/') + 1);
                // The lowercased extension of the client name is kept, and a name without a dot
                // gets ".png". For example, "dir/Photo.JPG" is stored as "up500.jpg" and later
                // served as image/jpeg.
                String file = "up" + (nextId++) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".png");
                // ISO-8859-1 maps each char back to one byte, giving the uploaded bytes unchanged.
                stored.put(file, data.getBytes(StandardCharsets.ISO_8859_1));
                return ok(obj("url", files + file));
            }
            case "photoConfirm": {
                if (student == null) {
                    return no(400, "学生不存在");
                }
                // The student's first record is reused; a new one is created only when none
                // exists.
                JSONObject r = recordOf(uid);
                if (r == null) {
                    r = obj("id", String.valueOf(nextId++), "uid", uid);
                    records.put(r.getString("id"), r);
                }
                r.put("go_status", "3");
                // go_time is epoch seconds of this call; userpic and luid are stored as given,
                // including null.
                r.put("go_time", String.valueOf(System.currentTimeMillis() / 1000));
                r.put("go_pic", p.get("userpic"));
                r.put("goluid", p.get("luid"));
                return ok(null);
            }
            case "getLeaveselfList": {
                String q = p.get("username");
                JSONArray list = new JSONArray();
                for (JSONObject s : students.values()) {
                    JSONObject c = classes.get(s.getString("class"));
                    // Only students in classes whose tid equals uid are listed. No username lists
                    // them all; otherwise names containing it are listed.
                    if (c.getString("tid").equals(uid) && (q == null || s.getString("name").contains(q))) {
                        list.add(obj("stuid", s.getString("stuid"), "username", s.getString("name"), "touxiang", files + "pic.png",
                                "age", s.getString("age"), "bjname", c.getString("name"), "status", s.getString("status"),
                                "letter_response", s.getString("letter_response"),
                                "letter_response_extend", s.getString("letter_response_extend")));
                    }
                }
                return ok(list);
            }
            case "setLeaveSelf":
                // At least one of the two letters must be given, and only the given ones
                // overwrite.
                if (student == null || (p.get("letter_response") == null && p.get("letter_response_extend") == null)) {
                    return no(400, "学生不存在或没有回执");
                }
                for (String k : new String[]{"letter_response", "letter_response_extend"}) {
                    if (p.get(k) != null) {
                        student.put(k, p.get(k));
                    }
                }
                student.put("status", "1");
                return ok(null);
            case "chanelLeaveSelf":
                if (student == null) {
                    return no(400, "学生不存在");
                }
                // Cancelling sets status "2" and clears both letters.
                student.put("status", "2");
                student.put("letter_response", "");
                student.put("letter_response_extend", "");
                return ok(null);
            case "delResponseLetter": {
                String t = p.get("type");
                if (student == null || !("1".equals(t) || "2".equals(t))) {
                    return no(400, "学生不存在或类型不正确");
                }
                // type "1" clears letter_response and "2" clears letter_response_extend.
                student.put("1".equals(t) ? "letter_response" : "letter_response_extend", "");
                return ok(null);
            }
            default:
                // Unknown endpoints get errcode 404, still within an HTTP 200 reply.
                return no(404, "接口不存在");
        }
    }

    private synchronized void file(HttpExchange ex) throws IOException {
        // The name is used as it appears in the path, with no decoding.
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data = stored.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Only ".jpg" is served as image/jpeg; every other stored name, ".jpeg" included, is
        // served as image/png.
        send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", data);
    }

    private JSONObject recordOf(String stuid) {
        // Searches records in insertion order and returns the first whose uid matches, or null.
        for (JSONObject r : records.values()) {
            if (stuid.equals(r.getString("uid"))) {
                return r;
            }
        }
        return null;
    }

    private String url(String s) {
        // 7 is the length of "/files/", so "/files/a.png" becomes files + "a.png"; other text is
        // kept and null becomes "".
        return s == null ? "" : s.startsWith("/files/") ? files + s.substring(7) : s;
    }

    /** "HH:mm" as given, or for a number of minutes from now, that time clamped to 00:00..23:59 of today. */
    private String hhmm(Object v) {
        if (v instanceof String) {
            return (String) v;
        }
        // Worked cases: with start at 23:30 and v = 60, t falls at 00:30 tomorrow and is clamped
        // to 23:59; with start at 08:00 and v = -600, t is 22:00 yesterday and becomes 00:00.
        long t = startMillis + ((Number) v).intValue() * 60000L;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startMillis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long first = day.getTimeInMillis();
        // Seconds and milliseconds are already zero, so the upper bound is 23:59:00 of the same
        // day.
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        return new SimpleDateFormat("HH:mm").format(new Date(Math.max(first, Math.min(day.getTimeInMillis(), t))));
    }

    /** Epoch seconds, as a string, of "HH:mm" on day 1 (today) or 2 (tomorrow). */
    private String epoch(int day, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startMillis);
        c.add(Calendar.DAY_OF_MONTH, day - 1);
        // Expects exactly two-digit hours and minutes at fixed positions, as isTime enforces and
        // hhmm produces.
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }

    private static boolean isTime(String s) {
        // Accepts 00:00 through 23:59 only, with two digits each, e.g. "9:05" and "24:00" fail.
        return s != null && s.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        // Each of the seed's four lists must be present as an array.
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private static JSONObject obj(Object... kv) {
        // An ordered JSONObject keeps keys in the order given, so replies list fields as written;
        // kv alternates key and value.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String ok(Object data) {
        // A null data is written as JSON null.
        return "{\"errcode\":200,\"content\":\"成功\",\"data\":" + JSON.toJSONString(data) + "}";
    }

    private static String no(int errcode, String content) {
        // toJSONString quotes and escapes the message as a JSON string.
        return "{\"errcode\":" + errcode + ",\"content\":" + JSON.toJSONString(content) + ",\"data\":null}";
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped, which also covers an empty
            // body; a repeated name keeps its last value.
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    /** Text parts as UTF-8 strings; a file part as its raw bytes in ISO-8859-1, with its name under "<field>@filename". */
    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> p = new HashMap<>();
        // The delimiter in the body is "--" plus the boundary parameter, with any quotes removed.
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 turns each byte into one char, so binary file data survives the split
        // unchanged.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            // The preamble, the closing "--" piece and any part without a name header are skipped.
            if (h < 0 || !name.find() || name.start() > h) {
                continue;
            }
            // The CRLF that precedes the next delimiter belongs to the delimiter, not the value.
            String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            if (fn.find()) {
                // File parts keep their raw ISO-8859-1 value; only the file name, like text
                // values, is re-read as UTF-8.
                p.put(name.group(1) + "@filename", utf8(fn.group(1)));
                p.put(name.group(1), value);
            } else {
                p.put(name.group(1), utf8(value));
            }
        }
        return p;
    }

    private static String utf8(String iso) {
        return new String(iso.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is fixed in advance, and closing the body stream ends the exchange.
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1 at the end of the stream, then closes the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
