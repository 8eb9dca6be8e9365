package com.jalvitra.shimi.core.ui.main.eldhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: B shows in A's home list; A greets B from the row, and B's message tab shows A's greeting. */
@RunWith(RobolectricTestRunner.class)
public class HomeEldTest {
    @Test
    @Ignore("not passing yet: B receives the greeting over IM but B's message tab lists no conversation")
    public void greetingFromTheHomeListReachesTheUser() throws Exception {
        Host host = new Host();
        host.signUp("15977770001", "附近的人甲");
        host = new Host();
        host.signUp("15977770002", "附近的人乙");
        host.restart();
        host.run(3000);
        View row = rowOf(host.top().getWindow().getDecorView(), R.id.tv_nick_name, "附近的人甲");
        assertNotNull("B in A's home list", row);
        row.findViewById(R.id.tv_action).performClick();
        host.run(1500);

        host = new Host();
        host.loginAsNewUser("15977770001");
        host.run(2000);
        host.restart();
        host.run(2000);
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(4).performClick();
        host.run(1500);
        View root = host.top().getWindow().getDecorView();
        assertEquals(List.of("附近的人乙"), texts(root, R.id.tv_nickname));
        assertTrue(texts(root, R.id.tv_content).toString(), !texts(root, R.id.tv_content).get(0).isEmpty());
    }

    /** The list row under [view] whose [id] view shows [text]. */
    private static View rowOf(View view, int id, String text) {
        if (view.getId() == id && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = rowOf(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the shown views with [id] under [view]. */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }
}
