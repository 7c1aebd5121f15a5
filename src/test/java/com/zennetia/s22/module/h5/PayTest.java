/*
 * Covers the shop and health pages of PayH5Activity end to end. The page calls a pay handler with
 * an order id, the app asks the test server for that order's WeChat Pay parameters, starts WeChat
 * with a PayReq, and passes WeChat's answer, routed through WXPayEntryActivity, back to the page
 * as payResultCallback. setUp fakes an installed WeChat, waits for DOMAIN_PAY, logs in and seeds
 * two orders; tearDown destroys the screen so its app-wide pay listener does not reach later
 * tests. Further tests cover sharing a page to WeChat and copying the download link from a
 * rich-text message page.
 */
package com.zennetia.s22.module.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.mine.WeChat;
import com.zennetia.s22.module.share.base.ShareData;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Shop and health pages (PayH5Activity): the page asks the app to pay an order, the app gets the
 * order's WeChat Pay parameters from the pay server, hands them to WeChat, and relays WeChat's
 * answer to the page; the page's share.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AppServer server;
    private BaseApps app;
    /**
     * Kept as a field so tearDown can destroy whichever screen the test opened.
     */
    private ActivityController<PayH5Activity> screen;

    @Before
    public void setUp() throws Exception {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        WeChat.install();
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        // Waiting for DOMAIN_PAY means initThirdSdk has finished storing the addresses the tests
        // read, such as SHOP_URL and HEALTHY_URL.
        Waits.until("domain", () -> !SPUtils.get(app, "DOMAIN_PAY").isEmpty());
        SPUtils.put(app, "TOKEN", "tok-1");
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        // The server knows only these ids; "X9" in the refusal test is deliberately missing from
        // this map.
        Map<String, String> orders = new HashMap<>();
        orders.put("M1001", "member");
        orders.put("S2002", "shop");
        server.seed.put("orders", orders);
    }

    @After
    public void tearDown() {
        // the screen listens for pay results app-wide until it is destroyed
        if (screen != null) screen.destroy();
    }

    /** Opens a page as MineFragment's shop shortcut does; the page has loaded. */
    private H5Page open(String url, String title) {
        Intent intent = new Intent(app, PayH5Activity.class).putExtra("extraJumpH5", JSON.toJSONString(new H5Bean(url, title)));
        screen = Robolectric.buildActivity(PayH5Activity.class, intent).setup();
        H5Page page = H5Page.of(screen.get());
        assertEquals(url, page.url());
        page.loaded();
        return page;
    }

    /** WeChat takes the pay request; returns it. */
    private PayReq weChatGetsPayRequest() {
        // peek leaves the intent in place; once it exists, WeChat.request() gives the bundle the
        // app sent, and fromBundle turns it back into the PayReq.
        Waits.until("pay request to WeChat", () -> shadowOf(app).peekNextStartedActivity() != null);
        PayReq req = new PayReq();
        req.fromBundle(WeChat.request());
        return req;
    }

    /** WeChat's answer reaches WXPayEntryActivity as WeChat sends it. */
    private void weChatAnswers(PayReq req, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Echoing the request's prepayId makes the answer match the payment the app started.
        resp.prepayId = req.prepayId;
        Intent toApp = WeChat.answer(resp, WXPayEntryActivity.class.getName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, toApp).setup().get();
        // The entry activity finishes as soon as it has passed the answer on.
        assertTrue(entry.isFinishing());
    }

    /** The order as the app hands it back to the page with payResultCallback. */
    private JSONObject payResult(H5Page page) {
        org.json.JSONObject m = page.lastToPage();
        // Only a payResultCallback message counts; its data is the order and status JSON as text.
        assertEquals("payResultCallback", m.optString("handlerName"));
        return JSONObject.parseObject(m.optString("data"));
    }

    @Test
    public void memberOrderIsPaidInWeChatAndThePageHearsTheResult() {
        H5Page page = open(SPUtils.get(app, "SHOP_URL"), "优汇商城");
        assertEquals("优汇商城", ((TextView) screen.get().findViewById(R.id.tv_title_content)).getText().toString());

        // doWxPay with type "1" is sent to the pay server as Payment/pay_app with order_sn, while
        // the health test's doHealthWxPay goes to Order/pay_app with out_trade_no.
        page.call("doWxPay", "{\"orderId\":\"M1001\",\"type\":\"1\"}");
        PayReq req = weChatGetsPayRequest();
        assertEquals("M1001", server.last("/addons/epay/Payment/pay_app").get("order_sn"));
        assertEquals(ShareData.WX_APP_ID, req.appId);
        // The parameters come from the server's answer: a prepayId starting with "wx", the fixed
        // package value and a 32-character sign.
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(32, req.sign.length());
        // nothing reaches the page before WeChat answers
        assertFalse(String.valueOf(shadowOf(page.web).getLastEvaluatedJavascript()).contains("payResultCallback"));

        weChatAnswers(req, BaseResp.ErrCode.ERR_OK);
        JSONObject result = payResult(page);
        assertEquals("M1001", result.getString("orderId"));
        assertEquals("M1001", result.getString("orderSn"));
        // The status is WeChat's errCode as text: ERR_OK is 0 here, and ERR_USER_CANCEL gives "-2"
        // in the next test.
        assertEquals("0", result.getString("status"));
    }

    @Test
    public void healthShopOrderCancelledInWeChatIsReportedToThePage() {
        H5Page page = open(SPUtils.get(app, "HEALTHY_URL"), "优汇大健康");
        page.call("doHealthWxPay", "{\"orderId\":\"S2002\",\"type\":\"2\"}");
        PayReq req = weChatGetsPayRequest();
        assertEquals("S2002", server.last("/addons/epay/Order/pay_app").get("out_trade_no"));
        // The health order must not also reach the member-order endpoint.
        assertNull(server.last("/addons/epay/Payment/pay_app"));

        weChatAnswers(req, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("-2", payResult(page).getString("status"));
    }

    @Test
    public void withoutWeChatThePageHearsMinus3AndNothingIsAsked() {
        // Without the WeChat package, the app answers the page with "-3" and a toast, and makes no
        // server call.
        shadowOf(app.getPackageManager()).deletePackage(WeChat.PKG);
        H5Page page = open(SPUtils.get(app, "SHOP_URL"), "优汇商城");
        page.call("doWxPay", "{\"orderId\":\"M1001\",\"type\":\"1\"}");
        assertEquals("您还未安装微信客户端", Waits.toast());
        JSONObject result = payResult(page);
        assertEquals("-3", result.getString("status"));
        assertEquals("M1001", result.getString("orderSn"));
        assertNull(server.last("/addons/epay/Payment/pay_app"));
    }

    @Test
    public void anOrderThePayServerRefusesGoesNoFurther() {
        H5Page page = open(SPUtils.get(app, "SHOP_URL"), "优汇商城");
        page.call("doWxPay", "{\"orderId\":\"X9\",\"type\":\"1\"}");
        // The server is asked first, and its refusal message is shown as a toast; the two waits
        // happen in that order.
        Waits.until("pay server asked", () -> server.last("/addons/epay/Payment/pay_app") != null);
        Waits.until("refusal shown", () -> "订单不存在".equals(Waits.toast()));
        // A refused order starts no WeChat activity and sends no result to the page.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(String.valueOf(shadowOf(page.web).getLastEvaluatedJavascript()).contains("payResultCallback"));
    }

    @Test
    public void sharingAShopPageAsksThePageWhatToShareAndSendsItToWeChat() {
        H5Page page = open(SPUtils.get(app, "SHOP_URL") + "/goods/7", "优汇商城");
        // The share button first asks the page what to share, calling shareResultCallback with
        // empty data; the page's empty answer lets the flow go on.
        screen.get().findViewById(R.id.ll_title_right).performClick();
        org.json.JSONObject ask = page.lastToPage();
        assertEquals("shareResultCallback", ask.optString("handlerName"));
        assertEquals("", ask.optString("data"));
        page.answer(ask.optString("callbackId"), "");

        // The page supplies the share content through shareDefault; the WeChat entry then sends
        // exactly this title, text and URL.
        page.call("shareDefault", "{\"title\":\"好物推荐\",\"url\":\"" + server.base + "/shop/goods/7?from=share\","
                + "\"content\":\"限时优惠\",\"image\":\"\"}");
        shareEntry("微信").performClick();

        Waits.until("share to WeChat", () -> shadowOf(app).peekNextStartedActivity() != null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(WeChat.request());
        // The "微信" entry shares to a chat session (WXSceneSession), not to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("好物推荐", req.message.title);
        assertEquals("限时优惠", req.message.description);
        assertEquals(server.base + "/shop/goods/7?from=share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void aMessagesTextPageShowsTheTextAndSharesTheAppsDownloadLink() {
        // as a system message's detail opens it: the "url" is the message's rich text
        H5Bean bean = new H5Bean("<p>今晚 23:00 系统维护</p>", "系统通知");
        bean.setDes("维护通知");
        bean.setImg("");
        bean.setContent(true);
        Intent intent = new Intent(app, PayH5Activity.class).putExtra("extraJumpH5", JSON.toJSONString(bean));
        screen = Robolectric.buildActivity(PayH5Activity.class, intent).setup();
        String html = shadowOf(H5Page.of(screen.get()).web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<body><p>今晚 23:00 系统维护</p></body>"));
        assertTrue(html.contains("width=device-width"));

        screen.get().findViewById(R.id.ll_title_right).performClick();
        // On this page, "复制" copies DOWNLOAD_URL, not the text shown, and confirms with a toast.
        shareEntry("复制").performClick();
        assertEquals("复制成功", Waits.toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SPUtils.get(app, "DOWNLOAD_URL"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The entry of the share dialog the screen shows. */
    private View shareEntry(String name) {
        // The dialog and its list appear after the click, so both are waited for before the rows
        // are searched.
        Waits.until("share dialog", () -> screen.get().getSupportFragmentManager().findFragmentByTag("shareDialog") != null);
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("shareDialog");
        RecyclerView targets = dialog.getDialog().findViewById(R.id.rv);
        Waits.until("share targets", () -> targets.getChildCount() > 0);
        return entry(targets, name);
    }

    private static View entry(RecyclerView list, String name) {
        // Only rows already laid out as children are searched; the clickable part is the row's ll
        // view, not the label.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                return row.findViewById(R.id.ll);
            }
        }
        throw new AssertionError("no share entry " + name);
    }
}
