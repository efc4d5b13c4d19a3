package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.garrato.kakavideo.video.VideoPlayActivity;
import com.garrato.kakavideo.video.VideoShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareScreenSavesTheVideoToTheAlbumAndPlaysIt() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShareActivity.class).putExtra("videopath", video.getPath());
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
        assertTrue(Screens.runUntil(() -> share.savedPath != null && !video.exists(), 3000));

        File saved = new File(share.savedPath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "kakavideo"), saved.getParentFile());
        assertTrue(saved.isFile());
        share.image_preview.performClick();
        Screens.runUntil(() -> false, 100); // ButterKnife takes clicks again once the main looper ran
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(share.savedPath, play.getStringExtra("path"));
    }

    @Test
    public void withoutAVideoTheScreenSaysSavingFailedAndIgnoresClicks() throws Exception {
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class).setup().get();
        assertEquals("保存失败", share.tv_description.getText().toString());
        share.findViewById(R.id.image_back).performClick();
        Screens.runUntil(() -> false, 100); // ButterKnife takes clicks again once the main looper ran
        assertFalse(share.isFinishing());
    }
}
