package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Chat: the conversation list, a conversation's history, sending, unread counts, the emoji list and
 * the socket set-up (config, online; /auth and the push socket are ChatSocket). Messages are kept
 * as they were sent; a one-to-one message goes to the user whose sid is the toid, a group message
 * to the members of a group (the groups seeded under "groups", as ContactsApi reads them: {id, name,
 * head_img, bid, members: [mid, ...], top_message, annoucement}). Each sent message is pushed as
 * frame "4" to the other side's open sockets.
 *
 * Other message types add what a send stores as their content to contents (by type), and may call
 * send(...) themselves.
 */
public class ChatApi {

    /** Messages in one page of a conversation's history. */
    public static final int HISTORY_PAGE = 10;
    /** Rows in one page of the conversation list. */
    public static final int LIST_PAGE = 20;

    /** One stored message. */
    public static class Message {
        public int id;
        public int classType;
        public Users.User from;
        /** The receiver of a one-to-one message. */
        public Users.User to;
        /** The group of a group message. */
        public JSONObject group;
        public int typ;
        /** A JSONObject of the type's fields, or a JSONArray (articles). */
        public Object content;
        /** Seconds. */
        public long timestamp;
        public String sendId;

        /** The message as history, the send answer and pushes carry it (ChatDetailResp.ListDTO). */
        public JSONObject notice(boolean frame) {
            JSONObject sender = new JSONObject(true);
            sender.put("id", from.mid);
            sender.put("vid", String.valueOf(from.vid));
            sender.put("name", from.name);
            sender.put("avatar", from.upic);
            sender.put("time", time(timestamp));
            sender.put("timestamp", timestamp);
            if (group != null) {
                sender.put("group_name", group.getString("name"));
                sender.put("group_avatar", group.getString("head_img"));
            }
            JSONObject data = new JSONObject(true);
            data.put("typ", typ);
            data.put("from", sender);
            // Articles: "content" in a push, "article_content" in history and answers.
            data.put(content instanceof JSONArray && !frame ? "article_content" : "content", content);
            JSONObject out = new JSONObject(true);
            out.put("t", classType);
            out.put("from", from.sid);
            JSONArray to = new JSONArray();
            to.add(group != null ? groupSid(group) : this.to.sid);
            out.put("to", to);
            out.put("data", data);
            return out;
        }
    }

    /** A group's sid, the address of its pushes (as ContactsApi gives it). */
    static String groupSid(JSONObject group) {
        return "g" + group.getIntValue("id");
    }

    private final AppServer server;
    public final ChatSocket socket;
    /** What a send stores as the message content, by type. */
    public final Map<String, Function<AppServer.Call, Object>> contents = new ConcurrentHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** Per user and conversation ("mid/key"): {last message id read, last message id when removed}. */
    private final Map<String, int[]> marks = new ConcurrentHashMap<>();

    ChatApi(AppServer server) {
        this.server = server;
        socket = new ChatSocket(server);
        contents.put("100", call -> {
            JSONObject c = new JSONObject(true);
            c.put("txt", call.get("content"));
            return c;
        });

        media();
        server.route("/client_api/register/friend/config", call -> {
            server.users.of(call);
            JSONObject data = new JSONObject(true);
            data.put("host", socket.host);
            return data;
        });
        server.route("/client_api/register/friend/online", call -> {
            server.users.of(call);
            return null;
        });
        server.route("/client_api/emoji", call -> {
            JSONObject data = new JSONObject(true);
            data.put("list", server.seed.getOrDefault("emoji", new JSONArray()));
            return data;
        });
        server.route("/client_api/friend/notice_app_list", call -> list(server.users.of(call), page(call.get("page"))));
        server.route("/client_api/friend/delChatList", call -> {
            Users.User user = server.users.of(call);
            String key = call.get("class_type") + ":" + call.get("to_id");
            Message last = lastOf(user, key);
            if (last == null) throw new AppServer.Reply(0, "会话不存在");
            mark(user, key)[1] = last.id;
            return null;
        });
        server.route("/client_api/friend/chat_detail", call -> history(server.users.of(call), call));
        server.route("/client_api/friend/send_notice", call -> {
            Users.User user = server.users.of(call);
            Function<AppServer.Call, Object> content = contents.get(String.valueOf(call.get("type")));
            if (content == null) throw new AppServer.Reply(0, "不支持的消息类型");
            Message m = send(user, call.get("class_type"), call.get("toid"), call.get("group_id"),
                    Integer.parseInt(call.get("type")), content.apply(call), call.get("send_id"));
            JSONObject data = new JSONObject(true);
            data.put("notice", m.notice(false));
            return data;
        });
        server.route("/client_api_v1/sys/statistics", call -> {
            Users.User user = server.users.of(call);
            int friend = 0;
            int group = 0;
            for (String key : keysOf(user)) {
                int n = unread(user, key);
                if (key.startsWith("1002:")) group += n;
                else friend += n;
            }
            JSONObject data = new JSONObject(true);
            data.put("mid", user.mid);
            data.put("unread_group", group);
            data.put("unread_friend", friend);
            data.put("unread_total", friend + group);
            data.put("friend_new_num", ContactsApi.waitingFor(server, user));
            return data;
        });
    }

    synchronized void reset() {
        uploads = 0;
        signs.clear();
        messages.clear();
        marks.clear();
        socket.reset();
    }

    /** Uploads so far (names the stored files). */
    private int uploads;
    /** Group sign-ins: "mid/group id" → days signed in a row (signed today). */
    private final Map<String, Integer> signs = new ConcurrentHashMap<>();

    /** A seeded group as the conversation tests address it: its id, sid and name (the seed's JSON in o). */
    public static class Group {
        public final JSONObject o;
        public final int id;
        public final String sid;
        public final String name;
        public final int bid;

        Group(JSONObject o) {
            this.o = o;
            id = o.getIntValue("id");
            sid = groupSid(o);
            name = o.getString("name");
            bid = o.getIntValue("bid");
        }

        /** The message pinned in the group ("" unpinned, null never pinned). */
        public String topMessage() {
            return o.getString("top_message");
        }
    }

    /** The fields of a message of each type, as send_notice stores them. */
    private static JSONObject fields(AppServer.Call call, String... keys) {
        JSONObject c = new JSONObject(true);
        for (String k : keys) c.put(k, call.get(k));
        return c;
    }

    /**
     * Pictures, voice, cards, articles, links: what each type stores; a group's recommended article,
     * pinned message and daily sign-in. (Uploads, forwarding, the pickers' lists, cards and copied
     * links are answered by the areas that own them: GroupApi, HeadlinesApi, BrandApi, MineApi.)
     */
    private void media() {
        contents.put("101", call -> {
            JSONObject c = new JSONObject(true);
            c.put("audio", call.get("content"));
            c.put("duration", call.get("duration"));
            return c;
        });
        contents.put("102", call -> fields(call, "card_id", "card_name", "card_brand", "card_avatar", "card_vid"));
        contents.put("103", call -> JSONArray.parseArray(call.get("article")));
        contents.put("104", call -> {
            JSONObject c = new JSONObject(true);
            c.put("img", call.get("content"));
            c.put("img_w", Integer.parseInt(call.get("img_w")));
            c.put("img_h", Integer.parseInt(call.get("img_h")));
            return c;
        });
        contents.put("105", call -> {
            JSONObject link = JSONObject.parseObject(call.get("content"));
            JSONObject c = new JSONObject(true);
            for (String k : new String[]{"title", "description", "cover", "url"}) c.put(k, link.getString(k));
            return c;
        });

        // The group's recommended article: the seeded "recommend" article list (ArticleItem), from the group's owner.
        server.route("/client_api/group/sendArticle", call -> {
            server.users.of(call);
            JSONObject g = existing(call.get("group_id"));
            JSONObject from = new JSONObject(true);
            Users.User owner = server.users.byMid(g.getIntValue("leader"));
            from.put("id", owner.mid);
            from.put("vid", String.valueOf(owner.vid));
            from.put("name", owner.name);
            from.put("avatar", owner.upic);
            JSONObject data = new JSONObject(true);
            data.put("typ", 103);
            data.put("from", from);
            data.put("article_content", server.seed.getOrDefault("recommend", new JSONArray()));
            return data;
        });
        // Pins a message in the groups group_id names (comma-separated, "-1" all the groups I lead).
        server.route("/client_api/normal/topGroupMessage", call -> {
            Users.User user = server.users.of(call);
            List<JSONObject> pinned = new ArrayList<>();
            if ("-1".equals(call.get("group_id"))) {
                for (Object o : (JSONArray) server.seed.getOrDefault("groups", new JSONArray())) {
                    if (((JSONObject) o).getIntValue("leader") == user.mid) pinned.add((JSONObject) o);
                }
                if (pinned.isEmpty()) throw new AppServer.Reply(0, "没有可置顶的群");
            } else {
                for (String id : call.get("group_id").split(",")) {
                    JSONObject g = existing(id);
                    if (g.getIntValue("leader") != user.mid) throw new AppServer.Reply(0, "只有群主可以置顶");
                    pinned.add(g);
                }
            }
            for (JSONObject g : pinned) g.put("top_message", call.get("top_message"));
            return null;
        });
        server.route("/client_api/getGroupSign", call -> sign(server.users.of(call), existing(call.get("group_id"))));
        server.route("/client_api/groupSign", call -> {
            Users.User user = server.users.of(call);
            JSONObject g = existing(call.get("group_id"));
            String key = user.mid + "/" + g.getIntValue("id");
            if (signs.containsKey(key)) throw new AppServer.Reply(0, "今日已签到");
            signs.put(key, 1);
            return sign(user, g);
        });
    }

    private JSONObject existing(String id) {
        JSONObject g = group(id);
        if (g == null) throw new AppServer.Reply(0, "群聊不存在");
        return g;
    }

    /** The sign-in state of a user in a group (GroupSignResp); the reward is the seeded "sign_integral". */
    private JSONObject sign(Users.User user, JSONObject g) {
        Integer days = signs.get(user.mid + "/" + g.getIntValue("id"));
        JSONObject data = new JSONObject(true);
        data.put("title", g.getString("name") + "签到");
        data.put("is_sign", days == null ? 0 : 1);
        data.put("sign_days", days == null ? 0 : days);
        data.put("integral", String.valueOf(server.seed.getOrDefault("sign_integral", "")));
        data.put("goods", server.seed.getOrDefault("sign_goods", new JSONArray()));
        return data;
    }

    /** A group seeded under "groups" in main's shape with these members (the first leads it). */
    public Group addGroup(String name, int bid, Users.User... members) {
        JSONArray all = (JSONArray) server.seed.computeIfAbsent("groups", k -> new JSONArray());
        synchronized (all) {
            int id = 100;
            for (int i = 0; i < all.size(); i++) id = Math.max(id, all.getJSONObject(i).getIntValue("id"));
            JSONObject o = new JSONObject(true);
            o.put("id", id + 1);
            o.put("name", name);
            o.put("head_img", "");
            o.put("bid", bid);
            o.put("leader", members[0].mid);
            o.put("managers", new JSONArray());
            JSONArray mids = new JSONArray();
            for (Users.User u : members) mids.add(u.mid);
            o.put("members", mids);
            o.put("top_message", "");
            o.put("annoucement", "");
            all.add(o);
            return new Group(o);
        }
    }

    /** Drops a seeded group. */
    public void removeGroup(int id) {
        JSONArray all = (JSONArray) server.seed.getOrDefault("groups", new JSONArray());
        synchronized (all) {
            all.removeIf(o -> ((JSONObject) o).getIntValue("id") == id);
        }
    }

    /** The seeded group with this id, or null. */
    private JSONObject group(String id) {
        JSONArray seeded = (JSONArray) server.seed.getOrDefault("groups", new JSONArray());
        for (int i = 0; i < seeded.size(); i++) {
            if (String.valueOf(seeded.getJSONObject(i).getIntValue("id")).equals(id)) return seeded.getJSONObject(i);
        }
        return null;
    }

    private static boolean isMember(JSONObject group, Users.User user) {
        JSONArray members = group.getJSONArray("members");
        return members != null && members.contains(user.mid);
    }

    /**
     * Stores a message from user in a chat (class_type 1001 to the user whose sid is toid, 1002 to
     * the group group_id) and pushes it to the other side's sockets.
     */
    public Message send(Users.User user, String classType, String toid, String groupId, int typ, Object content, String sendId) {
        Message m = new Message();
        m.from = user;
        m.typ = typ;
        m.content = content;
        m.sendId = sendId;
        m.timestamp = System.currentTimeMillis() / 1000;
        List<Users.User> receivers = new ArrayList<>();
        if ("1002".equals(classType)) {
            m.classType = 1002;
            m.group = group(groupId);
            if (m.group == null) throw new AppServer.Reply(0, "群聊不存在");
            for (Object mid : m.group.getJSONArray("members")) {
                Users.User u = server.users.byMid((Integer) mid);
                if (u != null && u.mid != user.mid) receivers.add(u);
            }
        } else {
            m.classType = 1001;
            m.to = server.users.find(u -> toid != null && toid.equals(u.sid));
            if (m.to == null) throw new AppServer.Reply(0, "该用户不存在");
            receivers.add(m.to);
        }
        synchronized (this) {
            m.id = messages.size() + 1;
            messages.add(m);
        }
        String frame = "4" + m.notice(true).toJSONString();
        for (Users.User u : receivers) socket.push(u.sid, frame);
        return m;
    }

    /** The conversation a message is in, as user sees it: "1001:<peer mid>" or "1002:<group id>". */
    private static String keyOf(Message m, Users.User user) {
        if (m.group != null) return "1002:" + m.group.getIntValue("id");
        return "1001:" + (m.from.mid == user.mid ? m.to.mid : m.from.mid);
    }

    private static boolean involves(Message m, Users.User user) {
        if (m.group != null) return isMember(m.group, user);
        return m.from.mid == user.mid || m.to.mid == user.mid;
    }

    private int[] mark(Users.User user, String key) {
        return marks.computeIfAbsent(user.mid + "/" + key, k -> new int[2]);
    }

    /** The user's conversations, the latest first. */
    private synchronized List<String> keysOf(Users.User user) {
        Map<String, Message> last = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (involves(m, user)) last.putIfAbsent(keyOf(m, user), m);
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Message> e : last.entrySet()) {
            if (e.getValue().id > mark(user, e.getKey())[1]) keys.add(e.getKey());
        }
        return keys;
    }

    private synchronized Message lastOf(Users.User user, String key) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (involves(m, user) && keyOf(m, user).equals(key)) return m;
        }
        return null;
    }

    private synchronized int unread(Users.User user, String key) {
        int read = Math.max(mark(user, key)[0], mark(user, key)[1]);
        int n = 0;
        for (Message m : messages) {
            if (m.id > read && m.from.mid != user.mid && involves(m, user) && keyOf(m, user).equals(key)) n++;
        }
        return n;
    }

    /** A page of the user's conversation list, as /client_api/friend/notice_app_list answers it. */
    public JSONObject list(Users.User user, int page) {
        List<String> keys = keysOf(user);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * LIST_PAGE; i < Math.min(keys.size(), page * LIST_PAGE); i++) {
            String key = keys.get(i);
            Message m = lastOf(user, key);
            JSONObject row = new JSONObject(true);
            if (m.group != null) {
                row.put("sid", groupSid(m.group));
                row.put("group_id", m.group.getIntValue("id"));
                row.put("group_name", m.group.getString("name"));
                row.put("avatar", m.group.getString("head_img"));
                row.put("bid", m.group.getString("bid"));
            } else {
                Users.User peer = m.from.mid == user.mid ? m.to : m.from;
                row.put("sid", peer.sid);
                row.put("group_id", peer.mid);
                row.put("group_name", peer.name);
                row.put("avatar", peer.upic);
                row.put("bid", "0");
            }
            row.put("type", String.valueOf(m.typ));
            row.put("class_type", m.classType);
            row.put("timestamp", m.timestamp);
            row.put("add_time", time(m.timestamp));
            row.put("show_content", m.content instanceof JSONArray ? ((JSONArray) m.content).get(0) : m.content);
            row.put("unread_num", unread(user, key));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", rows);
        return data;
    }

    /**
     * A page of a conversation, the newest first: lastid "0" is the newest page, else the messages
     * before message lastid. The answer's lastid is the oldest message given (the request's own
     * when there are none left). Reading a conversation marks it read.
     */
    private JSONObject history(Users.User user, AppServer.Call call) {
        String key = call.get("class_type") + ":" + call.get("id");
        int before = call.get("lastid") == null || "0".equals(call.get("lastid")) ? Integer.MAX_VALUE : Integer.parseInt(call.get("lastid"));
        JSONArray list = new JSONArray();
        String lastid = call.get("lastid");
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && list.size() < HISTORY_PAGE; i--) {
                Message m = messages.get(i);
                if (m.id < before && involves(m, user) && keyOf(m, user).equals(key)) {
                    list.add(m.notice(false));
                    lastid = String.valueOf(m.id);
                }
            }
            Message last = lastOf(user, key);
            if (last != null) mark(user, key)[0] = last.id;
        }
        JSONObject data = new JSONObject(true);
        data.put("lastid", lastid);
        data.put("list", list);
        if (key.startsWith("1002:")) {
            JSONObject g = group(call.get("id"));
            if (g == null) throw new AppServer.Reply(0, "群聊不存在");
            JSONObject info = new JSONObject(true);
            info.put("name", g.getString("name"));
            info.put("current_peoples", g.getJSONArray("members") == null ? 0 : g.getJSONArray("members").size());
            info.put("top_message", g.getString("top_message"));
            info.put("annoucement", g.getString("annoucement"));
            data.put("info", info);
        }
        return data;
    }

    private static int page(String page) {
        try {
            return Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
