/*
 * The test creates one circle on the server and publishes one post into it through the app's
 * PostService, with the circle as its group id. It also publishes one post with no group. It then
 * opens the circle page by route, passing the circle id as the ID extra. It checks the head's
 * name, count and description, checks that the description fits inside the head, and checks that
 * only the in-circle post is shown.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.forms.PublishStateForm;
import com.jalvitra.shimi.comn.constant.IntentParamKey;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.net.services.PostService;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.CircleEndpointsKt;

/** A circle's page shows the circle and lists its posts only. */
@RunWith(RobolectricTestRunner.class)
public class CircleDynamicTest {
    @Test
    public void circlePageListsItsPosts() throws Exception {
        Host host = new Host();
        host.signUp("13800000031", "松涛");
        // addCircle returns the new circle's id, and both the post form and the route extra carry
        // it.
        long circle = CircleEndpointsKt.addCircle(Host.SERVER, "摄影", "随手拍");
        PostService service = ApiClient.INSTANCE.createService(PostService.class);
        PublishStateForm inCircle = new PublishStateForm();
        inCircle.setContent("湖光山色");
        inCircle.setGroupId(circle);
        // runBlocking waits for the suspend call, so the post exists before the page loads; the
        // service is called directly here because the form needs a group id.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> service.publishPost(inCircle, cont));
        // This post carries no group id, so the final assertNull requires the page to leave it
        // out.
        SquareTest.publish("街头一角");
        // The extra's key is the enum constant's name, and navigation starts from the current top
        // activity.
        ARouter.getInstance().build("/core/activity/CircleDynamicActivity").withLong(IntentParamKey.ID.name(), circle).navigation(host.top());
        host.run(2000);
        assertTrue(host.reached().toString(), host.top() instanceof CircleDynamicActivity);
        assertEquals("摄影", ((TextView) host.find(R.id.tvCircleName)).getText().toString());
        // The count is 1 because only the post in the circle counts; the square post does not.
        assertEquals("1条动态", ((TextView) host.find(R.id.tvDynamicNum)).getText().toString());
        View des = host.find(R.id.tvDes); // the head shows the whole description, not cut by a fixed height
        assertEquals("随手拍", ((TextView) des).getText().toString());
        // A description cut off by a fixed head height would end below the head's height and fail
        // here.
        assertTrue(des.getBottom() <= host.find(R.id.ct_head_content).getHeight());
        View screen = host.top().getWindow().getDecorView();
        assertNotNull(SquareTest.withText(screen, "湖光山色"));
        // withText ignores hidden views, so the square post must be neither listed nor visible.
        assertNull(SquareTest.withText(screen, "街头一角"));
    }
}
