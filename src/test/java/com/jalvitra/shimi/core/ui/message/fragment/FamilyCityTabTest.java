/*
 * Drives the app through Host under Robolectric. A fixed position is set through the
 * maplib.location system property and both location permissions are granted before sign-up. Two
 * families in different cities, each led by and holding only the new user, are then seeded into
 * the shared Host.SERVER. The test opens the fourth main tab, switches to 同城 and checks only the
 * ViewPager2 page currently shown, found by shownPager's depth-first search, for one family
 * present and the other absent.
 */
package com.jalvitra.shimi.core.ui.message.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family tab's 同城 locates the user and lists the families of their city. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCityTabTest {
    @Test
    public void cityTabListsFamiliesOfLocatedCity() throws Exception {
        // Comma-separated fields ending in province, city, district and place; its city, 杭州市, is
        // the city the first seeded family gets below.
        System.setProperty("maplib.location", "30.2741,120.1551,浙江省,杭州市,西湖区,西湖");
        // Granted on the Robolectric shadow application before any screen opens, alongside the
        // fixed position above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Host host = new Host();
        host.signUp("13622000011", "西湖族长");
        Long me = UserSession.INSTANCE.getUserId();
        // Both families share the same leader and sole member, so the city field is the only thing
        // that separates them in the list.
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 22000011L).fluentPut("familyName", "西湖夜话")
            .fluentPut("city", "杭州市").fluentPut("leaderId", me).fluentPut("members", new ArrayList<>(List.of(me))));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 22000012L).fluentPut("familyName", "北京茶馆")
            .fluentPut("city", "北京市").fluentPut("leaderId", me).fluentPut("members", new ArrayList<>(List.of(me))));
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(3).performClick();
        // Gives the newly opened tab 1500 ms of run time before its 同城 label is looked up.
        host.run(1500);
        SquareTest.withText(host.top().getWindow().getDecorView(), "同城").performClick();
        host.run(2000);
        // The decor view may hold more than one ViewPager2; shownPager returns the first shown one
        // in depth-first order.
        ViewPager2 pager = shownPager(host.top().getWindow().getDecorView());
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and the layout manager
        // maps the current item index to its page view, so the assertions look only inside the
        // selected page and not in neighbouring pages the pager keeps laid out.
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
        assertNotNull(SquareTest.withText(page, "西湖夜话"));
        // Passes only if withText yields null for text that no view in this page shows.
        assertNull(SquareTest.withText(page, "北京茶馆"));
    }

    /**
     * Pre-order search: a view is tested before its children, and children are tried in index
     * order. A ViewPager2 that is not shown is not returned, but its children are still searched.
     * The result is null when nothing matches.
     */
    private static ViewPager2 shownPager(View view) {
        if (view instanceof ViewPager2 && view.isShown()) return (ViewPager2) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager2 found = shownPager(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
