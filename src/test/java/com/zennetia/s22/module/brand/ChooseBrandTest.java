/*
 * Drives the brand chooser against the test server: setUp seeds three brands and one user, and
 * open() signs that user in and hands the session to the activity the way login does. Each test
 * waits for the list to load before it reads rows. The full list puts a letter header row before
 * each group of brands, so three brands under two letters give five rows, and the side index holds
 * one row per letter. A keyword search swaps the full list for a match list, and tapping a row
 * finishes the activity with the chosen brand as JSON in "brandItem".
 */
package com.zennetia.s22.module.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.item.TokenVidItem;
import com.zennetia.s22.module.community.Screen;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a brand from the indexed list or by a keyword, as login opens the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChooseBrandTest {

    private AppServer server;
    private BaseApps app;
    private Users.User user;

    @Before
    public void setUp() {
        server = AppServer.get();
        // The reset comes before the seed and the user are added, so only what this test puts in
        // is on the server.
        server.reset();
        app = BaseApps.getInstance();
        // Pointing the "DOMAIN" preference at server.base is what sends the activity's requests to
        // the test server.
        SPUtils.put(app, "DOMAIN", server.base);
        // Two brands share "H" and one has "L", so the chooser groups them into H (红星, 红日) and L
        // (蓝天). That gives five list rows and two index rows.
        server.seed.put("brands", JSONArray.parseArray("[{\"id\":7,\"name\":\"红星\",\"chr\":\"H\"},"
                + "{\"id\":9,\"name\":\"蓝天\",\"chr\":\"L\"},{\"id\":12,\"name\":\"红日\",\"chr\":\"H\"}]"));
        user = server.users.create("13800000001");
    }

    /** As login opens it for result 1001: the new session's token and vid in "tokenVid", none stored yet. */
    private ChooseBrandActivity open() {
        // The first test checks that the brand request carries this session's token, compared
        // against user.token.
        String token = server.users.signIn(user);
        Intent intent = new Intent(app, ChooseBrandActivity.class).putExtra("tokenVid",
                JSON.toJSONString(new TokenVidItem(token, String.valueOf(user.vid))));
        return Robolectric.buildActivity(ChooseBrandActivity.class, intent).setup().get();
    }

    private static void search(ChooseBrandActivity choose, String keyword) {
        ((EditText) choose.findViewById(R.id.et)).setText(keyword);
        choose.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Flattens every row's texts into one list in screen order, so header letters and brand names
     * are interleaved, as in H, 红星, 红日, L, 蓝天.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new java.util.ArrayList<>();
        for (List<String> row : Screen.rowTexts(rv)) out.addAll(row);
        return out;
    }

    @Test
    public void searchByKeywordAndPickABrand() {
        ChooseBrandActivity choose = open();
        RecyclerView all = choose.findViewById(R.id.rv);
        // The list fills only after the server answers, so reading it before the count reaches
        // five would see an empty list.
        Waits.until("brand list", () -> Screen.count(all) == 5);
        assertEquals(user.token, server.last("/client_api/visitor/newGetallbrand").get("token"));
        assertEquals("品牌选择", ((TextView) choose.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals(Arrays.asList("H", "红星", "红日", "L", "蓝天"), names(all));
        assertEquals(Arrays.asList("H", "L"), names(choose.findViewById(R.id.rv_slide)));
        // This user has no bid, so no chosen-brand row shows.
        assertEquals(View.GONE, choose.findViewById(R.id.ll_chosen).getVisibility());

        search(choose, "红");
        RecyclerView found = choose.findViewById(R.id.rv_keyword);
        // Two matches: 红星 and 红日 contain "红", and 蓝天 does not.
        Waits.until("matches", () -> Screen.count(found) == 2);
        assertEquals("红", server.last("/client_api/visitor/getBrandSearch").get("brand_name"));
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(Arrays.asList("红星", "红日"), names(found));

        // Row 1 of the matches is 红日, id 12, which is what the result must carry.
        Screen.row(found, 1).findViewById(R.id.ll).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        JSONObject item = JSONObject.parseObject(shadowOf(choose).getResultIntent().getStringExtra("brandItem"));
        assertEquals(12, item.getIntValue("id"));
        assertEquals("红日", item.getString("name"));
    }

    @Test
    public void noMatchLeavesNoMatchesAndABlankSearchGoesBackToTheList() {
        // Setting bid 9 before open() makes the chosen-brand row show 蓝天, the brand with id 9.
        user.bid = 9; // a user who has a brand, as the profile screen opens the chooser
        ChooseBrandActivity choose = open();
        RecyclerView all = choose.findViewById(R.id.rv);
        Waits.until("brand list", () -> Screen.count(all) == 5);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.ll_chosen).getVisibility());
        assertEquals("蓝天", ((TextView) choose.findViewById(R.id.tv_brand)).getText().toString());

        search(choose, "蓝");
        RecyclerView found = choose.findViewById(R.id.rv_keyword);
        Waits.until("matches", () -> Screen.count(found) == 1);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.iv_clear).getVisibility());
        search(choose, "绿");
        // A recorded request does not mean its answer has landed. The extra half second of
        // wall-clock time lets the empty answer replace the single 蓝天 match before the list is
        // read.
        Waits.until("searched", () -> "绿".equals(server.last("/client_api/visitor/getBrandSearch").get("brand_name")));
        long answered = System.currentTimeMillis() + 500; // the empty answer lands
        Waits.until("answer", () -> System.currentTimeMillis() > answered);
        assertEquals(Arrays.asList(), names(found));

        // Clearing empties the field and hides the clear icon. Searching with a blank field
        // reloads the full list instead of searching.
        choose.findViewById(R.id.iv_clear).performClick();
        assertEquals("", ((EditText) choose.findViewById(R.id.et)).getText().toString());
        assertEquals(View.GONE, choose.findViewById(R.id.iv_clear).getVisibility());
        choose.findViewById(R.id.tv_search).performClick();
        // Two calls are the load made by open() plus the reload triggered by the blank search.
        Waits.until("list again", () -> server.calls("/client_api/visitor/newGetallbrand").size() == 2 && Screen.count(all) == 5);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.GONE, found.getVisibility());

        // Row 4 in H, 红星, 红日, L, 蓝天 is 蓝天, so the result carries id 9.
        Screen.row(all, 4).findViewById(R.id.ll).performClick();
        assertEquals(9, JSONObject.parseObject(shadowOf(choose).getResultIntent().getStringExtra("brandItem")).getIntValue("id"));
    }
}
