/*
 * Drives RechargeHonorActivity with 150 points and medal 11 owned. setUp signs in, seeds both
 * levels and waits for their rows. The helpers find a medal by level row and grid position, then
 * read its button or redeem it through the confirm dialog. The tests check button states, progress
 * bars, a redemption the server accepts once the balance is raised, and one it refuses.
 */
package com.zennetia.s22.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Redeeming medals with contribution points (贡献值兑换): the server decides by price and balance. */
@RunWith(RobolectricTestRunner.class)
public class RechargeHonorActivityTest {

    private AppServer server;
    private JSONObject account;
    private RechargeHonorActivity screen;

    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        Users.User me = Island.signIn(server, "13800000001");
        Island.medals(server);
        account = Island.account(server, me, "{integral:150,today:0,total:150,honors:[11]}");
        screen = Robolectric.buildActivity(RechargeHonorActivity.class).setup().get();
        // Two rows means both levels have loaded; the helpers below read views that exist only
        // after this.
        Waits.until("medal list", () -> ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
    }

    private View medal(int level, int position) {
        RecyclerView grid = TaskFragmentTest.row(screen, R.id.rv, level).findViewById(R.id.rv_honor);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    private String button(int level, int position) {
        return TaskFragmentTest.text(medal(level, position), R.id.tv_item_recharge);
    }

    /** Taps a medal's button and confirms the dialog it opens. */
    private void redeem(int level, int position, String question) {
        medal(level, position).findViewById(R.id.tv_item_recharge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question names the medal, which proves the tap opened the dialog for the right one
        // before it is confirmed.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content_update)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
    }

    @Test
    public void aConfirmedMedalIsRedeemedAndTheListReloads() {
        assertEquals("总积分：150", ((TextView) screen.findViewById(R.id.tv_honor_point)).getText().toString());
        assertEquals("已兑换", button(0, 0));
        assertEquals("兑换", button(0, 1));
        // progress toward each medal: 400 px full, points over price rounded up to hundredths
        assertEquals(400, medal(0, 0).findViewById(R.id.v_progress).getLayoutParams().width);
        assertEquals(200, medal(0, 1).findViewById(R.id.v_progress).getLayoutParams().width);
        assertEquals(120, medal(1, 0).findViewById(R.id.v_progress).getLayoutParams().width);

        // account is the object held in the seed, so raising it to 350 lets the server accept the
        // 300-point medal. 350 minus 300 leaves the 50 that the reloaded header shows.
        account.put("integral", 350); // points earned meanwhile
        redeem(0, 1, "您确定要兑换小有名气吗？");
        Waits.until("reloaded list", () -> "总积分：50".equals(
                ((TextView) screen.findViewById(R.id.tv_honor_point)).getText().toString()));
        assertEquals("12", server.last("/client_api/task/gainHonor").get("honor_id"));
        Waits.until("redeemed medal", () -> "已兑换".equals(button(0, 1)));
    }

    @Test
    public void theServerRefusesTooFewPointsAndRedeemedMedalsDoNotAsk() {
        redeem(1, 0, "您确定要兑换岛主吗？");
        // 150 is below the 500 price, so the server refuses, the refusal comes back as a toast,
        // and the button stays 兑换.
        Waits.until("refusal", () -> "贡献值不足".equals(Waits.toast()));
        assertEquals("21", server.last("/client_api/task/gainHonor").get("honor_id"));
        assertEquals("兑换", button(1, 0));

        Dialog before = ShadowDialog.getLatestDialog();
        medal(0, 0).findViewById(R.id.tv_item_recharge).performClick();
        // Medal 11 is already redeemed, so its tap opens no dialog, and the latest dialog is still
        // the one from the refused attempt.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
