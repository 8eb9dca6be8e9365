/*
 * Creates a family from start to finish. A fixed device location is set through a system property,
 * the create screen gets a picked cover image through its activity result, the name and
 * description are typed, a city is confirmed in the picker, and submitting must finish the screen.
 * The family the backend then holds is opened by its id in a new create screen, which must show
 * the typed text, and its stored cover path must contain the temp file's prefix.
 */
package com.jalvitra.shimi.core.ui.create_family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user creates a family in a city picked from the hometown list; its edit screen then loads it back from the backend. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCreateTest {
    @Test
    public void createdFamilyLoadsInEditScreen() throws Exception {
        // A fixed location given as comma-separated fields; the location permissions are granted
        // next so it can be read.
        System.setProperty("maplib.location", "30.2741,120.1551,浙江省,杭州市,西湖区,西湖");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Host host = new Host();
        host.signUp("13600000021", "族长");
        ARouter.getInstance().build("/core/activity/FamilyCreateActivity").navigation();
        // host.run returns the top activity, which is cast here so its onActivityResult can be
        // called directly.
        FamilyCreateActivity create = (FamilyCreateActivity) host.run(1000);
        // the gallery's answer: one picture picked as the cover
        File cover = File.createTempFile("cover", ".png");
        // Three bytes make the cover file non-empty.
        Files.write(cover.toPath(), new byte[] {1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(cover.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Request code 188 and the picture library's selection extra carry a one-item list holding
        // the temp file, as the gallery would return it.
        create.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        host.type(R.id.et_family_name, "西湖茶社");
        host.type(R.id.et_family_description, "喝茶聊天");
        // the place: a city from the hometown list, in the province-city picker
        host.click(R.id.ct_location);
        host.run(1500);
        host.click(R.id.tv_certain);
        // The confirmed city is 成都, not the city in the location property, so the place shown
        // comes from the picker's list.
        assertEquals("成都", ((TextView) host.find(R.id.tv_location)).getText().toString());
        host.click(R.id.tv_create_family);
        host.run(2000);
        // isFinishing shows the create screen closed itself after submitting.
        assertTrue(create.isFinishing());

        // Index 0 requires that the backend holds no earlier family in this JVM.
        JSONObject family = Host.SERVER.getFamilies().get(0);
        ARouter.getInstance().build("/core/activity/FamilyCreateActivity").withLong("ID", family.getLongValue("familyId")).navigation();
        host.run(1000);
        // The second screen must be a new instance, opened for this family by the ID extra.
        assertTrue(host.top() instanceof FamilyCreateActivity && host.top() != create);
        assertEquals("西湖茶社", ((TextView) host.find(R.id.et_family_name)).getText().toString());
        assertEquals("喝茶聊天", ((TextView) host.find(R.id.et_family_description)).getText().toString());
        assertTrue(family.getString("coverPic").contains("cover"));
    }
}
