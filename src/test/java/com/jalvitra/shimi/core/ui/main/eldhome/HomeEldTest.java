package com.jalvitra.shimi.core.ui.main.eldhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.MainScreenEndpointsKt;

/**
 * B shows in A's home list; a tap on the headline opens the headline list, whose row opens the sender's page; A greets B from the row and filters
 * the list to women; B's message tab shows A's greeting behind the stranger row.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeEldTest {
    @Test
    public void greetingFromTheHomeListReachesTheUser() throws Exception {
        Host host = new Host();
        host.signUp("15977770001", "附近的人甲");
        long a = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("15977770002", "附近的人乙");
        MainScreenEndpointsKt.addHeadline(Host.SERVER, Host.SERVER.getUsers().get(a),
                Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()), "头条花", 1);
        host.restart();
        host.run(3000);
        View flip = host.find(R.id.homeFlip);
        View shownLine = flip.findViewById(R.id.message_container1);
        (shownLine.isShown() ? shownLine : flip.findViewById(R.id.message_container2)).performClick();
        host.run(1500);
        RecyclerView headlines = (RecyclerView) host.find(R.id.rv_headline);
        String lines = Host.texts(headlines, R.id.dst_line).toString();
        assertTrue(lines, lines.contains("附近的人甲 送给 附近的人乙 头条花x1"));
        headlines.getChildAt(0).performClick(); // the newest headline: its sender's home page
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof com.jalvitra.shimi.core.ui.homepage.HomePageActivity);
        assertEquals(a, host.top().getIntent().getLongExtra("UserId", 0));
        host.top().finish();
        host.run(300);
        ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag("HeadLineMsgListFragment")).dismiss();
        host.run(300);
        List<View> rows = shown(host.top().getWindow().getDecorView(), R.id.tv_nick_name, "附近的人甲");
        assertEquals("B in A's home list", 1, rows.size());
        View row = rows.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.tv_action).performClick();
        host.run(1500);
        host.click(R.id.iv_top_one); // the home filter: women only, kept by the backend, and the list reloads
        host.run(1000);
        host.click(R.id.rb_sex_female);
        host.click(R.id.tv_filter_confirm);
        host.run(1500);
        assertEquals("Female", Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).getJSONObject("searchConfig").getString("sex"));
        assertEquals(0, shown(host.top().getWindow().getDecorView(), R.id.tv_nick_name, "附近的人甲").size());

        host = new Host();
        host.openMessageTabAs("15977770001");
        // A is a stranger to B (B neither follows A nor wrote to A): the greeting is behind the tab's stranger row
        View fold = shown(host.top().getWindow().getDecorView(), R.id.tv_nickname, "陌生人消息").get(0);
        while (!(fold.getParent() instanceof RecyclerView)) fold = (View) fold.getParent();
        fold.performClick();
        host.run(1500);
        View root = host.top().getWindow().getDecorView();
        assertEquals(1, shown(root, R.id.tv_nickname, "附近的人乙").size());
        List<View> content = shown(root, R.id.tv_content, null);
        String greeting = ((TextView) content.get(0)).getText().toString();
        assertTrue(greeting, !greeting.isEmpty() && !greeting.startsWith("\"") && !greeting.equals("[消息]"));
    }

    /** The shown views with [id] under [view] (showing [text] unless null). */
    private static List<View> shown(View view, int id, String text) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id && view.isShown() && (text == null || text.contentEquals(((TextView) view).getText()))) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(shown(((ViewGroup) view).getChildAt(i), id, text));
        }
        return found;
    }
}
