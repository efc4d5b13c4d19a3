/*
 * Abstract base for a directory tree under a subclass-chosen root, split into three groups of
 * subdirectories: regular, cache and temp. The constructor asks the subclass for the root and
 * privacy flag and then creates every directory, so those overrides run before the subclass's own
 * instance fields are set. Every path is mRoot joined with a relative name. clean and getFileSize
 * walk either one named subdirectory or all three groups.
 */
package app.storage.workspace;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.garrato.kakavideo.support.Logcat;

import app.media.FileUtils;
import app.media.VideoSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工作目录
 */
public abstract class FileWorkspace {
    public final Logcat logcat = new Logcat(getClass().getSimpleName());
    public final Context mContext;

    public final String mRoot;
    public final boolean mPrivate;
    public final boolean mPrepared;

    public FileWorkspace(Context context) {
        // Assigned first because a subclass getRoot may read it, as PrivateWorkspace does.
        mContext = context;
        mRoot = getRoot().getAbsolutePath();
        mPrivate = isPrivate();
        // False when any subdirectory could not be created; a failed root is only logged.
        mPrepared = init(context);
    }

    @SafeVarargs
    public static <T> T[] concatArray(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }

        T[] result = java.util.Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }

    /**
     * 初始化并创建相对应的目录结构
     */
    private boolean init(Context context) {
        if (!FileUtils.mkdirsAll(mRoot)) {
            logcat.error(String.format("主目录(%s)创建失败!!!", mRoot));
        }
        if (isPrivate()) {
            // Only private workspaces get the file FileUtils.createNoMediaFile makes in the root.
            FileUtils.createNoMediaFile(mRoot);
        }

        String[] dirs = concatArray(getRelativeDirs(), getRelativeCacheDirs(), getRelativeTempDirs());
        // Stops at the first directory that cannot be created, leaving the later ones uncreated.
        for (String dir : dirs) {
            if (!FileUtils.mkdirsAll(getFile(dir).getAbsolutePath())) {
                logcat.error(String.format("目录(%s)创建失败!!!", getFile(dir).getAbsolutePath()));
                return false;
            }
        }
        return true;
    }

    /**
     * @param prefix 子目录名称
     * @param ext    文件名的扩展名，可以为空
     * @return 以时间戳命名的文件对象，文件路径为[DIR]/[TIMER].[EXT]
     */
    public File generateFileByTimestamp(String prefix, String ext) {
        String path = mRoot + File.separator + prefix;
        // The name is the current milliseconds plus "." and ext when ext is non-empty, e.g. prefix
        // "pics" and ext "jpg" give [ROOT]/pics/<millis>.jpg; two calls in the same millisecond
        // give the same file.
        String name = System.currentTimeMillis() + (TextUtils.isEmpty(ext) ? "" : "." + ext);
        return new File(path, name);
    }

    public File getDCIM(String filename) {
        return VideoSaver.getDcimFile(filename);
    }

    /**
     * @param prefix 子目录名称
     * @param name   要生成的文件名称
     * @return 给定名称生成文件对象，文件路径为[DIR]/[NAME]
     */
    public File getFile(String prefix, String name) {
        return new File(getFile(prefix), name);
    }

    /**
     * @return 文件路径为[ROOT]/[PREFIX]的文件对象
     */
    public File getFile(String prefix) {
        String path = mRoot + File.separator + prefix;
        return new File(path);
    }

    public abstract File getRoot();

    /**
     * @return 工作目录是否是私有的
     */
    public abstract boolean isPrivate();

    public abstract String[] getRelativeCacheDirs();

    public abstract String[] getRelativeDirs();

    public abstract String[] getRelativeTempDirs();

    /**
     * 清理该工作区的指定类型的内容
     *
     * @param types 需要清理的类型，如果为空，则清理所有，否则只清理指定类型
     * @return 返回清理掉内容的字节数
     */
    public long clean(String types) {
        // A non-empty types deletes only [ROOT]/types; otherwise each cache, temp and regular
        // directory is deleted in turn and the measured sizes are summed.
        if (!TextUtils.isEmpty(types)) {
            return FileUtils.deleteAndMeasure(true, getFile(types).getAbsolutePath());
        }

        long size = 0;

        for (int i = 0; i < getRelativeCacheDirs().length; i++) {
            size += FileUtils.deleteAndMeasure(true, getFile(getRelativeCacheDirs()[i]).getAbsolutePath());
        }

        for (int i = 0; i < getRelativeTempDirs().length; i++) {
            size += FileUtils.deleteAndMeasure(true, getFile(getRelativeTempDirs()[i]).getAbsolutePath());
        }

        for (int i = 0; i < getRelativeDirs().length; i++) {
            size += FileUtils.deleteAndMeasure(true, getFile(getRelativeDirs()[i]).getAbsolutePath());
        }

        return size;
    }

    /**
     * @param type 表示文件所属的类型，可以为null，如果为null，则获取所有文件大小总和，否则仅获取指定类型的文件大小
     * @return 返回已经占用了的字节数
     */
    public final long getFileSize(String type) {
        // A null or empty type sums the sizes of all three directory groups.
        if (!TextUtils.isEmpty(type)) {
            return FileUtils.sizeOf(getFile(type));
        }

        String[] dirs = concatArray(getRelativeDirs(), getRelativeCacheDirs(), getRelativeTempDirs());
        long size = 0;
        for (String dir : dirs) {
            size += FileUtils.sizeOf(getFile(dir));
        }

        return size;
    }

    private long getCacheMaxSize() {
        // 100 MiB, i.e. 104,857,600 bytes; toString is the only reader here.
        return 100 * 1024 * 1024;
    }

    /**
     * @return 打开指定asset文件的输入流
     */
    public final InputStream openAsset(String name) throws IOException {
        return mContext.getAssets().open(name, AssetManager.ACCESS_UNKNOWN);
    }

    /**
     * @param path 相对于根目录的文件路径
     * @return 打开指定路径为path的输入流
     */
    public InputStream openInputFile(String path) throws FileNotFoundException {
        String filename = mRoot + File.separator + path;
        return new FileInputStream(filename);
    }

    /**
     * @param type 相对于根目录的文件路径
     * @return 打开指定路径的写入流
     */
    public final OutputStream openWriteFile(String type) throws FileNotFoundException {
        String filename = mRoot + File.separator + type;
        return new FileOutputStream(filename);
    }


    @Override
    public String toString() {
        // Each call walks every directory to compute the size, so it costs more than field reads.
        return "FileWorkspace{" +
                "root='" + mRoot + '\'' +
                ", private=" + mPrivate +
                ", size=" + getFileSize(null) +
                ", maxSize=" + getCacheMaxSize() +
                ", prepared=" + mPrepared +
                '}';
    }
}
