package com.zennetia.s22.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;

import static com.zennetia.s22.module.mine.Ui.row;
import static com.zennetia.s22.module.mine.Ui.text;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: profile card, counters, menus, banner and the shop pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.signIn(server, "13800000001");
    }



    @Test
    public void profileCountersAndMenus() {
        me.brand = "优汇";
        MineApi.of(me).gxScore = 12;
        Users.User fan = server.users.create("13800000002");
        MineApi.of(fan).follows.add(me.vid);
        MineApi.of(me).follows.add(fan.vid);
        MineApi.of(me).follows.add(server.users.create("13800000003").vid);
        JSONObject replied = new JSONObject();
        replied.put("add_time", 1700000000L);
        replied.put("proposal", "slow");
        replied.put("reply_content", "fixed");
        MineApi.of(me).feedback.add(replied);
        JSONObject banner = new JSONObject();
        banner.put("image", server.base + "/b.png");
        banner.put("link", server.base + "/activity");
        banner.put("title", "活动");
        server.seed.put("mine_banners", new JSONArray(java.util.List.of(banner)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        Waits.until("profile", () -> main.findViewById(R.id.tv_uid) != null
                && text(main.findViewById(R.id.fl_main), R.id.tv_uid).contains(me.ymCode));
        View page = main.findViewById(R.id.fl_main);
        assertEquals(me.name, text(page, R.id.tv));
        assertEquals("优汇", text(page, R.id.tv_brand));
        assertEquals("贡献值:12", text(page, R.id.tv_reward));

        RecyclerView counters = page.findViewById(R.id.rv);
        Waits.until("counters", () -> counters.getAdapter().getItemCount() == 3);
        assertEquals("1", text(row(counters, 0), R.id.tv));
        assertEquals("2", text(row(counters, 1), R.id.tv));
        assertEquals("1", text(row(counters, 2), R.id.tv));
        Waits.until("feedback badge", () -> page.findViewById(R.id.iv_feedback).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_banner).getVisibility());

        row(counters, 0).findViewById(R.id.ll).performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        assertEquals(FanFocusFriendActivity.class.getName(), fans.getComponent().getClassName());
        JSONObject req = JSONObject.parseObject(fans.getStringExtra("fanFocusItem"));
        assertEquals("1", req.getString("type"));
        assertEquals(String.valueOf(me.vid), req.getString("uid"));

        // the shop pop-up, shown in normal mode, opens the health shop
        ShopDialog shop = (ShopDialog) ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());
        Waits.until("shop url", () -> server.calls("/client/square/visitor/getUserIndex").size() >= 2);
        Waits.until("", () -> true);
        shop.findViewById(R.id.btn_shop_go).performClick();
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertTrue(h5.getStringExtra("extraJumpH5").contains(server.base + "/healthy"));
    }
}
