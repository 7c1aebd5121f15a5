/*
 * Tests HonorRankActivity's ranking against accounts created through Island. The first three by
 * total points fill the podium views, and the rest go to the RecyclerView numbered from 04.
 * Requests ask for 20 per page, and scrolling the NestedScrollView to its end loads page 2. A
 * ranking shorter than the podium must fill only the places it has, with no error reaching
 * RxJava's handler.
 */
package com.zennetia.s22.module.task;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The island ranking (小岛排行榜): the first three on the podium, the rest numbered, 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class HonorRankActivityTest {
    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        // Seeds the medal data before any account is created.
        Island.medals(server);
        me = Island.signIn(server, "13800000001");
    }

    @Test
    public void thePodiumTheNumberedRowsAndTheNextPageAtTheBottom() {
        Island.account(server, me, "{integral:0,today:0,total:0}");
        // 22 more islanders: the first holds 岛主, the rest are ordered by points earned in all
        Users.User[] users = new Users.User[22];
        for (int i = 0; i < users.length; i++) {
            // Phone numbers run 13900000010 upward, one per islander.
            users[i] = server.users.create("139000000" + (10 + i));
            // Totals fall from 1000 by one each, so users[i] is in place i+1. Only users[0] gets
            // honors:[21], expected as 岛主 beside the first name. me, with total 0, ends last.
            Island.account(server, users[i], "{integral:0,today:0,total:" + (1000 - i) + (i == 0 ? ",honors:[21]}" : "}"));
        }

        HonorRankActivity rank = Robolectric.buildActivity(HonorRankActivity.class).setup().get();
        TextView first = rank.findViewById(R.id.tv_name_first);
        Waits.until("podium", () -> users[0].name.equals(first.getText().toString()));
        assertEquals("岛主", ((TextView) rank.findViewById(R.id.tv_name_honor_first)).getText().toString());
        assertEquals(users[1].name, ((TextView) rank.findViewById(R.id.tv_name_second)).getText().toString());
        assertEquals(users[2].name, ((TextView) rank.findViewById(R.id.tv_name_third)).getText().toString());
        assertEquals("20", server.last("/client_api/task/getHonorRank").get("limit"));

        RecyclerView list = rank.findViewById(R.id.recycler_view);
        // A page of 20 minus the three on the podium leaves 17 rows.
        assertEquals(17, list.getAdapter().getItemCount());
        // Places are zero-padded to two digits: row 0 is place 4 and row 6 is place 10.
        assertEquals("04", TaskFragmentTest.text(TaskFragmentTest.row(rank, R.id.recycler_view, 0), R.id.tv));
        assertEquals(users[3].name, TaskFragmentTest.text(TaskFragmentTest.row(rank, R.id.recycler_view, 0), R.id.tv_name));
        assertEquals("10", TaskFragmentTest.text(TaskFragmentTest.row(rank, R.id.recycler_view, 6), R.id.tv));

        NestedScrollView scroll = rank.findViewById(R.id.nsc);
        // Scrolling by the content's full measured height reaches the bottom, which triggers the
        // next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        // 22 islanders plus me make 23; page 2 adds the remaining 3 rows, for 20 in the list.
        Waits.until("second page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("2", server.last("/client_api/task/getHonorRank").get("page"));
        assertEquals("21", TaskFragmentTest.text(TaskFragmentTest.row(rank, R.id.recycler_view, 17), R.id.tv));
        // Row 19 is place 23, which is me with total 0.
        assertEquals(me.name, TaskFragmentTest.text(TaskFragmentTest.row(rank, R.id.recycler_view, 19), R.id.tv_name));
    }

    @Test
    public void aRankingOfTwoFillsTheirPlacesAndStaysOpen() {
        // other, with 9, outranks me, with 5: other is first, me second, and third place stays
        // empty.
        Island.account(server, me, "{integral:0,today:0,total:5}");
        Users.User other = server.users.create("13900000010");
        Island.account(server, other, "{integral:0,today:0,total:9}");

        // an exception on the main thread would close the app: Rx hands it here
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            HonorRankActivity rank = Robolectric.buildActivity(HonorRankActivity.class).setup().get();
            TextView second = rank.findViewById(R.id.tv_name_second);
            Waits.until("podium", () -> me.name.equals(second.getText().toString()));
            assertEquals(other.name, ((TextView) rank.findViewById(R.id.tv_name_first)).getText().toString());
            assertEquals(0, ((RecyclerView) rank.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            // The handler collected nothing, so loading raised no exception.
            assertEquals("[]", crashes.toString());
        } finally {
            // Restores the default handler so the one installed here does not swallow errors in
            // later tests.
            RxJavaPlugins.reset();
        }
    }
}
