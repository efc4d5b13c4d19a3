/*
 * Drives the template editor through Robolectric, with a local server and media made by ffmpeg,
 * then previews the rendered clip, edits a text layer, picks or trims music, or exports. Setup
 * writes a one-composition config.json, a three-second sine track and a two-second 64x64 test
 * video into a temporary folder, builds TemplateEditActivity on that folder, and waits for the
 * licence toast and the cached music catalogue, so every test starts from a settled editor.
 * preview() registers the clip's length with ShadowMediaPlayer and then fires the surface
 * callbacks, so the playback and export tests call it before they touch the player. Most waits
 * poll Screens.runUntil with a timeout in milliseconds.
 */
package com.garrato.kakavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.util.PreferenceUtils;
import com.google.android.exoplayer2.Player;
import com.garrato.kakavideo.video.TemplateEditActivity;
import com.garrato.kakavideo.video.VideoShareActivity;
import com.garrato.kakavideo.widget.AssetEditLayout;
import com.quaveren.sxve.ui.model.TextUiModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.music.ui.MusicEditDialog;
import app.thumb.player.PlayerEventListener;
import app.thumb.player.ThumbPlayer;
import app.music.ui.MusicPickDialog;

/** The editor behind the engine's licence: a rendered video (made here) plays, music is picked and trimmed, the export muxes it. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Gives each test a fresh directory for the template, its music and the rendered clip, removed
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Built anew in openTheEditor before each test, so no test sees another's edits.
     */
    private TemplateEditActivity editor;
    /**
     * The two-second clip made by ffmpeg; preview, the export tests and the unreadable-video test
     * all point the player at this path.
     */
    private File video;

    @Before
    public void openTheEditor() throws Exception {
        // Started first, since the waits at the end of this method expect the editor to have had
        // its startup replies soon after it is built.
        Screens.startServer();
        File template = folder.newFolder("template");
        // The config declares 25 fps and one 64x64 composition of 50 frames, that is 50 / 25 = 2
        // seconds, with a single text asset whose text Hello is what the text-layer test later
        // finds in the edit box.
        Files.writeString(new File(template, "config.json").toPath(), "{\"fps\":25,\"comps\":[{\"size\":[64,64],\"duration\":50}],\"assets\":[{\"type\":\"text\",\"text\":\"Hello\"}]}");
        // A three-second 440 Hz sine tone written as ADTS AAC into the template folder; its three
        // seconds give the trim test's 00:03 end time, and its loudness is the reference in
        // exportKeepsTheMusicsVolume.
        Screens.ffmpeg(folder.getRoot(), "template/music.aac", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-f", "adts");
        // Two seconds of the lavfi test pattern at 10 fps, in yuv420p so an ordinary MP4 decoder
        // reads it; the length matches the composition and the 2000 ms the player is told in
        // preview.
        video = Screens.ffmpeg(folder.getRoot(), "rendered.mp4", "-f", "lavfi", "-i", "testsrc=duration=2:size=64x64:rate=10", "-pix_fmt", "yuv420p");
        // The editor finds its template through the path extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateEditActivity.class).putExtra("path", template.getPath());
        editor = Robolectric.buildActivity(TemplateEditActivity.class, intent).setup().get();
        // Setup waits up to three seconds for the licence toast and then for the music catalogue
        // to reach preferences, so no test races these startup replies.
        assertTrue(Screens.runUntil(() -> "license无效".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(Screens.runUntil(() -> PreferenceUtils.getString(editor, "MUSIC_CHOICENESS_CACHE") != null, 3000));
    }

    /**
     * Acts as the system creating the SurfaceView's surface: each registered callback gets
     * surfaceCreated, which is what starts the editor preparing its clip; a second call is the
     * surface coming back on screen.
     */
    private void createSurface() {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(editor.binding.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The rendered video in the surface, as the surface's creation prepares it. */
    private void preview() throws Exception {
        // The shadow player is told this source lasts 2000 ms with no preparation delay, which
        // gives the 00:02.0 duration text and the 1000 ms mid-point seek below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The path is set before the surface exists; the surface callback then prepares it.
        editor.showPreview(video.getPath());
        createSurface();
        // Ready once the controller flags itself prepared, within two seconds.
        assertTrue(Screens.runUntil(() -> editor.playerController.prepared, 2000));
    }

    @Test
    public void theRenderedVideoPlaysWithTheTimeAndPauses() throws Exception {
        // Before any music is picked, the music button shows the editor's default label.
        assertEquals("默认音乐", editor.binding.saveText.getText().toString());
        preview();
        // The duration text is minutes, seconds and tenths, so 2000 ms reads 00:02.0.
        assertEquals("00:02.0", editor.binding.hintText.getText().toString());
        // A condition that never holds just lets 600 ms of playback run, enough for the seek bar
        // and the elapsed time to move off zero.
        Screens.runUntil(() -> false, 600);
        assertTrue(editor.binding.seekBar.getProgress() > 0);
        assertTrue(editor.binding.confirmText.getText().toString().startsWith("00:00."));
        // Tapping the play toggle checks it and pauses the player.
        editor.binding.checkImage.performClick();
        assertTrue(editor.binding.checkImage.isChecked());
        assertTrue(!editor.playerController.player.isPlaying());
        SeekBar seekBar = editor.binding.seekBar;
        // Half the bar's maximum, reported as a user change, maps to half of 2000 ms, so the
        // player seeks to 1000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, seekBar.getMax() / 2, true);
        Screens.runUntil(() -> false, 100);
        assertEquals(1000, editor.playerController.player.getCurrentPosition());
    }

    /**
     * Lays a RecyclerView out in a 1000 by 1000 box so it creates child views, then returns the
     * child at a position; only the rows that fit get views, so the position must be on screen.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(position);
    }

    @Test
    public void aTextLayerTakesItsTextFontAndColourAndIsDrawnForTheRender() throws Exception {
        // The first thumbnail is the template's only text asset, and clicking it opens the edit
        // panel on that layer's model.
        item(editor.binding.thumbList, 0).performClick();
        AssetEditLayout panel = editor.binding.assetEditLayout;
        assertEquals(View.VISIBLE, panel.getVisibility());
        TextUiModel model = editor.textModels.get(0);
        assertEquals("Hello", panel.editText.getText().toString());
        panel.editText.setText("Happy day");
        // Typing goes straight into the model, before any confirm.
        assertEquals("Happy day", model.getText());

        RecyclerView fonts = panel.findViewById(R.id.font_list);
        // The font list is filled by a request, so the test waits for its two entries.
        assertTrue(Screens.runUntil(() -> fonts.getAdapter() != null && fonts.getAdapter().getItemCount() == 2, 3000));
        item(fonts, 1).performClick(); // Roboto, downloaded then applied
        // A download can take longer, hence five seconds for the model to leave the default face;
        // the edit box must then show the same face.
        assertTrue(Screens.runUntil(() -> model.getTypeface() != Typeface.DEFAULT, 5000));
        assertEquals(model.getTypeface(), panel.editText.getTypeface());

        RecyclerView colours = panel.findViewById(R.id.text_color_list);
        item(colours, 0).performClick();
        // Two different swatches must give two colours, and the box's text colour follows the
        // model each time.
        int first = model.getTextColor();
        item(colours, 1).performClick();
        assertTrue(first != model.getTextColor());
        assertEquals(panel.editText.getCurrentTextColor(), model.getTextColor());

        // Confirm hides the panel; the edits stay in the model.
        panel.findViewById(R.id.confirm).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        editor.binding.exportText.performClick(); // nothing rendered yet: the render again, with the text drawn
        // A non-empty text0.png in the cache directory shows the first text layer was drawn to an
        // image for the render.
        assertTrue(new File(editor.getCacheDir(), "text0.png").length() > 0);
    }

    @Test
    public void pickingMusicDownloadsTheTrackOfItsCategoryAndUsesIt() throws Exception {
        // The pick dialog is a fragment, looked up by its tag after a 200 ms wait so its
        // transaction has been committed.
        editor.pickMusic();
        Screens.runUntil(() -> false, 200);
        MusicPickDialog dialog = (MusicPickDialog) editor.getSupportFragmentManager().findFragmentByTag("MusicPickDialog");
        // Category names come from the server's catalogue, in its order.
        assertEquals(List.of("Pop", "Calm"), dialog.categoryNames);
        RecyclerView list = dialog.getView().findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        // The first category's list sits inside the pager and holds two tracks once its reply
        // lands.
        assertTrue(Screens.runUntil(() -> list.getAdapter().getItemCount() == 2, 3000));
        View sunny = item(list, 1);
        assertEquals("Sunny", ((TextView) sunny.findViewById(R.id.text_content)).getText().toString());
        sunny.performClick();
        // The selection is recorded only after the track has been fetched, hence the five-second
        // wait.
        assertTrue(Screens.runUntil(() -> "Sunny".equals(dialog.selectedName), 5000));
        dialog.getView().findViewById(R.id.iv_choose).performClick();
        assertEquals("Sunny", editor.musicName);
        // Choosing makes the track the editor's music name and its first thumb source, the fetched
        // file.
        assertTrue(editor.thumbSources.get(0).endsWith("music1.m4a"));
    }

    @Test
    public void trimmingSetsTheVolumeAndTheMusicRange() throws Exception {
        // Preview runs first so the video's 2000 ms is known; the chosen music range is that long.
        preview();
        editor.editMusic();
        Screens.runUntil(() -> false, 200);
        MusicEditDialog dialog = (MusicEditDialog) editor.getSupportFragmentManager().findFragmentByTag("MusicEditDialog");
        View root = dialog.getView();
        SeekBar volume = root.findViewById(R.id.seek_bar);
        // Volume progress is shown as a plain number and, on choose, stored over 100, so 40
        // becomes 0.4.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        assertEquals("40", ((TextView) root.findViewById(R.id.tv_audio_vol)).getText().toString());

        View track = root.findViewById(R.id.touch_layout);
        long now = SystemClock.uptimeMillis();
        // A press at x 900 released at x 0 is a leftward drag on the track; after it the window
        // reads 00:01 to 00:03, the last two seconds of the three-second tone.
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 10, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 10, 0));
        assertEquals("00:01", ((TextView) root.findViewById(R.id.start_time)).getText().toString());
        assertEquals("00:03", ((TextView) root.findViewById(R.id.end_time)).getText().toString());
        root.findViewById(R.id.iv_choose).performClick();
        assertTrue(editor.clipStart > 0); // the music's end: a range as long as the video
        // The stored range keeps the video's length, 2000, whatever its start.
        assertEquals(2000, editor.clipEnd - editor.clipStart);
        assertEquals(0.4f, editor.musicVolume, 0.001f);
    }

    @Test
    public void aRecreatedSurfacePreparesTheVideoAgainBeforeItPlays() throws Exception {
        // A second surfaceCreated clears the prepared flag at once, so nothing plays on the old
        // preparation, and preparation then completes again.
        preview();
        createSurface(); // back on the screen
        assertFalse(editor.playerController.prepared);
        assertTrue(Screens.runUntil(() -> editor.playerController.prepared, 2000));
    }

    @Test
    public void anUnreadableVideoSaysSoAndIsNotPrepared() throws Exception {
        // The shadow player throws this IOException when the source is set, so the editor shows
        // its load-failure toast and the player stays IDLE.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getPath()), new IOException("unreadable"));
        editor.showPreview(video.getPath());
        createSurface();
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(editor.playerController.player).getState());
    }

    @Test
    public void theMusicPlayerTellsItsListenersWhenItBuffers() throws Exception {
        // The player is built on the main looper, so its listener calls are posted there and need
        // the short wait below.
        ThumbPlayer player = new ThumbPlayer(editor, new Handler(Looper.getMainLooper()));
        boolean[] loading = new boolean[1];
        player.addListener(new PlayerEventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                loading[0] = isLoading;
            }
        });
        // Feeding the player's playbackListener a buffering state with playWhenReady true must
        // reach added listeners as loading.
        player.playbackListener.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        Screens.runUntil(() -> false, 100);
        assertTrue(loading[0]);
    }

    @Test
    public void aRefusedFontListLeavesThePanelAsItWas() throws Exception {
        // Opens the text panel as the text-layer test does and waits for its font adapter.
        item(editor.binding.thumbList, 0).performClick();
        AssetEditLayout panel = editor.binding.assetEditLayout;
        RecyclerView fonts = panel.findViewById(R.id.font_list);
        assertTrue(Screens.runUntil(() -> fonts.getAdapter() != null, 3000));
        // A 200 reply whose body carries code 500 and no data must leave the list untouched, still
        // two fonts.
        panel.fontLoader.onSuccess(200, null, "{\"code\":500,\"msg\":\"busy\"}"); // no data
        assertEquals(2, fonts.getAdapter().getItemCount());
    }

    /** The loudest sample of a file's audio, in dB. */
    private static double maxVolume(File file) throws Exception {
        // ffmpeg's volumedetect filter reads the whole audio and logs a max_volume line; output
        // goes to the null muxer, and stderr is merged into stdout so one read gets the log.
        Process process = new ProcessBuilder("ffmpeg", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start();
        String log = new String(process.getInputStream().readAllBytes());
        // All output is read before waitFor so the child never blocks on a full pipe.
        process.waitFor();
        Matcher max = Pattern.compile("max_volume: (-?[0-9.]+) dB").matcher(log);
        // The log is the failure message, so a file without audio shows what ffmpeg printed.
        assertTrue(log, max.find());
        // Values are negative below full scale, so a quieter track gives a more negative number.
        return Double.parseDouble(max.group(1));
    }

    @Test
    public void exportKeepsTheMusicsVolume() throws Exception {
        preview();
        editor.musicVolume = 0.25f; // as the trim dialog chose
        editor.binding.exportText.performClick();
        // Export runs in the background; the started share activity marks its end, within ten
        // seconds.
        assertTrue(Screens.runUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 10000));
        // The exported path comes back as the share intent's videopath extra.
        File exported = new File(shadowOf(editor).getNextStartedActivity().getStringExtra("videopath"));
        // A gain of 0.25 is 20 log10(0.25), about -12 dB; the test asks for only 9 dB less to
        // leave room for AAC re-encoding.
        assertTrue(maxVolume(exported) < maxVolume(new File(folder.getRoot(), "template/music.aac")) - 9); // a quarter: 12 dB less
    }

    @Test
    public void exportMuxesTheMusicIntoTheRenderedVideoAndOpensTheShareScreen() throws Exception {
        preview();
        // With nothing changed, export muxes the template's music into the previewed clip.
        editor.binding.exportText.performClick();
        assertTrue(Screens.runUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 10000));
        Intent share = shadowOf(editor).getNextStartedActivity();
        // The share screen gets the muxed file's path, and a non-empty file there is the result.
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("videopath")).length() > 0);
    }
}
