package com.jalvitra.shimi.core.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The publish screen offers the circles by name; a post written there with an emoji from the panel, a place and a photo from the picker shows
 * in the square's 最新 tab with the emoji drawn and the place picked from those near the position.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishStateTest {
    @Test
    public void publishedPostShowsInSquare() throws Exception {
        Host host = new Host();
        host.signUp("13800000041", "星河");
        ARouter.getInstance().build("/core/activity/PublishStateActivity").navigation(host.top());
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof PublishStateActivity);
        Activity publish = host.top();
        // the operator's circles are offered by name
        assertEquals(Arrays.asList("日常", "美食"), Host.texts(host.find(R.id.rv_topic), R.id.tv_add_title).subList(0, 2));
        // a character typed past the 1000-character limit is dropped and the cursor stays at the end
        EditText input = (EditText) host.find(R.id.input_text);
        host.type(R.id.input_text, new String(new char[1000]).replace('\0', '字'));
        input.setSelection(1000);
        input.getText().insert(1000, "多");
        assertEquals(1000, input.length());
        assertEquals(1000, input.getSelectionStart());
        host.type(R.id.input_text, "第一次发动态");
        input.setSelection(input.length());
        input.performClick(); // the keyboard: the emoji row shows above it
        assertTrue(host.find(R.id.ll_input).isShown());
        host.find(R.id.emojiImage).performClick(); // the emoji panel takes the keyboard's place
        ViewGroup emotions = (ViewGroup) ((ViewGroup) host.find(R.id.panel_emotion)).getChildAt(0);
        for (int i = 0; i < emotions.getChildCount(); i++) {
            if ("[骰子]".contentEquals(emotions.getChildAt(i).getContentDescription())) emotions.getChildAt(i).performClick();
        }
        assertEquals("第一次发动态[骰子]", input.getText().toString());

        // a place: the position is found, the places near it are offered nearest first and one is picked
        System.setProperty("maplib.location", "39.9042,116.4074,北京市,北京市,东城区,天安门");
        shadowOf(publish.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        host.click(R.id.ll_location);
        host.run(1000);
        System.clearProperty("maplib.location");
        assertEquals("天安门", ((TextView) host.find(R.id.tv_location)).getText().toString());
        RecyclerView places = (RecyclerView) host.find(R.id.rv_locations);
        assertEquals(Arrays.asList("北京饭店", "东单公园", "王府井步行街"), Host.texts(places, R.id.tv_add_title).subList(0, 3));
        places.getChildAt(1).performClick();
        assertEquals("东单公园", ((TextView) host.find(R.id.tv_location)).getText().toString());

        ((RecyclerView) host.find(R.id.addPicListView)).getChildAt(0).performClick();
        host.run(500);
        host.find(R.id.view_second).performClick(); // photos: the picker opens for a result
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(publish).getNextStartedActivity(); // the picker's own screen is the library's, not run here
        File photo = new File(publish.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        host.run(300);
        host.click(R.id.tv_publish);
        host.run(3000);
        assertTrue(publish.isFinishing());
        SquareTest.openSquare(host);
        TextView post = SquareTest.withText(host.top().getWindow().getDecorView(), "第一次发动态[骰子]");
        assertNotNull(post);
        assertEquals(1, ((Spanned) post.getText()).getSpans(0, post.length(), ImageSpan.class).length);
        String timeLocation = ((TextView) SquareTest.row(post).findViewById(R.id.tv_time_location)).getText().toString();
        assertTrue(timeLocation, timeLocation.endsWith("\u318d北京市\u318d东单公园"));
    }
}
