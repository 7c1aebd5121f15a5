package com.zennetia.s22.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Headlines and articles, from what a test seeded:
 * "categories" (JSONArray of {id, cat_name}); "articles" (JSONArray of articles: the list fields
 * {id, cid, title, description, editor_name, editor_avatar, add_date, cover, is_vido, vido_type},
 * the page's {media_content, group_ercode, likes, collects}, and "recommend": true for the
 * recommended ones, which BrandApi serves); "shop" ({domain, shop_domain, data: products});
 * "out_media" (url → {title, description, cover}, the outside pages a copied link names). The
 * chats an article is shared to are the caller's friends and groups as ContactsApi keeps them.
 * Views and done tasks come from the calls the app made; shares to several chats are sent as chat
 * messages (ChatApi.send) and answered as their notices.
 */
class HeadlinesApi {

    private static final String DO_TASK = "/client_api/task/doTask";

    private final AppServer server;

    HeadlinesApi(AppServer server) {
        this.server = server;
        // A user's categories (everyone's, seeded); a vid that is no user's is refused.
        server.route("/client_api/user/getCategoryList", call -> {
            String vid = call.get("vid");
            if (vid != null && !vid.isEmpty() && (!vid.matches("\\d+") || server.users.byVid(Integer.parseInt(vid)) == null)) {
                throw new AppServer.Reply(0, "用户不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("myCategory", seeded("categories"));
            return data;
        });
        server.route("/client_api/content/getArticleList", call -> {
            if (byField(seeded("categories"), "id", call.get("cid")) == null) throw new AppServer.Reply(0, "栏目不存在");
            JSONArray of = new JSONArray();
            for (Object a : seeded("articles")) {
                if (String.valueOf(((JSONObject) a).get("cid")).equals(call.get("cid"))) of.add(a);
            }
            return list("list", page(of, call.get("page"), call.get("pageSize")));
        });
        server.route("/client_api/content/getNews", call -> {
            JSONObject article = article(call.get("nid"));
            Users.User reader = server.users.byToken(call.get("token"));
            JSONObject data = new JSONObject(true);
            data.putAll(article);
            data.put("add_time", article.getString("add_date"));
            data.put("views", server.calls(call.path).stream().filter(c -> call.get("nid").equals(c.get("nid"))).count());
            data.put("read_article_task", done(reader, "read_news"));
            data.put("share_to_wx", done(reader, "share_wx"));
            data.put("share_to_chat", done(reader, "share_news"));
            return data;
        });
        server.route(DO_TASK, call -> {
            server.users.of(call);
            return new AppServer.Answer("任务完成", null);
        });
        server.route("/client_api/getShopProducts", call -> {
            JSONObject shop = (JSONObject) server.seed.getOrDefault("shop", new JSONObject());
            JSONObject data = new JSONObject(true);
            data.put("domain", shop.getString("domain"));
            data.put("shop_domain", shop.getString("shop_domain"));
            JSONArray products = shop.getJSONArray("data");
            data.put("data", page(products == null ? new JSONArray() : products, call.get("page"), call.get("limit")));
            return data;
        });
        // The card of an item to share elsewhere: the article's title, text and first cover, and
        // its page on this server.
        server.route("/client_api/getShareInfo", call -> {
            JSONObject article = article(call.get("id"));
            JSONObject data = new JSONObject(true);
            data.put("title", article.getString("title"));
            data.put("url", server.base + "/share/article/" + article.get("id"));
            data.put("content", article.getString("description"));
            String cover = article.getString("cover");
            data.put("image", cover == null ? "" : cover.split(",")[0]);
            return data;
        });
        // The caller's friends (mode 0) or groups (mode 1) to share to, by name when keywords are
        // given: the friendships and groups of ContactsApi.
        server.route("/client_api/getUserList", call -> {
            Users.User me = server.users.of(call);
            JSONArray of = new JSONArray();
            if ("0".equals(call.get("mode"))) {
                List<Users.User> friends = new ArrayList<>();
                ContactsApi.State state = ContactsApi.state(server);
                synchronized (state) {
                    friends.addAll(state.friends.getOrDefault(me, new HashSet<>()));
                }
                friends.sort(Comparator.comparing(u -> u.mid));
                for (Users.User f : friends) of.add(chat(String.valueOf(f.mid), ContactsApi.sid(f), f.name, f.upic));
            } else {
                for (Object o : seeded("groups")) {
                    JSONObject g = (JSONObject) o;
                    if (ContactsApi.isMember(g, me)) {
                        of.add(chat(g.getString("id"), ContactsApi.groupSid(g), g.getString("name"), g.getString("head_img")));
                    }
                }
            }
            String keywords = call.get("keywords");
            JSONArray found = new JSONArray();
            for (Object o : of) if (keywords == null || ((JSONObject) o).getString("name").contains(keywords)) found.add(o);
            return list("u_list", page(found, call.get("page"), call.get("limit")));
        });
        // The groups a message can be pinned in: those the caller leads or manages.
        server.route("/client_api/normal/getAuthGroup", call -> {
            Users.User me = server.users.of(call);
            JSONArray of = new JSONArray();
            for (Object o : seeded("groups")) {
                JSONObject g = (JSONObject) o;
                JSONArray managers = g.getJSONArray("managers");
                if (g.getIntValue("leader") == me.mid || managers != null && managers.contains(me.mid)) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", g.getIntValue("id"));
                    item.put("name", g.getString("name"));
                    item.put("head_img", g.getString("head_img"));
                    of.add(item);
                }
            }
            return list("u_list", page(of, call.get("page"), call.get("limit")));
        });
        // An outside page named by a copied link.
        server.route("/client_api/getOutMedia", call -> {
            JSONObject pages = (JSONObject) server.seed.getOrDefault("out_media", new JSONObject());
            JSONObject page = pages.getJSONObject(call.get("url"));
            if (page == null) throw new AppServer.Reply(0, "链接解析失败");
            JSONObject data = new JSONObject(true);
            data.putAll(page);
            data.put("url", call.get("url"));
            return data;
        });
        // A message to several chats at once: each receiver (toid, with group_id's group at the same
        // place for group chats) gets it as one sent with send_notice; the answer is their notices.
        server.route("/client_api/friend/send_notice_too", call -> {
            Users.User from = server.users.of(call);
            String[] to = call.get("toid").split(",");
            String[] groups = call.get("group_id") == null ? new String[0] : call.get("group_id").split(",");
            Object content = content(call);
            JSONArray notices = new JSONArray();
            for (int i = 0; i < to.length; i++) {
                notices.add(server.chat.send(from, call.get("class_type"), to[i], i < groups.length ? groups[i] : null,
                        Integer.parseInt(call.get("type")), content, null).notice(false));
            }
            return list("notice", notices);
        });
    }

    private JSONArray seeded(String key) {
        return (JSONArray) server.seed.getOrDefault(key, new JSONArray());
    }

    private JSONObject article(String id) {
        JSONObject article = byField(seeded("articles"), "id", id);
        if (article == null) throw new AppServer.Reply(0, "文章不存在");
        return article;
    }

    private static JSONObject chat(String id, String sid, String name, String upic) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("sid", sid);
        o.put("name", name);
        o.put("upic", upic);
        return o;
    }

    private static JSONObject byField(JSONArray list, String field, String value) {
        for (Object o : list) {
            if (String.valueOf(((JSONObject) o).get(field)).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    /** 1 when the reader already did this task (a doTask call with its token), else 0. */
    private int done(Users.User reader, String mode) {
        if (reader == null) return 0;
        for (AppServer.Call c : server.calls(DO_TASK)) {
            if (mode.equals(c.get("mode")) && reader.token != null && reader.token.equals(c.get("token"))) return 1;
        }
        return 0;
    }

    private static JSONArray page(JSONArray all, String page, String size) {
        int n = Integer.parseInt(size);
        int from = Math.min(all.size(), (Integer.parseInt(page) - 1) * n);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static JSONObject list(String key, JSONArray items) {
        JSONObject data = new JSONObject(true);
        data.put(key, items);
        return data;
    }

    /** A forwarded message's content: JSON as sent, else what ChatApi stores for its type (text, voice, picture...). */
    private Object content(AppServer.Call call) {
        try {
            Object o = JSON.parse(call.get("content"));
            if (o instanceof JSONObject) return o;
        } catch (RuntimeException ignored) {
            // not JSON: a plain text or a file URL
        }
        java.util.function.Function<AppServer.Call, Object> stored = server.chat.contents.get(call.get("type"));
        return stored == null ? call.get("content") : stored.apply(call);
    }
}
