/*
 * Robolectric tests of the SX engine classes, run against Robolectric's shadows for the camera,
 * codec list, media extractor and metadata retriever. Most tests build a template from a temporary
 * folder whose config.json describes 540x960 at 25 fps and 10 frames. A test then drives a player,
 * renderer or compositor and polls Screens.runUntil until a listener fills a one-slot array, which
 * lambdas and anonymous classes can write to because the array reference is effectively final. The
 * licence is expected to read as invalid, so feature info and export are both refused.
 */
package com.quaveren.sxvideoengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.garrato.kakavideo.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A template folder: 540x960 at 25 fps, 10 frames long. */
    private SXTemplate template() throws Exception {
        // Each test may call template() only once, because TemporaryFolder.newFolder throws when
        // the folder already exists.
        File dir = folder.newFolder("template");
        Files.write(new File(dir, "config.json").toPath(),
                "{\"version\":\"1.0\",\"fps\":25,\"comps\":[{\"size\":[540,960],\"duration\":10}]}".getBytes(StandardCharsets.UTF_8));
        return new SXTemplate(dir.getPath(), SXTemplate.TemplateUsage.kForPreview);
    }

    /** Where the render's end is told: "success msg". */
    private static String[] finishOf(SXRender render) {
        // The slot stays null until onFinish fires, and callers poll for exactly that.
        String[] result = new String[1];
        render.setRenderListener(new SXRenderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(int progress) {
            }

            @Override
            public void onFinish(boolean success, String msg) {
                // For example, a refused export stores "false" and the message, joined by one
                // space.
                result[0] = success + " " + msg;
            }

            @Override
            public void onCancel() {
            }
        });
        return result;
    }

    @Test
    public void templateLoadsItsConfigAndTheLicenceRefusesItsFeatures() throws Exception {
        SXTemplate template = template();
        assertEquals(540, template.mainCompWidth());
        assertEquals(960, template.mainCompHeight());
        assertEquals(25, template.frameRate());
        SXTemplate.FeatureInfo info = template.getFeatureInfo();
        // The template's features and the License singleton must both read as invalid, with the
        // engine's licence message as the info.
        assertFalse(info.valid);
        assertEquals("license无效", info.info);
        assertFalse(License.instance().isValid());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFolderWithoutConfigIsRefused() throws Exception {
        // A folder with no config.json must make the constructor throw IllegalArgumentException.
        new SXTemplate(folder.newFolder("empty").getPath(), SXTemplate.TemplateUsage.kForPreview);
    }

    @Test
    public void previewStepsToTheEndAndCapturesTheFrame() throws Exception {
        SXTemplate template = template();
        // A red background lets the captured frame's first pixel prove that the background was
        // drawn.
        template.setBackgroundColor(Color.RED);
        SXTemplatePlayer player = new SXTemplatePlayer(template, null);
        List<Integer> frames = new ArrayList<>();
        boolean[] finished = new boolean[1];
        player.setPlayCallback(new SXTemplatePlayer.PlayStateListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onProgressChanged(int frame) {
                frames.add(frame);
            }
        });
        player.start();
        assertTrue(Screens.runUntil(() -> finished[0], 5000));
        // Ten frames are numbered 0 to 9, so the last progress reported before onFinish must be 9.
        assertEquals(9, (int) frames.get(frames.size() - 1));

        Bitmap[] captured = new Bitmap[1];
        // Capture answers through the callback, so the test polls until a bitmap arrives.
        player.captureFrame(bitmap -> captured[0] = bitmap);
        assertTrue(Screens.runUntil(() -> captured[0] != null, 2000));
        assertEquals(Color.RED, captured[0].getPixel(0, 0));
        player.stop();
    }

    @Test
    public void exportIsRefusedByTheLicenceAndWritesNoFile() throws Exception {
        File output = new File(folder.getRoot(), "out.mp4");
        SXTemplateRender render = new SXTemplateRender(template(), null, output.getPath());
        String[] result = finishOf(render);
        render.start();
        assertTrue(Screens.runUntil(() -> result[0] != null, 3000));
        // The licence refusal arrives as onFinish(false, message), and error code 3 is kept on the
        // render.
        assertEquals("false license无效", result[0]);
        assertEquals(3, render.getErrorCode());
        assertFalse(output.exists());
    }

    @Test
    public void compositorReadsTheVideoPreparesItsEncoderAndEndsWithTheEnginesAnswer() throws Exception {
        File input = folder.newFile("in.mp4"); // the phone's retriever stand-in answers for it below
        DataSource source = DataSource.toDataSource(input.getPath());
        // A width of 65 is odd, which checks the rounding asserted below. The height of 64 is
        // already even.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "65");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        // The duration is given in milliseconds, so 1000 must become mDuration 1, in seconds.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 64, 64);
        // Registers an AVC encoder that takes surface input at 64x64, so the compositor finds an
        // encoder to prepare.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("video.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        SXCompositor compositor = new SXCompositor(input.getPath(), new File(folder.getRoot(), "out.mp4").getPath(), null, false);
        String[] result = finishOf(compositor);
        compositor.start();
        assertTrue(Screens.runUntil(() -> result[0] != null, 5000));
        assertEquals(64, compositor.width); // made even for the encoder
        assertEquals(1f, compositor.mDuration, 0f);
        // Even after preparing, the run ends unsuccessfully, and the engine's message is passed to
        // onFinish.
        assertEquals("false the SX engine stand-in transcodes no video", result[0]);
    }

    @Test
    public void aVideoWithoutRotationLoadsAsAVideoTemplate() throws Exception {
        File input = folder.newFile("clip.mp4");
        // One 64x48 AVC track with no samples and no rotation key. The single-path constructor
        // must read it as a video whose rotation is 0 and width is 64.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input.getPath()), MediaFormat.createVideoFormat("video/avc", 64, 48), new byte[0]);
        SXTemplate template = new SXTemplate(input.getPath());
        assertEquals(0, template.mRotation);
        assertEquals(64, template.mWidth);
    }

    @Test(expected = IOException.class)
    public void aWriterToAMissingFolderSaysSo() throws Exception {
        // The folder "none" does not exist, so setOutputPath must throw IOException.
        new SXMediaWriter().setOutputPath(new File(folder.getRoot(), "none/out.mp4").getPath());
    }

    @Test
    public void cameraTemplateOpensTheCameraAndKeepsItsBeautySettings() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing, so kBackCamera has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        SXCamera camera = new SXCamera(RuntimeEnvironment.getApplication(), SXCamera.SXCameraSize.k720x1280,
                SXCamera.SXCameraFrameRate.k25, SXCamera.SXCameraPosition.kBackCamera, SXCamera.SXCameraSourceType.kVideoOnly);
        camera.start();
        // The camera template is built on the running camera and committed before the beauty
        // template is attached.
        SXTemplate template = SXTemplate.createCameraTemplate(720, 1280, 25, camera);
        template.commit();

        SXCameraTemplate beauty = new SXCameraTemplate(folder.newFolder("beauty").getPath());
        template.setCameraTemplate(beauty);
        beauty.setWhiten(0.4f);
        beauty.enableBeauty();
        // The whiten value and the beauty flag must read back as they were set.
        assertEquals(0.4f, beauty.getWhiten(), 0f);
        assertTrue(beauty.beautyEnabled());
        camera.stop();
    }
}
