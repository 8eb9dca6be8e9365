/*
 * Drives the private chat screen from the sender's side through three tests that share the
 * openChat setup. openChat signs up the receiver, then the sender, and credits the sender 100
 * beans on the server. It restarts the app, routes to the conversation with a quote and an
 * optional OPERATION extra, and polls until the view model has the current user. Replies from the
 * other side are injected with ImCloud.publish using IM-prefixed ids. Gifts, the report screen and
 * clearing history are checked through views and server state.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.ui.report.ReportActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import io.rong.imlib.ImCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The private chat screen: its entries, live delivery while open and as a notification once the app is left, the gift panel by OPERATION, the menu. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatScreenTest {
    /**
     * IM user ids are this prefix plus the numeric user id; every publish and every expected
     * notification target below builds ids this way.
     */
    private static final String IM = "com.hnmenglong.qianpan_";

    /** A signs up as [a], then B as [b] opens the chat with A; returns A's id. */
    private static long openChat(Host[] host, String a, String b, String operation) throws Exception {
        // The new Host goes out through the one-element array because the return value already
        // carries A's id.
        host[0] = new Host();
        // Nicknames are a prefix plus the phone digits from index 9, so in the gift test A, whose
        // number ends in 221, is named 远山21, which is the label that test asserts.
        host[0].signUp(a, "远山" + a.substring(9));
        // This is read right after A's sign-up, while the session still holds A; the next sign-up
        // replaces it with B.
        long target = UserSession.INSTANCE.getUserId();
        host[0] = new Host();
        host[0].signUp(b, "近水" + b.substring(9));
        // B gets 100 beans so a gift can be paid for; the gift test expects 100 − 30 = 70
        // afterwards.
        Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).put("beans", 100L);
        // The restart comes after the bean credit, so the restarted app finds it already on the
        // server.
        host[0].restart();
        host[0].run(2000);
        // Every open carries the same quote pointing at A; OPERATION is null except in the gift
        // test.
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", target)
            .withString("OPERATION", operation).withParcelable("QUOTE_INFO", new ChatQuoteInfo("Post", 7L, "Pic", "榜一", "", target))
            .navigation();
        host[0].run(1500);
        // Polls in 200 ms steps, at most 25 times (5 s), until the view model has the current
        // user; if it never loads, the loop just ends and later asserts fail.
        for (int i = 0; i < 25 && ((PrivateConversationActivity) host[0].top()).getViewModel().getCurrentUserInfo() == null; i++) host[0].run(200);
        return target;
    }

    @Test
    public void entriesAndLiveDelivery() throws Exception {
        Host[] h = new Host[1];
        long a = openChat(h, "13600000211", "13600000212", null);
        Host host = h[0];
        Activity chat = host.top();
        host.type(R.id.et_input, "你好");
        host.click(R.id.tv_send);
        // Only this message has a tv_content view so far, so the list must be exactly this one
        // entry.
        assertEquals(List.of("你好"), Host.texts(chat.getWindow().getDecorView(), R.id.tv_content));
        host.click(R.id.iv_emoji);
        assertTrue(host.find(R.id.emotion_panel).isShown());
        // a picture from the picker is uploaded and sent
        host.find(R.id.iv_pic).performClick();
        // The picture entry starts the picker for a result; the following call also takes the next
        // plain started activity off the shadow's queue.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity();
        // An 8x8 PNG in the cache dir gives the upload a real, decodable file.
        File photo = new File(chat.getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        // Delivers the picker's result as if the user had chosen the photo; putIntentResult packs
        // the list the way the picker returns it.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        host.run(2000);
        // Exactly one shown image row is expected in the message list after the upload and send.
        assertEquals(1, countShown(chat, R.id.sdv_image));
        // A answers from A's phone: the reply shows while the chat is open
        ImCloud.publish(IM + a, Conversation.ConversationType.PRIVATE, IM + UserSession.INSTANCE.getUserId(), TextMessage.obtain("你好呀"));
        host.run(1000);
        assertTrue(Host.texts(chat.getWindow().getDecorView(), R.id.tv_content).contains("你好呀"));
        // the call entry asks for the microphone, then offers the call kinds
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        host.click(R.id.iv_phone);
        assertTrue(host.find(R.id.ll_voice_call).isShown());
        // B leaves the app: A's next message and one from another user are notifications, each opening the app on its sender's chat
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        long me = UserSession.INSTANCE.getUserId();
        // C is the first server user who is neither A nor B; getAsLong throws
        // NoSuchElementException if no such user exists.
        long c = Host.SERVER.getUsers().values().stream().mapToLong(u -> u.getLongValue("userId")).filter(id -> id != a && id != me).findFirst().getAsLong();
        for (long sender : new long[] {a, c}) {
            TextMessage text = TextMessage.obtain("还在吗"); // as the sender's app sends it: with the sender in extra
            // Each message carries its own sender in extra, so A's and C's notifications can point
            // at different chats.
            text.setExtra(new JSONObject().fluentPut("userId", sender).fluentPut("imUserId", IM + sender).fluentPut("nickname", "远方").toJSONString());
            ImCloud.publish(IM + sender, Conversation.ConversationType.PRIVATE, IM + me, text);
            host.run(1000);
        }
        Set<String> opens = new HashSet<>();
        // Each posted notification's content intent is read back; its appData extra holds the
        // touchType and touchValue used to open the chat.
        for (Notification n : shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            JSONObject appData = JSONObject.parseObject(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("appData"));
            opens.add(appData.getString("touchType") + " " + appData.getString("touchValue"));
        }
        // Compared as a set, so order does not count, but no other target may appear: one
        // PrivateChat target for A and one for C.
        assertEquals(Set.of("PrivateChat " + IM + a, "PrivateChat " + IM + c), opens);
    }

    /**
     * Looks only at the RecyclerView's attached children, so rows scrolled off screen are not
     * counted; a row counts when its id view is found and shown.
     */
    private static int countShown(Activity activity, int id) {
        int n = 0;
        RecyclerView list = activity.findViewById(R.id.rv_messages);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) n++;
        }
        return n;
    }

    /** The gift 玫瑰 (30 coins) first in the gift panel, whichever test of this JVM puts it there. */
    public static void roseFirst() {
        // The check on gift id 801 keeps the shared catalog to one rose however many tests call
        // this; inserting at index 0 makes it the first gift row.
        if (Host.SERVER.getGifts().getCatalog().stream().noneMatch(g -> g.getIntValue("chatGiftId") == 801)) {
            Host.SERVER.getGifts().getCatalog().add(0, new JSONObject().fluentPut("chatGiftId", 801).fluentPut("giftName", "玫瑰")
                .fluentPut("pic", "").fluentPut("beans", 30));
        }
    }

    @Test
    public void operationOpensTheGiftPanel() throws Exception {
        roseFirst();
        Host[] h = new Host[1];
        openChat(h, "13600000221", "13600000222", "OPEN_GIFT");
        Host host = h[0];
        Activity chat = host.top();
        // The receiver label shows only the prefix until A's nickname loads, so this polls up to
        // 25 × 200 ms for it to change.
        for (int i = 0; i < 25 && "送给 ".equals(((TextView) host.find(R.id.tv_receiver)).getText().toString()); i++) host.run(200);
        assertEquals("送给 远山21", ((TextView) host.find(R.id.tv_receiver)).getText().toString());
        ((RecyclerView) host.find(R.id.recycler_gift)).getChildAt(0).performClick();
        host.click(R.id.tv_send);
        // the answer comes back on a network thread: on a busy machine the row lands later
        for (int i = 0; i < 25 && Host.texts(chat.getWindow().getDecorView(), R.id.tv_detail).isEmpty(); i++) host.run(200);
        // 100 beans from openChat minus the rose's 30 leaves 70 on the server.
        assertEquals(70L, Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).getLongValue("beans"));
        // The gift row shows the gift name and count, one rose as 玫瑰*1.
        assertEquals(List.of("玫瑰*1"), Host.texts(chat.getWindow().getDecorView(), R.id.tv_detail));
    }

    @Test
    public void menuReportsAndClears() throws Exception {
        Host[] h = new Host[1];
        long a = openChat(h, "13600000231", "13600000232", null);
        Host host = h[0];
        host.type(R.id.et_input, "清空前的话");
        host.click(R.id.tv_send);
        host.run(1000);
        host.click(R.id.iv_more);
        ViewGroup rows = (ViewGroup) host.find(R.id.ll_actions);
        // The rows are report, clear history and cancel, in that order; the clicks below pick them
        // by index 0 and 1.
        assertEquals(List.of("举报", "清空聊天记录", "取消"), Host.texts(rows, R.id.tv_action_text));
        rows.getChildAt(0).performClick();
        host.run(1000);
        assertTrue(host.top() instanceof ReportActivity);
        host.top().finish();
        host.run(500);
        host.click(R.id.iv_more);
        ((ViewGroup) host.find(R.id.ll_actions)).getChildAt(1).performClick();
        host.run(500);
        assertEquals(List.of(), Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content));
        host.top().finish();
        host.run(500);
        // Reopening the chat checks that the clear also reached the stored history, not only the
        // open screen's list.
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", a).navigation();
        host.run(1500);
        assertEquals(List.of(), Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content));
    }
}
