package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The community: the feed by category ("home" = every post, "follow" = posts of followed users),
 * a topic's posts, following users (from the community and from a business card), likes, the
 * ranking, and a user's follow counts. A test seeds under server.seed "categories" ({id, cat_name}),
 * "topics" ({id, title}), "posts" ({id, vid = author, cid, topic_id, title, add_time in seconds,
 * image[], media{nid, title, cover}, dynamic_id = the reposted post's id, reproduce_title,
 * comments}) and "rank" ({vid, honor_name, integral}). Follows and likes are what the app sent
 * (or what follow() seeded); they live in server.seed too, so reset() forgets them.
 */
public class CommunityApi {

    private final AppServer server;

    CommunityApi(AppServer server) {
        this.server = server;
        server.route("/client_api/circle/getHome", call -> {
            Users.User me = server.users.of(call);
            boolean following = "follow".equals(call.get("mode"));
            String cid = call.get("cid");
            if (cid != null && !"0".equals(cid) && !has(seeded("categories"), cid)) throw new AppServer.Reply(0, "分类不存在");
            JSONArray rows = new JSONArray();
            for (JSONObject post : posts()) {
                if (following && !follows().contains(me.vid + ">" + post.getIntValue("vid"))) continue;
                if (cid != null && !"0".equals(cid) && !cid.equals(post.getString("cid"))) continue;
                rows.add(row(me, post));
            }
            JSONArray topics = new JSONArray();
            for (Object o : seeded("topics")) {
                JSONObject topic = (JSONObject) ((JSONObject) o).clone();
                topic.put("dynamics", topicPosts(topic.getString("id")).size());
                topics.add(topic);
            }
            JSONObject data = new JSONObject(true);
            data.put("topic", topics);
            data.put("category", seeded("categories"));
            data.put("u_list", page(rows, call));
            return data;
        });
        server.route("/client_api/circle/getTopicDynamic", call -> {
            Users.User me = server.users.of(call);
            if (!has(seeded("topics"), call.get("topic_id"))) throw new AppServer.Reply(0, "话题不存在");
            JSONArray rows = new JSONArray();
            for (JSONObject post : topicPosts(call.get("topic_id"))) rows.add(row(me, post));
            JSONObject data = new JSONObject(true);
            data.put("u_list", page(rows, call));
            return data;
        });
        server.route("/client_api/circle/setFollow", call -> {
            Users.User me = server.users.of(call);
            if (!"2".equals(call.get("type"))) throw new AppServer.Reply(0, "关注类型错误");
            Users.User other = user(call.get("follow_id"));
            setFollow(me, other, "add".equals(call.get("mode")));
            return null;
        });
        server.route("/client_api/circle/setUps", call -> {
            Users.User me = server.users.of(call);
            JSONObject post = post(call.get("nid"));
            if (post == null) throw new AppServer.Reply(0, "动态不存在");
            String like = me.vid + ">" + post.getString("id");
            if ("add".equals(call.get("mode"))) {
                if (!likes().add(like)) throw new AppServer.Reply(0, "已点过赞");
            } else if (!likes().remove(like)) {
                throw new AppServer.Reply(0, "尚未点赞");
            }
            return null;
        });
    }

    /** Makes who follow whom, as if they had followed from the app. */
    public static void follow(AppServer server, Users.User who, Users.User whom) {
        MineApi.of(who).follows.add(whom.vid);
    }

    /** Whether who follows whom on the server. */
    public static boolean follows(AppServer server, Users.User who, Users.User whom) {
        return follows(server).contains(who.vid + ">" + whom.vid);
    }

    /** Whether who likes the post. */
    public static boolean likes(AppServer server, Users.User who, int postId) {
        return likes(server).contains(who.vid + ">" + postId);
    }

    /** The follow relation (MineApi keeps it), as "follower vid>followed vid". */
    private static Set<String> follows(AppServer server) {
        Set<String> all = new java.util.HashSet<>();
        for (Users.User u : server.users.all()) for (int vid : MineApi.of(u).follows) all.add(u.vid + ">" + vid);
        return all;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> likes(AppServer server) {
        return (Set<String>) server.seed.computeIfAbsent("likes", k -> ConcurrentHashMap.newKeySet());
    }

    private Set<String> follows() {
        return follows(server);
    }

    private Set<String> likes() {
        return likes(server);
    }

    private void setFollow(Users.User me, Users.User other, boolean add) {
        if (me == other) throw new AppServer.Reply(0, "不能关注自己");
        if (add) {
            if (!MineApi.of(me).follows.add(other.vid)) throw new AppServer.Reply(0, "已关注");
        } else if (!MineApi.of(me).follows.remove(other.vid)) {
            throw new AppServer.Reply(0, "尚未关注");
        }
    }

    private Users.User user(String vid) {
        Users.User u = vid == null || !vid.matches("\\d+") ? null : server.users.byVid(Integer.parseInt(vid));
        if (u == null) throw new AppServer.Reply(0, "用户不存在");
        return u;
    }

    private static boolean has(JSONArray seeded, String id) {
        for (Object o : seeded) if (((JSONObject) o).getString("id").equals(id)) return true;
        return false;
    }

    private JSONArray seeded(String key) {
        return (JSONArray) server.seed.getOrDefault(key, new JSONArray());
    }

    /** The seeded posts, newest first. */
    private List<JSONObject> posts() {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : seeded("posts")) all.add((JSONObject) o);
        all.sort((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time")));
        return all;
    }

    private JSONObject post(String id) {
        for (JSONObject p : posts()) if (p.getString("id").equals(id)) return p;
        return null;
    }

    /** The posts of a topic; a repost belongs to the topic of the post it reposts. */
    private List<JSONObject> topicPosts(String topicId) {
        List<JSONObject> of = new ArrayList<>();
        for (JSONObject p : posts()) {
            if (String.valueOf(original(p).get("topic_id")).equals(topicId)) of.add(p);
        }
        return of;
    }

    private JSONObject original(JSONObject post) {
        JSONObject o = post.getIntValue("dynamic_id") > 0 ? post(post.getString("dynamic_id")) : null;
        return o == null ? post : o;
    }

    /** A feed row as the viewer sees it: the author, the post (or the reposted one) and the counts. */
    private JSONObject row(Users.User viewer, JSONObject post) {
        Users.User author = server.users.byVid(post.getIntValue("vid"));
        JSONObject shown = original(post);
        Users.User editor = server.users.byVid(shown.getIntValue("vid"));
        String topicId = shown.getString("topic_id");
        String topicName = "";
        for (Object o : seeded("topics")) {
            if (((JSONObject) o).getString("id").equals(topicId)) topicName = ((JSONObject) o).getString("title");
        }
        JSONObject circle = new JSONObject(true);
        circle.put("title", shown.getString("title"));
        circle.put("editor_name", editor.name);
        // Copies: the answer's JSON writer would put a post's media shown twice as a "$ref".
        circle.put("image", shown.containsKey("image") ? new JSONArray(new ArrayList<>(shown.getJSONArray("image"))) : new JSONArray());
        circle.put("media", shown.getJSONObject("media") == null ? null : new JSONObject(new LinkedHashMap<>(shown.getJSONObject("media"))));
        circle.put("topic_name", topicName);
        int likes = 0, reposts = 0;
        for (String l : likes()) if (l.endsWith(">" + post.getString("id"))) likes++;
        for (JSONObject p : posts()) if (post.getString("id").equals(p.getString("dynamic_id"))) reposts++;
        JSONObject nums = new JSONObject(true);
        nums.put("likes", likes);
        nums.put("comments", post.getIntValue("comments"));
        nums.put("reproduceds", reposts);
        nums.put("is_likes", likes().contains(viewer.vid + ">" + post.getString("id")) ? 1 : 0);
        nums.put("member_is_follow", follows().contains(viewer.vid + ">" + author.vid) ? 1 : 0);
        // Topics are never followed from the app.
        nums.put("topic_is_follow", 0);
        JSONObject row = new JSONObject(true);
        row.put("id", post.getString("id"));
        row.put("vid", String.valueOf(author.vid));
        row.put("upic", author.upic);
        row.put("name", author.name);
        row.put("add_time", post.getLongValue("add_time"));
        row.put("dynamic_id", post.getIntValue("dynamic_id"));
        row.put("reproduce_title", post.getString("reproduce_title"));
        row.put("circle", circle);
        row.put("nums", nums);
        return row;
    }

    private static JSONArray page(JSONArray rows, AppServer.Call call) {
        int page = number(call.get("page"), 1);
        int limit = number(call.get("limit"), 10);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < rows.size() && i < page * limit; i++) out.add(rows.get(i));
        return out;
    }

    private static int number(String s, int otherwise) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : otherwise;
    }
}
