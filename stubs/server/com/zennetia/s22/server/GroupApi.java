package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups: a group's info, creating one, its settings, members (list, mute, remove, quit), the
 * announcement and introduction, invite links, friends invited in a batch, invite codes, binding an
 * inviter, do-not-disturb, complaints, and the file upload of the group settings (picture uploads
 * by photo/uploadImages are MineApi's). Groups are the ones ContactsApi lists: the JSONArray under
 * seed "groups" ({id, name, head_img, bid, leader, managers, members}), to which this class adds
 * sign, annoucement, peoples, is_open, invite_code, muted, joined (date by member), invited_by
 * (inviter by member) and disturb. Everything lives in the seed map, so reset() forgets it; a test
 * seeds groups with create/join or as ContactsApi reads them.
 */
public class GroupApi {

    /** One group of the seed, read and changed by key. */
    public static class Group {
        public final JSONObject o;

        Group(JSONObject o) {
            this.o = o;
        }

        public int id() {
            return o.getIntValue("id");
        }

        public String sid() {
            return "g" + id();
        }

        public String get(String key) {
            return o.getString(key);
        }

        public int getInt(String key) {
            return o.getIntValue(key);
        }

        public Group set(String key, Object value) {
            synchronized (o) {
                o.put(key, value);
                return this;
            }
        }

        public boolean isMember(Users.User u) {
            synchronized (o) {
                return list("members").contains(u.mid);
            }
        }

        /** The owner (leader) and the managers. */
        public boolean isManager(Users.User u) {
            synchronized (o) {
                return o.getIntValue("leader") == u.mid || list("managers").contains(u.mid);
            }
        }

        public boolean isMuted(Users.User u) {
            synchronized (o) {
                return list("muted").contains(u.mid);
            }
        }

        public boolean disturbs(Users.User u) {
            synchronized (o) {
                return list("disturb").contains(u.mid);
            }
        }

        /** The member id of who invited this member in, or 0. */
        public int invitedBy(Users.User u) {
            synchronized (o) {
                return map("invited_by").getIntValue(String.valueOf(u.mid));
            }
        }

        public Group makeManager(Users.User u, boolean manager) {
            synchronized (o) {
                list("managers").remove((Object) u.mid);
                if (manager) list("managers").add(u.mid);
                return this;
            }
        }

        JSONArray list(String key) {
            synchronized (o) {
                if (o.getJSONArray(key) == null) o.put(key, new JSONArray());
                return o.getJSONArray(key);
            }
        }

        JSONObject map(String key) {
            synchronized (o) {
                if (o.getJSONObject(key) == null) o.put(key, new JSONObject());
                return o.getJSONObject(key);
            }
        }

        void leave(Users.User u) {
            synchronized (o) {
                list("members").remove((Object) u.mid);
                list("managers").remove((Object) u.mid);
                list("muted").remove((Object) u.mid);
                list("disturb").remove((Object) u.mid);
            }
        }
    }

    /** A complaint or suggestion as it was sent. */
    public static class Complaint {
        public int from;
        public String id;
        public String content;
        public String pictures;
        public String type;
    }

    private static final int PAGE = 20;

    GroupApi(AppServer server) {
        server.route("/client_api/friend/uploadSource", call -> {
            server.users.of(call);
            // The file is kept and served back at its URL (the conversation screen plays and shows it).
            byte[] bytes = call.files.get("file");
            if (bytes != null && bytes.length == 0) throw new AppServer.Reply(0, "上传文件为空");
            if (bytes != null) return url(server.store("/uploads/" + call.get("file"), bytes));
            return url(server.base + "/uploads/" + call.get("file"));
        });
        server.route("/client_api/group/editGroup", call -> {
            Users.User user = server.users.of(call);
            String name = call.get("name");
            if (name == null || name.trim().isEmpty()) throw new AppServer.Reply(0, "请输入群聊名称");
            Group g = create(server, user, name);
            if (call.get("head_img") != null) g.set("head_img", call.get("head_img"));
            JSONObject data = new JSONObject(true);
            data.put("id", g.id());
            return data;
        });
        server.route("/client_api/group/info", call -> {
            Users.User user = server.users.of(call);
            Group g = group(server, call.get("id"));
            JSONObject o = new JSONObject(true);
            o.put("id", g.id());
            o.put("name", g.get("name"));
            o.put("manager_id", g.getInt("leader"));
            o.put("sign", orEmpty(g.get("sign")));
            o.put("annoucement", orEmpty(g.get("annoucement")));
            o.put("head_img", orEmpty(g.get("head_img")));
            o.put("sid", g.sid());
            o.put("bid", g.getInt("bid"));
            o.put("current_peoples", g.list("members").size());
            o.put("members", g.list("members").size());
            o.put("peoples", peoples(g));
            o.put("is_open", g.o.containsKey("is_open") ? g.getInt("is_open") : 1);
            o.put("is_member", g.isMember(user) ? 1 : 0);
            o.put("is_manager", g.isMember(user) && g.isManager(user) ? 1 : 0);
            o.put("invite_code", orEmpty(g.get("invite_code")));
            o.put("is_disturb", g.disturbs(user) ? 1 : 0);
            return o;
        });
        server.route("/client_api/chat/setDisturb", call -> {
            Users.User user = server.users.of(call);
            Group g = member(server, call.get("group_id"), user);
            synchronized (g.o) {
                g.list("disturb").remove((Object) user.mid);
                if ("1".equals(call.get("type"))) g.list("disturb").add(user.mid);
            }
            return null;
        });
        server.route("/client_api/getDisturbInfo", call -> {
            Users.User user = server.users.of(call);
            JSONArray groupSids = new JSONArray();
            for (Group g : groups(server)) {
                if (g.disturbs(user)) groupSids.add(g.sid());
            }
            JSONObject data = new JSONObject(true);
            data.put("group_sid", groupSids);
            data.put("friend_sid", new JSONArray());
            return data;
        });
        server.route("/client_api/group/quit_group", call -> {
            Users.User user = server.users.of(call);
            Group g = member(server, call.get("id"), user);
            if (g.getInt("leader") == user.mid) throw new AppServer.Reply(0, "群主不能退出群聊");
            g.leave(user);
            return null;
        });
        server.route("/client_api/group/members", call -> {
            Users.User user = server.users.of(call);
            Group g = member(server, call.get("id"), user);
            String keyword = call.get("keyword") == null ? "" : call.get("keyword");
            boolean mutedTab = "2".equals(call.get("status"));
            List<JSONObject> rows = new ArrayList<>();
            for (Users.User u : members(server, g)) {
                if (g.isMuted(u) == mutedTab && u.name.contains(keyword)) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", u.mid);
                    o.put("name", u.name);
                    o.put("avatar", u.upic);
                    o.put("vid", u.vid);
                    o.put("sid", ContactsApi.sid(u));
                    o.put("add_time", orEmpty(g.map("joined").getString(String.valueOf(u.mid))));
                    o.put("is_leader", g.isManager(u) ? 1 : 0);
                    rows.add(o);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", page(rows, call.get("page"), PAGE));
            return data;
        });
        server.route("/client_api/group/auth", call -> {
            Group g = managed(server, call, call.get("id"));
            Users.User u = member(server, g, call.get("uid"));
            if (g.isManager(u)) throw new AppServer.Reply(0, "不能禁言管理员");
            synchronized (g.o) {
                g.list("muted").remove((Object) u.mid);
                if ("2".equals(call.get("status"))) g.list("muted").add(u.mid);
            }
            return null;
        });
        server.route("/client_api/group/removeMember", call -> {
            Group g = managed(server, call, call.get("group_id"));
            Users.User u = member(server, g, call.get("remove_id"));
            if (u.mid == g.getInt("leader")) throw new AppServer.Reply(0, "不能移除群主");
            g.leave(u);
            return null;
        });
        server.route("/client_api/group/announce_edit", call -> {
            managed(server, call, call.get("id")).set("annoucement", call.get("annoucement"));
            return null;
        });
        server.route("/client_api/group/sign_edit", call -> {
            managed(server, call, call.get("id")).set("sign", call.get("sign"));
            return null;
        });
        server.route("/client_api/group/invite_info", call -> {
            Users.User user = server.users.of(call);
            Group g = member(server, call.get("id"), user);
            // The link the scanner turns into InviteFriendGroupActivity's extra, in the form the app
            // recognises: /hzs/<8 to 25 letters or digits: the group's id and the inviter's>?from_type=...
            return url(server.base + "/hzs/" + String.format("%04d%04d", g.id(), user.mid) + "?from_type=" + call.get("type") + "&id=" + g.id()
                    + "&vid=" + user.vid + "&pid=" + user.mid);
        });
        server.route("/client_api/normal/getMyGroupNoFriend", call -> {
            Users.User user = server.users.of(call);
            Group g = group(server, call.get("group_id"));
            List<Users.User> friends = new ArrayList<>(ContactsApi.friendsOf(server, user));
            friends.sort(Comparator.comparingInt(u -> u.mid));
            List<JSONObject> rows = new ArrayList<>();
            for (Users.User friend : friends) {
                if (!g.isMember(friend)) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", friend.mid);
                    o.put("name", friend.name);
                    o.put("avatar", friend.upic);
                    rows.add(o);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("u_list", page(rows, call.get("page"), parse(call.get("limit"))));
            return data;
        });
        server.route("/client_api/register/friend/invite_batch", call -> {
            Users.User user = server.users.of(call);
            Group g = member(server, call.get("group_id"), user);
            List<Users.User> invited = new ArrayList<>();
            for (String mid : String.valueOf(call.get("mids")).split(",")) {
                Users.User friend = server.users.byMid(parse(mid));
                if (friend == null || !ContactsApi.friendsOf(server, user).contains(friend)) {
                    throw new AppServer.Reply(0, "只能邀请好友");
                }
                invited.add(friend);
            }
            for (Users.User friend : invited) {
                if (!g.isMember(friend)) join(g, friend).map("invited_by").put(String.valueOf(friend.mid), user.mid);
            }
            return null;
        });
        server.route("/client_api/group/setInviteCode", call -> {
            Group g = managed(server, call, call.get("group_id"));
            String code = call.get("invite_code");
            if (code == null || !code.equals(call.get("confirm_code"))) throw new AppServer.Reply(0, "两次输入的邀请码不一致");
            for (Group other : groups(server)) {
                if (other.id() != g.id() && code.equals(other.get("invite_code"))) throw new AppServer.Reply(0, "该邀请码已被使用");
            }
            g.set("invite_code", code);
            return null;
        });
        server.route("/client_api/register/friend/addMemberByCode", call -> {
            Users.User user = server.users.of(call);
            String code = call.get("invite_code");
            Group g = null;
            for (Group each : groups(server)) {
                if (code != null && !code.isEmpty() && code.equals(each.get("invite_code"))) g = each;
            }
            if (g == null) throw new AppServer.Reply(0, "邀请码不存在");
            if (g.isMember(user)) throw new AppServer.Reply(0, "您已在该群中");
            if (g.list("members").size() >= peoples(g)) throw new AppServer.Reply(0, "群人数已满");
            join(g, user);
            return null;
        });
        server.route("/client_api/normal/bindPid", call -> {
            Users.User user = server.users.of(call);
            String code = call.get("ym_code");
            Users.User inviter = server.users.find(u -> code != null && code.equals(u.ymCode));
            if (inviter == null) throw new AppServer.Reply(0, "圆梦号不存在");
            if (inviter == user) throw new AppServer.Reply(0, "不能绑定自己");
            Map<Integer, Integer> inviters = inviters(server);
            synchronized (inviters) {
                if (inviters.containsKey(user.mid)) throw new AppServer.Reply(0, "已绑定邀请人");
                inviters.put(user.mid, inviter.mid);
            }
            return null;
        });
        server.route("/client_api/friend/saveGroupInfo", call -> {
            Group g = managed(server, call, call.get("group_id"));
            int peoples = parse(call.get("peoples"));
            if (peoples < g.list("members").size()) throw new AppServer.Reply(0, "群人数上限不能少于现有人数");
            g.set("peoples", peoples).set("is_open", parse(call.get("is_open")))
                    .set("name", call.get("name")).set("head_img", call.get("head_img"));
            return null;
        });
        server.route("/client_api/group/suggest", call -> {
            Users.User user = server.users.of(call);
            Complaint c = new Complaint();
            c.from = user.mid;
            c.id = call.get("id");
            c.content = call.get("content");
            c.pictures = call.get("pictures");
            c.type = call.get("type");
            complaints(server).add(c);
            return null;
        });
    }

    /** A new group with this user as its owner and first member. */
    public static Group create(AppServer server, Users.User owner, String name) {
        JSONArray all = all(server);
        synchronized (all) {
            int id = 100;
            for (int i = 0; i < all.size(); i++) id = Math.max(id, all.getJSONObject(i).getIntValue("id"));
            JSONObject o = new JSONObject(true);
            o.put("id", id + 1);
            o.put("name", name);
            o.put("head_img", "");
            o.put("bid", owner.bid);
            o.put("leader", owner.mid);
            o.put("managers", new JSONArray());
            o.put("members", new JSONArray());
            all.add(o);
            return join(new Group(o), owner);
        }
    }

    /** Adds this user to the group as a member (joined today). */
    public static Group join(Group g, Users.User user) {
        synchronized (g.o) {
            if (!g.isMember(user)) g.list("members").add(user.mid);
            g.map("joined").put(String.valueOf(user.mid), new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        return g;
    }

    /** The groups of the seed; null when there is none with this id. */
    public static Group byId(AppServer server, int id) {
        for (Group g : groups(server)) if (g.id() == id) return g;
        return null;
    }

    public static List<Group> groups(AppServer server) {
        JSONArray all = all(server);
        List<Group> out = new ArrayList<>();
        synchronized (all) {
            for (int i = 0; i < all.size(); i++) out.add(new Group(all.getJSONObject(i)));
        }
        return out;
    }

    /** The complaints and suggestions received, in order. */
    @SuppressWarnings("unchecked")
    public static List<Complaint> complaints(AppServer server) {
        return (List<Complaint>) server.seed.computeIfAbsent("complaints", k -> new CopyOnWriteArrayList<Complaint>());
    }

    /** The member id of the inviter this user bound, or null. */
    public static Integer inviterOf(AppServer server, Users.User user) {
        Map<Integer, Integer> inviters = inviters(server);
        synchronized (inviters) {
            return inviters.get(user.mid);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Integer> inviters(AppServer server) {
        return (Map<Integer, Integer>) server.seed.computeIfAbsent("inviters", k -> new LinkedHashMap<Integer, Integer>());
    }

    private static JSONArray all(AppServer server) {
        return (JSONArray) server.seed.computeIfAbsent("groups", k -> new JSONArray());
    }

    private static Group group(AppServer server, String id) {
        Group g = byId(server, parse(id));
        if (g == null) throw new AppServer.Reply(0, "群不存在");
        return g;
    }

    /** The group, when the user is one of its members. */
    private static Group member(AppServer server, String id, Users.User user) {
        Group g = group(server, id);
        if (!g.isMember(user)) throw new AppServer.Reply(0, "不是群成员");
        return g;
    }

    /** The member with this id. */
    private static Users.User member(AppServer server, Group g, String mid) {
        Users.User u = server.users.byMid(parse(mid));
        if (u == null || !g.isMember(u)) throw new AppServer.Reply(0, "不是群成员");
        return u;
    }

    /** The group, when the caller is its owner or one of its managers. */
    private static Group managed(AppServer server, AppServer.Call call, String id) {
        Users.User user = server.users.of(call);
        Group g = member(server, id, user);
        if (!g.isManager(user)) throw new AppServer.Reply(0, "没有权限");
        return g;
    }

    private static List<Users.User> members(AppServer server, Group g) {
        List<Users.User> out = new ArrayList<>();
        synchronized (g.o) {
            for (Object mid : g.list("members")) {
                Users.User u = server.users.byMid(((Number) mid).intValue());
                if (u != null) out.add(u);
            }
        }
        return out;
    }

    private static int peoples(Group g) {
        return g.o.containsKey("peoples") ? g.getInt("peoples") : 500;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(String.valueOf(number).trim());
        } catch (NumberFormatException e) {
            throw new AppServer.Reply(0, "参数错误");
        }
    }

    private static <T> List<T> page(List<T> rows, String page, int size) {
        int from = Math.max(0, (parse(page) - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static JSONObject url(String url) {
        JSONObject o = new JSONObject(true);
        o.put("url", url);
        return o;
    }
}
