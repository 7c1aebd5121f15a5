package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tasks and honours: the task centre, the medals and their redeeming with contribution points, the
 * exchange centre and the island ranking. Everything lives in server.seed (so reset() clears it)
 * and is changed in place by what the app sends:
 * - "tasks": [{id, rank, introduce, icon, title, nums}], the task definitions;
 * - "honors": [{honor_level, logo, u_list: [{id, name, integral, logo, grey_logo}]}], the medals by
 *   level, integral being a medal's price;
 * - "gain_items": [{id, image, is_do, sort_text, integral, nums, u_list: [{upic}]}], the exchange
 *   centre, integral being the price of item 2 (the make-up sign card); nums and u_list grow with
 *   every exchange (item 2: sign cards, item 3: medals);
 * - "accounts": {mid: {integral, today, total, done: {taskId: n}, honors: [medal ids]}}: a user's
 *   points (balance, earned today, earned in all), task progress and medals; only users with an
 *   account are ranked, each row saying whether the caller follows them (MineApi keeps follows);
 * - "trends": [{mid, add_time, content, type, integral}], newest last; type 1 income, 2 spending.
 */
class TaskApi {

    private final AppServer server;

    TaskApi(AppServer server) {
        this.server = server;

        // Mode 0: the caller's header, levels and tasks with the first trends and today's ranking;
        // 1: a page of trends; 2: a page of today's ranking; 3: a page of the all-time ranking.
        server.route("/client_api/task/getTask", call -> {
            Users.User user = server.users.of(call);
            JSONObject account = account(user.mid);
            String mode = call.get("mode");
            int page = number(call.get("page"), 1);
            int limit = number(call.get("limit"), 5);
            JSONObject data = new JSONObject(true);
            if ("0".equals(mode)) {
                JSONObject high = highestMedal(account);
                data.put("upic", user.upic);
                data.put("high_honor", high == null ? "" : high.getString("logo"));
                data.put("name", user.name);
                data.put("integral", account.getIntValue("integral"));
                JSONArray levels = new JSONArray();
                for (Object o : list("honors")) {
                    JSONObject level = (JSONObject) o;
                    JSONObject card = new JSONObject(true);
                    card.put("honor_level", level.getString("honor_level"));
                    card.put("logo", level.getString("logo"));
                    card.put("my_count", owned(account, level));
                    card.put("all_count", medals(level).size());
                    levels.add(card);
                }
                data.put("n_list", levels);
                JSONArray tasks = new JSONArray();
                JSONObject done = account.getJSONObject("done");
                for (Object o : list("tasks")) {
                    JSONObject task = new JSONObject(true);
                    task.putAll((JSONObject) o);
                    task.put("my_nums", done == null ? 0 : done.getIntValue(task.getString("id")));
                    tasks.add(task);
                }
                data.put("my_task", tasks);
            }
            if ("0".equals(mode) || "1".equals(mode)) data.put("news_list", page(trends(), page, limit));
            if ("0".equals(mode) || "2".equals(mode)) data.put("rank_today_list", page(ranking(user, "today"), page, limit));
            if ("3".equals(mode)) data.put("rank_all_list", page(ranking(user, "total"), page, limit));
            return data;
        });

        server.route("/client_api/task/getMyHonorList", call -> {
            JSONObject account = account(server.users.of(call).mid);
            JSONArray levels = new JSONArray();
            int countAll = 0;
            for (Object o : list("honors")) {
                JSONObject level = (JSONObject) o;
                JSONArray medals = new JSONArray();
                for (Object m : medals(level)) {
                    JSONObject medal = new JSONObject(true);
                    medal.putAll((JSONObject) m);
                    medal.put("is_get", owns(account, medal.getIntValue("id")) ? 1 : 0);
                    medals.add(medal);
                }
                int mine = owned(account, level);
                countAll += mine;
                JSONObject row = new JSONObject(true);
                row.put("honor_level", level.getString("honor_level"));
                row.put("my_count", mine);
                row.put("all_count", medals.size());
                row.put("u_list", medals);
                levels.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("count_all", countAll);
            data.put("integral", account.getIntValue("integral"));
            data.put("n_list", levels);
            return data;
        });

        // Redeeming a medal: the server decides, by its price against the caller's balance.
        server.route("/client_api/task/gainHonor", call -> {
            Users.User user = server.users.of(call);
            JSONObject account = account(user.mid);
            JSONObject medal = null;
            for (Object o : list("honors")) {
                for (Object m : medals((JSONObject) o)) {
                    if (((JSONObject) m).getString("id").equals(call.get("honor_id"))) medal = (JSONObject) m;
                }
            }
            if (medal == null) throw new AppServer.Reply(0, "勋章不存在");
            if (owns(account, medal.getIntValue("id"))) throw new AppServer.Reply(0, "该勋章已兑换");
            int price = medal.getIntValue("integral");
            spend(user, account, price, "兑换勋章" + medal.getString("name"), 3);
            honors(account).add(medal.getIntValue("id"));
            return null;
        });

        server.route("/client_api/task/getGainCenter", call -> {
            server.users.of(call);
            JSONArray items = new JSONArray();
            for (Object o : list("gain_items")) {
                JSONObject item = new JSONObject(true);
                item.putAll((JSONObject) o);
                item.put("nums", item.getIntValue("nums"));
                if (item.getJSONArray("u_list") == null) item.put("u_list", new JSONArray());
                items.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("rs_list", items);
            return data;
        });

        // A make-up sign card (exchange item 2) for its price in points.
        server.route("/client_api/task/gainSurplusSign", call -> {
            Users.User user = server.users.of(call);
            JSONObject account = account(user.mid);
            JSONObject card = gainItem(2);
            if (card == null) throw new AppServer.Reply(0, "补签卡不存在");
            spend(user, account, card.getIntValue("integral"), "兑换补签卡", 2);
            account.put("sign_cards", account.getIntValue("sign_cards") + 1);
            return new AppServer.Answer("兑换补签卡成功", null);
        });

        // The island ranking: most medals first, then most points earned in all.
        server.route("/client_api/task/getHonorRank", call -> {
            server.users.of(call);
            List<JSONObject> rows = new ArrayList<>();
            JSONObject accounts = accounts();
            for (String mid : accounts.keySet()) {
                Users.User u = server.users.byMid(Integer.parseInt(mid));
                if (u == null) continue;
                JSONObject account = accounts.getJSONObject(mid);
                JSONObject high = highestMedal(account);
                JSONObject row = new JSONObject(true);
                row.put("name", u.name);
                row.put("honor_name", high == null ? "" : high.getString("name"));
                row.put("upic", u.upic);
                row.put("integral", String.valueOf(account.getIntValue("total")));
                row.put("medals", honors(account).size());
                row.put("total", account.getIntValue("total"));
                rows.add(row);
            }
            rows.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("medals"))
                    .thenComparingInt(r -> -r.getIntValue("total")));
            JSONArray all = new JSONArray();
            for (JSONObject r : rows) {
                r.remove("medals");
                r.remove("total");
                all.add(r);
            }
            JSONObject data = new JSONObject(true);
            data.put("u_list", page(all, number(call.get("page"), 1), number(call.get("limit"), 20)));
            return data;
        });
    }

    /** Takes price points off the balance, logs the spending and joins the exchange item's people. */
    private void spend(Users.User user, JSONObject account, int price, String what, int itemId) {
        if (account.getIntValue("integral") < price) throw new AppServer.Reply(0, "贡献值不足");
        account.put("integral", account.getIntValue("integral") - price);
        JSONObject trend = new JSONObject(true);
        trend.put("mid", user.mid);
        trend.put("add_time", System.currentTimeMillis() / 1000);
        trend.put("content", what);
        trend.put("type", 2);
        trend.put("integral", price);
        list("trends").add(trend);
        JSONObject item = gainItem(itemId);
        if (item != null) {
            item.put("nums", item.getIntValue("nums") + 1);
            JSONArray people = item.getJSONArray("u_list");
            if (people == null) item.put("u_list", people = new JSONArray());
            JSONObject person = new JSONObject(true);
            person.put("upic", user.upic);
            people.add(person);
        }
    }

    /** Trends newest first, each with its user's name and picture. */
    private JSONArray trends() {
        JSONArray out = new JSONArray();
        JSONArray all = list("trends");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject t = new JSONObject(true);
            t.putAll(all.getJSONObject(i));
            Users.User u = server.users.byMid(t.getIntValue("mid"));
            t.put("name", u == null ? "" : u.name);
            t.put("upic", u == null ? "" : u.upic);
            out.add(t);
        }
        return out;
    }

    /** The users with an account by points earned (key "today" or "total"), most first. */
    private JSONArray ranking(Users.User me, String key) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject accounts = accounts();
        for (String mid : accounts.keySet()) {
            Users.User u = server.users.byMid(Integer.parseInt(mid));
            if (u == null) continue;
            JSONObject row = new JSONObject(true);
            row.put("vid", String.valueOf(u.vid));
            row.put("mid", String.valueOf(u.mid));
            row.put("sid", u.sid);
            row.put("name", u.name);
            row.put("upic", u.upic);
            row.put("integral", accounts.getJSONObject(mid).getIntValue(key));
            row.put("is_follow", MineApi.of(me).follows.contains(u.vid) ? 1 : 0);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("integral"))
                .thenComparingInt(r -> r.getIntValue("mid")));
        return new JSONArray(new ArrayList<>(rows));
    }

    private static JSONArray page(JSONArray all, int page, int limit) {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < all.size() && i < page * limit; i++) out.add(all.get(i));
        return out;
    }

    private JSONObject highestMedal(JSONObject account) {
        JSONObject best = null;
        for (Object o : list("honors")) {
            for (Object m : medals((JSONObject) o)) {
                JSONObject medal = (JSONObject) m;
                if (owns(account, medal.getIntValue("id"))
                        && (best == null || medal.getIntValue("integral") > best.getIntValue("integral"))) {
                    best = medal;
                }
            }
        }
        return best;
    }

    private static int owned(JSONObject account, JSONObject level) {
        int n = 0;
        for (Object m : medals(level)) if (owns(account, ((JSONObject) m).getIntValue("id"))) n++;
        return n;
    }

    private static boolean owns(JSONObject account, int medalId) {
        return honors(account).contains(medalId);
    }

    private static JSONArray honors(JSONObject account) {
        JSONArray ids = account.getJSONArray("honors");
        if (ids == null) account.put("honors", ids = new JSONArray());
        return ids;
    }

    private static JSONArray medals(JSONObject level) {
        JSONArray medals = level.getJSONArray("u_list");
        return medals == null ? new JSONArray() : medals;
    }

    private JSONObject gainItem(int id) {
        for (Object o : list("gain_items")) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    private synchronized JSONObject accounts() {
        return (JSONObject) server.seed.computeIfAbsent("accounts", k -> new JSONObject(true));
    }

    /** The caller's account, made empty (no points) on first use. */
    private synchronized JSONObject account(int mid) {
        JSONObject accounts = accounts();
        JSONObject account = accounts.getJSONObject(String.valueOf(mid));
        if (account == null) accounts.put(String.valueOf(mid), account = new JSONObject(true));
        return account;
    }

    private synchronized JSONArray list(String key) {
        return (JSONArray) server.seed.computeIfAbsent(key, k -> new JSONArray());
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
