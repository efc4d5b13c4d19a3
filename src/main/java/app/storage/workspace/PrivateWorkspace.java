/*
 * A private workspace rooted in the app's external files directory, or the internal files
 * directory when that is unavailable. Downloads and fonts are its cache directories; videos,
 * audios and pictures are regular ones, and temp is its only temp directory, which decides how
 * clean and getFileSize group them.
 */
package app.storage.workspace;

import android.content.Context;

import java.io.File;

public class PrivateWorkspace extends FileWorkspace {
    public static final String DIR_VIDEOS = "videos";
    public static final String DIR_PICS = "pics";
    public static final String DIR_AUDIOS = "audios";
    public static final String DIR_FONTS = "fonts";

    public static final String DIR_TEMP = "temp";
    public static final String DIR_DOWNLOAD = "download";

    public PrivateWorkspace(Context context) {
        super(context);
    }

    @Override
    public File getRoot() {
        // getExternalFilesDir returns null when shared storage is unavailable, which selects the
        // internal directory.
        return mContext.getExternalFilesDir("") != null ? mContext.getExternalFilesDir("") : mContext.getFilesDir();
    }

    @Override
    public boolean isPrivate() {
        return true;
    }

    @Override
    public String[] getRelativeCacheDirs() {
        return new String[]{
                //下载文件存放路径
                DIR_DOWNLOAD,
                //字体文件存放路径
                DIR_FONTS,
        };
    }

    @Override
    public String[] getRelativeDirs() {
        return new String[]{
                //视频文件存放路径
                DIR_VIDEOS,
                //音频文件存放路径
                DIR_AUDIOS,
                //图片文件存放路径
                DIR_PICS,
        };
    }

    @Override
    public String[] getRelativeTempDirs() {
        return new String[]{
                //临时文件存放路径
                DIR_TEMP,
        };
    }

}
