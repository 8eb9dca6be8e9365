/*
 * Two profile checks built on SquareTest helpers: publish makes a post, withText finds a view
 * showing a given text, and row gets the list row that holds such a view. One test has a second
 * user open the first user's posts tab and find the post; the other picks a tag on the tags screen
 * and expects the edit page to count one of ten.
 */
package com.jalvitra.shimi.core.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's own posts on the profile's posts tab; tags chosen on the tags screen counted on the edit page. */
@RunWith(RobolectricTestRunner.class)
public class HomePageMoreTest {
    @Test
    public void postsTabListsTheUsersPosts() throws Exception {
        Host host = new Host();
        host.signUp("13712340011", "山里人");
        long a = UserSession.INSTANCE.getUserId();
        // The post is made while A is still the signed-in user, before the second sign-up.
        SquareTest.publish("山间小路");
        host = new Host();
        host.signUp("13712340012", "看客");
        HomePageActivity.Companion.start(host.top(), a);
        host.run(1500);
        host.click(R.id.tv_tab_dynamic);
        host.run(1000);
        assertNotNull(SquareTest.withText(host.top().getWindow().getDecorView(), "山间小路"));
    }

    @Test
    public void chosenTagIsCountedOnTheEditPage() throws Exception {
        Host host = new Host();
        host.signUp("13712340013", "有标签");
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(5).performClick();
        host.run(1500);
        host.click(R.id.tv_edit);
        host.run(1000);
        host.click(R.id.tv_tag_title);
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof UpdateTagActivity);
        // The row holding the 旅行 text is clicked, not the text view itself.
        SquareTest.row(SquareTest.withText(host.find(R.id.recycler_view), "旅行")).performClick();
        host.click(R.id.tv_save);
        host.run(1000);
        // Saving may leave the tag screen open; it is finished here so the edit page is on top in
        // either case.
        if (host.top() instanceof UpdateTagActivity) host.top().finish();
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof EditInfoActivity);
        assertEquals("已选 1/10", ((TextView) host.find(R.id.tv_tag)).getText().toString());
    }
}
