/*
 * Drives the wallet screen end to end against the in-process AppServer. setUp signs a user in
 * through Session, and the test seeds that user's sums, one banner and thirteen goods. It then
 * builds SettingWalletActivity and checks the three sums, the goods grid, the clicks that open
 * PayH5Activity and the withdraw button's toast. The screen loads its data asynchronously, so
 * every first look at freshly loaded data goes through Waits.until rather than a plain assertion.
 */
package com.zennetia.s22.module.setting;

import static com.zennetia.s22.module.mine.Ui.count;
import static com.zennetia.s22.module.mine.Ui.row;
import static com.zennetia.s22.module.mine.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.mine.Session;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My wallet: the sums, the shop's banner and the goods to redeem. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Fresh for each test from Session.server(). The fake endpoints read server.seed when the
     * screen loads, so all seeding must happen before buildActivity.
     */
    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.signIn(server, "13800000001");
    }

    /**
     * PayH5Activity receives a JSON string extra "extraJumpH5"; its url field is where a click
     * leads.
     */
    private static String page(Intent h5) {
        return JSONObject.parseObject(h5.getStringExtra("extraJumpH5")).getString("url");
    }

    @Test
    public void sumsBannerAndGoods() {
        // MineApi.of(me) holds the account figures the server answers with; they are set as
        // strings and expected back verbatim on screen.
        MineApi.of(me).income = "120.50";
        MineApi.of(me).money = "100.00";
        MineApi.of(me).outcome = "20.50";
        JSONObject banner = new JSONObject();
        banner.put("url", server.base + "/banner.png");
        banner.put("link", server.base + "/healthy/spring");
        server.seed.put("wallet_banners", new JSONArray(java.util.List.of(banner)));
        JSONArray goods = new JSONArray();
        // Thirteen goods are seeded, but the wait below expects twelve rows in the grid, one fewer
        // than seeded.
        for (int i = 1; i <= 13; i++) {
            JSONObject g = new JSONObject();
            // hash_id is a full URL, so a row's click can be checked by comparing the opened page
            // with it.
            g.put("hash_id", server.base + "/goods/" + i);
            g.put("title", "商品" + i);
            g.put("price", "99");
            // price and discount_price differ; tv_price is asserted as "￥99", which is the price
            // field with a currency sign, not discount_price.
            g.put("discount_price", "59");
            g.put("high_coin", "40贡献值");
            g.put("images", server.base + "/g" + i + ".png");
            goods.add(g);
        }
        server.seed.put("goods", goods);

        SettingWalletActivity a = Robolectric.buildActivity(SettingWalletActivity.class).setup().get();
        // Waits on tvTotal only; once the total shows, the other two sums are asserted directly.
        Waits.until("sums", () -> "120.50".equals(a.tvTotal.getText().toString()));
        assertEquals("100.00", a.tvCanUse.getText().toString());
        assertEquals("20.50", a.tvAlreadyUse.getText().toString());

        RecyclerView grid = a.findViewById(R.id.recycler_view);
        Waits.until("goods", () -> count(grid) == 12);
        assertEquals("商品1", text(row(grid, 0), R.id.tv_goods_title));
        assertEquals("￥99", text(row(grid, 0), R.id.tv_price));
        assertEquals("40贡献值", text(row(grid, 0), R.id.tv_discount));
        // Row index 2 is the third goods item, whose hash_id ends in /goods/3.
        row(grid, 2).findViewById(R.id.rl_container).performClick();
        Intent goodsPage = shadowOf(a).getNextStartedActivity();
        assertEquals(PayH5Activity.class.getName(), goodsPage.getComponent().getClassName());
        assertEquals(server.base + "/goods/3", page(goodsPage));

        // The banner's click listener is attached asynchronously; this wait makes sure the click
        // below has something to fire.
        Waits.until("banner set", () -> a.banner.hasOnClickListeners());
        a.banner.performClick();
        assertEquals(server.base + "/healthy/spring", page(shadowOf(a).getNextStartedActivity()));

        // Withdrawal is only expected to show a toast.
        a.btnWithdraw.performClick();
        assertEquals("未开放，敬请期待!", Waits.toast());
    }
}
