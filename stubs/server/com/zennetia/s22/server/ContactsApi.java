package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Contacts: friendships and friend requests between the server's users (kept as the app makes
 * them, or seeded with befriend/request), the 圆梦号 search, a user's card, the groups a test seeded
 * under "groups" (a JSONArray of {id, name, head_img, bid, leader: mid, managers: [mid, ...],
 * members: [mid, ...]}; joining by invite adds the caller; GroupApi answers a group's info), the groups of the caller's brand to join, and the system messages seeded
 * under "system_messages" ({id, title, introduce, content, add_time in seconds}) with each user's
 * read state. The state lives in the seed map, so reset() clears it.
 */
public class ContactsApi {

    /** A friend request: status 0 waiting, 1 agreed, 2 refused. */
    static class Request {
        final Users.User from;
        final Users.User to;
        int status;

        Request(Users.User from, Users.User to) {
            this.from = from;
            this.to = to;
        }
    }

    static class State {
        final List<Request> requests = new ArrayList<>();
        final Map<Users.User, Set<Users.User>> friends = new java.util.HashMap<>();
        final Set<String> read = new HashSet<>();
    }

    private final AppServer server;

    ContactsApi(AppServer server) {
        this.server = server;
        server.route("/client_api/friend/group_new_list", call -> {
            Users.User me = server.users.of(call);
            State state = state(server);
            synchronized (state) {
                // Friends by index letter, "#" (no letter) last, names in order within a letter.
                Map<String, JSONArray> letters = new TreeMap<>(Comparator.comparing((String c) -> "#".equals(c)).thenComparing(c -> c));
                List<Users.User> friends = new ArrayList<>(state.friends.getOrDefault(me, new HashSet<>()));
                friends.sort(Comparator.comparing(u -> u.name));
                for (Users.User f : friends) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", f.mid);
                    item.put("name", f.name);
                    item.put("sid", sid(f));
                    item.put("upic", f.upic);
                    item.put("vid", f.vid);
                    letters.computeIfAbsent(letter(f.name), k -> new JSONArray()).add(item);
                }
                JSONArray list = new JSONArray();
                letters.forEach((chr, data) -> {
                    JSONObject group = new JSONObject(true);
                    group.put("chr", chr);
                    group.put("data", data);
                    list.add(group);
                });
                JSONObject statistics = new JSONObject(true);
                statistics.put("friend_new_num", requestsTo(state, me, 0).size());
                JSONObject out = new JSONObject(true);
                out.put("list", list);
                out.put("statistics", statistics);
                return out;
            }
        });
        server.route("/client_api/friend/delFriend", call -> {
            Users.User me = server.users.of(call);
            Users.User other = server.users.find(u -> String.valueOf(u.mid).equals(call.get("to_id")));
            State state = state(server);
            synchronized (state) {
                if (other == null || !state.friends.getOrDefault(me, new HashSet<>()).contains(other)) {
                    throw new AppServer.Reply(0, "对方不是你的好友");
                }
                state.friends.get(me).remove(other);
                state.friends.get(other).remove(me);
            }
            return new AppServer.Answer("删除成功", null);
        });
        server.route("/client_api/friend/searchFriends", call -> {
            server.users.of(call);
            String code = call.get("ym_code");
            Users.User found = server.users.find(u -> code != null && code.equals(u.ymCode));
            JSONArray list = new JSONArray();
            if (found != null) list.add(card(found, "upic"));
            JSONObject out = new JSONObject(true);
            out.put("list", list);
            return out;
        });
        server.route("/client_api/friend/addFriend", call -> {
            Users.User me = server.users.of(call);
            Users.User other = byVid(call.get("uid"));
            if (other == null) throw new AppServer.Reply(0, "用户不存在");
            State state = state(server);
            synchronized (state) {
                if ("0".equals(call.get("add_type"))) {
                    if (other == me) throw new AppServer.Reply(0, "不能添加自己为好友");
                    if (state.friends.getOrDefault(me, new HashSet<>()).contains(other)) {
                        throw new AppServer.Reply(0, "对方已经是你的好友");
                    }
                    for (Request r : requestsTo(state, other, 0)) {
                        if (r.from == me) throw new AppServer.Reply(0, "已发送过申请，请等待对方处理");
                    }
                    state.requests.add(new Request(me, other));
                    return new AppServer.Answer("发送成功", null);
                }
                if (!"1".equals(call.get("add_type")) && !"2".equals(call.get("add_type"))) {
                    throw new AppServer.Reply(0, "参数错误");
                }
                for (Request r : requestsTo(state, me, 0)) {
                    if (r.from == other) {
                        r.status = Integer.parseInt(call.get("add_type"));
                        // A handled request moves to the end: the history lists the latest first.
                        state.requests.remove(r);
                        state.requests.add(r);
                        if (r.status == 1) befriend(state, me, other);
                        return new AppServer.Answer("操作成功", null);
                    }
                }
                throw new AppServer.Reply(0, "好友申请不存在");
            }
        });
        server.route("/client_api/friend/newFriends", call -> {
            Users.User me = server.users.of(call);
            State state = state(server);
            JSONArray list = new JSONArray();
            synchronized (state) {
                for (Request r : page(call, latestFirst(requestsTo(state, me, 0)))) list.add(card(r.from, "upic"));
            }
            JSONObject out = new JSONObject(true);
            out.put("list", list);
            return out;
        });
        server.route("/client_api/normal/getFriendHistory", call -> {
            Users.User me = server.users.of(call);
            State state = state(server);
            int type = "2".equals(call.get("type")) ? 2 : 1;
            JSONArray list = new JSONArray();
            synchronized (state) {
                for (Request r : page(call, latestFirst(requestsTo(state, me, type)))) list.add(card(r.from, "avatar"));
            }
            JSONObject out = new JSONObject(true);
            out.put("u_list", list);
            return out;
        });
        server.route("/client_api/friend/myGroups", call -> {
            server.users.of(call);
            String code = call.get("ym_code");
            Users.User user = server.users.find(u -> code != null && code.equals(u.ymCode));
            if (user == null) throw new AppServer.Reply(0, "圆梦号不存在");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject g : groups()) if (isMember(g, user)) mine.add(g);
            return groupRows(page(call, mine));
        });
        server.route("/client_api/friend/group_list", call -> {
            Users.User me = server.users.of(call);
            // Type "1" the groups I created, "2" those I manage, any other the groups I am in.
            String type = call.get("type");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject g : groups()) {
                boolean leads = g.getIntValue("leader") == me.mid;
                JSONArray managers = g.getJSONArray("managers");
                if ("1".equals(type) ? leads : "2".equals(type) ? leads || managers != null && managers.contains(me.mid) : isMember(g, me)) {
                    mine.add(g);
                }
            }
            return groupRows(page(call, mine));
        });
        server.route("/client_api/register/friend/invite", call -> {
            Users.User me = server.users.of(call);
            JSONObject group = group(call.get("group_id"));
            synchronized (group) {
                if (isMember(group, me)) throw new AppServer.Reply(0, "你已经在群里了");
                group.getJSONArray("members").add(me.mid);
            }
            return new AppServer.Answer("进群成功", null);
        });
        server.route("/client_api/normal/getBrandGroup", call -> {
            Users.User me = server.users.of(call);
            JSONArray list = new JSONArray();
            for (JSONObject g : groups()) {
                if (g.getIntValue("bid") != me.bid || isMember(g, me)) continue;
                JSONObject item = new JSONObject(true);
                item.put("id", g.getIntValue("id"));
                item.put("name", g.getString("name"));
                item.put("head_img", g.getString("head_img"));
                list.add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("u_list", list);
            return out;
        });
        server.route("/client_api/normal/getSystemMessage", call -> {
            Users.User me = server.users.of(call);
            State state = state(server);
            List<JSONObject> all = messages();
            all.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("add_time")).reversed());
            JSONArray list = new JSONArray();
            synchronized (state) {
                for (JSONObject m : page(call, all)) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", m.getIntValue("id"));
                    item.put("title", m.getString("title"));
                    item.put("introduce", m.getString("introduce"));
                    item.put("add_time", m.getString("add_time"));
                    item.put("is_read", state.read.contains(me.mid + ":" + m.getIntValue("id")) ? 1 : 0);
                    list.add(item);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("u_list", list);
            return out;
        });
        server.route("/client_api/normal/getSystemMessageDetail", call -> {
            Users.User me = server.users.of(call);
            for (JSONObject m : messages()) {
                if (!String.valueOf(m.getIntValue("id")).equals(call.get("message_id"))) continue;
                State state = state(server);
                synchronized (state) {
                    state.read.add(me.mid + ":" + m.getIntValue("id"));
                }
                JSONObject out = new JSONObject(true);
                out.put("content", m.getString("content"));
                out.put("title", m.getString("title"));
                out.put("introduce", m.getString("introduce"));
                return out;
            }
            throw new AppServer.Reply(0, "消息不存在");
        });
    }

    /** Makes two users friends, as an agreed request would. */
    public static void befriend(AppServer server, Users.User a, Users.User b) {
        State state = state(server);
        synchronized (state) {
            befriend(state, a, b);
        }
    }

    /** A user's friends. */
    static Set<Users.User> friendsOf(AppServer server, Users.User user) {
        State state = state(server);
        synchronized (state) {
            return new HashSet<>(state.friends.getOrDefault(user, new HashSet<>()));
        }
    }

    /** A waiting friend request from one user to another, as the app sends it. */
    public static void request(AppServer server, Users.User from, Users.User to) {
        State state = state(server);
        synchronized (state) {
            state.requests.add(new Request(from, to));
        }
    }

    /** The friend requests waiting for a user's answer (the statistics' new-friend count). */
    static int waitingFor(AppServer server, Users.User to) {
        State state = state(server);
        synchronized (state) {
            return requestsTo(state, to, 0).size();
        }
    }

    /** A user's socket session id (the chat's "toid"). */
    public static String sid(Users.User user) {
        return user.sid;
    }

    static State state(AppServer server) {
        return (State) server.seed.computeIfAbsent("contacts", k -> new State());
    }

    private static void befriend(State state, Users.User a, Users.User b) {
        state.friends.computeIfAbsent(a, k -> new HashSet<>()).add(b);
        state.friends.computeIfAbsent(b, k -> new HashSet<>()).add(a);
    }

    private static List<Request> requestsTo(State state, Users.User to, int status) {
        List<Request> out = new ArrayList<>();
        for (Request r : state.requests) if (r.to == to && r.status == status) out.add(r);
        return out;
    }

    private static <T> List<T> latestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    /** The call's page (from 1) of limit rows; 20 rows when the app sends no limit. */
    private static <T> List<T> page(AppServer.Call call, List<T> all) {
        int page = number(call.get("page"), 1);
        int limit = number(call.get("limit"), 20);
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private static int number(String text, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Name, picture under the key the list reads, and vid. */
    private static JSONObject card(Users.User user, String picKey) {
        JSONObject o = new JSONObject(true);
        o.put("name", user.name);
        o.put(picKey, user.upic);
        o.put("vid", user.vid);
        return o;
    }

    /** The index letter of a name: its first letter in capitals, "#" when it starts otherwise. */
    private static String letter(String name) {
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private Users.User byVid(String vid) {
        return server.users.find(u -> String.valueOf(u.vid).equals(vid));
    }

    private List<JSONObject> groups() {
        JSONArray seeded = (JSONArray) server.seed.getOrDefault("groups", new JSONArray());
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < seeded.size(); i++) out.add(seeded.getJSONObject(i));
        return out;
    }

    private JSONObject group(String id) {
        for (JSONObject g : groups()) if (String.valueOf(g.getIntValue("id")).equals(id)) return g;
        throw new AppServer.Reply(0, "群不存在");
    }

    static boolean isMember(JSONObject group, Users.User user) {
        if (group.getJSONArray("members") == null) group.put("members", new JSONArray());
        return group.getJSONArray("members").contains(user.mid);
    }

    /** Groups as the group lists read them (ChatListResp). */
    private static JSONObject groupRows(List<JSONObject> groups) {
        JSONArray list = new JSONArray();
        for (JSONObject g : groups) {
            JSONObject item = new JSONObject(true);
            item.put("group_id", g.getIntValue("id"));
            item.put("group_name", g.getString("name"));
            item.put("avatar", g.getString("head_img"));
            item.put("sid", groupSid(g));
            item.put("bid", g.getString("bid"));
            list.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("list", list);
        return out;
    }

    static String groupSid(JSONObject group) {
        return "g" + group.getIntValue("id");
    }

    private List<JSONObject> messages() {
        JSONArray seeded = (JSONArray) server.seed.getOrDefault("system_messages", new JSONArray());
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < seeded.size(); i++) out.add(seeded.getJSONObject(i));
        return out;
    }
}
