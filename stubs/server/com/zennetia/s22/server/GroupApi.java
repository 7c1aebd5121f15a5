package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups: creating one, its info and settings, members (list, mute, remove, quit), the
 * announcement and introduction, invite links, friends invited in a batch, invite codes, binding an
 * inviter, do-not-disturb, complaints, and the picture uploads the group screens make. The state is
 * kept in server.seed (so reset forgets it); a test seeds groups with create/join.
 */
public class GroupApi {

    /** A group as the server keeps it. */
    public static class Group {
        public int id;
        public String name;
        public String headImg = "";
        public String sign = "";
        public String annoucement = "";
        public int managerId;
        public int peoples = 500;
        public int isOpen = 1;
        public String inviteCode = "";
        public final Map<Integer, Member> members = new LinkedHashMap<>();
        /** Members who turned do-not-disturb on. */
        public final Set<Integer> disturb = new LinkedHashSet<>();

        public String sid() {
            return "g" + id;
        }
    }

    /** One member of a group: status 1 active, 2 muted; leaders may manage the group. */
    public static class Member {
        public int mid;
        public int status = 1;
        public boolean leader;
        public String addTime;
        /** Who brought the member in (0: nobody). */
        public int pid;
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
        server.route("/client_api/photo/uploadImages", call -> {
            server.users.of(call);
            String base = String.valueOf(call.get("base"));
            byte[] bytes = Base64.getMimeDecoder().decode(base.substring(base.indexOf(',') + 1));
            List<byte[]> pictures = pictures(server);
            pictures.add(bytes);
            return url(server.base + "/pictures/" + pictures.size() + ".jpg");
        });
        server.route("/client_api/friend/uploadSource", call -> {
            server.users.of(call);
            return url(server.base + "/uploads/" + call.get("file"));
        });
        server.route("/client_api/group/editGroup", call -> {
            Users.User user = server.users.of(call);
            String name = call.get("name");
            if (name == null || name.trim().isEmpty()) throw new AppServer.Reply(0, "请输入群聊名称");
            Group g = create(server, user, name);
            if (call.get("head_img") != null) g.headImg = call.get("head_img");
            JSONObject data = new JSONObject(true);
            data.put("id", g.id);
            return data;
        });
        server.route("/client_api/group/info", call -> {
            Users.User user = server.users.of(call);
            Group g = group(server, call.get("id"));
            Member me = g.members.get(user.mid);
            JSONObject o = new JSONObject(true);
            o.put("id", g.id);
            o.put("name", g.name);
            o.put("manager_id", g.managerId);
            o.put("sign", g.sign);
            o.put("annoucement", g.annoucement);
            o.put("head_img", g.headImg);
            o.put("sid", g.sid());
            o.put("current_peoples", g.members.size());
            o.put("members", g.members.size());
            o.put("peoples", g.peoples);
            o.put("is_open", g.isOpen);
            o.put("is_member", me == null ? 0 : 1);
            o.put("is_manager", me != null && me.leader ? 1 : 0);
            o.put("invite_code", g.inviteCode);
            o.put("is_disturb", g.disturb.contains(user.mid) ? 1 : 0);
            return o;
        });
        server.route("/client_api/chat/setDisturb", call -> {
            Users.User user = server.users.of(call);
            Group g = group(server, call.get("group_id"));
            member(g, user.mid);
            if ("1".equals(call.get("type"))) g.disturb.add(user.mid);
            else g.disturb.remove(user.mid);
            return null;
        });
        server.route("/client_api/getDisturbInfo", call -> {
            Users.User user = server.users.of(call);
            JSONArray groupSids = new JSONArray();
            for (Group g : groups(server).values()) {
                if (g.disturb.contains(user.mid)) groupSids.add(g.sid());
            }
            JSONObject data = new JSONObject(true);
            data.put("group_sid", groupSids);
            data.put("friend_sid", new JSONArray());
            return data;
        });
        server.route("/client_api/group/quit_group", call -> {
            Users.User user = server.users.of(call);
            Group g = group(server, call.get("id"));
            member(g, user.mid);
            if (g.managerId == user.mid) throw new AppServer.Reply(0, "群主不能退出群聊");
            g.members.remove(user.mid);
            g.disturb.remove(user.mid);
            return null;
        });
        server.route("/client_api/group/members", call -> {
            Users.User user = server.users.of(call);
            Group g = group(server, call.get("id"));
            member(g, user.mid);
            String keyword = call.get("keyword") == null ? "" : call.get("keyword");
            List<JSONObject> rows = new ArrayList<>();
            for (Member m : g.members.values()) {
                Users.User u = server.users.byMid(m.mid);
                if (String.valueOf(m.status).equals(call.get("status")) && u.name.contains(keyword)) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", u.mid);
                    o.put("name", u.name);
                    o.put("avatar", u.upic);
                    o.put("vid", u.vid);
                    o.put("sid", "u" + u.mid);
                    o.put("add_time", m.addTime);
                    o.put("is_leader", m.leader ? 1 : 0);
                    rows.add(o);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", page(rows, call.get("page"), PAGE));
            return data;
        });
        server.route("/client_api/group/auth", call -> {
            Group g = managed(server, call, call.get("id"));
            Member m = member(g, parse(call.get("uid")));
            if (m.leader) throw new AppServer.Reply(0, "不能禁言管理员");
            m.status = "2".equals(call.get("status")) ? 2 : 1;
            return null;
        });
        server.route("/client_api/group/removeMember", call -> {
            Group g = managed(server, call, call.get("group_id"));
            Member m = member(g, parse(call.get("remove_id")));
            if (m.mid == g.managerId) throw new AppServer.Reply(0, "不能移除群主");
            g.members.remove(m.mid);
            g.disturb.remove(m.mid);
            return null;
        });
        server.route("/client_api/group/announce_edit", call -> {
            managed(server, call, call.get("id")).annoucement = call.get("annoucement");
            return null;
        });
        server.route("/client_api/group/sign_edit", call -> {
            managed(server, call, call.get("id")).sign = call.get("sign");
            return null;
        });
        server.route("/client_api/group/invite_info", call -> {
            Users.User user = server.users.of(call);
            Group g = group(server, call.get("id"));
            member(g, user.mid);
            return url(server.base + "/invite?from_type=" + call.get("type") + "&id=" + g.id
                    + "&vid=" + user.vid + "&pid=" + user.mid);
        });
        server.route("/client_api/normal/getMyGroupNoFriend", call -> {
            Users.User user = server.users.of(call);
            Group g = group(server, call.get("group_id"));
            List<JSONObject> rows = new ArrayList<>();
            for (int mid : user.friends) {
                Users.User friend = server.users.byMid(mid);
                if (friend != null && !g.members.containsKey(mid)) {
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
            Group g = group(server, call.get("group_id"));
            member(g, user.mid);
            for (String mid : String.valueOf(call.get("mids")).split(",")) {
                if (!user.friends.contains(parse(mid))) throw new AppServer.Reply(0, "只能邀请好友");
            }
            for (String mid : call.get("mids").split(",")) {
                if (!g.members.containsKey(parse(mid))) join(g, server.users.byMid(parse(mid))).pid = user.mid;
            }
            return null;
        });
        server.route("/client_api/group/setInviteCode", call -> {
            Group g = managed(server, call, call.get("group_id"));
            String code = call.get("invite_code");
            if (code == null || !code.equals(call.get("confirm_code"))) throw new AppServer.Reply(0, "两次输入的邀请码不一致");
            for (Group other : groups(server).values()) {
                if (other != g && code.equals(other.inviteCode)) throw new AppServer.Reply(0, "该邀请码已被使用");
            }
            g.inviteCode = code;
            return null;
        });
        server.route("/client_api/register/friend/addMemberByCode", call -> {
            Users.User user = server.users.of(call);
            Group g = null;
            for (Group each : groups(server).values()) {
                if (!each.inviteCode.isEmpty() && each.inviteCode.equals(call.get("invite_code"))) g = each;
            }
            if (g == null) throw new AppServer.Reply(0, "邀请码不存在");
            if (g.members.containsKey(user.mid)) throw new AppServer.Reply(0, "您已在该群中");
            if (g.members.size() >= g.peoples) throw new AppServer.Reply(0, "群人数已满");
            join(g, user);
            return null;
        });
        server.route("/client_api/normal/bindPid", call -> {
            Users.User user = server.users.of(call);
            Users.User inviter = server.users.byYmCode(call.get("ym_code"));
            if (inviter == null) throw new AppServer.Reply(0, "圆梦号不存在");
            if (inviter == user) throw new AppServer.Reply(0, "不能绑定自己");
            if (inviterOf(server, user) != null) throw new AppServer.Reply(0, "已绑定邀请人");
            inviters(server).put(user.mid, inviter.mid);
            return null;
        });
        server.route("/client_api/friend/saveGroupInfo", call -> {
            Group g = managed(server, call, call.get("group_id"));
            int peoples = parse(call.get("peoples"));
            if (peoples < g.members.size()) throw new AppServer.Reply(0, "群人数上限不能少于现有人数");
            g.peoples = peoples;
            g.isOpen = parse(call.get("is_open"));
            g.name = call.get("name");
            g.headImg = call.get("head_img");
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
    public static synchronized Group create(AppServer server, Users.User owner, String name) {
        Map<Integer, Group> groups = groups(server);
        Group g = new Group();
        g.id = 100 + groups.size() + 1;
        g.name = name;
        g.managerId = owner.mid;
        join(g, owner).leader = true;
        groups.put(g.id, g);
        return g;
    }

    /** Adds this user to the group as an active member. */
    public static Member join(Group g, Users.User user) {
        Member m = new Member();
        m.mid = user.mid;
        m.addTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        g.members.put(user.mid, m);
        return m;
    }

    @SuppressWarnings("unchecked")
    public static Map<Integer, Group> groups(AppServer server) {
        return (Map<Integer, Group>) server.seed.computeIfAbsent("groups", k -> new LinkedHashMap<Integer, Group>());
    }

    /** The complaints and suggestions received, in order. */
    @SuppressWarnings("unchecked")
    public static List<Complaint> complaints(AppServer server) {
        return (List<Complaint>) server.seed.computeIfAbsent("complaints", k -> new CopyOnWriteArrayList<Complaint>());
    }

    /** The uploaded pictures' bytes; picture n is served as /pictures/n.jpg. */
    @SuppressWarnings("unchecked")
    public static List<byte[]> pictures(AppServer server) {
        return (List<byte[]>) server.seed.computeIfAbsent("pictures", k -> new CopyOnWriteArrayList<byte[]>());
    }

    /** The member id of the inviter this user bound, or null. */
    public static Integer inviterOf(AppServer server, Users.User user) {
        return inviters(server).get(user.mid);
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Integer> inviters(AppServer server) {
        return (Map<Integer, Integer>) server.seed.computeIfAbsent("inviters", k -> new LinkedHashMap<Integer, Integer>());
    }

    private static Group group(AppServer server, String id) {
        Group g = groups(server).get(parse(id));
        if (g == null) throw new AppServer.Reply(0, "群聊不存在");
        return g;
    }

    private static Member member(Group g, int mid) {
        Member m = g.members.get(mid);
        if (m == null) throw new AppServer.Reply(0, "不是群成员");
        return m;
    }

    /** The group, when the caller is one of its leaders. */
    private static Group managed(AppServer server, AppServer.Call call, String id) {
        Users.User user = server.users.of(call);
        Group g = group(server, id);
        if (!member(g, user.mid).leader) throw new AppServer.Reply(0, "没有权限");
        return g;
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
