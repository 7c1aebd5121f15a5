/*
 * Covers two screens. GroupInviteNumActivity sets a group's invite code: it loads the current code
 * into both fields, checks length and characters on the device, and sends code and confirmation to
 * setInviteCode, where a mismatch or a taken code is refused. GroupInviteNumEnterActivity works in
 * two modes, chosen by the StringItem id in its inviteInfo extra: 1 joins a group by code through
 * addMemberByCode, and 2 binds an inviter by his 圆梦号. In every refused case the screen stays open
 * and the stored data is unchanged.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group's invite code: the owner sets it, others join with it; binding an inviter by his 圆梦号. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteCodeTest {

    private AppServer server;
    private Users.User me;
    private Users.User owner;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
        owner = GroupTests.user(server, "13800000002", "群主");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The code screen as the chat tab's "+" menu ("邀请码进群") or Mine's "邀请码绑定" opens it. */
    private static GroupInviteNumEnterActivity enter(int id, String name) {
        // The name given here is what the screen shows as its title, as joinAGroupByItsCode
        // checks.
        return GroupTests.start(GroupInviteNumEnterActivity.class, "inviteInfo", JSON.toJSONString(new StringItem(id, name)));
    }

    @Test
    public void ownerSetsTheInviteCode() {
        GroupApi.Group group = GroupApi.create(server, me, "读书会");
        group.set("invite_code", "old123");
        GroupManagerActivity manager = GroupTests.manager(group);
        // The invite row starts the screen with a plain startActivity, which the shadow records.
        manager.findViewById(R.id.ll_invite).performClick();
        GroupInviteNumActivity screen = GroupTests.open(GroupInviteNumActivity.class, shadowOf(manager).getNextStartedActivity());
        assertEquals("群邀请码设置", text(screen, R.id.tv_title_content));
        // Once the answer lands, both the code field and the confirmation field are filled with
        // the current code.
        Waits.until("code", () -> "old123".equals(text(screen, R.id.et)) && "old123".equals(text(screen, R.id.et_confirm)));

        type(screen, R.id.et, "read2024");
        type(screen, R.id.et_confirm, "read2024");
        screen.findViewById(R.id.tv).performClick();
        Waits.until("set", screen::isFinishing);
        assertEquals("设置成功", Waits.toast());
        assertEquals("read2024", group.get("invite_code"));
    }

    @Test
    public void codesAreCheckedHereAndByTheServer() {
        GroupApi.Group group = GroupApi.create(server, me, "读书会");
        GroupApi.create(server, owner, "爬山群").set("invite_code", "taken99");
        // The screen is opened directly with the group id as a string extra, skipping the manager
        // screen.
        GroupInviteNumActivity screen = GroupTests.start(GroupInviteNumActivity.class, "groupId", String.valueOf(group.id()));
        type(screen, R.id.et, "12345");
        screen.findViewById(R.id.tv).performClick();
        // "12345" has 5 characters, one short of the 6–10 range, so it is refused on the device.
        assertEquals("输入6-10位数字或字母邀请码", Waits.toast());
        type(screen, R.id.et, "abc123");
        type(screen, R.id.et_confirm, "abc-123");
        screen.findViewById(R.id.tv).performClick();
        // The code passes, but the hyphen in the confirmation is neither a digit nor a letter, so
        // the confirmation is refused locally. Neither local refusal sends a request.
        assertEquals("输入6-10位确认数字或字母邀请码", Waits.toast());
        assertNull(server.last("/client_api/group/setInviteCode"));

        // "abc123" and "abc124" each pass the local checks, so the pair reaches the server. The
        // mismatch is judged there, as the recorded confirm_code shows.
        type(screen, R.id.et_confirm, "abc124");
        screen.findViewById(R.id.tv).performClick();
        Waits.until("refused", () -> "两次输入的邀请码不一致".equals(Waits.toast()));
        assertEquals("abc124", server.last("/client_api/group/setInviteCode").get("confirm_code"));
        // "taken99" is well-formed and both fields agree, but another group already holds it, so
        // only the server can refuse it.
        type(screen, R.id.et, "taken99");
        type(screen, R.id.et_confirm, "taken99");
        screen.findViewById(R.id.tv).performClick();
        Waits.until("refused", () -> "该邀请码已被使用".equals(Waits.toast()));
        assertFalse(screen.isFinishing());
        // Neither server refusal stored a code for this group.
        assertNull(group.get("invite_code"));
    }

    @Test
    public void joinAGroupByItsCode() {
        GroupApi.Group group = GroupApi.create(server, owner, "读书会");
        group.set("invite_code", "read2024");
        GroupInviteNumEnterActivity screen = enter(1, "邀请码进群");
        assertEquals("邀请码进群", text(screen, R.id.tv_title_content));
        assertEquals("加入群聊", text(screen, R.id.tv));
        assertEquals("输入6-10位邀请码", ((EditText) screen.findViewById(R.id.et)).getHint().toString());
        // The spaces around the code don't stop the join.
        type(screen, R.id.et, " read2024 ");
        screen.findViewById(R.id.tv).performClick();
        Waits.until("joined", screen::isFinishing);
        assertEquals("加入成功", Waits.toast());
        // The join request names the user by mid in its uid parameter.
        assertEquals(String.valueOf(me.mid), server.last("/client_api/register/friend/addMemberByCode").get("uid"));
        assertTrue(group.isMember(me));
    }

    @Test
    public void joinRefusals() {
        GroupApi.Group group = GroupApi.create(server, owner, "读书会");
        group.set("invite_code", "read2024");
        GroupInviteNumEnterActivity screen = enter(1, "邀请码进群");
        // "read" has 4 characters, so it is refused on the device before any request.
        type(screen, R.id.et, "read");
        screen.findViewById(R.id.tv).performClick();
        assertEquals("输入6-10位数字和字母邀请码进群", Waits.toast());
        assertNull(server.last("/client_api/register/friend/addMemberByCode"));

        // "nosuch1" passes the local check, so it is the server that reports the unknown code.
        type(screen, R.id.et, "nosuch1");
        screen.findViewById(R.id.tv).performClick();
        Waits.until("refused", () -> "邀请码不存在".equals(Waits.toast()));
        // Joining directly on the server makes the next valid code hit the already-a-member
        // refusal.
        GroupApi.join(group, me);
        type(screen, R.id.et, "read2024");
        screen.findViewById(R.id.tv).performClick();
        Waits.until("refused", () -> "您已在该群中".equals(Waits.toast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bindAnInviterByHisNumber() {
        GroupInviteNumEnterActivity screen = enter(2, "邀请码绑定");
        // In mode 2 the button and the hint switch to binding by 圆梦号.
        assertEquals("绑定", text(screen, R.id.tv));
        assertEquals("输入对方圆梦号", ((EditText) screen.findViewById(R.id.et)).getHint().toString());
        // An empty field is refused on the device.
        screen.findViewById(R.id.tv).performClick();
        assertEquals("输入邀请码", Waits.toast());
        type(screen, R.id.et, "ym999999");
        screen.findViewById(R.id.tv).performClick();
        // A well-formed number that no user has is refused by the server.
        Waits.until("refused", () -> "圆梦号不存在".equals(Waits.toast()));
        assertFalse(screen.isFinishing());

        type(screen, R.id.et, owner.ymCode);
        screen.findViewById(R.id.tv).performClick();
        Waits.until("bound", screen::isFinishing);
        assertEquals("绑定成功", Waits.toast());
        // Binding records the owner's mid as this user's inviter.
        assertEquals(Integer.valueOf(owner.mid), GroupApi.inviterOf(server, me));
    }
}
