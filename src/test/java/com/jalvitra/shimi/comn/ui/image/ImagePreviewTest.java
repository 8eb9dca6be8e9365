/*
 * User A sets two covers: the first at an address that serves nothing, the second a picture stored
 * on the local backend. A second user then opens A's home page, switches to the album tab and taps
 * the second photo. The test checks that the preview opens on index 1 with the stored picture's
 * path and a "2/2" title, then polls until a page draws a bitmap.
 */
package com.jalvitra.shimi.comn.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.homepage.HomePageActivity;
import com.jalvitra.shimi.core.viewmodel.EditInfoViewModel;
import com.luck.picture.lib.entity.LocalMedia;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The second photo of a profile's album, tapped, opens the preview on that photo and draws it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the profile header leaves room for the album
public class ImagePreviewTest {
    @Test
    public void albumPhotoOpensThePreviewOnIt() throws Exception {
        Host host = new Host();
        host.signUp("15977770003", "附近的相册");
        // A's id is kept here because the Host and session are replaced below, while A's covers
        // must stay on the shared SERVER.
        long a = UserSession.INSTANCE.getUserId();
        EditInfoViewModel edit = new EditInfoViewModel();
        edit.updateCover(null, "http://pics.example/lake.png");
        host.run(500);
        String hill = Host.SERVER.getBackend().getBaseUrl() + "oss/operator/poster-1.png"; // a stored picture
        edit.updateCover(null, hill);
        host.run(500);
        // A fresh Host with a second signup makes the viewer a different user from the album's
        // owner.
        host = new Host();
        host.signUp("15977770004", "附近的访客");
        HomePageActivity.Companion.start(host.top(), a);
        host.run(1500);
        host.click(R.id.tv_tab_album);
        host.run(500);
        ((RecyclerView) host.find(R.id.rv_photos)).getChildAt(1).performClick();
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof ImageActivity);
        int shown = ((ViewPager) host.find(R.id.preview_pager)).getCurrentItem();
        // The pager has to start on the tapped photo, index 1, and not on the first page.
        assertEquals(1, shown);
        List<LocalMedia> images = host.top().getIntent().getParcelableArrayListExtra("previewSelectList");
        assertEquals(hill, images.get(shown).getPath());
        // The title shows a one-based position over the count: the second of two photos gives
        // "2/2".
        assertEquals("2/2", ((TextView) host.find(R.id.picture_title)).getText().toString());
        // the stored picture is drawn (the other page's address serves nothing)
        boolean drawn = false;
        // Up to 30 rounds of run(100); every pager child is checked, since the pager keeps
        // neighbouring pages alongside the one shown.
        for (int i = 0; i < 30 && !drawn; i++) {
            host.run(100);
            ViewPager pager = (ViewPager) host.find(R.id.preview_pager);
            for (int p = 0; p < pager.getChildCount(); p++) {
                ImageView photo = pager.getChildAt(p).findViewById(R.id.preview_image);
                drawn |= photo != null && photo.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null;
            }
        }
        assertTrue("the previewed picture is drawn", drawn);
    }
}
