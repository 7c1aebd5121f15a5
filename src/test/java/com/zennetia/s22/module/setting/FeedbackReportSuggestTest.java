/*
 * Tests the complaint form, the suggestion form and the reply list, which all post to or read from
 * the user's feedback records on the in-process server. Report and suggestion share one picture
 * grid whose last cell adds a picture. addPicture drives that grid through Picker, waits for the
 * nth upload and returns the base string that upload sent. Submissions go to complaintSub with
 * type 1 for a report and 2 for a suggestion, then finish the screen with a toast. The feedback
 * screen lists the records and marks unread replies read.
 */
package com.zennetia.s22.module.setting;

import static com.zennetia.s22.module.mine.Ui.count;
import static com.zennetia.s22.module.mine.Ui.row;
import static com.zennetia.s22.module.mine.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.brand.ChooseBrandActivity;
import com.zennetia.s22.module.mine.Picker;
import com.zennetia.s22.module.mine.Session;
import com.zennetia.s22.module.mine.Ui;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;

/** Reporting a problem, sending a suggestion, and reading customer service's replies to them. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReportSuggestTest {

    /**
     * Both forms submit to this path; tests assert it has no call while validation refuses.
     */
    private static final String COMPLAIN = "/client_api/complaint/complaintSub";
    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.signIn(server, "13800000001");
    }

    /**
     * Ticks a reason's checkbox directly; in the report test positions 8 and 9 are the reasons
     * sent as 抄袭 and 违规品牌.
     */
    private static void tick(RecyclerView reasons, int position) {
        ((CheckBox) row(reasons, position).findViewById(R.id.cb)).setChecked(true);
    }

    /** Adds a picture through the grid's add cell and waits for its upload. */
    private String addPicture(Activity a, int uploads) {
        RecyclerView grid = a.findViewById(R.id.rv_group);
        Picker.later();
        // The add cell is the last row, so count minus one finds it even after pictures have been
        // added.
        row(grid, count(grid) - 1).findViewById(R.id.iv).performClick();
        Picker.pick(a, "pic" + uploads);
        // uploads is the expected total of upload calls so far, which is why the second addPicture
        // call passes 2.
        Waits.until("upload", () -> server.calls("/client_api/photo/uploadImages").size() == uploads);
        Ui.settle();
        // The upload sends the picture as a data URI in base; the report test checks its jpeg
        // prefix.
        return server.last("/client_api/photo/uploadImages").get("base");
    }

    @Test
    public void reportNeedsTheLinkAndBrandOfTheReasonsTicked() {
        SettingReportActivity a = Robolectric.buildActivity(SettingReportActivity.class).setup().get();
        RecyclerView reasons = a.findViewById(R.id.rv);
        // Ticking these two reasons makes both the article link and the brand required.
        tick(reasons, 8);
        tick(reasons, 9);
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入文章链接", Waits.toast());
        a.etUrl.setText("https://example.org/a/1");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择违规品牌", Waits.toast());
        // Neither refusal reaches the server.
        assertNull(server.last(COMPLAIN));

        a.findViewById(R.id.tv_brand).performClick();
        ShadowActivity.IntentForResult brand = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChooseBrandActivity.class.getName(), brand.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(brand.intent, Activity.RESULT_OK,
                new Intent().putExtra("brandItem", "{\"id\":7,\"name\":\"某品牌\"}"));
        assertEquals("某品牌", a.tvBrand.getText().toString());
        assertTrue(addPicture(a, 1).startsWith("data:image/jpeg;base64,"));
        a.et.setText("copied");
        // The counter shows the typed length out of 200: copied has 6 characters, giving 6/200.
        assertEquals("6/200", a.tv.getText().toString());
        a.findViewById(R.id.tv_submit).performClick();

        Waits.until("sent", () -> a.isFinishing());
        assertEquals("提交成功", Waits.toast());
        AppServer.Call call = server.last(COMPLAIN);
        assertEquals("1", call.get("type"));
        // Ticked reasons are joined with commas, in list order.
        assertEquals("抄袭,违规品牌", call.get("complaint"));
        assertEquals("https://example.org/a/1", call.get("url"));
        assertEquals("7", call.get("bid"));
        assertEquals("copied", call.get("proposal"));
        // images is a JSON array of uploaded urls, and each must resolve to a non-empty stored
        // file.
        JSONArray images = JSONArray.parseArray(call.get("images"));
        assertEquals(1, images.size());
        assertTrue(MineApi.file(images.getString(0)).length > 0);
    }

    @Test
    public void suggestionNeedsAContact() {
        SettingSuggestActivity a = Robolectric.buildActivity(SettingSuggestActivity.class).setup().get();
        a.et.setText("more colours");
        a.findViewById(R.id.tv_submit).performClick();
        // The text is filled in, so the missing contact is the only reason for this refusal.
        assertEquals("请输入您的邮箱/手机号码/QQ号", Waits.toast());
        assertNull(server.last(COMPLAIN));

        addPicture(a, 1);
        addPicture(a, 2);
        a.etPhone.setText("me@example.org");
        a.findViewById(R.id.tv_submit).performClick();
        Waits.until("sent", () -> a.isFinishing());
        assertEquals("提交成功", Waits.toast());
        AppServer.Call call = server.last(COMPLAIN);
        assertEquals("2", call.get("type"));
        assertEquals("me@example.org", call.get("tel"));
        assertEquals("more colours", call.get("proposal"));
        assertEquals(2, JSONArray.parseArray(call.get("images")).size());
        // The submission is also stored among the user's feedback records on the server.
        assertEquals(1, MineApi.of(me).feedback.size());
    }

    @Test
    public void aPictureDeletedWhileUploadingIsNotSent() {
        SettingSuggestActivity a = Robolectric.buildActivity(SettingSuggestActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.rv_group);
        // The returned latch keeps the upload pending until countDown, so the picture can be
        // deleted mid-upload.
        CountDownLatch upload = server.hold("/client_api/photo/uploadImages");
        addPicture(a, 1);
        // Deleting the picture while its upload is pending drops the grid back to just the add
        // cell.
        row(grid, 0).findViewById(R.id.iv_del).performClick();
        Waits.until("deleted", () -> count(grid) == 1);
        upload.countDown();
        // Releasing the upload afterwards must not bring the picture back: the submit below sends
        // an empty images array.
        Ui.settle();

        a.etPhone.setText("me@example.org");
        a.findViewById(R.id.tv_submit).performClick();
        Waits.until("sent", () -> a.isFinishing());
        assertEquals(0, JSONArray.parseArray(server.last(COMPLAIN).get("images")).size());
    }

    @Test
    public void repliesAreListedAndMarkedRead() {
        JSONObject complaint = new JSONObject();
        // The first record has a complaint and a reply and is unread, so the screen must mark it
        // read.
        complaint.put("add_time", 1700000000L);
        complaint.put("complaint", "广告");
        complaint.put("reply_content", "已删除");
        complaint.put("read", false);
        MineApi.of(me).feedback.add(complaint);
        // The second record has no complaint text and no reply, which the list shows as [图片] and
        // [正在处理].
        JSONObject pending = new JSONObject();
        pending.put("add_time", 1700000100L);
        pending.put("read", true);
        MineApi.of(me).feedback.add(pending);

        ActivityController<SettingFeedbackActivity> screen = Robolectric.buildActivity(SettingFeedbackActivity.class).setup();
        SettingFeedbackActivity a = screen.get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        Waits.until("replies", () -> count(list) == 2);
        // coming back to the screen reloads the list without repeating it
        screen.pause().resume();
        Waits.until("reloaded", () -> server.calls("/client_api/normal/getMyFeedbackList").size() == 2);
        Ui.settle();
        assertEquals(2, count(list));
        String first = text(row(list, 0), R.id.tv_content);
        // Each row starts with a customer-service prefix, followed by the date and then the
        // complaint and reply in brackets.
        assertTrue(first, first.startsWith(" [客服消息] 您于"));
        assertTrue(first, first.contains("投诉内容：[广告]\n投诉结果：[已删除]"));
        assertTrue(text(row(list, 1), R.id.tv_content).contains("投诉内容：[图片]\n投诉结果：[正在处理]"));
        // The unread reply is marked read on the server while the screen stays open.
        Waits.until("read", () -> complaint.getBooleanValue("read"));
        assertFalse(a.isFinishing());
    }
}
