/*
 * Working replacement for the story server: a small HTTP server on loopback that answers every
 * functionId the story module sends ({base}/client.action?functionId=F, JSON "body" as a POST form
 * field or GET query parameter, the user from the "Cookie: pin=..." header) from the in-memory Store.
 */
package storyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StoryServer {

    private static final int MAX_IMAGE = 5 * 1024 * 1024;
    private static final String NO_LOGIN = "请先登录";

    private final HttpServer server;
    final Store store;

    private StoryServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on 127.0.0.1 at the port (0 = a free port), with a fresh store from seed.json. */
    public static StoryServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final StoryServer s = new StoryServer(http, Store.load());
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                s.handle(ex);
            }
        });
        http.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the system property "story.server". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StoryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8880);
        System.out.println("Story server replacement at " + s.getBaseUrl() + " (set -Dstory.server=" + s.getBaseUrl() + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] img;
                synchronized (store) {
                    img = store.images.get(path.substring(5));
                }
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            if (path.startsWith("/pic/")) {
                // the seed's pictures: a placeholder file beside seed.json, one a kind
                String name = path.substring(5);
                InputStream in = name.indexOf('/') < 0 ? StoryServer.class.getResourceAsStream(name) : null;
                send(ex, in == null ? 404 : 200, "image/png", in == null ? new byte[0] : readAll(in));
                return;
            }
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                params.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String fid = params.get("functionId");
            String raw = params.get("body");
            JsonObject reply;
            JsonObject body = null;
            try {
                JsonElement e = JsonParser.parseString(raw == null || raw.trim().length() == 0 ? "{}" : raw);
                body = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
            synchronized (store) {
                reply = body == null ? err("body is not a JSON object") : call(fid == null ? "" : fid, body, pin(ex), base);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        err("unknown functionId " + fid).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                // the seed's picture paths are completed with the address the client used
                String text = reply.toString().replace("\"/pic/", "\"" + base + "/pic/");
                send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<String, String>();
        if (s == null || s.length() == 0) {
            return map;
        }
        for (String part : s.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The logged-in user's pin from the cookie, or null. */
    private static String pin(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String c : header.split(";")) {
                String t = c.trim();
                if (t.startsWith("pin=") && t.length() > 4) {
                    return URLDecoder.decode(t.substring(4), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    // ---- dispatch ----

    /** Fields a call cannot do without; a missing one gets the error reply. */
    private static final Map<String, String[]> REQUIRED = new HashMap<String, String[]>();

    static {
        String[][] req = {
            {"getStoryInfo", "storyId"}, {"doStoryAction", "storyId", "opType"}, {"getStoryActionCount", "storyId"},
            {"praiseUserList", "storyId"}, {"encourageStory", "storyId", "amount"}, {"pubReport", "storyId", "body"},
            {"getVideoUrl", "vu"}, {"getUploadUrl", "imgData"}, {"commentList", "storyId"},
            {"pubComment", "storyId", "commentBody"}, {"deleteComment", "storyId", "commentIndex"},
            {"getRedPoint", "queryType"}, {"getTopicStoryList", "topicId"}, {"getActivityWinnerList", "activityId"},
            {"getTopicCommentList", "topicId"}, {"pubTopicComment", "topicId", "commentBody"},
            {"praiseTopicComment", "commentId"}, {"voteForTopic", "topicId", "oType"},
            {"getRegisterTopicState", "topicId"}, {"registerTopic", "topicId"}, {"getTheme", "themeId"},
            {"getThemeStoryList", "themeId"}, {"getCircle", "circleId"}, {"getCircleStoryList", "circleId"},
            {"joinOrDropCircle", "circleId", "type"}, {"updateUserInfo", "userMap"}};
        for (String[] r : req) {
            REQUIRED.put(r[0], Arrays.copyOfRange(r, 1, r.length));
        }
    }

    private JsonObject call(String fid, JsonObject b, String pin, String base) {
        String[] req = REQUIRED.get(fid);
        for (int i = 0; req != null && i < req.length; i++) {
            if (s(b, req[i]).length() == 0) {
                return err("缺少参数 " + req[i]);
            }
        }
        switch (fid) {
            case "getIndexStoryList": return indexStoryList(b, pin);
            case "getStoryList": return storyList(b, pin);
            case "getStoryInfo": return storyInfo(b, pin);
            case "pubStory": return pubStory(b, pin);
            case "doStoryAction": return storyAction(b, pin);
            case "getStoryActionCount": return actionCount(b, pin);
            case "praiseUserList": return praiseUserList(b);
            case "userHomePage":
            case "getUserPraiseStoryList": return userHomePage(b, pin);
            case "encourageStory": return encourage(b, pin);
            case "getUploadUrl": return upload(b, base);
            case "shareStoryConfig": return shareConfig();
            case "pubReport": return pubReport(b, pin);
            case "getReportMessageList": return reportReasons();
            case "getVideoUrl": return videoUrl(b);
            case "commentList": return commentList(b, pin);
            case "pubComment": return pubComment(b, pin);
            case "deleteComment": return deleteComment(b, pin);
            case "updateUserInfo": return updateUser(b, pin, base);
            case "messageList": return messageList(b, pin);
            case "checkMessageBatch": return checkMessages(b, pin);
            case "getRedPoint": return redPoint(b, pin);
            case "getValidTopicList": return topicList(b);
            case "getTopic": return topic(b);
            case "getTopicStoryList": return topicStories(b, pin);
            case "getActivityWinnerList": return winners(b);
            case "getTopicCommentList": return topicComments(b, pin);
            case "pubTopicComment": return pubTopicComment(b, pin);
            case "praiseTopicComment": return praiseTopicComment(b, pin);
            case "voteForTopic": return vote(b, pin);
            case "getRegisterTopicState": return registerState(b, pin);
            case "registerTopic": return register(b, pin);
            case "getBannerList": return banners();
            case "getThemeList": return themeList();
            case "getTheme": return theme(b);
            case "getThemeStoryList": return themeStories(b, pin);
            case "getCircleList": return circleList(b, pin);
            case "getCircleListByUserId": return myCircles(b, pin);
            case "getCircle": return circle(b, pin);
            case "getCircleStoryList": return circleStories(b, pin);
            case "joinOrDropCircle": return joinOrDrop(b, pin);
            case "getWareList": return wareList(b, pin);
            case "search": return search(b);
            case "tip": return tip(b);
            default: return null;
        }
    }

    // ---- replies ----

    private JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("storyCode", "0");
        o.addProperty("resourceState", "200");
        o.addProperty("result", "0");
        o.addProperty("message", "");
        return o;
    }

    private static JsonObject err(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("storyCode", "1");
        o.addProperty("result", "1");
        o.addProperty("errInfo", msg);
        o.addProperty("message", msg);
        o.addProperty("resultInfo", msg);
        return o;
    }

    private static JsonObject noLogin() {
        JsonObject o = err(NO_LOGIN);
        o.addProperty("storyCode", "3");
        o.addProperty("result", "3");
        o.addProperty("resultCode", "3");
        return o;
    }

    private static String s(JsonObject b, String key) {
        return Store.str(b, key).trim();
    }

    private static long lng(String v, long def) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static int num(JsonObject b, String key, int def) {
        long n = lng(s(b, key), def);
        return n <= 0 ? def : (int) Math.min(n, 100);
    }

    private JsonArray stories(List<Store.Story> list, String viewer) {
        JsonArray arr = new JsonArray();
        for (Store.Story st : list) {
            arr.add(store.storyJson(st, viewer));
        }
        return arr;
    }

    /** The n stories after the cursor (date, id; id -1 = none) in a newest-first list; "older" pages down, else up. */
    private static List<Store.Story> page(List<Store.Story> src, long refDate, long refId, boolean older, int n) {
        List<Store.Story> out = new ArrayList<Store.Story>();
        if (refDate <= 0) {
            return new ArrayList<Store.Story>(src.subList(0, Math.min(n, src.size())));
        }
        for (Store.Story st : src) {
            boolean before = st.date < refDate || (refId >= 0 && st.date == refDate && st.id < refId);
            boolean after = st.date > refDate || (refId >= 0 && st.date == refDate && st.id > refId);
            if (older ? before : after) {
                out.add(st);
            }
        }
        if (older) {
            return new ArrayList<Store.Story>(out.subList(0, Math.min(n, out.size())));
        }
        return new ArrayList<Store.Story>(out.subList(Math.max(0, out.size() - n), out.size()));
    }

    /** offSet as a page number (small values, "" = 1) or as a pubDate cursor (epoch ms). */
    private static List<Store.Story> pageOrCursor(List<Store.Story> src, String offSet, int n) {
        long v = lng(offSet, 1);
        if (v < 1000000000L) {
            int from = (int) Math.max(0, (Math.max(v, 1) - 1) * n);
            return new ArrayList<Store.Story>(src.subList(Math.min(from, src.size()), Math.min(from + n, src.size())));
        }
        return page(src, v, -1, true, n);
    }

    private void putCursor(JsonObject o, List<Store.Story> page) {
        Store.Story last = page.isEmpty() ? null : page.get(page.size() - 1);
        o.addProperty("lastStoryId", last == null ? "" : String.valueOf(last.id));
        o.addProperty("lastStoryPubDate", last == null ? "" : String.valueOf(last.date));
    }

    // ---- stories ----

    private List<Store.Story> feed(boolean top) {
        List<Store.Story> out = new ArrayList<Store.Story>();
        for (Store.Story st : store.live()) {
            if (st.top == top) {
                out.add(st);
            }
        }
        return out;
    }

    private JsonObject indexStoryList(JsonObject b, String pin) {
        long now = System.currentTimeMillis();
        List<Store.Story> page = page(feed(false), 0, 0, true, num(b, "num", 10));
        JsonObject o = ok();
        o.add("topStoryList", stories(feed(true), pin));
        o.add("storyInfoList", stories(page, pin));
        putCursor(o, page);
        o.addProperty("lastReadTime", String.valueOf(now));
        // topic bars: topics whose stories hold at least three images
        JsonArray bars = new JsonArray();
        for (Store.Topic t : store.topics) {
            JsonArray imgs = new JsonArray();
            for (Store.Story st : store.live()) {
                if (t.id.equals(st.topicId)) {
                    for (JsonElement w : st.wares) {
                        JsonObject img = new JsonObject();
                        img.addProperty("imgURL", Store.str(w.getAsJsonObject(), "imgURL"));
                        imgs.add(img);
                    }
                }
            }
            if (imgs.size() >= 3) {
                JsonObject bar = new JsonObject();
                bar.addProperty("id", t.id);
                bar.addProperty("rank", String.valueOf(3 + bars.size() * 5));
                bar.addProperty("title", Store.str(t.data, "name"));
                bar.addProperty("UUIDUV", String.valueOf(store.participants(t)));
                bar.add("activityStoryList", imgs);
                bars.add(bar);
            }
        }
        o.add("barList", bars);
        long lastRead = lng(s(b, "lastReadTime"), now);
        int fresh = 0;
        for (Store.Story st : store.live()) {
            if (st.date > lastRead) {
                fresh++;
            }
        }
        o.addProperty("newStoryCount", String.valueOf(fresh));
        o.addProperty("messageCount", String.valueOf(unread(pin, "1,2,3,4")));
        o.addProperty("noticeCount", String.valueOf(newNotices(lng(s(b, "lastNoticeTime"), 0))));
        return o;
    }

    private JsonObject storyList(JsonObject b, String pin) {
        List<Store.Story> page = page(feed(false), lng(s(b, "refStoryPubDate"), 0), lng(s(b, "refStoryId"), -1),
                !"U".equals(s(b, "forward")), num(b, "num", 10));
        JsonObject o = ok();
        o.add("storyInfoList", stories(page, pin));
        putCursor(o, page);
        return o;
    }

    private JsonObject storyInfo(JsonObject b, String pin) {
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            JsonObject o = err("该内容已删除或不存在");
            o.addProperty("resourceState", "404");
            return o;
        }
        JsonObject o = ok();
        JsonObject info = store.storyJson(st, pin);
        o.add("storyInfo", info);
        o.addProperty("good", 1);
        o.add("datas", info.deepCopy());
        return o;
    }

    private JsonObject pubStory(JsonObject b, String pin) {
        if (pin == null) {
            JsonObject o = err(NO_LOGIN);
            o.addProperty("storyCode", "2");
            return o;
        }
        JsonArray entries = new JsonArray();
        JsonElement e = b.get("wareListInfo");
        try {
            if (e != null && e.isJsonArray()) {
                entries = e.getAsJsonArray();
            } else if (e != null && e.isJsonPrimitive() && e.getAsString().trim().length() > 0) {
                entries = JsonParser.parseString(e.getAsString()).getAsJsonArray();
            }
        } catch (RuntimeException ex) {
            return err("wareListInfo 格式错误");
        }
        String text = Store.str(b, "body");
        if (text.trim().length() == 0 && entries.size() == 0) {
            return err("内容不能为空");
        }
        Store.Story st = new Store.Story();
        for (String part : s(b, "takePartInfo").split(",")) {
            String[] kv = part.split(";");
            if (kv.length == 2 && "circle".equals(kv[0])) {
                if (store.circle(kv[1]) == null) {
                    return err("圈子不存在");
                }
                st.circleId = kv[1];
            } else if (kv.length == 2 && "topic".equals(kv[0])) {
                if (store.topic(kv[1]) == null) {
                    return err("话题不存在");
                }
                st.topicId = kv[1];
            }
        }
        int index = 0;
        for (JsonElement el : entries) {
            if (!el.isJsonObject()) {
                return err("wareListInfo 格式错误");
            }
            JsonObject w = el.getAsJsonObject();
            String wareId = s(w, "wareId");
            JsonObject entry;
            if (wareId.length() == 0) {
                if (s(w, "imgURL").length() == 0) {
                    return err("图片地址为空");
                }
                entry = store.imageEntry(s(w, "imgURL"), Store.str(w, "imgText"), index);
            } else {
                entry = store.wareEntry(wareId, index);
                if (entry == null) {
                    return err("商品不存在: " + wareId);
                }
            }
            if (w.has("isMainImg")) {
                entry.addProperty("isMainImg", "true".equals(s(w, "isMainImg")) ? "true" : "false");
            }
            index++;
            st.wares.add(entry);
        }
        st.id = ++store.seq;
        st.pin = pin;
        st.title = Store.str(b, "title");
        st.body = text;
        st.date = System.currentTimeMillis();
        store.user(pin);
        store.stories.add(st);
        JsonObject o = ok();
        o.addProperty("successInfo", "发布成功！");
        o.addProperty("storyId", String.valueOf(st.id));
        return o;
    }

    private JsonObject storyAction(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            return err("该内容已删除或不存在");
        }
        String op = s(b, "opType");
        if ("P".equals(op)) {
            if (!st.praises.containsKey(pin)) {
                st.praises.put(pin, System.currentTimeMillis());
                store.notify(st.pin, pin, st, "3", "1");
            }
        } else if ("UP".equals(op)) {
            st.praises.remove(pin);
        } else if ("D".equals(op)) {
            if (!st.pin.equals(pin)) {
                return err("只能删除自己发布的内容");
            }
            st.deleted = true;
        } else {
            return err("opType 无效: " + op);
        }
        JsonObject o = ok();
        o.addProperty("praiseCnt", String.valueOf(st.praises.size()));
        return o;
    }

    private JsonObject actionCount(JsonObject b, String pin) {
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            return err("该内容已删除或不存在");
        }
        JsonObject o = ok();
        o.addProperty("cnt", String.valueOf(st.praises.size()));
        o.addProperty("isPraise", pin != null && st.praises.containsKey(pin) ? "1" : "0");
        o.add("userInfoList", store.praiseUsers(st, Long.MAX_VALUE, num(b, "userNum", 10)));
        return o;
    }

    private JsonObject praiseUserList(JsonObject b) {
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            return err("该内容已删除或不存在");
        }
        JsonObject o = ok();
        o.addProperty("cnt", String.valueOf(st.praises.size()));
        o.add("userInfoList", store.praiseUsers(st, lng(s(b, "offSet"), Long.MAX_VALUE), num(b, "num", 50)));
        return o;
    }

    private JsonObject userHomePage(JsonObject b, String pin) {
        String uc = s(b, "UC");
        Store.User target;
        if (uc.length() == 0) {
            if (pin == null) {
                return noLogin();
            }
            target = store.user(pin);
        } else {
            target = store.userById(uc);
            if (target == null) {
                return err("用户不存在");
            }
        }
        String type = s(b, "storyType");
        int n = num(b, "num", 10);
        long refDate = lng(s(b, "refStoryPubDate"), 0);
        long refId = lng(s(b, "refStoryId"), -1);
        JsonArray list = new JsonArray();
        if (type.startsWith("userpraise")) {
            final Store.User who = target;
            List<Store.Story> liked = new ArrayList<Store.Story>();
            for (Store.Story st : store.live()) {
                if (st.praises.containsKey(who.pin)) {
                    liked.add(st);
                }
            }
            Collections.sort(liked, new Comparator<Store.Story>() {
                public int compare(Store.Story x, Store.Story y) {
                    int c = Long.compare(y.praises.get(who.pin), x.praises.get(who.pin));
                    return c != 0 ? c : Long.compare(y.id, x.id);
                }
            });
            for (Store.Story st : liked) {
                long d = st.praises.get(who.pin);
                if (list.size() < n && (refDate <= 0 || d < refDate || (d == refDate && st.id < refId))) {
                    JsonObject j = store.storyJson(st, pin);
                    j.addProperty("userPraiseDate", String.valueOf(d));
                    list.add(j);
                }
            }
        } else {
            List<Store.Story> own = new ArrayList<Store.Story>();
            for (Store.Story st : store.live()) {
                if (st.pin.equals(target.pin)) {
                    own.add(st);
                }
            }
            list = stories(page(own, refDate, refId, true, n), pin);
        }
        JsonObject o = ok();
        JsonObject info = store.userJson(target);
        info.addProperty("isSelfPage", target.pin.equals(pin) ? "1" : "0");
        int beans = 0;
        for (Store.Story st : store.live()) {
            if (st.pin.equals(target.pin)) {
                for (Integer v : st.bonus.values()) {
                    beans += v.intValue();
                }
            }
        }
        info.addProperty("isEncourage", beans > 0 ? "1" : "0");
        info.addProperty("encourageJingBeanNum", String.valueOf(beans));
        o.add("userInfo", info);
        o.add("storyInfoList", list);
        return o;
    }

    private JsonObject encourage(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            return err("该内容已删除或不存在");
        }
        long amount = lng(s(b, "amount"), 0);
        if (amount <= 0 || amount > 10000) {
            return err("打赏数量无效");
        }
        if (st.pin.equals(pin)) {
            return err("不能打赏自己");
        }
        Integer prev = st.bonus.get(pin);
        st.bonus.put(pin, (int) amount + (prev == null ? 0 : prev.intValue()));
        store.notify(st.pin, pin, st, "4", String.valueOf(amount));
        JsonObject o = ok();
        o.addProperty("resultInfo", "打赏成功");
        return o;
    }

    private String storeImage(String data, String base) {
        String v = data.trim();
        if (v.startsWith("data:") && v.indexOf(',') > 0) {
            v = v.substring(v.indexOf(',') + 1);
        }
        byte[] img = Base64.getMimeDecoder().decode(v);
        if (img.length == 0) {
            throw new IllegalArgumentException("empty");
        }
        if (img.length > MAX_IMAGE) {
            return null;
        }
        String name = (++store.seq) + ".jpg";
        store.images.put(name, img);
        return base + "/img/" + name;
    }

    private JsonObject upload(JsonObject b, String base) {
        String data = Store.str(b, "imgData");
        if (data.trim().length() == 0) {
            return err("imgData 为空");
        }
        String url;
        try {
            url = storeImage(data, base);
        } catch (IllegalArgumentException e) {
            return err("imgData 不是有效的 Base64 图片");
        }
        if (url == null) {
            JsonObject o = err("图片过大");
            o.addProperty("storyCode", "101");
            return o;
        }
        JsonObject o = ok();
        o.addProperty("imgURL", url);
        return o;
    }

    private JsonObject shareConfig() {
        JsonObject o = ok();
        for (Map.Entry<String, JsonElement> e : store.share.entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        o.addProperty("shareSwitch", true);
        return o;
    }

    private JsonObject pubReport(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            return err("该内容已删除或不存在");
        }
        String why = s(b, "body");
        if (why.length() == 0) {
            return err("请选择举报原因");
        }
        st.reports.add(pin + ": " + why);
        JsonObject o = ok();
        o.addProperty("successInfo", "举报成功，感谢您的反馈");
        return o;
    }

    private JsonObject reportReasons() {
        JsonObject o = ok();
        o.add("reportMessageList", store.reportReasons.deepCopy());
        return o;
    }

    private JsonObject videoUrl(JsonObject b) {
        String vu = s(b, "vu");
        for (Store.Story st : store.live()) {
            for (JsonElement v : st.videos) {
                if (vu.length() > 0 && vu.equals(Store.str(v.getAsJsonObject(), "vu"))) {
                    String url = Store.str(v.getAsJsonObject(), "url");
                    JsonObject o = ok();
                    o.addProperty("videoUrl", url);
                    JsonObject urls = new JsonObject();
                    urls.addProperty("get720p", url);
                    JsonObject file = new JsonObject();
                    file.add("urls", urls);
                    JsonArray files = new JsonArray();
                    files.add(file);
                    o.add("baseFileList", files);
                    return o;
                }
            }
        }
        return err("视频不存在: " + vu);
    }

    // ---- comments ----

    private JsonObject commentList(JsonObject b, String pin) {
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            return err("该内容已删除或不存在");
        }
        long ref = lng(s(b, "refCommentId"), Long.MAX_VALUE);
        boolean up = !"D".equals(s(b, "forward"));
        int n = num(b, "num", 15);
        List<Store.Comment> sel = new ArrayList<Store.Comment>();
        List<Store.Comment> all = new ArrayList<Store.Comment>(st.comments);
        if (up) {
            Collections.reverse(all);
        }
        for (Store.Comment c : all) {
            if (sel.size() < n && (up ? c.id < ref : c.id > ref)) {
                sel.add(c);
            }
        }
        // up gives newest first; reverse "true" wants newest first
        if (up != "true".equals(s(b, "reverse"))) {
            Collections.reverse(sel);
        }
        JsonArray arr = new JsonArray();
        for (Store.Comment c : sel) {
            arr.add(store.commentJson(st, c, pin));
        }
        JsonObject o = ok();
        o.addProperty("commentCnt", String.valueOf(st.comments.size()));
        o.addProperty("canPub", true);
        o.add("commentList", arr);
        o.addProperty("good", 1);
        JsonObject result = new JsonObject();
        result.add("commentList", arr.deepCopy());
        result.addProperty("commentNumber", String.valueOf(st.comments.size()));
        o.add("result", result);
        return o;
    }

    private JsonObject pubComment(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            return err("该内容已删除或不存在");
        }
        String text = s(b, "commentBody");
        if (text.length() == 0) {
            return err("评论内容不能为空");
        }
        if (text.length() > 500) {
            return err("评论内容过长");
        }
        String replyId = s(b, "replyedCommentIndex");
        Store.Comment replied = null;
        if (replyId.length() > 0) {
            for (Store.Comment c : st.comments) {
                if (String.valueOf(c.id).equals(replyId)) {
                    replied = c;
                }
            }
            if (replied == null) {
                return err("回复的评论不存在");
            }
        }
        Store.Comment c = new Store.Comment();
        c.id = ++store.seq;
        c.pin = pin;
        c.date = System.currentTimeMillis();
        c.body = replied == null ? text : "回复" + store.user(replied.pin).nickName + ":" + text;
        st.comments.add(c);
        store.notify(st.pin, pin, st, "1", "1");
        if (replied != null) {
            store.notify(replied.pin, pin, st, "2", text);
        }
        JsonObject o = ok();
        o.addProperty("commentCnt", String.valueOf(st.comments.size()));
        o.addProperty("successInfo", "发表成功！");
        o.add("commentInfo", store.commentJson(st, c, pin));
        return o;
    }

    private JsonObject deleteComment(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Story st = store.story(s(b, "storyId"));
        if (st == null) {
            return err("该内容已删除或不存在");
        }
        String id = s(b, "commentIndex");
        for (Iterator<Store.Comment> it = st.comments.iterator(); it.hasNext(); ) {
            Store.Comment c = it.next();
            if (String.valueOf(c.id).equals(id)) {
                if (!pin.equals(c.pin) && !pin.equals(st.pin)) {
                    return err("无权删除该评论");
                }
                it.remove();
                JsonObject o = ok();
                o.addProperty("commentCnt", String.valueOf(st.comments.size()));
                o.addProperty("successInfo", "删除成功");
                return o;
            }
        }
        return err("评论不存在");
    }

    // ---- users and messages ----

    private JsonObject updateUser(JsonObject b, String pin, String base) {
        if (pin == null) {
            return noLogin();
        }
        JsonObject map = null;
        JsonElement e = b.get("userMap");
        try {
            if (e != null && e.isJsonObject()) {
                map = e.getAsJsonObject();
            } else if (e != null && e.isJsonPrimitive()) {
                map = JsonParser.parseString(e.getAsString()).getAsJsonObject();
            }
        } catch (RuntimeException ex) {
            map = null;
        }
        if (map == null || map.size() == 0) {
            return err("userMap 为空");
        }
        Store.User u = store.user(pin);
        if (map.has("nickName")) {
            String nick = s(map, "nickName");
            if (nick.length() == 0) {
                return err("昵称不能为空");
            }
            if (nick.length() > 20) {
                return err("昵称不能超过20个字");
            }
            u.nickName = nick;
        }
        if (map.has("selfintroduction")) {
            String intro = s(map, "selfintroduction");
            if (intro.length() > 100) {
                return err("简介不能超过100个字");
            }
            u.intro = intro;
        }
        try {
            if (map.has("headPicStream")) {
                String url = storeImage(Store.str(map, "headPicStream"), base);
                if (url == null) {
                    return err("图片过大");
                }
                u.imgURL = url;
            }
            if (map.has("bgPicStream")) {
                String url = storeImage(Store.str(map, "bgPicStream"), base);
                if (url == null) {
                    return err("图片过大");
                }
                u.bgImgURL = url;
            }
        } catch (IllegalArgumentException ex) {
            return err("图片数据无效");
        }
        JsonObject o = ok();
        o.addProperty("successInfo", "修改成功");
        o.add("userInfo", store.userJson(u));
        return o;
    }

    private int unread(String pin, String types) {
        int n = 0;
        if (pin != null) {
            List<String> ts = Arrays.asList(types.split(","));
            for (Store.Msg m : store.messages) {
                if (!m.read && m.to.equals(pin) && ts.contains(m.type)) {
                    n++;
                }
            }
        }
        return n;
    }

    private int newNotices(long since) {
        int n = 0;
        for (JsonObject no : store.notices) {
            if (lng(Store.str(no, "date"), 0) > since) {
                n++;
            }
        }
        return n;
    }

    private JsonObject messageList(JsonObject b, String pin) {
        int n = num(b, "num", 50);
        long before = lng(s(b, "offSet"), Long.MAX_VALUE);
        List<JsonObject> items = new ArrayList<JsonObject>();
        if ("notice".equals(s(b, "mType"))) {
            for (JsonObject no : store.notices) {
                items.add(no.deepCopy());
            }
        } else {
            if (pin == null) {
                return noLogin();
            }
            List<String> ts = Arrays.asList((s(b, "messageType").length() == 0 ? "1,2,3,4" : s(b, "messageType")).split(","));
            for (Store.Msg m : store.messages) {
                if (m.to.equals(pin) && ts.contains(m.type)) {
                    Store.Story st = null;
                    for (Store.Story x : store.stories) {
                        if (String.valueOf(x.id).equals(m.storyId)) {
                            st = x;
                        }
                    }
                    JsonObject j = new JsonObject();
                    j.addProperty("storyId", m.storyId);
                    String img = st == null ? "" : Store.str(store.storyJson(st, pin), "mainImageUrl");
                    j.addProperty("imgURL", img.length() > 0 ? img : store.user(m.from).imgURL);
                    j.addProperty("type", m.type);
                    j.addProperty("data", m.data);
                    j.addProperty("date", String.valueOf(m.date));
                    j.addProperty("replyUserNikeName", store.user(m.from).nickName);
                    j.addProperty("isDel", st == null || st.deleted ? "1" : "0");
                    j.addProperty("isRead", m.read ? "1" : "0");
                    items.add(j);
                }
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(lng(Store.str(y, "date"), 0), lng(Store.str(x, "date"), 0));
            }
        });
        JsonArray arr = new JsonArray();
        int left = 0;
        for (JsonObject j : items) {
            if (lng(Store.str(j, "date"), 0) < before) {
                if (arr.size() < n) {
                    arr.add(j);
                } else {
                    left++;
                }
            }
        }
        JsonObject o = ok();
        o.add("messageList", arr);
        o.addProperty("hasMore", left > 0 ? "1" : "0");
        return o;
    }

    private JsonObject checkMessages(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        long upTo = lng(s(b, "date"), Long.MAX_VALUE);
        List<String> ts = Arrays.asList((s(b, "messageType").length() == 0 ? "1,2,3,4" : s(b, "messageType")).split(","));
        for (Store.Msg m : store.messages) {
            if (m.to.equals(pin) && ts.contains(m.type) && m.date <= upTo) {
                m.read = true;
            }
        }
        JsonObject o = ok();
        o.addProperty("messageCount", String.valueOf(unread(pin, "1,2,3,4")));
        return o;
    }

    private JsonObject redPoint(JsonObject b, String pin) {
        String type = s(b, "queryType");
        long since = lng(s(b, "queryData"), 0);
        boolean dot = false;
        if ("firstPageActivity".equals(type)) {
            for (Store.Topic t : store.topics) {
                dot |= t.start > since && t.start <= System.currentTimeMillis();
            }
        } else if ("message".equals(type)) {
            dot = unread(pin, "1,2,3,4") > 0;
        } else if ("notice".equals(type)) {
            dot = newNotices(since) > 0;
        } else {
            return err("queryType 无效: " + type);
        }
        JsonObject o = ok();
        o.addProperty("result", dot ? "true" : "false");
        return o;
    }

    // ---- topics and themes ----

    private JsonObject topicList(JsonObject b) {
        int n = num(b, "num", 10);
        String circleId = s(b, "circleId");
        long lastRead = lng(s(b, "lastReadTimeStamp"), 0);
        String cursor = s(b, "startTimeStamp").length() > 0 ? s(b, "startTimeStamp") : s(b, "offSet");
        long v = lng(cursor, 1);
        List<Store.Topic> list = new ArrayList<Store.Topic>();
        for (Store.Topic t : store.topics) {
            if (circleId.length() == 0 || circleId.equals(Store.str(t.data, "circleId"))) {
                list.add(t);
            }
        }
        Collections.sort(list, new Comparator<Store.Topic>() {
            public int compare(Store.Topic x, Store.Topic y) {
                return Long.compare(y.start, x.start);
            }
        });
        JsonArray arr = new JsonArray();
        int skip = v < 1000000000L ? (int) ((Math.max(v, 1) - 1) * n) : 0;
        for (Store.Topic t : list) {
            if (v >= 1000000000L && t.start >= v) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            if (arr.size() < n) {
                arr.add(store.topicJson(t, lastRead));
            }
        }
        JsonObject o = ok();
        o.add("topicList", arr);
        return o;
    }

    private Store.Topic topicOf(JsonObject b) {
        String id = s(b, "topicId").length() > 0 ? s(b, "topicId") : s(b, "id");
        return store.topic(id.length() > 0 ? id : s(b, "activityId"));
    }

    private JsonObject topic(JsonObject b) {
        Store.Topic t = topicOf(b);
        JsonObject o = ok();
        if (t == null) {
            o.addProperty("resourceState", "404");
            return o;
        }
        for (Map.Entry<String, JsonElement> e : store.topicJson(t, 0).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private JsonObject topicStories(JsonObject b, String pin) {
        Store.Topic t = topicOf(b);
        if (t == null) {
            return err("话题不存在");
        }
        List<Store.Story> list = new ArrayList<Store.Story>();
        for (Store.Story st : store.live()) {
            if (t.id.equals(st.topicId)) {
                list.add(st);
            }
        }
        JsonObject o = ok();
        o.add("storyInfoList", stories(pageOrCursor(list, s(b, "offSet"), num(b, "num", 10)), pin));
        return o;
    }

    private JsonObject winners(JsonObject b) {
        Store.Topic t = topicOf(b);
        if (t == null) {
            return err("活动不存在");
        }
        JsonArray arr = new JsonArray();
        for (JsonElement w : t.winners) {
            JsonObject u = store.userJson(store.user(Store.str(w.getAsJsonObject(), "pin")));
            u.addProperty("prizeType", Store.str(w.getAsJsonObject(), "prizeType"));
            arr.add(u);
        }
        JsonObject o = ok();
        o.add("winnerList", arr);
        return o;
    }

    private JsonObject pkComment(Store.PkComment c, String pin) {
        Store.User u = store.user(c.pin);
        JsonObject j = new JsonObject();
        j.addProperty("commentId", String.valueOf(c.id));
        j.addProperty("nickName", u.nickName);
        j.addProperty("imgURL", u.imgURL);
        j.addProperty("plusCode", u.plusCode);
        j.addProperty("plusUrl", u.plusUrl);
        j.addProperty("content", c.content);
        j.addProperty("voteType", c.voteType);
        j.addProperty("praiseNum", String.valueOf(c.praisers.size()));
        j.addProperty("canPraise", pin != null && c.praisers.contains(pin) ? "1" : "0");
        return j;
    }

    private JsonObject topicComments(JsonObject b, String pin) {
        Store.Topic t = topicOf(b);
        if (t == null) {
            return err("话题不存在");
        }
        int n = num(b, "num", 20);
        long ref = lng(s(b, "refCommentId"), 0);
        JsonArray arr = new JsonArray();
        for (int i = t.pkComments.size() - 1; i >= 0 && arr.size() < n; i--) {
            Store.PkComment c = t.pkComments.get(i);
            if (ref <= 0 || c.id < ref) {
                arr.add(pkComment(c, pin));
            }
        }
        JsonObject o = ok();
        o.add("commentList", arr);
        o.addProperty("commentCount", String.valueOf(t.pkComments.size()));
        return o;
    }

    private JsonObject pubTopicComment(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Topic t = topicOf(b);
        if (t == null) {
            return err("话题不存在");
        }
        if (System.currentTimeMillis() > t.end) {
            return err("话题已结束");
        }
        String text = s(b, "commentBody");
        if (text.length() < 3 || text.length() > 140) {
            return err("评论需3到140个字");
        }
        String side = s(b, "oType");
        if (!"0".equals(side) && !"1".equals(side)) {
            side = t.votes.containsKey(pin) ? t.votes.get(pin) : "1";
        }
        Store.PkComment c = new Store.PkComment();
        c.id = ++store.seq;
        c.pin = pin;
        c.content = text;
        c.voteType = side;
        c.date = System.currentTimeMillis();
        t.pkComments.add(c);
        JsonObject o = ok();
        for (Map.Entry<String, JsonElement> e : pkComment(c, pin).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("resultCode", "0");
        return o;
    }

    private JsonObject praiseTopicComment(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        String id = s(b, "commentId");
        for (Store.Topic t : store.topics) {
            for (Store.PkComment c : t.pkComments) {
                if (String.valueOf(c.id).equals(id)) {
                    JsonObject o = ok();
                    if ("0".equals(s(b, "oType"))) {
                        c.praisers.remove(pin);
                        o.addProperty("resultCode", "0");
                    } else if (c.praisers.add(pin)) {
                        o.addProperty("resultCode", "0");
                    } else {
                        o.addProperty("resultCode", "1");
                        o.addProperty("message", "已经赞过了");
                    }
                    o.addProperty("praiseNum", String.valueOf(c.praisers.size()));
                    return o;
                }
            }
        }
        return err("评论不存在");
    }

    private JsonObject vote(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Topic t = topicOf(b);
        if (t == null || !"3".equals(Store.str(t.data, "classCode"))) {
            return err("PK话题不存在");
        }
        String side = s(b, "oType");
        if (!"0".equals(side) && !"1".equals(side)) {
            return err("oType 无效: " + side);
        }
        if (System.currentTimeMillis() > t.end) {
            return err("话题已结束");
        }
        JsonObject o = ok();
        if (t.votes.containsKey(pin)) {
            o.addProperty("supportCode", "1");
            o.addProperty("message", "您已经投过票了");
            o.addProperty("voteType", t.votes.get(pin));
        } else {
            t.votes.put(pin, side);
            o.addProperty("supportCode", "0");
            o.addProperty("message", "投票成功");
            o.addProperty("voteType", side);
        }
        JsonObject tj = store.topicJson(t, 0);
        o.addProperty("canComment", "1");
        o.addProperty("supportNum", Store.str(tj, "supportNum"));
        o.addProperty("againstNum", Store.str(tj, "againstNum"));
        return o;
    }

    private JsonObject registerState(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Topic t = topicOf(b);
        if (t == null) {
            return err("话题不存在");
        }
        long now = System.currentTimeMillis();
        boolean signed = t.signUps.containsKey(pin);
        int state = now < t.start ? 1 : now > t.end ? (signed ? 6 : 4) : signed ? 3 : 2;
        JsonObject o = ok();
        o.addProperty("topicState", String.valueOf(state));
        o.addProperty("dangerUser", "0");
        o.addProperty("currentTime", String.valueOf(now));
        return o;
    }

    private JsonObject register(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Topic t = topicOf(b);
        if (t == null || !"1".equals(Store.str(t.data, "topicType"))) {
            return err("该话题无需报名");
        }
        long now = System.currentTimeMillis();
        if (now < t.start || now > t.end) {
            return err("不在报名时间内");
        }
        if (s(b, "name").length() == 0) {
            return err("请填写姓名");
        }
        if (!s(b, "phone").matches("[1][3578]\\d{9}")) {
            return err("手机号码格式不正确");
        }
        JsonObject o = ok();
        if (t.signUps.containsKey(pin)) {
            o.addProperty("resultCode", "1");
            o.addProperty("message", "您已报名");
            return o;
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"name", "phone", "qq", "addr", "remark"}) {
            info.addProperty(k, s(b, k));
        }
        t.signUps.put(pin, info);
        o.addProperty("resultCode", "0");
        o.addProperty("successInfo", "报名成功");
        return o;
    }

    private JsonObject banners() {
        JsonObject o = ok();
        JsonArray arr = new JsonArray();
        for (JsonObject j : store.banners) {
            arr.add(j.deepCopy());
        }
        o.add("bannerList", arr);
        return o;
    }

    private JsonObject themeList() {
        JsonArray arr = new JsonArray();
        for (JsonObject t : store.themes) {
            arr.add(t.deepCopy());
        }
        JsonObject o = ok();
        o.add("themeList", arr);
        return o;
    }

    private JsonObject theme(JsonObject b) {
        JsonObject t = store.theme(s(b, "themeId"));
        JsonObject o = ok();
        if (t == null) {
            o.addProperty("resourceState", "404");
            return o;
        }
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        o.addProperty("topicId", Store.str(t, "themeId"));
        o.addProperty("oType", "theme");
        return o;
    }

    private JsonObject themeStories(JsonObject b, String pin) {
        if (store.theme(s(b, "themeId")) == null) {
            return err("专题不存在");
        }
        List<Store.Story> list = new ArrayList<Store.Story>();
        for (Store.Story st : store.live()) {
            if (s(b, "themeId").equals(st.themeId)) {
                list.add(st);
            }
        }
        JsonObject o = ok();
        o.add("storyInfoList", stories(pageOrCursor(list, s(b, "offSet"), num(b, "num", 10)), pin));
        return o;
    }

    // ---- circles ----

    private List<Store.Circle> byRank(boolean joined, String pin) {
        List<Store.Circle> list = new ArrayList<Store.Circle>();
        for (Store.Circle c : store.circles) {
            if ((pin != null && c.members.contains(pin)) == joined) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<Store.Circle>() {
            public int compare(Store.Circle x, Store.Circle y) {
                return x.rank - y.rank;
            }
        });
        return list;
    }

    private JsonObject circleList(JsonObject b, String pin) {
        long after = lng(s(b, "lastCircleRank"), 0);
        int n = num(b, "num", 20);
        JsonArray arr = new JsonArray();
        for (Store.Circle c : byRank(false, pin)) {
            if (c.rank > after && arr.size() < n) {
                arr.add(store.circleJson(c, pin));
            }
        }
        JsonObject o = ok();
        o.add("circleList", arr);
        return o;
    }

    private JsonObject myCircles(JsonObject b, String pin) {
        boolean home = "true".equals(s(b, "isHomepage"));
        if (pin == null && !home) {
            return noLogin();
        }
        JsonArray mine = new JsonArray();
        for (Store.Circle c : byRank(true, pin)) {
            mine.add(store.circleJson(c, pin));
        }
        JsonArray rec = new JsonArray();
        if (home) {
            for (Store.Circle c : byRank(false, pin)) {
                rec.add(store.circleJson(c, pin));
            }
        }
        JsonObject o = ok();
        o.addProperty("isSuccess", "true");
        o.add("myCircleList", mine);
        o.add("recommendCircleList", rec);
        return o;
    }

    private JsonObject circle(JsonObject b, String pin) {
        Store.Circle c = store.circle(s(b, "circleId"));
        if (c == null) {
            JsonObject o = err("圈子不存在");
            o.addProperty("resourceState", "404");
            return o;
        }
        JsonObject o = ok();
        for (Map.Entry<String, JsonElement> e : store.circleJson(c, pin).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        JsonArray banners = new JsonArray();
        JsonArray newBanners = new JsonArray();
        for (JsonObject j : store.banners) {
            banners.add(j.deepCopy());
            JsonObject nb = new JsonObject();
            nb.addProperty("image", Store.str(j, "bannerURL"));
            nb.addProperty("type", Store.str(j, "type"));
            nb.addProperty("data", Store.str(j, "data"));
            newBanners.add(nb);
        }
        o.add("bannerList", banners);
        JsonObject floor = new JsonObject();
        floor.addProperty("image", Store.str(c.data, "bgImg"));
        floor.add("bannerList", newBanners);
        o.add("newBannerInfo", floor);
        JsonArray functions = new JsonArray();
        String storyId = "";
        for (Store.Story st : store.live()) {
            if (c.id.equals(st.circleId)) {
                storyId = String.valueOf(st.id);
                break;
            }
        }
        // "Story" opens a story of the circle by its id
        String[][] fs = {{"TopicList", c.id, "话题"}, {"Story", storyId, "精选故事"},
                {"H5", "http://m.story.test/circle/" + c.id + "/rules", "圈规"}};
        for (int i = 0; i < fs.length; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("id", String.valueOf(i + 1));
            f.addProperty("type", fs[i][0]);
            f.addProperty("data", fs[i][1]);
            f.addProperty("name", fs[i][2]);
            f.addProperty("icon", "/pic/circle.png");
            functions.add(f);
        }
        o.add("functionFloor", functions);
        JsonArray tabs = new JsonArray();
        String[][] ts = {{"new", "最新"}, {"hot", "最热"}};
        for (int i = 0; i < ts.length; i++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", ts[i][0]);
            tab.addProperty("name", ts[i][1]);
            tab.addProperty("index", String.valueOf(i));
            tabs.add(tab);
        }
        o.add("tabList", tabs);
        JsonObject share = new JsonObject();
        share.addProperty("URL", Store.str(store.share, "URL").replace("/story/", "/circle/") + c.id);
        share.addProperty("shareSwitch", true);
        o.add("shareInfo", share);
        return o;
    }

    private JsonObject circleStories(JsonObject b, String pin) {
        Store.Circle c = store.circle(s(b, "circleId"));
        if (c == null) {
            return err("圈子不存在");
        }
        int n = num(b, "num", 10);
        String tab = s(b, "tabId").length() > 0 ? s(b, "tabId") : s(b, "oType");
        String cursor = s(b, "refStoryPubDate").length() > 0 ? s(b, "refStoryPubDate") : s(b, "offset");
        List<Store.Story> list = new ArrayList<Store.Story>();
        for (Store.Story st : store.live()) {
            if (c.id.equals(st.circleId)) {
                list.add(st);
            }
        }
        List<Store.Story> page;
        boolean more;
        if ("hot".equals(tab)) {
            Collections.sort(list, new Comparator<Store.Story>() {
                public int compare(Store.Story x, Store.Story y) {
                    return y.praises.size() - x.praises.size();
                }
            });
            int p = (int) Math.max(1, lng(s(b, "page"), 1));
            int from = Math.min((p - 1) * n, list.size());
            page = new ArrayList<Store.Story>(list.subList(from, Math.min(from + n, list.size())));
            more = from + n < list.size();
        } else {
            page = page(list, lng(cursor, 0), -1, true, n);
            more = !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1;
        }
        JsonObject o = ok();
        JsonArray arr = stories(page, pin);
        o.add("storyInfoList", arr);
        JsonArray content = new JsonArray();
        for (JsonElement e : arr) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "2");
            item.add("extInfo", e.deepCopy());
            content.add(item);
        }
        o.add("contentList", content);
        o.addProperty("offset", page.isEmpty() ? cursor : String.valueOf(page.get(page.size() - 1).date));
        o.addProperty("hasMore", more ? "1" : "0");
        return o;
    }

    private JsonObject joinOrDrop(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        Store.Circle c = store.circle(s(b, "circleId"));
        if (c == null) {
            JsonObject o = err("圈子不存在");
            o.addProperty("resultCode", "2");
            return o;
        }
        String type = s(b, "type");
        boolean changed;
        if ("join".equals(type)) {
            changed = c.members.add(pin);
        } else if ("drop".equals(type)) {
            changed = c.members.remove(pin);
        } else {
            return err("type 无效: " + type);
        }
        boolean join = "join".equals(type);
        String msg = changed ? (join ? "加入成功" : "已退出") : (join ? "已加入该圈子" : "未加入该圈子");
        JsonObject o = ok();
        o.addProperty("resultCode", changed ? "0" : "1");
        o.addProperty("message", msg);
        o.addProperty("hint", Store.str(c.data, "name"));
        o.addProperty("status", changed ? "0" : "1");
        o.addProperty("statusDesc", msg);
        o.addProperty("userCnt", String.valueOf(c.members.size()));
        o.addProperty("inCircle", c.members.contains(pin) ? "true" : "false");
        return o;
    }

    // ---- products and search ----

    private JsonObject wareList(JsonObject b, String pin) {
        if (pin == null) {
            return noLogin();
        }
        String source = s(b, "source");
        List<String> ids = s(b, "wareIds").length() == 0 ? null : Arrays.asList(s(b, "wareIds").split(","));
        long before = lng(s(b, "offSet"), Long.MAX_VALUE);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : store.products) {
            String src = Store.str(p, "source");
            boolean bySource = source.length() == 0 || Arrays.asList(source.split(",")).contains(src);
            if (bySource && (ids == null || ids.contains(Store.str(p, "wareId"))) && lng(Store.str(p, "dateScore"), 0) < before) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(lng(Store.str(y, "dateScore"), 0), lng(Store.str(x, "dateScore"), 0));
            }
        });
        JsonArray arr = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(num(b, "num", 20), list.size()))) {
            JsonObject j = new JsonObject();
            for (String k : new String[]{"wareId", "imgURL", "dateScore", "source", "wname", "price"}) {
                j.addProperty(k, Store.str(p, k));
            }
            arr.add(j);
        }
        JsonObject o = ok();
        o.add("wareInfoList", arr);
        return o;
    }

    private List<JsonObject> matching(String keyword) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String k = keyword.toLowerCase();
        for (JsonObject p : store.products) {
            if (Store.str(p, "wname").toLowerCase().contains(k)) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonObject search(JsonObject b) {
        List<JsonObject> found = matching(s(b, "keyword"));
        int size = num(b, "pagesize", 10);
        int p = (int) Math.max(1, lng(s(b, "page"), 1));
        int from = Math.min((p - 1) * size, found.size());
        JsonArray arr = new JsonArray();
        for (JsonObject w : found.subList(from, Math.min(from + size, found.size()))) {
            JsonObject j = new JsonObject();
            j.addProperty("wareId", Store.str(w, "wareId"));
            j.addProperty("wareName", Store.str(w, "wname"));
            j.addProperty("imgURL", Store.str(w, "imgURL"));
            j.addProperty("warePrice", Store.str(w, "price"));
            j.addProperty("favorableRate", Store.str(w, "favorableRate"));
            j.addProperty("commentCount", Store.str(w, "commentCount"));
            arr.add(j);
        }
        JsonObject o = ok();
        o.add("wareList", arr);
        o.addProperty("page", String.valueOf(p));
        o.addProperty("wareCount", String.valueOf(found.size()));
        return o;
    }

    private JsonObject tip(JsonObject b) {
        String k = s(b, "keyword");
        JsonArray tips = new JsonArray();
        JsonArray words = new JsonArray();
        if (k.length() > 0) {
            for (JsonObject w : matching(k)) {
                JsonObject t = new JsonObject();
                t.addProperty("wname", Store.str(w, "wname"));
                t.addProperty("tipNumber", String.valueOf(matching(Store.str(w, "wname")).size()));
                tips.add(t);
                JsonObject kw = new JsonObject();
                kw.addProperty("wname", Store.str(w, "wname"));
                kw.addProperty("imgurl", "");
                kw.addProperty("quentWord", k);
                words.add(kw);
            }
        }
        JsonObject o = ok();
        o.add("tip", tips);
        o.add("keywords", words);
        return o;
    }
}
