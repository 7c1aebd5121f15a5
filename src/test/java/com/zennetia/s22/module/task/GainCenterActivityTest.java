/*
 * Tests GainCenterActivity's list of exchange items against a seeded server. setUp signs in
 * through Island with 80 points, seeds four items with ids 2 to 5, builds the screen and waits for
 * all four rows. The account JSON that Island returns is the server's own record, so tests change
 * and read points through it. exchangeSignCard() taps the first item and confirms its dialog; the
 * server's answer arrives later and is read from the toast.
 */
package com.zennetia.s22.module.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.h5.WithTokenVidH5Activity;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The exchange centre: make-up sign card (2), medals (3), daily draw (4), and items not open yet. */
@RunWith(RobolectricTestRunner.class)
public class GainCenterActivityTest {

    private AppServer server;
    private JSONObject account;
    private GainCenterActivity centre;

    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        // 80 points covers the 50-point sign card once; the second test lowers the points to 20 to
        // get a refusal.
        account = Island.account(server, Island.signIn(server, "13800000001"), "{integral:80,today:0,total:80}");
        // Item 5 is the only one with is_do 0, and it is the one that answers that it is not open.
        server.seed.put("gain_items", JSONArray.parseArray("["
                + "{id:2,image:'',is_do:1,sort_text:'50贡献值',integral:50,nums:1,u_list:[{upic:''}]},"
                + "{id:3,image:'',is_do:1,sort_text:'',nums:0},"
                + "{id:4,image:'',is_do:1,sort_text:'每日一次',nums:0},"
                + "{id:5,image:'',is_do:0,sort_text:'',nums:0}]"));
        centre = Robolectric.buildActivity(GainCenterActivity.class).setup().get();
        Waits.until("exchange items", () -> ((RecyclerView) centre.findViewById(R.id.rv)).getAdapter().getItemCount() == 4);
    }

    /**
     * Reuses TaskFragmentTest's row lookup on the centre's rv.
     */
    private View item(int position) {
        return TaskFragmentTest.row(centre, R.id.rv, position);
    }

    private void exchangeSignCard() {
        item(0).findViewById(R.id.ll).performClick();
        // The confirmation is the latest dialog shown; btn_update accepts it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要兑换补签卡吗？", ((TextView) dialog.findViewById(R.id.tv_content_update)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
    }

    @Test
    public void aSignCardIsExchangedForPoints() {
        View card = item(0);
        // The label joins fixed text and sort_text with a newline; the count shown comes from
        // nums.
        assertEquals("立即兑换\n50贡献值", TaskFragmentTest.text(card, R.id.tv));
        assertEquals("已有1人参加", TaskFragmentTest.text(card, R.id.tv_num));
        // One small avatar is visible for u_list's single entry, and the second slot stays gone.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_small).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.iv_small_1).getVisibility());

        exchangeSignCard();
        Waits.until("server's answer", () -> "兑换补签卡成功".equals(Waits.toast()));
        assertEquals(SPUtils.get(BaseApps.getInstance(), "TOKEN"), server.last("/client_api/task/gainSurplusSign").get("token"));
        // 80 − 50 leaves 30 points, and one sign card is credited.
        assertEquals(30, account.getIntValue("integral"));
        assertEquals(1, account.getIntValue("sign_cards"));
    }

    @Test
    public void theOtherItemsOpenTheirPagesOrAreNotOpenAndTooFewPointsAreRefused() {
        item(1).findViewById(R.id.ll).performClick();
        assertEquals(RechargeHonorActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        item(2).findViewById(R.id.ll).performClick();
        Intent draw = shadowOf(centre).getNextStartedActivity();
        assertEquals(WithTokenVidH5Activity.class.getName(), draw.getComponent().getClassName());
        assertEquals("每日抽奖", JSONObject.parseObject(draw.getStringExtra("extraJumpH5"), H5Bean.class).getTitle());
        item(3).findViewById(R.id.ll).performClick();
        assertEquals("该功能未开放", Waits.toast());
        // null means no activity was started for the unopened item.
        assertEquals(null, shadowOf(centre).getNextStartedActivity());

        // Lowered on the server's record to 20, below the 50 cost; the refusal must leave it
        // unchanged.
        account.put("integral", 20);
        exchangeSignCard();
        Waits.until("refusal", () -> "贡献值不足".equals(Waits.toast()));
        assertEquals(20, account.getIntValue("integral"));
    }
}
