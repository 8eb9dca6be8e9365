/*
 * Opens the common words screen through the AccostWords jump as a new user, checks it starts
 * empty, saves one word and expects exactly one listed entry and an emptied input.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.helper.NavigationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The common words screen, opened by the "AccostWords" jump, adds a word and lists it. */
@RunWith(RobolectricTestRunner.class)
public class UsefulWordTest {
    @Test
    public void addedWordIsListed() throws Exception {
        Host host = new Host();
        host.signUp("13600000331", "常用语君");
        NavigationHelper.INSTANCE.handleTouchJump("AccostWords", "", host.top(), false, null);
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof UsefulWordActivity);
        RecyclerView list = (RecyclerView) host.find(R.id.rv_words);
        // A new user has no words, so any entry counted later comes from this save.
        assertEquals(0, list.getAdapter().getItemCount());

        host.type(R.id.et_words, "你好呀，交个朋友吧");
        host.click(R.id.tv_save);
        host.run(1500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("你好呀，交个朋友吧", ((TextView) host.find(R.id.tv_words)).getText().toString());
        // Saving clears the input box, ready for the next word.
        assertEquals("", ((TextView) host.find(R.id.et_words)).getText().toString());
    }
}
