/*
 * Keeps config, context and player state in static maps, under handles from one shared counter.
 * nativeInitVideoTemplate reads fps, size and frame duration from the folder's config.json, and
 * returns 0 if reading or parsing fails; nativeCommitConfig and getConfig file the same Config
 * under a new handle, so a colour or ratio set through one handle shows through the others. Most
 * lookups of an unknown handle give 0, null or black. Stepping clamps at duration minus one: with
 * 100 frames, a step of 5 from frame 97 lands on 99 and reports finish to a set listener. Output
 * size scales by the ratio percent and rounds down to even, so 1081 at 50 gives 540.
 */
package com.quaveren.sxvideoengine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SX video engine's Java bridge to its native renderer (a commercial engine that
 * can't be had here). It does plain work from its input: a template's config.json gives the size,
 * frame rate and duration; the player steps frames and fills the bitmaps it is asked for. It renders
 * no picture: export is refused before it by the licence (libSXVideoEngine, built from
 * stubs/native/sxvideoengine.c, always refuses), and transcoding is refused here.
 */
public class SXVideo {

    private static final SXVideo instance = new SXVideo();
    private static final AtomicLong handles = new AtomicLong(1);

    /** A template config: its folder and what its config.json says. */
    private static final class Config {
        String folder;
        String version = "";
        int width;
        int height;
        int fps;
        int duration;
        int ratio = 100;
        int background = Color.BLACK;
    }

    /** A render context: its config; a player: its context, listener and frame. */
    private static final class Player {
        Config config;
        SXTemplatePlayer.PlayStateListener listener;
        int frame;
    }

    private static final Map<Long, Config> configs = new HashMap<>();
    private static final Map<Long, Config> contexts = new HashMap<>();
    private static final Map<Long, Player> players = new HashMap<>();

    public static SXVideo shared() {
        return instance;
    }

    private static synchronized long put(Map<Long, Config> map, Config config) {
        long handle = handles.getAndIncrement();
        map.put(handle, config);
        return handle;
    }

    private static synchronized Config config(long handle) {
        Config config = configs.get(handle);
        return config != null ? config : contexts.get(handle);
    }

    public static String getVECurrentVersion() {
        return "0-standin";
    }

    public static String getConfigVersion(long config) {
        Config c = config(config);
        return c == null ? "" : c.version;
    }

    public static int compareTemplateVersion(long config) {
        return -1;
    }

    public static void setFontFolder(String folder) {
    }

    public static void setFontFiles(String[] files) {
    }

    public static synchronized void releaseTemplate(long config, long context) {
        configs.remove(config);
        contexts.remove(context);
    }

    public static synchronized void releaseConfig(long config) {
        configs.remove(config);
    }

    /** Reads the folder's config.json: fps, comps[0].size and comps[0].duration (frames). */
    public static long nativeInitVideoTemplate(String folder) {
        Config config = new Config();
        config.folder = folder;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(folder, "config.json").toPath()), StandardCharsets.UTF_8));
            JSONObject comp = json.getJSONArray("comps").getJSONObject(0);
            JSONArray size = comp.getJSONArray("size");
            config.version = json.optString("version");
            config.fps = json.getInt("fps");
            config.width = size.getInt(0);
            config.height = size.getInt(1);
            config.duration = comp.getInt("duration");
        } catch (Exception e) {
            return 0;
        }
        return put(configs, config);
    }

    public static int nativeMainCompWidth(long config) {
        Config c = config(config);
        return c == null ? 0 : c.width;
    }

    public static int nativeMainCompHeight(long config) {
        Config c = config(config);
        return c == null ? 0 : c.height;
    }

    public static int nativeFrameRate(long config) {
        Config c = config(config);
        return c == null ? 0 : c.fps;
    }

    public static int nativeConfigDuration(long config) {
        Config c = config(config);
        return c == null ? 0 : c.duration;
    }

    public static int nGetOutputWidth(long config) {
        Config c = config(config);
        return c == null ? 0 : c.width * c.ratio / 100 / 2 * 2;
    }

    public static int nGetOutputHeight(long config) {
        Config c = config(config);
        return c == null ? 0 : c.height * c.ratio / 100 / 2 * 2;
    }

    public static void nSetResolutionRatio(long config, int ratio) {
        Config c = config(config);
        if (c != null) {
            c.ratio = ratio;
        }
    }

    public static void nativeSetReplaceableFilePaths(long config, String[] paths, boolean recover) {
    }

    public static boolean checkFileSupport(String file) {
        return new File(file).isFile();
    }

    public static boolean SetDynamicReplaceableFiles(long config, String json, boolean recover) {
        return true;
    }

    public static void nativeSetFileForAsset(long config, String assetId, String file) {
    }

    public static String nativeGetAssetJsonForUIKey(long config, String key) {
        return null;
    }

    public static String nativeGetExtraDataForUIKey(long config, String key) {
        return null;
    }

    public static int nativeGetBackgroundColor(long config) {
        Config c = config(config);
        return c == null ? Color.BLACK : c.background;
    }

    public static void nativeSetBackgroundColor(long config, float r, float g, float b, float a) {
        Config c = config(config);
        if (c != null) {
            c.background = Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
        }
    }

    public static int nativeGetFeatureType(long config) {
        return 0;
    }

    /** The licence decides first (SXTemplate.getFeatureInfo); nothing here makes a feature valid. */
    public static void getFeatureInfo(int type, SXTemplate.FeatureInfo info) {
    }

    public static long nativeCommitConfig(long config, boolean enableSourcePrepare, long cacheBytes, SXTemplate template, String drawTextDir) {
        Config c = config(config);
        return c == null ? 0 : put(contexts, c);
    }

    public static long createCameraRenderContext(int width, int height, int fps, int maxFrames, SXCamera camera) {
        return camera(width, height, fps, maxFrames);
    }

    public static long createVideoRenderContext(String path, int width, int height, int fps, long frameCount) {
        return camera(width, height, fps, (int) frameCount);
    }

    public static long createCameraTemplateRenderContext(int width, int height, int fps, SXCamera camera) {
        return camera(width, height, fps, Integer.MAX_VALUE);
    }

    private static long camera(int width, int height, int fps, int frames) {
        Config c = new Config();
        c.width = width;
        c.height = height;
        c.fps = fps;
        c.duration = frames;
        return put(contexts, c);
    }

    public static long getConfig(long context) {
        Config c = config(context);
        return c == null ? 0 : put(configs, c);
    }

    public static int nativeRealDuration(long context) {
        Config c = config(context);
        return c == null ? 0 : c.duration;
    }

    public static void setDynamicSubFiles(long context, String path) {
    }

    public static void setDynamicSubTexts(long context, String key, String dir) {
    }

    public static boolean nativeSetLayerAVSource(long context, long layer, String path) {
        return false;
    }

    public static long nativeGetLayerForUIKey(long context, String key) {
        return 0;
    }

    public static long[] nativeGetCompsForUIKey(long context, String key) {
        return new long[0];
    }

    public static long nativeSegmentThatUsesFile(long context, String file) {
        return 0;
    }

    public static String nativeGetLayerExtraData(long layer) {
        return null;
    }

    public static boolean nativeReplaceFileForSegment(long segment, String source, String target) {
        return false;
    }

    public static boolean nativeIsLayerEnable(long layer) {
        return false;
    }

    public static void nativeSetLayerEnabled(long layer, boolean enabled) {
    }

    public static int[] nativeGetLayerSize(long layer) {
        return new int[]{0, 0};
    }

    public static String nativeGetLayerAssetJson(long layer) {
        return null;
    }

    public static String nativeAddWatermark(long context, String path, int x, int y, float zoomX, float zoomY, float rotation, float percent) {
        return "w" + handles.getAndIncrement();
    }

    public static String nativeAddWatermark(long context, String[] paths, int x, int y, float zoomX, float zoomY, float rotation, float percent) {
        return "w" + handles.getAndIncrement();
    }

    public static void nativeRemoveWatermark(long context, String id) {
    }

    public static long nGetNativeStickerManager(long context) {
        return handles.getAndIncrement();
    }

    public static void setCameraTemplate(long context, long cameraTemplate) {
    }

    public static long initFilter(String path) {
        Config c = new Config();
        c.folder = path;
        return put(configs, c);
    }

    public static String getFilterName(long filter) {
        Config c = config(filter);
        return c == null ? null : new File(c.folder).getName();
    }

    public static String nativeAddFilter(long context, long filter, String oldId) {
        return "f" + handles.getAndIncrement();
    }

    public static void removeFilter(long context, String id) {
    }

    public static String preloadFilter(long context, long filter) {
        return "f" + handles.getAndIncrement();
    }

    public static void transitToFilter(long context, String id, float progress, int orientation) {
    }

    public static long createCameraTemplate(String path) {
        return initFilter(path);
    }

    public static void setProviderMatrix(long provider, float[] matrix) {
    }

    public static void updateTexImage(long provider) {
    }

    public static synchronized long nInitPlayer(long context, boolean deleteConfig) {
        Player player = new Player();
        player.config = config(context);
        long handle = handles.getAndIncrement();
        players.put(handle, player);
        return handle;
    }

    private static synchronized Player player(long handle) {
        return players.get(handle);
    }

    public static void nSetPlayListener(long player, SXTemplatePlayer.PlayStateListener listener) {
        player(player).listener = listener;
    }

    public static void nPlayerSetSurface(long player, Surface surface, int width, int height) {
    }

    public static void nPlayerStep(long player, boolean unused) {
        nPlayerStep(player, 1);
    }

    /** Steps the player by frames: its listener hears the new frame, and the end once it is reached. */
    public static void nPlayerStep(long handle, int frames) {
        Player player = player(handle);
        if (player == null || player.config == null) {
            return;
        }
        player.frame = Math.min(player.frame + frames, player.config.duration - 1);
        if (player.listener != null) {
            player.listener.onProgressChanged(player.frame);
            if (player.frame >= player.config.duration - 1) {
                player.listener.onFinish();
            }
        }
    }

    public static void nPlayerSeek(long handle, int frame) {
        Player player = player(handle);
        if (player != null) {
            player.frame = frame;
        }
    }

    public static void nPause(long player) {
    }

    public static synchronized void nPlayerRelease(long player) {
        players.remove(player);
    }

    /** The frame as the stand-in draws it: the template's background colour. */
    public static void nPlayerCapture(long handle, Bitmap bitmap) {
        Player player = player(handle);
        bitmap.eraseColor(player == null || player.config == null ? Color.BLACK : player.config.background);
    }

    public static int nPlayerGetPixel(long handle, int x, int y) {
        Player player = player(handle);
        return player == null || player.config == null ? Color.BLACK : player.config.background;
    }

    public static void nPlayerRecord(long player, String path, boolean hasAudio) {
    }

    public static void nPlayerStopRecord(long player) {
    }

    public static void createPack(String source, String target, String orderSn) {
    }

    public static void decodePack(String source, String target, String orderSn) {
    }

    public static long nativeInitRender(long context, Surface surface, SXVideoRenderUpdater updater, SXMediaAudioEncoder audioEncoder,
                                        String audio, float audioStart, int width, int height, int fps, boolean deleteConfig,
                                        String drawTextDir, boolean musicFit, long muxer, SXTemplate template, boolean keepAssetAudio) {
        throw new IllegalStateException("the SX engine stand-in renders no video");
    }

    public static void nativeStartRender(long render) {
        throw new IllegalStateException("the SX engine stand-in renders no video");
    }

    public static void nativeCancelRender(long render) {
    }

    public static void nSetAudioTracks(long context, long[] tracks) {
    }

    public static boolean checkAudioSupport(String path) {
        return path != null && new File(path).isFile();
    }

    public static long prepareVideoFormatter(Surface surface, SXMediaAudioEncoder audioEncoder, String input, int width, int height,
                                             Matrix transform, float start, float duration, SXVideoRenderUpdater updater, int fps, long muxer) {
        throw new IllegalStateException("the SX engine stand-in transcodes no video");
    }

    public static void nativeStartVideoFormatter(long formatter) {
        throw new IllegalStateException("the SX engine stand-in transcodes no video");
    }

    public static void compositorCancel(long formatter) {
    }
}
