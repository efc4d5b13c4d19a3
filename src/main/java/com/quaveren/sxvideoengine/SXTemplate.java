/*
 * Wraps one native video template and its render context so callers can load, configure, preview
 * and render it through the shared SXVideo bridge. Four constructors fix the template type (config
 * folder, camera, plain video file or camera template) and fill in size, frame rate and other
 * metadata; commit() then builds the native render context for that type, and most layer, asset
 * and filter calls pass that context or the config handle to native code. mTemplateConfig and
 * mRenderContext are the two native handles shared by all methods, and mRenderContext stays 0
 * until commit() runs. Filters are tracked as one current filter plus up to one preloaded filter
 * per transit direction, which transitToFilter() swaps once a transition completes.
 */
package com.quaveren.sxvideoengine;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class SXTemplate {
    public String mVideoPath;
    public String mTemplatePath;
    public SXCameraTemplate mCameraTemplate;
    public SXFilter mFilter;
    public String mFilterId;
    /**
     * Native config handle. It is set by the folder constructor or by commit(), and the
     * output-size and resolution calls treat a value of 0 or less as "no config".
     */
    public long mTemplateConfig;
    public SXVideo mSXVideo;
    public SXStickerManager mStickerManager;
    public Map<String, SXFilter> mFilters;
    public Map<SXFilter.SXFilterTransitDirection, String> preloadFilters;
    public SXCamera mCamera;
    public SXTextRender mSXTextRender;
    /**
     * Native render context. It is 0 until commit() runs; setCameraTemplate() rejects 0, and
     * getRenderContext() commits lazily when it sees 0.
     */
    public long mRenderContext;
    /**
     * Cache budget in bytes, not megabytes. Each constructor sets it to 300 MiB, and
     * setCacheSize() overwrites it.
     */
    public long mCacheSize;
    /**
     * The video-file constructor sets this to -1 to mean "not read yet" before probing the track
     * metadata.
     */
    public int mRotation;
    public int mWidth;
    public int mHeight;
    public int mFrameRate;
    /**
     * Frame count estimated from the video track duration. It stays 0 for other template types or
     * when the duration key is absent.
     */
    public long mFrameCount;
    public boolean mEnableSourcePrepare;
    public String mDrawTextCacheDir;
    public boolean mKeepAssetAudio;
    /**
     * Paths from the last setReplaceableFilePaths() call that SXVideo.checkFileSupport rejected,
     * or null when every path passed.
     */
    public String[] unsupportedFiles;

    public enum TemplateType {
        CONFIG,
        CAMERA,
        VIDEO,
        CAMERA_TEMPLATE,
        TEXTURE_TEMPLATE,
    }

    public enum TemplateUsage {
        kForPreview,
        kForRender
    }

    public TemplateType mType;
    public TemplateUsage mTemplateUsage;

    public static class FeatureInfo {
        public boolean valid;
        public String info;
        public boolean needReqServer;
    }

    public String getVersion() {
        return SXVideo.getConfigVersion(mTemplateConfig);
    }

    public static String getVECurrentVersion() {
        return SXVideo.getVECurrentVersion();
    }

    public int configDuration() {
        return mSXVideo.nativeConfigDuration(mTemplateConfig);
    }

    public static void setFontFolder(String folderPath) {
        SXVideo.setFontFolder(folderPath);
    }

    public static void setFontFiles(String[] fileList) {
        SXVideo.setFontFiles(fileList);
    }

    public void setDynamicSubFiles(String path) {
        SXVideo.setDynamicSubFiles(mRenderContext, path);
    }

    public void setDynamicSubTexts(String key, String dir) {
        if (!checkDir(dir)) {
            return;
        }
        SXVideo.setDynamicSubTexts(mRenderContext, key, dir);
    }

    /**
     * Returns true only if the path ends up as an existing directory, creating any missing parents
     * first. It returns false and logs when the path is an existing file or mkdirs fails, so
     * callers skip their native call or field update.
     */
    private boolean checkDir(String drawTextCacheDir) {
        File file = new File(drawTextCacheDir);
        if (file.exists()) {
            if (!file.isDirectory()) {
                Timber.e(drawTextCacheDir + " is not directory");
                return false;
            }
        } else {
            if (!file.mkdirs()) {
                Timber.e(drawTextCacheDir + " create failed");
                return false;
            }
        }
        return true;
    }

    public boolean setLayerAVSource(long layerId, String path) {
        return mSXVideo.nativeSetLayerAVSource(mRenderContext, layerId, path);
    }

    public String getLayerExtraData(long layerId) {
        return mSXVideo.nativeGetLayerExtraData(layerId);
    }

    public long getLayerForUIKey(String key) {
        return mSXVideo.nativeGetLayerForUIKey(mRenderContext, key);
    }

    public long[] getCompsForUIKey(String key) {
        return mSXVideo.nativeGetCompsForUIKey(mRenderContext, key);
    }

    public boolean replaceFileForSegment(long segmentId, String src, String target) {
        return mSXVideo.nativeReplaceFileForSegment(segmentId, src, target);
    }

    public long segmentThatUsesFile(String filePath) {
        return mSXVideo.nativeSegmentThatUsesFile(mRenderContext, filePath);
    }

    public boolean setReplaceableJson(String json, boolean isRecover) {
        return SXVideo.SetDynamicReplaceableFiles(mTemplateConfig, json, isRecover);
    }

    public boolean setReplaceableJson(String json) {
        return setReplaceableJson(json, false);
    }

    /**
     * Every path is handed to native code first, including unsupported ones, and is then screened
     * again so callers can read the rejects from getUnsupportedFiles().
     */
    public void setReplaceableFilePaths(String[] filePaths, boolean isRecover) {
        mSXVideo.nativeSetReplaceableFilePaths(mTemplateConfig, filePaths, isRecover);
        // The list is created lazily, so a call where every file is supported leaves
        // unsupportedFiles null rather than empty.
        List<String> wrongFiles = null;
        for (String file : filePaths) {
            if (!SXVideo.checkFileSupport(file)) {
                if (wrongFiles == null) {
                    wrongFiles = new ArrayList<>();
                }
                wrongFiles.add(file);
            }
        }
        this.unsupportedFiles = wrongFiles != null ? wrongFiles.toArray(new String[0]) : null;
    }

    public void setFileForAsset(String assetId, String file) {
        mSXVideo.nativeSetFileForAsset(mTemplateConfig, assetId, file);
    }

    public String getAssetJsonForUIKey(String key) {
        return mSXVideo.nativeGetAssetJsonForUIKey(mTemplateConfig, key);
    }

    public String getExtraDataForUIKey(String key) {
        return mSXVideo.nativeGetExtraDataForUIKey(mTemplateConfig, key);
    }

    public void setReplaceableFilePaths(String[] filePaths) {
        setReplaceableFilePaths(filePaths, false);
    }

    /**
     * Only folder-based templates have a default track. music.mp3 is preferred, music.aac is tried
     * only when the mp3 is absent, and null is returned if neither exists.
     */
    public String getDefaultAudio() {
        if (mType == TemplateType.CONFIG) {
            File musicFile = new File(mTemplatePath, "music.mp3");
            if (!musicFile.exists()) {
                musicFile = new File(mTemplatePath, "music.aac");
            }
            if (musicFile.exists()) {
                return musicFile.getPath();
            }
        }
        return null;
    }

    public boolean isLayerEnabled(long layerId) {
        return mSXVideo.nativeIsLayerEnable(layerId);
    }

    public void setLayerEnabled(long layerId, boolean enable) {
        mSXVideo.nativeSetLayerEnabled(layerId, enable);
    }

    public Point getLayerSize(long layerId) {
        // Native code returns a two-element array read as {width, height}.
        int[] size = mSXVideo.nativeGetLayerSize(layerId);
        return new Point(size[0], size[1]);
    }

    public int backgroundColor() {
        return mSXVideo.nativeGetBackgroundColor(mTemplateConfig);
    }

    /**
     * Splits the packed ARGB int into channels normalized to 0..1. For example, 0xFF804000 gives
     * red 128/255≈0.502, green 64/255≈0.251, blue 0 and alpha 1.0.
     */
    public void setBackgroundColor(int color) {
        mSXVideo.nativeSetBackgroundColor(mTemplateConfig, Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
    }

    public String getLayerAssetJson(long layerId) {
        return mSXVideo.nativeGetLayerAssetJson(layerId);
    }

    // default value is false
    public void setKeepAssetAudio(boolean keepAssetAudio) {
        mKeepAssetAudio = keepAssetAudio;
    }

    public boolean isKeepAssetAudio() {
        return mKeepAssetAudio;
    }

    public String addWatermark(String path, Point xy, PointF zoomXY, float rotation, float percent) {
        return mSXVideo.nativeAddWatermark(mRenderContext, path, xy.x, xy.y, zoomXY.x, zoomXY.y, rotation, percent);
    }

    public String addWatermark(String[] lines, Point xy, PointF zoomXY, float rotation, float percent) {
        return mSXVideo.nativeAddWatermark(mRenderContext, lines, xy.x, xy.y, zoomXY.x, zoomXY.y, rotation, percent);
    }

    public void removeWatermark(String path) {
        mSXVideo.nativeRemoveWatermark(mRenderContext, path);
    }

    public int realDuration() {
        return mSXVideo.nativeRealDuration(mRenderContext);
    }

    public void release() {
        SXVideo.releaseTemplate(mTemplateConfig, mRenderContext);
    }

    public static SXTemplate createCameraTemplate(int width, int height, int frameRate, SXCamera secondCamera) {
        return new SXTemplate(width, height, frameRate, secondCamera);
    }

    public SXTemplate(int width, int height, int frameRate, SXCamera secondCamera) {
        mSXVideo = SXVideo.shared();
        // 1024 * 1024 * 300 = 314,572,800 bytes, which still fits in an int before being widened
        // to long.
        mCacheSize = 1024 * 1024 * 300;
        mFilters = new HashMap<>(4);
        mType = TemplateType.CAMERA_TEMPLATE;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mCamera = secondCamera;
    }

    public SXTemplate(String path, TemplateUsage usage) {
        mSXVideo = SXVideo.shared();
        mCacheSize = 1024 * 1024 * 300;
        mFilters = new HashMap<>(4);
        // Validation runs in order: empty path, then missing folder, then missing config.json.
        // Each failure throws before any native resource is created.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("template folder is empty!");
        }
        File folder = new File(path);
        if (!folder.exists() || !folder.isDirectory()) {
            throw new IllegalArgumentException("template folder not found!");
        }
        File jsonFile = new File(folder, "config.json");
        if (!jsonFile.exists() || !jsonFile.isFile()) {
            throw new IllegalArgumentException("config.json not found: " + jsonFile.getPath());
        }
        mTemplatePath = path;
        mTemplateUsage = usage;
        mTemplateConfig = mSXVideo.nativeInitVideoTemplate(path);
        // mType must be set before the size check because mainCompWidth() switches on it to reach
        // the native config.
        mType = TemplateType.CONFIG;
        // A zero main-composition size is treated as a failed load. The native config is released
        // before throwing, so a constructor that fails does not leak the handle.
        if (mainCompWidth() == 0 || mainCompHeight() == 0) {
            SXVideo.releaseConfig(mTemplateConfig);
            throw new IllegalStateException("template init failed!");
        }
    }

    public SXTemplate(SXCamera camera) {
        mSXVideo = SXVideo.shared();
        mFilters = new HashMap<>(4);
        mCacheSize = 1024 * 1024 * 300;
        mCamera = camera;
        mTemplateUsage = TemplateUsage.kForPreview;
        mType = TemplateType.CAMERA;
    }

    public SXTemplate(String path) throws IOException {
        mSXVideo = SXVideo.shared();
        mFilters = new HashMap<>(4);
        mCacheSize = 1024 * 1024 * 300;
        mType = TemplateType.VIDEO;
        mVideoPath = path;
        mRotation = -1;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(path);
            int trackCount = mediaExtractor.getTrackCount();
            MediaFormat rMediaFormat;
            // Only video/ tracks are read; if a file has several, the last one's values win.
            for (int i = 0; i < trackCount; i++) {
                rMediaFormat = mediaExtractor.getTrackFormat(i);
                String mime = rMediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (rMediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        mFrameRate = rMediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                    mWidth = rMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                    mHeight = rMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (rMediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                            mRotation = rMediaFormat.getInteger(MediaFormat.KEY_ROTATION);
                        }
                    }
                    if (rMediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                        // Duration is in microseconds. For example, 5,000,000 µs at 30 fps gives
                        // 5.0 × 30 = 150 frames. If the track has no frame-rate key, mFrameRate
                        // stays 0 and so does the count.
                        mFrameCount = (long) (rMediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000000.0f * mFrameRate);
                    }
                }
            }
        } finally {
            mediaExtractor.release();
        }
        // Falls back to MediaMetadataRetriever below API 23, where KEY_ROTATION is not read, or
        // when the format had no rotation key and the -1 marker survived. A missing value there
        // means 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mRotation < 0) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(path);
                String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                mRotation = rotation == null ? 0 : Integer.parseInt(rotation);
            } finally {
                mediaMetadataRetriever.release();
            }
        }
        // Width and height are swapped for quarter-turn rotations so they describe the frame as
        // displayed. For example, 1920×1080 with rotation 90 becomes 1080×1920.
        if (mRotation == 90 || mRotation == 270) {
            int i = mWidth;
            mWidth = mHeight;
            mHeight = i;
        }
    }

    /**
     * Callback that draws replacement text from a JSON description. drawText() routes requests
     * through it.
     */
    public interface SXTextRender {
        String drawReplaceTextWithJson(String json);
    }

    public SXCamera getCamera() {
        return mCamera;
    }

    public TemplateType getType() {
        return mType;
    }

    /**
     * Prefers the native output width once a config handle exists; otherwise it falls back to the
     * main composition width for the current type.
     */
    public int getOutputWidth() {
        if (mTemplateConfig > 0) {
            return SXVideo.nGetOutputWidth(mTemplateConfig);
        }
        return mainCompWidth();
    }

    public int getOutputHeight() {
        if (mTemplateConfig > 0) {
            return SXVideo.nGetOutputHeight(mTemplateConfig);
        }
        return mainCompHeight();
    }

    public void setTextRender(SXTextRender textRender) {
        mSXTextRender = textRender;
    }

    public boolean shouldDeleteConfig() {
        return mType == TemplateType.CONFIG;
    }

    /**
     * 提交template的config,根据config将数据commit到Context中。
     * 如果是SXCameraTemplate, 在commit之后需要调用setCameraTemplate();
     */
    public void commit() {
        // Each branch stores the new render context, and every non-CONFIG branch then reads the
        // config handle back from it. TEXTURE_TEMPLATE creates no context and reads the config
        // from whatever mRenderContext already holds.
        switch (mType) {
            case CONFIG:
                mRenderContext = mSXVideo.nativeCommitConfig(mTemplateConfig, mEnableSourcePrepare, mCacheSize, SXTemplate.this,
                        mDrawTextCacheDir);
                break;
            case CAMERA:
                mRenderContext = mSXVideo.createCameraRenderContext(mCamera.getWidth(), mCamera.getHeight(),
                        mCamera.getFrameRate(), Integer.MAX_VALUE, mCamera);
                mTemplateConfig = SXVideo.getConfig(mRenderContext);
                break;
            case VIDEO:
                mRenderContext = SXVideo.createVideoRenderContext(mVideoPath, mWidth, mHeight, mFrameRate, mFrameCount);
                mTemplateConfig = SXVideo.getConfig(mRenderContext);
                break;
            case CAMERA_TEMPLATE:
                mRenderContext = SXVideo.createCameraTemplateRenderContext(mWidth, mHeight, mFrameRate, mCamera);
                mTemplateConfig = SXVideo.getConfig(mRenderContext);
                break;
            case TEXTURE_TEMPLATE:
                mTemplateConfig = SXVideo.getConfig(mRenderContext);
                break;
        }
    }

    public String[] getUnsupportedFiles() {
        return unsupportedFiles;
    }

    public void enableSourcePrepare() {
        mEnableSourcePrepare = true;
    }

    /**
     * Takes megabytes and stores bytes. The long literal keeps large inputs from overflowing int:
     * for example, 4096 gives 4,294,967,296 bytes.
     */
    public void setCacheSize(int cacheSize) {
        mCacheSize = cacheSize * 1024L * 1024;
    }

    /**
     * 获取主合成的宽度和高度
     */
    public int mainCompWidth() {
        // CONFIG asks native code, CAMERA asks the camera, and the remaining types return the size
        // stored by their constructor.
        switch (mType) {
            case CONFIG:
                return mSXVideo.nativeMainCompWidth(mTemplateConfig);
            case CAMERA:
                return mCamera.getWidth();
            case CAMERA_TEMPLATE:
            case VIDEO:
            case TEXTURE_TEMPLATE:
                return mWidth;
        }
        return 0;
    }

    public int mainCompHeight() {
        switch (mType) {
            case CONFIG:
                return mSXVideo.nativeMainCompHeight(mTemplateConfig);
            case CAMERA:
                return mCamera.getHeight();
            case CAMERA_TEMPLATE:
            case VIDEO:
            case TEXTURE_TEMPLATE:
                return mHeight;
        }
        return 0;
    }

    public int frameRate() {
        switch (mType) {
            case CONFIG:
                return mSXVideo.nativeFrameRate(mTemplateConfig);
            case CAMERA:
                return mCamera.getFrameRate();
            case CAMERA_TEMPLATE:
            case VIDEO:
            case TEXTURE_TEMPLATE:
                return mFrameRate;
        }
        return 0;
    }

    /**
     * Commits on first use, so callers always get a built context. This also means the call may
     * create native resources.
     */
    public long getRenderContext() {
        if (mRenderContext == 0) {
            commit();
        }
        return mRenderContext;
    }

    /**
     * The manager is cached after the first success. Before commit, or when native code returns 0,
     * the method returns null and tries again on the next call.
     */
    public SXStickerManager getStickerManager() {
        if (mStickerManager != null)
            return mStickerManager;
        if (mRenderContext != 0) {
            long resourceManager = SXVideo.nGetNativeStickerManager(mRenderContext);
            if (resourceManager != 0) {
                mStickerManager = new SXStickerManager(resourceManager);
                return mStickerManager;
            }
        }
        return null;
    }

    public String drawText(String textGroupStr) {
        String result = null;
        if (mSXTextRender != null) {
            result = mSXTextRender.drawReplaceTextWithJson(textGroupStr);
            // An empty string from the renderer is reported the same way as having no renderer at
            // all: as null.
            if (TextUtils.isEmpty(result)) {
                result = null;
            }
        }
        return result;
    }

    public int compareWithCurrentVersion() {
        return SXVideo.compareTemplateVersion(mTemplateConfig);
    }

    public void setResolutionRatio(SXResolutionRatio ratio) {
        // Ignored until a config handle exists.
        if (mTemplateConfig > 0) {
            SXVideo.nSetResolutionRatio(mTemplateConfig, ratio.getRatio());
        }
    }

    /**
     * Each constant carries its integer ratio (30, 50, 80 or 100), which is passed unchanged to
     * native code.
     */
    public enum SXResolutionRatio {
        Ratio30(30),
        Ratio50(50),
        Ratio80(80),
        Ratio100(100);

        public int ratio;

        SXResolutionRatio(int ratio) {
            this.ratio = ratio;
        }

        public int getRatio() {
            return ratio;
        }
    }

    public void setCameraTemplate(SXCameraTemplate cameraTemplate) {
        // The context must exist because the camera template is bound to it.
        if (mRenderContext == 0) {
            throw new IllegalStateException("setCameraTemplate must be called after commit");
        }
        mCameraTemplate = cameraTemplate;
        // Only camera-template and texture types push the config to native code, and null is sent
        // as 0. For any type, the camera template still receives the render context.
        if (mType == TemplateType.CAMERA_TEMPLATE || mType == TemplateType.TEXTURE_TEMPLATE)
            SXVideo.setCameraTemplate(mRenderContext, cameraTemplate != null ? cameraTemplate.config() : 0);
        if (cameraTemplate != null) {
            cameraTemplate.setRenderContext(mRenderContext);
        }
    }

    /**
     * Removes the current filter by its id before adding the new one, and passes the previous id
     * to the add call. The id returned by native code becomes the new mFilterId.
     */
    public String setFilter(SXFilter sxFilter) {
        if (mFilter != null) {
            SXVideo.removeFilter(mRenderContext, mFilterId);
        }
        mFilter = sxFilter;
        mFilterId = mSXVideo.nativeAddFilter(mRenderContext, sxFilter.mNativeConfig, mFilterId);
        return mFilterId;
    }

    public void setDrawTextCacheDir(String drawTextCacheDir) {
        if (!checkDir(drawTextCacheDir)) {
            return;
        }
        mDrawTextCacheDir = drawTextCacheDir;
    }

    public String getDrawTextCacheDir() {
        return mDrawTextCacheDir;
    }

    public SXFilter getCurrentFilter() {
        return mFilter;
    }

    public FeatureInfo getFeatureInfo() {
        FeatureInfo featureInfo = new FeatureInfo();
        // The checks run in order: a license that is invalid overall fails first, then a license
        // lacking the template's feature bits fails. Only when both pass does native code fill in
        // the result.
        if (!License.instance().isValid()) {
            featureInfo.valid = false;
            featureInfo.info = "license无效";
            return featureInfo;
        }
        int type = getFeatureType();
        if (!License.instance().checkFeature(type)) {
            featureInfo.valid = false;
            featureInfo.info = "license不包含部分功能: type=" + type;
            return featureInfo;
        }
        SXVideo.getFeatureInfo(type, featureInfo);
        return featureInfo;
    }

    /**
     * Combines the feature bitmasks of the config, the current filter and the camera template with
     * OR, so the license check covers all three. For example, bits 0b01 from the config and 0b10
     * from a filter give 0b11.
     */
    public int getFeatureType() {
        int result = SXVideo.nativeGetFeatureType(mTemplateConfig);
        if (mFilter != null) {
            result |= SXVideo.nativeGetFeatureType(mFilter.mNativeConfig);
        }
        if (mCameraTemplate != null) {
            result |= SXVideo.nativeGetFeatureType(mCameraTemplate.config());
        }
        return result;
    }

    /**
     * Keeps at most one preloaded filter per direction. A second preload for the same direction
     * first removes the earlier one from native code and from both maps. mFilters holds the filter
     * object under its native id so a transition can find it later.
     */
    public String preloadFilter(SXFilter filter, SXFilter.SXFilterTransitDirection direction) {
        if (preloadFilters == null) {
            preloadFilters = new HashMap<>(4);
        } else if (preloadFilters.containsKey(direction)) {
            String pFilterId = preloadFilters.get(direction);
            SXVideo.removeFilter(mRenderContext, pFilterId);
            preloadFilters.remove(direction);
            mFilters.remove(pFilterId);
        }
        String preloadFilterId = SXVideo.preloadFilter(mRenderContext, filter.mNativeConfig);
        preloadFilters.put(direction, preloadFilterId);
        mFilters.put(preloadFilterId, filter);
        return preloadFilterId;
    }

    /**
     * Does nothing unless a filter was preloaded for this direction.
     */
    public void transitToFilter(float progress, SXFilter.SXFilterTransitDirection direction) {
        if (preloadFilters == null || !preloadFilters.containsKey(direction)) {
            return;
        }
        // Progress is clamped to 0..1, so any value at or above 1 completes the transition below.
        // For example, 1.3 becomes 1.0.
        progress = Math.min(Math.max(0.0f, progress), 1.0f);
        String pFilterid = preloadFilters.get(direction);
        int orientation = direction.mOrientation;
        // The direction maps one progress value to two: one for the incoming preloaded filter and
        // one for the outgoing current filter. Both are drawn with the direction's orientation.
        float progressA = direction.getProgress(progress);
        float progressB = direction.getCurrentProgress(progress);
        SXVideo.transitToFilter(mRenderContext, pFilterid, progressA, orientation);
        if (mFilter != null) {
            SXVideo.transitToFilter(mRenderContext, mFilterId, progressB, orientation);
        }
        // On completion the preloaded filter becomes current. Any filter preloaded for the
        // opposite direction is dropped, and the old current filter takes its place as the
        // opposite preload.
        if (Float.compare(progress, 1.0f) == 0) {
            // The outgoing filter is parked in mFilters under its id, so it can still be found
            // after it becomes the opposite-direction preload.
            mFilters.put(mFilterId, mFilter);
            preloadFilters.remove(direction);
            SXFilter.SXFilterTransitDirection oppositeDir = direction.getOppositeDirection();
            if (preloadFilters.containsKey(oppositeDir)) {
                String oppositeFilterId = preloadFilters.get(oppositeDir);
                SXVideo.removeFilter(mRenderContext, oppositeFilterId);
                preloadFilters.remove(oppositeDir);
                mFilters.remove(oppositeFilterId);
            }
            if (mFilterId != null) {
                preloadFilters.put(oppositeDir, mFilterId);
            }
            // The new current filter is looked up by id and then removed from mFilters, because
            // the map only holds filters that are not current.
            mFilterId = pFilterid;
            mFilter = mFilters.get(mFilterId);
            mFilters.remove(mFilterId);
        }
    }
}
