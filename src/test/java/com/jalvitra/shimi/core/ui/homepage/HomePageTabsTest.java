/*
 * A saves a job through ProfessionViewModel, then a second user opens A's profile. The info list
 * must show the job and its income line, and tapping the job must open a sheet showing the
 * profession, industry and income.
 */
package com.jalvitra.shimi.core.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.forms.SaveProfessionForm;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import com.jalvitra.shimi.core.viewmodel.ProfessionViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile tabs: A saves a job; B opens A's profile, the info tab lists it and a tap opens the job sheet. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTabsTest {
    @Test
    public void infoTabShowsTheJobAndOpensItsSheet() throws Exception {
        Host host = new Host();
        host.signUp("13712340001", "乡里人");
        long a = UserSession.INSTANCE.getUserId();
        // host.run(500) gives the save time to reach the backend while A is still signed in.
        new ProfessionViewModel().saveProfession(new SaveProfessionForm(1, "C"));
        host.run(500);
        host = new Host();
        host.signUp("13712340002", "过路人");
        HomePageActivity.Companion.start(host.top(), a);
        host.run(1500);
        assertTrue(host.top() instanceof HomePageActivity);
        View personal = host.find(R.id.recycler_view_personal);
        // withText gives null when no view under the list shows the text.
        assertTrue("info tab lists the job", SquareTest.withText(personal, "程序员") != null);
        assertTrue("info tab lists the income", SquareTest.withText(personal, "年收入：20-50万") != null);
        host.click(R.id.tv_job);
        host.run(500);
        assertEquals("程序员", ((TextView) host.find(R.id.tv_profession)).getText().toString());
        assertEquals("互联网", ((TextView) host.find(R.id.tv_industry)).getText().toString());
        assertEquals("20-50万", ((TextView) host.find(R.id.tv_income)).getText().toString());
    }
}
