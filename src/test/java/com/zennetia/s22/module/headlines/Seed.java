/*
 * Static helpers shared by tests: login creates a user on the fake server and writes the SP keys a
 * login leaves, open writes the article hand-off into SP before building the detail page, and
 * article and array build the JSON tests put into server.seed.
 */
package com.zennetia.s22.module.headlines;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ArticleDetailTransferBean;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import org.robolectric.Robolectric;

/** The headline tests' server state and the SP state login leaves. */
public final class Seed {
    /**
     * Private constructor: only static members.
     */
    private Seed() {
    }

    /** A user logged in as the app's login stores it. */
    public static Users.User login(AppServer server, String tel) {
        BaseApps app = BaseApps.getInstance();
        // The user is created first, then signIn issues the token that is stored as TOKEN.
        Users.User user = server.users.create(tel);
        SPUtils.put(app, "TOKEN", server.users.signIn(user));
        SPUtils.put(app, "VID", String.valueOf(user.vid));
        SPUtils.put(app, "UID", String.valueOf(user.mid));
        SPUtils.put(app, "BID", String.valueOf(user.bid));
        SPUtils.put(app, "LOGIN_NAME", user.name);
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        return user;
    }

    /** The article page, handed the article in SP as every caller writes it. */
    public static HeadlineArticleDetailActivity open(BaseApps app, String nid, String vid) {
        ArticleDetailTransferBean bean = new ArticleDetailTransferBean();
        bean.setNid(nid);
        bean.setVid(vid);
        // Both keys are written before buildActivity so they are in SP when the detail page
        // starts.
        SPUtils.putBoolean(app, "IS_JUMP_DETAIL", true);
        SPUtils.put(app, "ARTICLE_DETAIL_MSG", JSON.toJSONString(bean));
        return Robolectric.buildActivity(HeadlineArticleDetailActivity.class,
                new Intent(app, HeadlineArticleDetailActivity.class)).setup().get();
    }

    public static JSONObject article(int id, int cid, String title, String cover) {
        // The true argument makes fastjson keep insertion order, so keys serialize in the order
        // put.
        JSONObject a = new JSONObject(true);
        a.put("id", id);
        a.put("cid", cid);
        a.put("title", title);
        // HeadlinesTabTest checks this exact "about " prefix in a row's tv_content.
        a.put("description", "about " + title);
        a.put("editor_name", "editor" + id);
        // id % 9 + 1 keeps the last part a single digit from 1 to 9; e.g. id 14 gives 6 and id 51
        // gives 7.
        a.put("add_date", "2024-05-0" + (id % 9 + 1));
        a.put("cover", cover);
        return a;
    }

    /**
     * Builds a mutable JSONArray from the items in order; no items give an empty array, and tests
     * can later insert into it.
     */
    public static JSONArray array(Object... items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.add(o);
        return a;
    }
}
