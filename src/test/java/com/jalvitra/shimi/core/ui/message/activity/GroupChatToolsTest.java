/*
 * Covers the family group chat's tool panel, voice room seats, message recall and the @ member
 * picker in two tests. Each test seeds its own family on Host.SERVER: FAMILY for the first and
 * RECALL_FAMILY for the second, so they never share a family or its history. Voice room state
 * lives in a view model held by ViewModelManager, which outlives a single test in the same JVM, so
 * the first test resets it before opening the chat. Two private helpers walk a view tree to
 * collect shown views by id and shown texts.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.basic.ReactiveData;
import com.jalvitra.shimi.comn.manager.ViewModelManager;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.comn.viewmodel.FamilyVoiceRoomViewModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family group chat's tool panel, create room, seat menu, recall and "@" picker. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatToolsTest {
    /**
     * Family id for the voice room test; it differs from RECALL_FAMILY so the two tests' rooms and
     * messages stay apart.
     */
    private static final long FAMILY = 22000001L;
    private static final long RECALL_FAMILY = 22000002L;

    /** A leader opens the voice room from the tool panel, takes a seat and mutes from the seat menu; a member entering later sees the room. */
    @Test
    public void toolPanelCreatesRoomAndSeatMenuMutes() throws Exception {
        Host host = new Host();
        // The later member signs up first. The leader is the second sign-up, so its session is the
        // current one when the family is written with leaderId.
        host.signUp("13622000001", "后来成员");
        List<Long> members = new ArrayList<>(Arrays.asList(UserSession.INSTANCE.getUserId()));
        host = new Host();
        host.signUp("13622000002", "开房族长");
        members.add(UserSession.INSTANCE.getUserId());
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", FAMILY).fluentPut("familyName", "夜话家族")
            .fluentPut("leaderId", UserSession.INSTANCE.getUserId()).fluentPut("members", members));
        // Seeds the one theme the room sheet is expected to offer; it is checked by its text
        // before creating the room.
        Host.SERVER.getVoiceRoomThemes().add(new JSONObject().fluentPut("theme", "夜聊").fluentPut("themeType", "Chat"));
        // Microphone permission is granted before the room is opened, so taking a seat does not
        // wait on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // an earlier test of this JVM opened a room without the page: its room and its result are no longer current
        ViewModelManager.INSTANCE.getFamilyVoiceRoomViewModel().onPageDestroy();
        // getValue is null when no room was created earlier in this JVM, hence the null check
        // before isNew.
        ReactiveData<?> stale = ViewModelManager.INSTANCE.getFamilyVoiceRoomViewModel().getCreateVoiceRoomResult().getValue();
        if (stale != null) stale.isNew();
        GroupConversationActivity.Companion.start(host.top(), FAMILY, "夜话家族", "");
        host.run(2000);

        host.click(R.id.iv_phone);
        // The phone icon opens the addition panel, which holds the voice room entry.
        assertTrue(host.find(R.id.panel_addition).isShown());
        host.click(R.id.iv_voice_room);
        host.run(1000);
        // The seeded theme has to appear in the create sheet before the room is created.
        assertTrue(Host.texts(host.find(R.id.tv_create).getRootView(), R.id.tv_text).contains("夜聊"));
        host.click(R.id.tv_create);
        host.run(1500);
        RecyclerView seats = (RecyclerView) host.find(R.id.rv_voice_room_users);

        // Seat 0 is tapped to open its menu; the menu's first action takes the seat.
        seats.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(500);
        ((ViewGroup) host.find(R.id.ll_actions)).getChildAt(0).performClick(); // 上麦
        host.run(1500);
        // The mic state is read from the shared view model rather than from the screen.
        FamilyVoiceRoomViewModel room = ViewModelManager.INSTANCE.getFamilyVoiceRoomViewModel();
        assertTrue(room.isOnMic());
        // The same seat's menu is opened again; once the user is on the mic, its second action
        // mutes.
        seats.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(500);
        ((ViewGroup) host.find(R.id.ll_actions)).getChildAt(1).performClick(); // 关闭麦克风
        host.run(1000);
        assertTrue(room.isMicMuted());

        host = new Host();
        // The member logs in after the room exists and sees the seat list on entering the chat.
        host.loginAsNewUser("13622000001");
        host.run(2000);
        GroupConversationActivity.Companion.start(host.top(), FAMILY, "夜话家族", "");
        host.run(2000);
        assertTrue(host.find(R.id.rv_voice_room_users).isShown());
    }

    /** A member opens the emoji panel; their recall reaches them at once and the room's history; the leader's "@" lists the member. */
    @Test
    public void recallReachesBothAndAtPickerListsMembers() throws Exception {
        Host host = new Host();
        host.signUp("13622000003", "撤回族长");
        List<Long> members = new ArrayList<>(Arrays.asList(UserSession.INSTANCE.getUserId()));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", RECALL_FAMILY).fluentPut("familyName", "夜话家族")
            .fluentPut("leaderId", UserSession.INSTANCE.getUserId()).fluentPut("members", members));
        host = new Host();
        host.signUp("13622000004", "手快成员");
        members.add(UserSession.INSTANCE.getUserId());
        GroupConversationActivity.Companion.start(host.top(), RECALL_FAMILY, "夜话家族", "");
        host.run(2000);
        host.click(R.id.iv_emoji);
        // The emoji panel is opened and checked to be shown; the messages are still typed into
        // edit_text.
        assertTrue(host.find(R.id.panel_emotion).isShown());
        host.type(R.id.edit_text, "第一句");
        host.click(R.id.tv_send);
        // Two messages are sent so that recalling the second can be checked against a first one
        // that has to stay.
        host.run(1000);
        host.type(R.id.edit_text, "发错了");
        host.click(R.id.tv_send);
        host.run(1500);
        View sent = null;
        // Picks the shown content view whose text is the message to recall; if several match, the
        // last one found is used.
        for (View v : found(host.top().getWindow().getDecorView(), R.id.tv_content)) if ("发错了".contentEquals(((TextView) v).getText())) sent = v;
        // A long press on the message opens its menu.
        sent.performLongClick();
        host.run(500);
        host.click(R.id.tv_content_02); // 撤回
        host.run(1500);
        View root = host.top().getWindow().getDecorView();
        assertFalse(Host.texts(root, R.id.tv_content).contains("发错了"));
        // The recalled text is gone from the content rows, and a recall notice appears in some
        // shown text.
        assertTrue(allTexts(root).toString(), allTexts(root).stream().anyMatch(t -> t.contains("撤回了一条消息")));

        host = new Host();
        host.loginAsNewUser("13622000003");
        host.run(2000);
        GroupConversationActivity.Companion.start(host.top(), RECALL_FAMILY, "夜话家族", "");
        host.run(2000);
        root = host.top().getWindow().getDecorView();
        // the room's history holds the notice, which the chat shows no row for
        assertEquals(List.of("第一句"), Host.texts(root, R.id.tv_content));
        // Typing @ alone opens the member picker as its own activity.
        host.type(R.id.edit_text, "@");
        host.run(1500);
        assertTrue(host.top() instanceof FamilyMembersActivity);
        // Only the other member is listed; the leader who opened the picker is not.
        assertEquals(List.of("手快成员"), Host.texts(host.top().getWindow().getDecorView(), R.id.tv_nickname));
    }

    /**
     * Walks the tree depth first and collects every shown view with the given id, in layout order.
     * Children of a hidden view are visited too, but they fail isShown themselves.
     */
    private static List<View> found(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id && view.isShown()) out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(found(((ViewGroup) view).getChildAt(i), id));
        return out;
    }

    /**
     * Same walk as found, but it collects the text of every shown TextView, subclasses included.
     */
    private static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
