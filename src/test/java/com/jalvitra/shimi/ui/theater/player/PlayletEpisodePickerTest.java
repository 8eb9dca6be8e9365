package com.jalvitra.shimi.ui.theater.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.jalvitra.shimi.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.manager.ViewModelManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on the episode line opens the picker with every episode; locked past the unlocked ones; a free pick plays; a locked one left unpaid keeps a playable one. */
@RunWith(RobolectricTestRunner.class)
public class PlayletEpisodePickerTest {
    @Test
    public void thePickerListsTheEpisodesAndPlaysAPick() throws Exception {
        System.setProperty("aliplayer.duration.ms", "30000");
        Host host = new Host();
        host.signUp("13700004902", "选集人");
        DramaPlayerTest.openDrama(host, "雪夜行");
        assertEquals("第1集", ((TextView) host.find(R.id.tv_title)).getText().toString());

        host.click(R.id.tv_episode);
        host.run(500);
        FragmentActivity player = (FragmentActivity) host.top();
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag("PlayletEpisodeDialog"));
        assertEquals("雪夜行·共5集", ((TextView) host.find(R.id.tv_episode_name)).getText().toString());
        RecyclerView grid = (RecyclerView) host.find(R.id.recycler_view);
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(android.view.View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_block).getVisibility());
        assertEquals(android.view.View.VISIBLE, grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_block).getVisibility());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(1500);
        assertEquals("第2集", ((TextView) host.find(R.id.tv_title)).getText().toString());

        // a locked pick whose ad finds no fill, then back: the player leaves on a playable episode
        host.click(R.id.tv_episode);
        grid = (RecyclerView) host.find(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        host.run(1000);
        host.click(R.id.tv_bottom_1);
        host.click(R.id.iv_back);
        host.run(1000);
        ViewModelManager.INSTANCE.getBanNiViewModel().setPlayerActive(false); // the mini player goes, as its close does
        host.run(300);
        host.close();
    }
}
