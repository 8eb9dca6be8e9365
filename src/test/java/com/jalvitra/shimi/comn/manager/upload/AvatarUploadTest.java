/*
 * Signs up a new user, taps the head picture on the profile form and answers the picker's request
 * with a red 64×64 PNG as its result. The test then redraws the head view until its centre pixel
 * turns red, and checks that the backend logged a request under user/head/. NATIVE graphics mode
 * gives real pixel data, which the colour check needs.
 */
package com.jalvitra.shimi.comn.manager.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.ui.login.FillInformationActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** A head picture picked on the profile form is uploaded, fetched back from the URL the store gave and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadTest {
    @Test
    public void uploadedHeadPictureIsDrawn() throws Exception {
        Host host = new Host();
        host.loginAsNewUser("13700000019");
        assertTrue(host.reached().toString(), host.top() instanceof FillInformationActivity);
        Activity form = host.top();
        host.find(R.id.iv_default_header).performClick(); // the picker opens for a result
        // The captured request is needed so that receiveResult can answer with the same intent and
        // request code.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(form).getNextStartedActivity(); // the picker's own screen is the library's, not run here
        File photo = new File(form.getCacheDir(), "head.png");
        // A solid colour makes any pixel of the drawn picture red, so sampling only the centre is
        // enough.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        // putIntentResult packs the chosen media into the result the form reads, delivered as
        // RESULT_OK.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        View head = host.find(R.id.iv_default_header);
        int drawn = 0;
        // Up to 50 rounds of run(200), stopping as soon as the centre is red; after that the
        // assertion reports failure.
        for (int i = 0; i < 50 && drawn != Color.RED; i++) {
            host.run(200);
            // createBitmap throws if the head view has zero width or height, so the view must be
            // laid out by this point.
            Bitmap shot = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
            head.draw(new Canvas(shot));
            drawn = shot.getPixel(head.getWidth() / 2, head.getHeight() / 2);
        }
        // The upload must have gone through the backend under user/head/, so a picture that was
        // only drawn locally would not pass.
        assertTrue(Host.SERVER.getBackend().getLog().toString().contains("user/head/"));
        assertEquals(Color.RED, drawn);
    }
}
