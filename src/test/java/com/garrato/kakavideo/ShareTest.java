/*
 * Checks the share screen that receives an exported video through its "videopath" extra. The
 * screen moves the file into a kakavideo folder under the public DCIM directory, records where it
 * went in savedPath, and lets the preview image open the player on that path. Three cases are
 * covered: a good save, no extra at all, and a save whose target folder cannot be made, where the
 * source file must stay in place.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        // Eight bytes shaped like an MP4 box header are enough, since the test only needs a file
        // to move and nothing plays it.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShareActivity.class).putExtra("videopath", video.getPath());
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
        // Both conditions are needed: a set savedPath shows the save finished, and the missing
        // cache file shows it was moved rather than copied.
        assertTrue(Screens.runUntil(() -> share.savedPath != null && !video.exists(), 3000));

        File saved = new File(share.savedPath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "kakavideo"), saved.getParentFile());
        assertTrue(saved.isFile());
        share.image_preview.performClick();
        Screens.runUntil(() -> false, 100); // ButterKnife takes clicks again once the main looper ran
        // getNextStartedActivity consumes the recorded intent, so it is read only once here.
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(share.savedPath, play.getStringExtra("path"));
    }

    @Test
    public void withoutAVideoTheScreenSaysSavingFailedAndBackLeaves() throws Exception {
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class).setup().get();
        // Without the extra, the failure text is already shown right after setup, with no looper
        // run needed.
        assertEquals("保存失败", share.tv_description.getText().toString());
        share.image_preview.performClick(); // nothing saved to play
        Screens.runUntil(() -> false, 100); // ButterKnife takes clicks again once the main looper ran
        assertNull(shadowOf(share).getNextStartedActivity());
        share.findViewById(R.id.image_back).performClick();
        // Back finishes the activity; the looper run after it lets pending main-thread work finish
        // before the test ends.
        assertTrue(share.isFinishing());
        Screens.runUntil(() -> false, 100);
    }

    @Test
    public void aFailedSaveKeepsTheOnlyCopy() throws Exception {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "kakavideo");
        album.delete(); // the empty folder the start made
        // Files.write can only make this file because the folder was removed first; the screen
        // then finds a file where it expects a directory.
        Files.write(album.toPath(), new byte[0]); // a file where the album folder goes: the copy fails
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShareActivity.class).putExtra("videopath", video.getPath());
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class, intent).setup().get();
        // A fixed one-second run instead of a condition, since a failed save leaves nothing new to
        // poll for.
        Screens.runUntil(() -> false, 1000);
        assertNull(share.savedPath);
        // The source in the cache is the only copy, and it survives because the move never
        // happened.
        assertTrue(video.exists());
    }
}
