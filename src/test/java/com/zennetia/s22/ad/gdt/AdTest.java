/*
 * Checks the ad paths with every load answered "no ad": the main screen's interstitial, the
 * headlines banner, an ad row in an article list, and the confirmation asked before an ad's
 * download. Answers are counted from the log lines that start with onNoAD under each class's tag.
 * Fragments that need a host are added to a bare FragmentActivity. Before each test the server is
 * reset and DOMAIN is pointed at it.
 */
package com.zennetia.s22.ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.zennetia.s22.ad.gdt.down.DownloadConfirmHelper;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.HeadlinesBean;
import com.zennetia.s22.module.headlines.HeadlinesFragment;
import com.zennetia.s22.module.headlines.fragment.ArticleFragment;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * GDT ads against the ad stand-in (no ad network: every load is answered "no ad"): they load only
 * while SP IS_OPEN_AD is on (a setting nothing in the app writes yet, so the test sets it). Nothing
 * in the app calls the headlines banner's refreshBanner nor puts ad rows into the article lists yet:
 * the test does, as those callers would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private BaseApps app;

    @Before
    public void setUp() {
        app = BaseApps.getInstance();
        AppServer server = AppServer.get();
        server.reset();
        // Requests the app makes during the test go to this server.
        SPUtils.put(app, "DOMAIN", server.base);
    }

    /** The "no ad" answers logged under this tag. */
    private static List<String> noAd(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Logs gather over the whole test, so a count includes answers from activities built
        // earlier in it.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.startsWith("onNoAD"))
                .collect(Collectors.toList());
    }

    private static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The headlines tab of the main screen: the app's banner page (GdtBannerFragment). */
    private static HeadlinesFragment headlines(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeadlinesFragment) return (HeadlinesFragment) f;
        }
        throw new AssertionError("no headlines tab");
    }

    @Test
    public void theMainScreensInterstitialAndTheHeadlinesBannerLoadOnlyWhileAdsAreOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HeadlinesFragment tab = headlines(main);
        ViewGroup slot = tab.getView().findViewById(R.id.banner_container);
        tab.refreshBanner(slot);
        // With IS_OPEN_AD unset, the banner slot stays empty and no load is even tried on either
        // tag.
        assertEquals(0, slot.getChildCount());
        assertTrue(noAd("MainActivity").isEmpty());
        assertTrue(noAd("AdFragment").isEmpty());

        SPUtils.putBoolean(app, "IS_OPEN_AD", true);
        // A second MainActivity is built after the setting is on. Since the first one logged
        // nothing, the single answer counted below belongs to this one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> answers = noAd("MainActivity");
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("error code: 5004"));

        tab = headlines(main);
        slot = tab.getView().findViewById(R.id.banner_container);
        tab.refreshBanner(slot);
        View first = slot.getChildAt(0);
        // The banner view is placed in the slot even though its load is answered with no ad.
        assertTrue(first instanceof UnifiedBannerView);
        assertEquals(1, noAd("AdFragment").size());
        tab.refreshBanner(slot);
        assertEquals("the new banner replaces the old one", 1, slot.getChildCount());
        assertNotSame(first, slot.getChildAt(0));
        tab.closeBanner();
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void anAdRowShowsItsAdViewAndLeavesTheListWhenTheAdIsClosed() {
        Bundle args = new Bundle();
        // The tab the list belongs to, passed as JSON under navItem.
        args.putString("navItem", "{\"id\":3,\"name\":\"推荐\"}");
        ArticleFragment list = new ArticleFragment();
        list.setArguments(args);
        host(list);
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.recycleView.getAdapter();
        NativeExpressADView ad = new NativeExpressADView(list.getActivity());
        ((List<Object>) adapter.getItems()).add(new HeadlinesBean(ad, 2));
        adapter.notifyDataSetChanged();
        // An exact 1000 by 2000 measure and layout make the RecyclerView bind its rows with no
        // window attached.
        list.recycleView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.recycleView.layout(0, 0, 1000, 2000);
        // The first row is the ad row, and its fl_ad frame holds the very ad view that was given
        // to the bean.
        FrameLayout row = list.recycleView.getChildAt(0).findViewById(R.id.fl_ad);
        assertSame(ad, row.getChildAt(0));

        // Closing the ad removes its row; an empty list afterwards shows the ad row was the only
        // item.
        list.onADClosed(ad);
        assertTrue(adapter.getItems().isEmpty());
    }

    @Test
    public void anAdsDownloadWaitsForTheUsersYes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // Records each answer the helper gives, in order.
        DownloadConfirmCallBack callBack = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                answers.add("yes");
            }

            @Override
            public void onCancel() {
                answers.add("no");
            }
        };
        // the ad SDK asks the listener the app set on the clicked ad
        DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER.onDownloadConfirm(main, 1, "https://example.org/app", callBack);
        // The listener shows an AlertDialog, and its positive button answers yes.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER.onDownloadConfirm(main, 1, "https://example.org/app", callBack);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.finish();
        // With the activity finishing, this third request gets no click, yet a no is recorded, so
        // the helper refuses on its own.
        DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER.onDownloadConfirm(main, 1, "https://example.org/app", callBack);
        assertEquals(Arrays.asList("yes", "no", "no"), answers);
    }
}
