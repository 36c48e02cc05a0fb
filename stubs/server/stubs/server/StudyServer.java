/*
 * Stand-in for the company study server behind APIService, written for this project: it answers the app's
 * app/*.jsp calls from the data in study-server.json (stubs/data, on the test classpath) and from what earlier
 * calls of the run recorded, and serves the files under files/ with byte ranges so that downloads can resume.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StudyServer {

    private static String base;
    private static JSONObject data;
    // what the calls of this run recorded, keyed "<padded user id>|<id>"
    private static final Map<String, Map<String, Integer>> sessions = new HashMap<>(); // chapter: startTime -> seconds
    private static final Map<String, String> bookmarks = new HashMap<>();             // chapter: last bookmark
    private static final Map<String, String[]> lastLearn = new HashMap<>();           // course: {startTime, chapterId}
    private static final Map<String, JSONObject> attempts = new HashMap<>();          // exam: last submission
    private static final Map<String, Integer> best = new HashMap<>();                 // exam: best score
    private static final Map<String, Integer> downloads = new HashMap<>();            // chapter or resource id: count
    private static final Object gate = new Object();
    private static boolean held;                                                       // a slow network: see hold()

    private StudyServer() {
    }

    /** Starts the server once (later calls return the same URL) and points the study.server property at it. */
    public static synchronized String start() {
        if (base == null) {
            try {
                data = load();
                final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                server.createContext("/", StudyServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "study-server");
                    t.setDaemon(true);
                    return t;
                }));
                // the dispatcher thread takes its daemon state from the thread that starts it
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("study server did not start", e);
            }
        }
        System.setProperty("study.server", base);
        return base;
    }

    /** The live data the answers are made from (tests may change it, e.g. the version or a withdrawn item). */
    public static synchronized JSONObject data() {
        return data;
    }

    /** While held, each file answer stops after half of its bytes until the hold is let go (a slow network). */
    public static void hold(boolean on) {
        synchronized (gate) {
            held = on;
            gate.notifyAll();
        }
    }

    /** Reloads the data file and forgets what earlier calls recorded. */
    public static synchronized void reset() {
        hold(false);
        data = load();
        sessions.clear();
        bookmarks.clear();
        lastLearn.clear();
        attempts.clear();
        best.clear();
        downloads.clear();
    }

    private static JSONObject load() {
        return JSON.parseObject(new String(resource("study-server.json"), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    private static byte[] resource(String name) {
        try (InputStream in = StudyServer.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/app/") && path.endsWith(".jsp")) {
                Object answer;
                int code = 200;
                String call = path.substring(5, path.length() - 4);
                boolean post = "POST".equals(ex.getRequestMethod());
                try {
                    // the login's password travels in its form body, never in a URL; the other calls are GETs
                    if (call.equals("login") != post) throw new Refused(405, "请求方式错误");
                    answer = answer(call, query(post ? new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)
                            : ex.getRequestURI().getRawQuery()));
                } catch (Refused r) {
                    code = r.code;
                    answer = object("message", r.getMessage());
                } catch (RuntimeException e) {
                    code = 400;
                    answer = object("message", "参数错误：" + e);
                }
                byte[] body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                ex.sendResponseHeaders(code, body.length);
                ex.getResponseBody().write(body);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    /** GET/HEAD of one file; "Range: bytes=N-" (or N-M) answers 206 with the rest, else 200 with the whole file. */
    private static void file(HttpExchange ex, String name) throws IOException {
        byte[] b = name.contains("/") || name.contains("..") ? null : resource("files/" + name);
        if (b == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        int from = 0, to = b.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = r[0].isEmpty() ? Math.max(0, b.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            if (!r[0].isEmpty() && !r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            if (from >= b.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        int length = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, length);
            ex.getResponseBody().write(b, from, length / 2);
            ex.getResponseBody().flush();
            synchronized (gate) {
                while (held) {
                    try {
                        gate.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            ex.getResponseBody().write(b, from + length / 2, length - length / 2);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- the app/*.jsp calls

    private static synchronized Object answer(String call, Map<String, String> p) {
        String user = p.get("userId");
        switch (call) {
            case "login":
                return login(p.get("userId"), p.get("code"), p.get("branchCode"));
            case "organs":
                return object("organs", data.getJSONArray("organs"));
            case "newIndex":
                return index(known(user));
            case "courseDetail":
                return courseDetail(known(user), course(p.get("courseId")));
            case "totalLearningTimeOfCourse":
                return object("totalLearningDuration", String.valueOf(learned(known(user), course(p.get("courseId")))),
                        "message", "success");
            case "commitLearningLog":
                return commitLearningLog(required(user), p);
            case "examDetail":
                return examDetail(known(user), exam(p.get("examId")));
            case "submitExamResult":
                return submitExamResult(required(user), exam(p.get("examId")), p);
            case "recordDownloadCourseware":
                chapterOf(course(p.get("courseId")), p.get("chapterId"));
                return object("success", "true", "downloadCount", count(p.get("chapterId")));
            case "recordDownloadShareResource":
                if (!shareIds().contains(p.get("shareResourceId"))) throw new Refused(404, "没有该资源");
                return object("success", "true", "downloadCount", count(p.get("shareResourceId")));
            case "synchronousData":
                return synchronousData(p);
            case "shareResource":
                return shareResource();
            case "dynamic":
                return dynamic();
            case "getCurrentVersion":
                JSONObject v = copy(data.getJSONObject("version"));
                v.put("androidUrl", url(v.getString("androidUrl")));
                v.put("appUrl", url(v.getString("appUrl")));
                return v;
            default:
                throw new Refused(404, "没有该接口");
        }
    }

    private static JSONObject login(String userId, String code, String branchCode) {
        JSONObject u = user(padded(userId, branchCode));
        if (u == null) return object("logined", "S0001");
        if (!u.getString("password").equals(code)) return object("logined", "S0002");
        return object("logined", "S0008", "userName", u.getString("userName"), "userGender", u.getString("userGender"),
                "organName", organName(u.getString("branch")));
    }

    private static JSONObject index(String user) {
        JSONArray recommends = new JSONArray(), required = new JSONArray(), sortsCourse = new JSONArray();
        for (Object o : data.getJSONArray("sorts")) {
            JSONObject s = (JSONObject) o;
            sortsCourse.add(object("title", s.getString("title"), "sortsId", s.getString("sortsId"), "courses", new JSONArray()));
        }
        for (Object o : data.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            JSONObject brief = object("courseId", c.getString("courseId"), "title", c.getString("name"),
                    "url", url(c.getString("url")), "bigPosterUrl", url(c.getString("bigPosterUrl")),
                    "courseHour", c.getString("courseHour"), "totalDuration", String.valueOf(totalDuration(c)),
                    "courseComplete", complete(user, c), "recommend", c.getString("isRecommend"),
                    "required", c.getString("required"), "courseType", c.getString("courseType"),
                    "randomTest", c.getString("randomTest"), "sessionStartTime", c.getString("sessionStartTime"),
                    "sessionEndTime", c.getString("sessionEndTime"), "lastLearn", last(user, c)[0],
                    "learningTimes", String.valueOf(learningTimes(user, c)));
            if ("1".equals(c.getString("isRecommend"))) recommends.add(brief);
            if ("1".equals(c.getString("required"))) required.add(brief);
            for (Object s : sortsCourse) {
                if (((JSONObject) s).getString("sortsId").equals(c.getString("sortsId"))) {
                    ((JSONObject) s).getJSONArray("courses").add(brief);
                }
            }
        }
        return object("recommends", recommends, "required", required, "sortsCourse", sortsCourse);
    }

    private static JSONObject courseDetail(String user, JSONObject c) {
        JSONObject r = new JSONObject(true);
        for (String f : new String[]{"courseId", "name", "description", "instructor", "branch", "createTime", "courseHour",
                "validUntil", "sessionStartTime", "sessionEndTime", "downloadAllow", "sortsId", "required", "isRecommend"}) {
            r.put(f, c.getString(f));
        }
        for (Object s : data.getJSONArray("sorts")) {
            if (((JSONObject) s).getString("sortsId").equals(c.getString("sortsId"))) {
                r.put("sortsTitle", ((JSONObject) s).getString("title"));
            }
        }
        r.put("url", url(c.getString("url")));
        r.put("bigPosterUrl", url(c.getString("bigPosterUrl")));
        r.put("totalHour", String.valueOf(learned(user, c)));
        r.put("courseComplete", complete(user, c));
        r.put("lastLearn", last(user, c)[0]);
        r.put("lastLearnChptId", last(user, c)[1]);
        Set<String> students = new HashSet<>();
        for (JSONObject ch : chapters(c)) {
            for (String key : sessions.keySet()) {
                if (key.endsWith("|" + ch.getString("chapterId"))) students.add(key.substring(0, key.indexOf('|')));
            }
        }
        r.put("totalStudent", String.valueOf(students.size()));
        JSONArray exams = new JSONArray();
        for (Object id : c.getJSONArray("exam")) {
            exams.add(examBrief(user, exam((String) id)));
        }
        r.put("exam", exams);
        JSONArray big = new JSONArray();
        for (Object o : c.getJSONArray("chapter")) {
            JSONObject b = (JSONObject) o;
            JSONArray subs = new JSONArray();
            int duration = 0, size = 0, learned = 0;
            for (Object so : b.getJSONArray("chapter")) {
                JSONObject s = (JSONObject) so;
                String id = s.getString("chapterId");
                int l = learned(user, id), fs = size(s.getString("playUrl"));
                subs.add(object("chapterId", id, "title", s.getString("title"), "chapterDuration", s.getString("chapterDuration"),
                        "learnedTime", String.valueOf(l), "bookmark", bookmark(user, id), "validUntil", s.getString("validUntil"),
                        "passmark", s.getString("passmark"), "filesize", String.valueOf(fs), "playUrl", url(s.getString("playUrl")),
                        "downloadUrl", url(s.getString("playUrl")), "chapter", new JSONArray()));
                duration += s.getIntValue("chapterDuration");
                size += fs;
                learned += l;
            }
            big.add(object("chapterId", b.getString("chapterId"), "title", b.getString("title"),
                    "chapterDuration", String.valueOf(duration), "learnedTime", String.valueOf(learned), "bookmark", "0",
                    "passmark", b.getString("passmark"), "filesize", String.valueOf(size), "chapter", subs));
        }
        r.put("chapter", big);
        JSONArray refs = new JSONArray();
        for (Object o : c.getJSONArray("reference")) {
            JSONObject f = copy((JSONObject) o);
            f.put("fileSize", String.valueOf(size(f.getString("url"))));
            f.put("url", url(f.getString("url")));
            refs.add(f);
        }
        r.put("reference", refs);
        return r;
    }

    private static JSONObject commitLearningLog(String user, Map<String, String> p) {
        JSONObject c = course(p.get("courseId"));
        String chapterId = chapterOf(c, p.get("chapterId")).getString("chapterId");
        String key = user + "|" + chapterId;
        // the app sends the whole duration of a play session (identified by its start time) again and again
        if (!sessions.containsKey(key)) sessions.put(key, new LinkedHashMap<String, Integer>());
        sessions.get(key).put(p.get("startTime"), (int) Long.parseLong(p.get("duration")));
        bookmarks.put(key, p.get("bookmark"));
        lastLearn.put(user + "|" + c.getString("courseId"), new String[]{p.get("startTime"), chapterId});
        return object("message", "success", "totalLearningDuration", String.valueOf(learned(user, c)));
    }

    private static JSONObject examDetail(String user, JSONObject e) {
        JSONObject r = object("examId", e.getString("examId"), "title", e.getString("name"),
                "itemCount", String.valueOf(e.getJSONArray("examItems").size()), "durationLimit", e.getString("durationLimit"),
                "createTime", e.getString("createTime"), "passmark", e.getString("passmark"),
                "formalExam", e.getBooleanValue("formalExam"));
        JSONObject last = attempts.get(user + "|" + e.getString("examId"));
        for (String f : new String[]{"examTime", "duration", "correctPercent", "finishPercent", "score"}) {
            r.put(f, last == null ? "" : last.getString(f));
        }
        int[] counts = new int[3];
        JSONArray items = new JSONArray();
        for (Object o : e.getJSONArray("examItems")) {
            JSONObject item = copy((JSONObject) o);
            item.put("index", ++counts[item.getIntValue("type") - 1]);
            item.put("createTime", e.getString("createTime"));
            items.add(item);
        }
        r.put("questionList", object("panSize", counts[0], "danSize", counts[1], "duoSize", counts[2]));
        r.put("examItems", items);
        return r;
    }

    private static JSONObject submitExamResult(String user, JSONObject e, Map<String, String> p) {
        String key = user + "|" + e.getString("examId");
        int score = (int) Math.round(Double.parseDouble(p.get("score")));
        JSONObject attempt = new JSONObject();
        attempt.putAll(p);
        // rates kept as numbers ("66.7", "0.0"); the app sends them with one decimal, 0 as ".0"
        attempt.put("correctPercent", String.valueOf(Double.parseDouble(p.get("correctPercent"))));
        attempt.put("finishPercent", String.valueOf(Double.parseDouble(p.get("finishPercent"))));
        attempts.put(key, attempt);
        Integer before = best.get(key);
        boolean better = before == null || score > before;
        if (better) best.put(key, score);
        int passmark = e.getIntValue("passmark");
        return object("success", String.valueOf(better), "bestPoints", String.valueOf(best.get(key)),
                "examResultDesc", score >= passmark ? "恭喜您，本次测试通过！（得分" + score + "分，及格线" + passmark + "分）"
                        : "很遗憾，本次测试未通过。（得分" + score + "分，及格线" + passmark + "分）");
    }

    private static JSONObject synchronousData(Map<String, String> p) {
        Set<String> chapters = new HashSet<>(), references = new HashSet<>();
        for (Object o : data.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            for (JSONObject ch : chapters(c)) chapters.add(ch.getString("chapterId"));
            for (Object f : c.getJSONArray("reference")) references.add(((JSONObject) f).getString("referenceId"));
        }
        JSONObject r = new JSONObject(true);
        putGone(r, "chapterIds", p.get("chapterIds"), chapters);
        putGone(r, "referenceIds", p.get("referenceIds"), references);
        putGone(r, "shareResourceIds", p.get("shareIds"), shareIds());
        return r;
    }

    private static void putGone(JSONObject r, String field, String sent, Set<String> had) {
        StringBuilder gone = new StringBuilder();
        for (String id : sent == null ? new String[0] : sent.split(",")) {
            if (!id.isEmpty() && !had.contains(id)) gone.append(gone.length() == 0 ? "" : ",").append(id);
        }
        if (gone.length() > 0) r.put(field, gone.toString());
    }

    private static JSONObject shareResource() {
        JSONArray recommends = new JSONArray(), shares = new JSONArray();
        Map<String, JSONObject> byId = new HashMap<>();
        for (Object o : data.getJSONArray("resourceShare")) {
            JSONObject s = (JSONObject) o;
            JSONArray resources = new JSONArray();
            for (Object ro : s.getJSONArray("resources")) {
                JSONObject res = copy((JSONObject) ro);
                res.put("fileSize", String.valueOf(size(res.getString("url"))));
                res.put("url", url(res.getString("url")));
                res.put("poster", url(res.getString("poster")));
                resources.add(res);
                byId.put(res.getString("rsId"), res);
            }
            shares.add(object("title", s.getString("title"), "sortId", s.getString("sortId"), "resources", resources));
        }
        for (Object id : data.getJSONArray("recommends")) {
            if (byId.containsKey(id)) recommends.add(byId.get(id));
        }
        return object("recommends", recommends, "resourceShare", shares);
    }

    private static JSONObject dynamic() {
        JSONArray items = new JSONArray();
        for (Object o : data.getJSONArray("dynamic")) {
            JSONObject d = copy((JSONObject) o);
            d.put("fileSize", String.valueOf(size(d.getString("url"))));
            d.put("url", url(d.getString("url")));
            items.add(d);
        }
        return object("dynamic", items);
    }

    // ---------------------------------------------------------------- lookups and records

    /** The id the app sends after login: branch, "-", the typed id left-padded with zeros to 9 digits. */
    private static String padded(String userId, String branch) {
        if (userId == null || branch == null) return null;
        return branch + "-" + "000000000".substring(Math.min(9, userId.length())) + userId;
    }

    private static JSONObject user(String paddedId) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (padded(u.getString("userId"), u.getString("branch")).equals(paddedId)) return u;
        }
        return null;
    }

    /** The user for reading calls: an unknown or missing one gets the answer without personal records. */
    private static String known(String paddedId) {
        return user(paddedId) == null ? null : paddedId;
    }

    private static String required(String paddedId) {
        if (user(paddedId) == null) throw new Refused(403, "用户不存在");
        return paddedId;
    }

    private static String organName(String branch) {
        for (Object o : data.getJSONArray("organs")) {
            if (((JSONObject) o).getString("organId").equals(branch)) return ((JSONObject) o).getString("name");
        }
        return "";
    }

    private static JSONObject course(String courseId) {
        for (Object o : data.getJSONArray("courses")) {
            if (((JSONObject) o).getString("courseId").equals(courseId)) return (JSONObject) o;
        }
        throw new Refused(404, "没有该课程");
    }

    private static JSONObject exam(String examId) {
        for (Object o : data.getJSONArray("exams")) {
            if (((JSONObject) o).getString("examId").equals(examId)) return (JSONObject) o;
        }
        throw new Refused(404, "没有该测试");
    }

    /** Big chapters and their sub chapters of a course. */
    private static List<JSONObject> chapters(JSONObject c) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : c.getJSONArray("chapter")) {
            all.add((JSONObject) o);
            for (Object s : ((JSONObject) o).getJSONArray("chapter")) all.add((JSONObject) s);
        }
        return all;
    }

    private static JSONObject chapterOf(JSONObject c, String chapterId) {
        for (JSONObject ch : chapters(c)) {
            if (ch.getString("chapterId").equals(chapterId)) return ch;
        }
        throw new Refused(404, "没有该章节");
    }

    private static Set<String> shareIds() {
        Set<String> ids = new HashSet<>();
        for (Object o : data.getJSONArray("resourceShare")) {
            for (Object r : ((JSONObject) o).getJSONArray("resources")) ids.add(((JSONObject) r).getString("rsId"));
        }
        return ids;
    }

    private static int learned(String user, String chapterId) {
        int sum = 0;
        Map<String, Integer> s = sessions.get(user + "|" + chapterId);
        if (s != null) for (int d : s.values()) sum += d;
        return sum;
    }

    private static int learned(String user, JSONObject c) {
        int sum = 0;
        for (JSONObject ch : chapters(c)) sum += learned(user, ch.getString("chapterId"));
        return sum;
    }

    private static int learningTimes(String user, JSONObject c) {
        int n = 0;
        for (JSONObject ch : chapters(c)) {
            Map<String, Integer> s = sessions.get(user + "|" + ch.getString("chapterId"));
            if (s != null) n += s.size();
        }
        return n;
    }

    private static String bookmark(String user, String chapterId) {
        String b = bookmarks.get(user + "|" + chapterId);
        return b == null ? "0" : b;
    }

    private static String[] last(String user, JSONObject c) {
        String[] l = lastLearn.get(user + "|" + c.getString("courseId"));
        return l == null ? new String[]{"", ""} : l;
    }

    private static int totalDuration(JSONObject c) {
        int sum = 0;
        for (Object o : c.getJSONArray("chapter")) {
            for (Object s : ((JSONObject) o).getJSONArray("chapter")) sum += ((JSONObject) s).getIntValue("chapterDuration");
        }
        return sum;
    }

    /** "1" when every sub chapter is learned up to its pass mark and every exam of the course is passed. */
    private static String complete(String user, JSONObject c) {
        if (user == null) return "0";
        for (Object o : c.getJSONArray("chapter")) {
            for (Object s : ((JSONObject) o).getJSONArray("chapter")) {
                JSONObject ch = (JSONObject) s;
                if (learned(user, ch.getString("chapterId")) < ch.getIntValue("passmark")) return "0";
            }
        }
        for (Object id : c.getJSONArray("exam")) {
            Integer b = best.get(user + "|" + id);
            if (b == null || b < exam((String) id).getIntValue("passmark")) return "0";
        }
        return "1";
    }

    /** An exam as the course detail lists it; status 0 passed, 1 failed, 3 not taken; rates as whole percents. */
    private static JSONObject examBrief(String user, JSONObject e) {
        String key = user + "|" + e.getString("examId");
        JSONObject last = attempts.get(key);
        Integer b = best.get(key);
        return object("examId", e.getString("examId"), "name", e.getString("name"),
                "itemCount", String.valueOf(e.getJSONArray("examItems").size()), "passmark", e.getString("passmark"),
                "durationLimit", e.getString("durationLimit"),
                "status", b == null ? "3" : b >= e.getIntValue("passmark") ? "0" : "1",
                "correctPercent", last == null ? "0" : String.valueOf(Math.round(last.getDoubleValue("correctPercent"))),
                "finishPercent", last == null ? "0" : String.valueOf(Math.round(last.getDoubleValue("finishPercent"))));
    }

    private static synchronized String count(String id) {
        downloads.put(id, downloads.containsKey(id) ? downloads.get(id) + 1 : 1);
        return String.valueOf(downloads.get(id));
    }

    private static int size(String path) {
        byte[] b = resource(path);
        return b == null ? 0 : b.length;
    }

    private static String url(String path) {
        return base + path;
    }

    private static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        return c;
    }

    private static JSONObject object(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
