/*
 * Opens MineHonorActivity against the local AppServer with a signed-in user and seeded medals,
 * then reads the header, the medal rows for each level and the redeem link. The second test cuts
 * the network and checks that the screen reports it and loads nothing.
 */
package com.zennetia.s22.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My medals (小岛荣誉馆): every level with the medals I have and have not, my points. */
@RunWith(RobolectricTestRunner.class)
public class MineHonorActivityTest {

    @Test
    public void theHallShowsMyMedalsByLevelAndLeadsToRedeeming() {
        AppServer server = AppServer.get();
        server.reset();
        Users.User me = Island.signIn(server, "13800000001");
        SPUtils.put(BaseApps.getInstance(), "NICK_NAME", "小岛居民");
        Island.medals(server);
        // Two of the three seeded medals are owned, one in each level. The header shows integral
        // (120), not total (700).
        Island.account(server, me, "{integral:120,today:0,total:700,honors:[11,21]}");

        MineHonorActivity hall = Robolectric.buildActivity(MineHonorActivity.class).setup().get();
        TextView unlocked = hall.findViewById(R.id.tv_get);
        // The list arrives asynchronously, so the test waits on the unlocked count: owning 11 and
        // 21 gives 2.
        Waits.until("medal list", () -> "已解锁2个勋章".equals(unlocked.getText().toString()));
        assertEquals(SPUtils.get(BaseApps.getInstance(), "TOKEN"), server.last("/client_api/task/getMyHonorList").get("token"));
        assertEquals("小岛居民", ((TextView) hall.findViewById(R.id.tv_honor_own)).getText().toString());
        assertEquals("总积分：120", ((TextView) hall.findViewById(R.id.tv_honor_point)).getText().toString());

        View bronze = TaskFragmentTest.row(hall, R.id.rv, 0);
        // Each level counts owned medals over listed ones: bronze owns 11 of 11 and 12, giving
        // 1/2; silver owns 21, its only medal, giving 1/1.
        assertEquals("青铜 (1/2)", TaskFragmentTest.text(bronze, R.id.tv_lever));
        RecyclerView medals = bronze.findViewById(R.id.rv_honor);
        // findViewByPosition gives null for an item that is not laid out, so the second medal must
        // already be on screen.
        View second = medals.getLayoutManager().findViewByPosition(1);
        assertEquals("小有名气", TaskFragmentTest.text(second, R.id.tv));
        assertEquals("300", TaskFragmentTest.text(second, R.id.tv_point));
        assertEquals("the hall has no redeem buttons", View.GONE, second.findViewById(R.id.ll_recharge).getVisibility());
        assertEquals("白银 (1/1)", TaskFragmentTest.text(TaskFragmentTest.row(hall, R.id.rv, 1), R.id.tv_lever));

        hall.findViewById(R.id.tv_recharge).performClick();
        assertEquals(RechargeHonorActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheHallSaysSoAndAsksNothing() {
        AppServer server = AppServer.get();
        server.reset();
        Island.signIn(server, "13800000001");
        ConnectivityManager cm = (ConnectivityManager) BaseApps.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen toasts no_net, leaves the count empty and never calls
        // getMyHonorList, so last() reports null for it.
        shadowOf(cm).setActiveNetworkInfo(null);

        MineHonorActivity hall = Robolectric.buildActivity(MineHonorActivity.class).setup().get();
        assertEquals(hall.getString(R.string.no_net), Waits.toast());
        assertEquals("", ((TextView) hall.findViewById(R.id.tv_get)).getText().toString());
        assertNull(server.last("/client_api/task/getMyHonorList"));
    }
}
