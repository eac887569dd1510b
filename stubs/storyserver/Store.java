/*
 * Working replacement for the story server's data: the in-memory store of the story server
 * replacement, seeded from seed.json beside this class, and the JSON shapes the module's parsers read.
 */
package storyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final long MIN = 60000L;
    static final long HOUR = 60 * MIN;

    static final class User {
        String pin, userId, nickName, imgURL, bgImgURL, intro, plusCode, plusUrl;
        JsonArray features = new JsonArray();
    }

    static final class Comment {
        long id, date;
        String pin, body;
    }

    static final class Story {
        long id, date;
        String pin, title, body, circleId, topicId, themeId;
        boolean top, deleted;
        JsonArray texts = new JsonArray(), wares = new JsonArray(), videos = new JsonArray();
        LinkedHashMap<String, Long> praises = new LinkedHashMap<String, Long>();
        LinkedHashMap<String, Integer> bonus = new LinkedHashMap<String, Integer>();
        List<Comment> comments = new ArrayList<Comment>();
        List<String> reports = new ArrayList<String>();
    }

    static final class PkComment {
        long id, date;
        String pin, content, voteType;
        Set<String> praisers = new HashSet<String>();
    }

    static final class Topic {
        String id;
        JsonObject data;
        long start, end;
        Map<String, String> votes = new HashMap<String, String>();
        List<PkComment> pkComments = new ArrayList<PkComment>();
        Map<String, JsonObject> signUps = new HashMap<String, JsonObject>();
        JsonArray winners = new JsonArray();
    }

    static final class Circle {
        String id;
        JsonObject data;
        int rank;
        Set<String> members = new HashSet<String>();
    }

    static final class Msg {
        String to, storyId, type, data, from;
        long date;
        boolean read;
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final List<Story> stories = new ArrayList<Story>();
    final List<Topic> topics = new ArrayList<Topic>();
    final List<JsonObject> themes = new ArrayList<JsonObject>();
    final List<Circle> circles = new ArrayList<Circle>();
    final List<JsonObject> products = new ArrayList<JsonObject>();
    final List<JsonObject> notices = new ArrayList<JsonObject>();
    final List<JsonObject> banners = new ArrayList<JsonObject>();
    final List<Msg> messages = new ArrayList<Msg>();
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    JsonArray reportReasons = new JsonArray();
    JsonObject share = new JsonObject();
    long seq = 5000;

    /** Loads the seed; dates in it are relative ("ago" minutes before now, "start"/"end" hours from now). */
    static Store load() {
        Store s = new Store();
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("storyserver/seed.json not on the class path");
        }
        JsonObject seed;
        try {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            in.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = s.user(str(o, "pin"));
            u.userId = str(o, "userId");
            u.nickName = str(o, "nickName");
            u.imgURL = str(o, "imgURL");
            u.bgImgURL = str(o, "bgImgURL");
            u.intro = str(o, "selfIntroduction");
            u.plusCode = str(o, "plusCode");
            u.plusUrl = str(o, "plusUrl");
            if (o.has("userFeatureList")) {
                u.features = o.getAsJsonArray("userFeatureList");
            }
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            s.products.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("circles")) {
            JsonObject o = e.getAsJsonObject();
            Circle c = new Circle();
            c.id = str(o, "id");
            c.rank = Integer.parseInt(str(o, "rank"));
            for (JsonElement m : o.getAsJsonArray("members")) {
                c.members.add(m.getAsString());
            }
            o.remove("members");
            c.data = o;
            s.circles.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = str(o, "topicId");
            t.start = now + o.get("start").getAsLong() * HOUR;
            t.end = now + o.get("end").getAsLong() * HOUR;
            if (o.has("votes")) {
                for (Map.Entry<String, JsonElement> v : o.getAsJsonObject("votes").entrySet()) {
                    t.votes.put(v.getKey(), v.getValue().getAsString());
                }
            }
            if (o.has("pkComments")) {
                for (JsonElement c : o.getAsJsonArray("pkComments")) {
                    JsonObject co = c.getAsJsonObject();
                    PkComment pc = new PkComment();
                    pc.id = ++s.seq;
                    pc.pin = str(co, "pin");
                    pc.content = str(co, "content");
                    pc.voteType = str(co, "voteType");
                    pc.date = now - co.get("ago").getAsLong() * MIN;
                    t.pkComments.add(pc);
                }
            }
            if (o.has("winnerList")) {
                t.winners = o.getAsJsonArray("winnerList");
            }
            for (String k : new String[]{"start", "end", "votes", "pkComments", "winnerList"}) {
                o.remove(k);
            }
            t.data = o;
            s.topics.add(t);
        }
        for (JsonElement e : seed.getAsJsonArray("themes")) {
            s.themes.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("stories")) {
            JsonObject o = e.getAsJsonObject();
            Story st = new Story();
            st.id = Long.parseLong(str(o, "id"));
            st.pin = str(o, "pin");
            st.title = str(o, "title");
            st.body = str(o, "body");
            st.circleId = str(o, "circleId");
            st.topicId = str(o, "topicId");
            st.themeId = str(o, "themeId");
            st.top = o.has("top") && o.get("top").getAsBoolean();
            st.date = now - o.get("ago").getAsLong() * MIN;
            int index = 0;
            if (o.has("texts")) {
                for (JsonElement t : o.getAsJsonArray("texts")) {
                    JsonObject to = new JsonObject();
                    to.addProperty("text", t.getAsString());
                    to.addProperty("index", String.valueOf(index++));
                    st.texts.add(to);
                }
            }
            if (o.has("video")) {
                JsonObject v = o.getAsJsonObject("video");
                v.addProperty("index", String.valueOf(index++));
                v.addProperty("isMainImg", "false");
                st.videos.add(v);
            }
            if (o.has("images")) {
                for (JsonElement im : o.getAsJsonArray("images")) {
                    st.wares.add(s.imageEntry(str(im.getAsJsonObject(), "imgURL"), str(im.getAsJsonObject(), "imgText"), index++));
                }
            }
            if (o.has("wares")) {
                for (JsonElement w : o.getAsJsonArray("wares")) {
                    JsonObject ware = s.wareEntry(w.getAsString(), index++);
                    if (ware != null) {
                        st.wares.add(ware);
                    }
                }
            }
            if (o.has("praises")) {
                for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("praises").entrySet()) {
                    st.praises.put(p.getKey(), now - p.getValue().getAsLong() * MIN);
                }
            }
            if (o.has("comments")) {
                for (JsonElement c : o.getAsJsonArray("comments")) {
                    JsonObject co = c.getAsJsonObject();
                    Comment cm = new Comment();
                    cm.id = ++s.seq;
                    cm.pin = str(co, "pin");
                    cm.body = str(co, "body");
                    cm.date = now - co.get("ago").getAsLong() * MIN;
                    st.comments.add(cm);
                }
            }
            s.stories.add(st);
            s.seq = Math.max(s.seq, st.id);
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("date", String.valueOf(now - o.get("ago").getAsLong() * MIN));
            o.remove("ago");
            s.notices.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Msg m = new Msg();
            m.to = str(o, "to");
            m.storyId = str(o, "storyId");
            m.type = str(o, "type");
            m.data = str(o, "data");
            m.from = str(o, "from");
            m.date = now - o.get("ago").getAsLong() * MIN;
            s.messages.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            s.banners.add(e.getAsJsonObject());
        }
        s.reportReasons = seed.getAsJsonArray("reportReasons");
        s.share = seed.getAsJsonObject("share");
        return s;
    }

    // ---- look-ups ----

    /** The user of a pin; a pin never seen before gets a fresh user (any name may log in). */
    User user(String pin) {
        User u = users.get(pin);
        if (u == null) {
            u = new User();
            u.pin = pin;
            u.userId = "U" + pin;
            u.nickName = pin;
            u.imgURL = "/pic/face.png";
            u.bgImgURL = "/pic/bg.png";
            u.intro = "";
            u.plusCode = "0";
            u.plusUrl = "";
            users.put(pin, u);
        }
        return u;
    }

    User userById(String userId) {
        for (User u : users.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    Story story(String id) {
        for (Story s : stories) {
            if (!s.deleted && String.valueOf(s.id).equals(id)) {
                return s;
            }
        }
        return null;
    }

    Topic topic(String id) {
        for (Topic t : topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    Circle circle(String id) {
        for (Circle c : circles) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    JsonObject theme(String id) {
        for (JsonObject t : themes) {
            if (str(t, "themeId").equals(id)) {
                return t;
            }
        }
        return null;
    }

    JsonObject product(String wareId) {
        for (JsonObject p : products) {
            if (str(p, "wareId").equals(wareId)) {
                return p;
            }
        }
        return null;
    }

    /** Live stories, newest first. */
    List<Story> live() {
        List<Story> list = new ArrayList<Story>();
        for (Story s : stories) {
            if (!s.deleted) {
                list.add(s);
            }
        }
        Collections.sort(list, new Comparator<Story>() {
            public int compare(Story a, Story b) {
                return a.date != b.date ? Long.compare(b.date, a.date) : Long.compare(b.id, a.id);
            }
        });
        return list;
    }

    JsonObject imageEntry(String url, String text, int index) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "selfie");
        o.addProperty("wareId", "");
        o.addProperty("imgURL", url);
        o.addProperty("imgText", text);
        o.addProperty("picSize", "800x800");
        o.addProperty("isAccurate", "1");
        o.addProperty("isMainImg", index == 0 ? "true" : "false");
        o.addProperty("index", String.valueOf(index));
        return o;
    }

    JsonObject wareEntry(String wareId, int index) {
        JsonObject p = product(wareId);
        if (p == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", "ware");
        o.addProperty("wareId", wareId);
        o.addProperty("imgURL", str(p, "imgURL"));
        o.addProperty("imgText", "");
        o.addProperty("name", str(p, "wname"));
        o.addProperty("price", str(p, "price"));
        o.addProperty("picSize", "800x800");
        o.addProperty("isAccurate", "1");
        o.addProperty("isMainImg", "false");
        o.addProperty("index", String.valueOf(index));
        return o;
    }

    // ---- JSON shapes ----

    /** A story as StoryItem(JDJSONObject) reads it, seen by the viewer pin (null = nobody logged in). */
    JsonObject storyJson(Story s, String viewer) {
        User a = user(s.pin);
        JsonObject o = new JsonObject();
        o.addProperty("storyId", String.valueOf(s.id));
        o.addProperty("pubUserId", a.userId);
        o.addProperty("pubUserName", a.nickName);
        o.addProperty("pubUserImg", a.imgURL);
        o.addProperty("pubDate", String.valueOf(s.date));
        o.addProperty("title", s.title);
        o.addProperty("body", s.body);
        o.addProperty("isPraise", viewer != null && s.praises.containsKey(viewer) ? "1" : "0");
        o.addProperty("praiseCnt", String.valueOf(s.praises.size()));
        o.addProperty("commentCnt", String.valueOf(s.comments.size()));
        int beans = 0;
        for (Integer b : s.bonus.values()) {
            beans += b.intValue();
        }
        o.addProperty("isEncourage", viewer != null && s.bonus.containsKey(viewer) ? "1" : "0");
        o.addProperty("canEncourage", s.pin.equals(viewer) ? "0" : "1");
        o.addProperty("encourageJingBeanCnt", String.valueOf(beans));
        o.addProperty("isTop", s.top ? "1" : "0");
        o.addProperty("canDel", s.pin.equals(viewer) ? "1" : "0");
        Circle c = circle(s.circleId);
        o.addProperty("circleId", c == null ? "" : c.id);
        o.addProperty("circleName", c == null ? "" : str(c.data, "name"));
        o.addProperty("topicId", s.topicId);
        o.addProperty("plusCode", a.plusCode);
        o.addProperty("plusUrl", a.plusUrl);
        o.addProperty("shopId", "");
        o.add("userFeatureList", a.features.deepCopy());
        o.add("textInfoList", s.texts.deepCopy());
        o.add("wareInfoList", s.wares.deepCopy());
        o.add("videoInfoList", s.videos.deepCopy());
        String main = "";
        for (JsonElement w : s.wares) {
            if (main.length() == 0 || "true".equals(str(w.getAsJsonObject(), "isMainImg"))) {
                main = str(w.getAsJsonObject(), "imgURL");
            }
        }
        o.addProperty("mainImageUrl", main);
        o.add("userInfoList", praiseUsers(s, Long.MAX_VALUE, 10));
        return o;
    }

    /** Praisers newest first, those praised before the cursor date, at most num. */
    JsonArray praiseUsers(Story s, long before, int num) {
        List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(s.praises.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return Long.compare(b.getValue(), a.getValue());
            }
        });
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, Long> e : list) {
            if (arr.size() >= num) {
                break;
            }
            if (e.getValue() >= before) {
                continue;
            }
            JsonObject u = userJson(user(e.getKey()));
            u.addProperty("userPraiseDate", String.valueOf(e.getValue()));
            Integer b = s.bonus.get(e.getKey());
            u.addProperty("isEncourage", b != null ? "1" : "0");
            u.addProperty("encourageJingBeanNum", String.valueOf(b == null ? 0 : b.intValue()));
            u.addProperty("prizeType", "");
            arr.add(u);
        }
        return arr;
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("nickName", u.nickName);
        o.addProperty("imgURL", u.imgURL);
        o.addProperty("bgImgURL", u.bgImgURL);
        o.addProperty("selfIntroduction", u.intro);
        o.addProperty("plusCode", u.plusCode);
        o.addProperty("plusUrl", u.plusUrl);
        o.add("userFeatureList", u.features.deepCopy());
        return o;
    }

    JsonObject commentJson(Story s, Comment c, String viewer) {
        User u = user(c.pin);
        JsonObject o = new JsonObject();
        o.addProperty("commentId", String.valueOf(c.id));
        o.addProperty("nickName", u.nickName);
        o.addProperty("body", c.body);
        o.addProperty("pubDate", String.valueOf(c.date));
        o.addProperty("pubUserId", u.userId);
        o.addProperty("imgURL", u.imgURL);
        o.addProperty("canDel", viewer != null && (viewer.equals(c.pin) || viewer.equals(s.pin)) ? "1" : "0");
        o.addProperty("plusCode", u.plusCode);
        o.addProperty("plusUrl", u.plusUrl);
        return o;
    }

    int participants(Topic t) {
        Set<String> pins = new HashSet<String>(t.signUps.keySet());
        pins.addAll(t.votes.keySet());
        for (Story s : stories) {
            if (!s.deleted && t.id.equals(s.topicId)) {
                pins.add(s.pin);
            }
        }
        return pins.size();
    }

    /** A topic as StoryTopicEntity, TopicHeaderEntity and TopicPkEntity read it. */
    JsonObject topicJson(Topic t, long lastRead) {
        JsonObject o = t.data.deepCopy();
        long now = System.currentTimeMillis();
        o.addProperty("id", t.id);
        o.addProperty("startTimeStamp", String.valueOf(t.start));
        o.addProperty("endTimeStamp", String.valueOf(t.end));
        o.addProperty("timestamp", String.valueOf(t.start));
        o.addProperty("isFinish", now > t.end ? "true" : "false");
        o.addProperty("isNew", t.start > lastRead ? "true" : "false");
        o.addProperty("UUIDUV", String.valueOf(participants(t)));
        o.addProperty("registerNum", String.valueOf(t.signUps.size()));
        o.addProperty("winnerListState", t.winners.size() > 0 ? "1" : "0");
        if ("3".equals(str(t.data, "classCode"))) {
            int support = 0;
            for (String v : t.votes.values()) {
                if ("1".equals(v)) {
                    support++;
                }
            }
            o.addProperty("supportNum", String.valueOf(support));
            o.addProperty("againstNum", String.valueOf(t.votes.size() - support));
        }
        return o;
    }

    /** A circle as CircleEntity reads it, seen by the viewer. */
    JsonObject circleJson(Circle c, String viewer) {
        JsonObject o = c.data.deepCopy();
        int n = 0;
        for (Story s : stories) {
            if (!s.deleted && c.id.equals(s.circleId)) {
                n++;
            }
        }
        o.addProperty("rank", String.valueOf(c.rank));
        o.addProperty("storyCnt", String.valueOf(n));
        o.addProperty("userCnt", String.valueOf(c.members.size()));
        o.addProperty("inCircle", viewer != null && c.members.contains(viewer) ? "true" : "false");
        return o;
    }

    /** Adds a message to a user, or counts it into the unread one of the same story and type. */
    void notify(String to, String from, Story s, String type, String data) {
        if (to.equals(from)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!"2".equals(type)) {
            for (Msg m : messages) {
                if (!m.read && m.to.equals(to) && m.type.equals(type) && m.storyId.equals(String.valueOf(s.id))) {
                    m.data = String.valueOf(Long.parseLong(m.data) + Long.parseLong(data));
                    m.date = now;
                    m.from = from;
                    return;
                }
            }
        }
        Msg m = new Msg();
        m.to = to;
        m.from = from;
        m.storyId = String.valueOf(s.id);
        m.type = type;
        m.data = data;
        m.date = now;
        messages.add(m);
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
