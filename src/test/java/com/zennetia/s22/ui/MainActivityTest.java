package com.zennetia.s22.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab host's own rules: the chat tab on request, the scan result, the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The domain as the start stored it: the first tab asks the server for its categories.
        SPUtils.put(BaseApps.getInstance(), "DOMAIN", AppServer.get().base);
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void chatChooseOpensTheChatTabOnce() {
        SPUtils.put(BaseApps.getInstance(), "DOMAIN", AppServer.get().base); // the chat tab loads its list
        SPUtils.put(BaseApps.getInstance(), "CHAT_CHOOSE", "1");
        MainActivity main = open();
        assertTrue(main.findViewById(R.id.tv_tab_chat).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_headlines).isSelected());
        assertEquals("", SPUtils.get(main, "CHAT_CHOOSE"));
        assertTrue("without it the first tab opens", open().findViewById(R.id.tv_tab_headlines).isSelected());
    }

    @Test
    public void failedScanIsToldAndBackNeedsTwoPresses() {
        MainActivity main = open();
        main.onActivityResult(MainActivity.REQUEST_SCAN, MainActivity.RESULT_OK,
                new Intent().putExtra("result_type", 2).putExtra("result_string", ""));
        assertEquals("解析二维码失败", Waits.toast());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，退出程序", Waits.toast());
        assertFalse(main.isFinishing());
    }
}
