/*
 * Runs VideoEditor.editVideo on real media that this machine's ffmpeg makes in a temporary folder,
 * and checks FileUtils' folder clearing. The Export listener collects what the editor reports, and
 * the tests poll its result field with Screens.runUntil because the editor answers asynchronously.
 * The media tests need an ffmpeg binary on the PATH.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrato.kakavideo.video.TemplateEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.FileUtils;
import app.media.VideoEditor;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records an export as the editor hears it. */
    static class Export implements TemplateEditActivity.ExportListener {
        final List<String> events = new ArrayList<>();
        /**
         * Stays null until onFinish, which makes it the completion flag the tests wait on.
         */
        String result;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onUpdate(int progress) {
            // Progress values are kept in order, though only the first event is asserted.
            events.add("update " + progress);
        }

        @Override
        public void onFinish(boolean success, String msg) {
            result = success + " " + msg;
        }
    }

    @Test
    public void muxesTheChosenMusicIntoTheVideo() throws Exception {
        // The folder name holds a space, so paths with spaces are exercised; lavfi's testsrc gives
        // 2 s of 64x64 video at 10 fps, in the common yuv420p pixel format.
        File video = Screens.ffmpeg(folder.newFolder("my videos"), "video.mp4", "-f", "lavfi", "-i", "testsrc=duration=2:size=64x64:rate=10", "-pix_fmt", "yuv420p");
        // Three seconds of a 440 Hz tone, a second longer than the video.
        File music = Screens.ffmpeg(folder.getRoot(), "music.m4a", "-f", "lavfi", "-i", "sine=frequency=440:duration=3");
        File out = new File(folder.getRoot(), "my export.mp4");
        Export export = new Export();
        // The 0, 1f and 2000 arguments go with the music, and out is the target; the listener
        // hears start, then updates, then finish.
        VideoEditor.editVideo(video.getPath(), music.getPath(), 0, 1f, 2000, out.getPath(), export);
        assertTrue(Screens.runUntil(() -> export.result != null, 10000));
        // On success the message is the output path itself.
        assertEquals("true " + out.getPath(), export.result);
        assertEquals("start", export.events.get(0));
        assertTrue(out.length() > 0);
    }

    @Test
    public void aMissingVideoEndsTheExportWithTheFailure() throws Exception {
        Export export = new Export();
        // No music and a video that does not exist; only the failure flag is checked, not its
        // message.
        VideoEditor.editVideo(new File(folder.getRoot(), "none.mp4").getPath(), null, 0, 1f, 2000,
                new File(folder.getRoot(), "out.mp4").getPath(), export);
        assertTrue(Screens.runUntil(() -> export.result != null, 10000));
        assertTrue(export.result.startsWith("false "));
    }

    @Test
    public void clearingAFolderDeletesEachOfItsFiles() throws Exception {
        File cache = folder.newFolder("cache");
        for (int i = 0; i < 4; i++) {
            new File(cache, i + ".tmp").createNewFile();
        }
        // The assertion shows each file deleted while the folder itself stays, since list() would
        // return null if the folder were gone.
        FileUtils.deleteAndMeasure(true, cache.getPath());
        assertEquals(0, cache.list().length);
    }
}
