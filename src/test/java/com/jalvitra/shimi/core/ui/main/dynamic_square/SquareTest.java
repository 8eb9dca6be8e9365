/*
 * Besides its own test, the class holds helpers used by the other square tests. openSquare taps
 * the main screen's square tab. publish posts for whoever is signed in. withText searches a view
 * tree depth-first for a shown TextView with exactly the given text. row climbs from a view to the
 * list item that holds it. The test publishes as one user, signs in as another, and checks that a
 * like tap turns the row's label into a count.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.forms.PublishStateForm;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.net.services.PostService;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's post shows in the square tab, and a like tap counts it. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    @Test
    public void squareListsPostAndLikeCounts() throws Exception {
        Host host = new Host();
        host.signUp("13800000021", "晚风");
        // publish runs as the user signed in at this moment, so the post belongs to the first
        // user, not to the one who later likes it.
        publish("今天的晚霞很美");
        host = new Host();
        host.signUp("13800000022", "晨露");
        openSquare(host);
        View row = row(withText(host.top().getWindow().getDecorView(), "今天的晚霞很美"));
        TextView likes = row.findViewById(R.id.tv_follow_num);
        // Before any like, the label shows the word "赞" instead of a zero.
        assertEquals("赞", likes.getText().toString());
        likes.performClick();
        host.run(1000);
        // The row is looked up again after the tap, so the assert reads whichever view holds the
        // post once the list has rebound.
        row = row(withText(host.top().getWindow().getDecorView(), "今天的晚霞很美"));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_follow_num)).getText().toString());
    }

    /** Taps the square tab of the main screen. */
    public static void openSquare(Host host) throws Exception {
        ((View) withText(host.find(R.id.ll_main_tabs), "广场").getParent()).performClick();
        // The 1500 ms let the tab's list load before callers search it.
        host.run(1500);
    }

    /** Publishes a post of the signed-in user through the app's own publish call. */
    public static void publish(String content) throws Exception {
        PostService service = ApiClient.INSTANCE.createService(PostService.class);
        PublishStateForm form = new PublishStateForm();
        form.setContent(content);
        // runBlocking blocks until the suspend call returns, and a null result fails the calling
        // test.
        assertNotNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> service.publishPost(form, cont)));
    }

    /** The list row holding [view]. */
    public static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        // Returns the direct child of the nearest RecyclerView ancestor; a view with no such
        // ancestor makes the climb throw instead of returning null.
        return view;
    }

    /** The shown TextView under [view] whose text is [text]. */
    public static TextView withText(View view, String text) {
        // contentEquals compares characters, so styled text also matches; isShown makes views that
        // are hidden themselves, or under a hidden ancestor, never match.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order and the first match wins, so a text repeated on
                // screen yields its earliest occurrence.
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Returns null when nothing matches; callers that use the result directly then fail with
        // NullPointerException.
        return null;
    }
}
