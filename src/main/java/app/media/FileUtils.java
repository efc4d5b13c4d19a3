/*
 * Manages the app's folder tree on external storage and offers file helpers: copying,
 * size-measuring deletion, MD5 hashing, directory checks and building paths from URLs.
 * initDirectories creates the folders named by the static path fields, marks the app folder with a
 * .nomedia file and runs a one-time cleanup of pictures. The delete, size and emptiness helpers
 * share isDirectoryEmpty and allExist, which treat missing paths as empty.
 */
package app.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garrato.kakavideo.basic.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import com.common.util.PreferenceUtils;

public class FileUtils {

    /**
     * rootPath is not final, but the derived paths below are computed once at class load, so
     * changing it later does not move them.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
    public final static String appDir = rootPath + "kakavideo" + File.separator;
    public final static String picsDir = appDir + "pics";
    public final static String fontsDir = appDir + "fonts";
    public final static String videosDir = appDir + "videos";
    public final static String audiosDir = appDir + "audios";
    public final static String downloadDir = appDir + "download";

    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        // Paths that are equal ignoring case count as the same file, and nothing is copied.
        if (sourcePath.equalsIgnoreCase(targetPath)) {
            return;
        }
        FileChannel src = null, dst = null;
        try {
            src = new FileInputStream(new File(sourcePath)).getChannel();
            dst = new FileOutputStream(new File(targetPath)).getChannel();
            // FileOutputStream truncates an existing target, and the source is handed over in a
            // single transferTo call starting at offset 0.
            src.transferTo(0, src.size(), dst);
            src.close();
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

    /**
     * Deletes a file or directory tree depth-first and returns the bytes it held: children are
     * measured and removed first, then the file's own length() is added. The size is counted
     * whether or not each delete succeeds, and a directory's own length() is whatever the
     * filesystem reports for it.
     */
    public static long deleteFileAndMeasure(File file) {
        long size;
        if (file.isDirectory() && !isDirectoryEmpty(file.getAbsolutePath())
                && file.listFiles() != null) {
            File[] files = file.listFiles();
            size = 0;
            for (File file1 : files) {
                if (file1 != null) {
                    size += deleteFileAndMeasure(file1);
                }
            }
        } else {
            size = 0;
        }
        size += file.length();

        // Rename the file first then delete it.
        File deleting = new File(file.getParent(), String.valueOf(System.nanoTime()));
        // If renaming to a nanoTime name in the same parent fails, the original path is deleted
        // directly.
        if (file.renameTo(deleting)) {
            deleting.delete();
        } else {
            file.delete();
        }
        return size;
    }

    /**
     * Measures and deletes each existing, non-empty path; a null array gives 0 and missing paths
     * are skipped. With deleteParentRecursively set, a directory keeps itself and loses only its
     * children: for /a holding one 10-byte file, the result is 10 and /a stays.
     */
    public static long deleteAndMeasure(boolean deleteParentRecursively, String... paths) {
        if (paths == null) {
            return 0;
        }
        long size = 0;
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // This array holds one element, so allExisted only reflects whether this one path
                // exists.
                File[] files = new File[]{file};
                boolean allExisted = true;
                for (File file1 : files) {
                    if (file1 == null || !file1.exists()) {
                        allExisted = false;
                        break;
                    }
                }
                if (allExisted) {
                    if (!deleteParentRecursively || file.isFile()) {
                        size += deleteFileAndMeasure(file);
                    } else {
                        File[] children = file.listFiles();
                        if (!isDirectoryEmpty(file.getAbsolutePath()) && children != null) {
                            for (int i = 0; i < children.length; i++) {
                                // Children are removed with the flag off, so each child directory
                                // is deleted whole.
                                size += deleteAndMeasure(false, children[i].getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        return size;
    }

    public static long deleteFilesAndMeasure(String... paths) {
        return deleteAndMeasure(false, paths);
    }

    /**
     * Returns the first regular file, in listFiles order, whose text after the last dot equals
     * "mp3" in any case, joined to the given path. A name with no dot is compared whole, so a file
     * named "mp3" also matches. An existing path must be a directory, because files.length is read
     * without a null check.
     */
    public static String findMp3File(String path) {
        File f = new File(path);
        File[] files;
        if (f.exists()) {
            files = f.listFiles();
            if (files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        String fileName = file.getName();
                        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                        if ("mp3".equalsIgnoreCase(suffix)) {
                            return path + File.separator + fileName;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Hashes a regular file in 1024-byte chunks; a missing file or a non-file yields null.
     */
    public static String md5Of(File file) {
        if (file.isFile() && file.exists()) {
            MessageDigest messageDigest = null;
            byte[] buffer = new byte[1024];
            int len;

            try {
                messageDigest = MessageDigest.getInstance("MD5");
                try (FileInputStream in = new FileInputStream(file)) {
                    while ((len = in.read(buffer, 0, 1024)) != -1) {
                        messageDigest.update(buffer, 0, len);
                    }
                }
            } catch (Throwable e) {
                // Checked exceptions such as IOException escape unchanged, even though md5Of
                // declares none.
                throw rethrowUnchecked(e);
            }

            // BigInteger drops leading zero digits, so the hex is left-padded to 32 characters. A
            // digest starting with 0x0f gives 31 digits, and one "0" is prepended. The loop bound
            // uses result, which does not change while the builder fills.
            BigInteger bi = new BigInteger(1, messageDigest.digest());
            String result = bi.toString(16);
            if (result.length() < 32) {
                StringBuilder finalResult = new StringBuilder();
                for (int i = 0; i < 32 - result.length(); i++) {
                    finalResult.append("0");
                }
                finalResult.append(result);
                result = finalResult.toString();
            }
            return result;
        } else {
            return null;
        }
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        } else {
            return new File(path).getName();
        }
    }

    /**
     * Sums file lengths through the tree; null or missing gives 0. A subdirectory is recursed into
     * only when it lists at least one entry; an empty or unlistable one adds its own length()
     * instead.
     */
    public static long sizeOf(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                long sum = 0;
                if (!isDirectoryEmpty(file.getAbsolutePath()) && file.listFiles() != null) {
                    File[] files = file.listFiles();
                    for (File file1 : files) {
                        if (file1.isDirectory() && file1.listFiles() != null && file1.listFiles().length > 0) {
                            sum += sizeOf(file1);
                        } else {
                            sum += file1.length();
                        }
                    }
                }
                return sum;
            } else {
                return file.length();
            }
        } else {
            return 0;
        }
    }

    /** Whether the uri names a file on this device rather than a server's. */
    public static boolean isLocalFile(String uri) {
        return !uri.startsWith("http://") && !uri.startsWith("https://");
    }

    public static String downloadPath(String url) {
        return FileUtils.downloadDir + File.separator + url.split("/")[url.split("/").length - 1];
    }

    public static String fontPath(String url) {
        // Same naming rule as downloadPath, but under fontsDir.
        return fontsDir + File.separator + url.split("/")[url.split("/").length - 1];
    }

    public static String getWatermarkPath(Context context, boolean isScale720, boolean isScale1080) {
        // The 1080 image wins when both flags are set, then 720, else 540. The image is copied
        // once from the assets "images" folder into the external "pic" files directory and reused
        // on later calls. If the copy fails, the partial file is deleted and null is returned.
        String watermarkName = "watermark_540_v251.png";
        if (isScale720) {
            watermarkName = "watermark_720_v251.png";
        }
        if (isScale1080) {
            watermarkName = "watermark_1080_v251.png";
        }
        File externalDir = MyApplication.getInstance().getExternalFilesDir("pic");
        String path = externalDir + File.separator + watermarkName;
        File frontFile = new File(path);
        if (!frontFile.exists()) {
            String frontFilePath = "images/" + watermarkName;
            try (InputStream is = context.getAssets().open(frontFilePath);
                 FileOutputStream os = new FileOutputStream(path)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                frontFile.delete();
                return null;
            }
        }
        return path;
    }

    public static void initDirectories(Context context) {
        // appDir must be created first: mkdir creates only one level, so each subfolder below
        // fails unless its parent exists.
        File appDirFile = new File(appDir);
        if (!appDirFile.exists()) {
            appDirFile.mkdir();
        }
        // Only appDir gets the .nomedia marker.
        createNoMediaFile(appDir);

        File picFile = new File(picsDir);
        if (!picFile.exists()) {
            picFile.mkdir();
        }

        File fontFile = new File(fontsDir);
        if (!fontFile.exists()) {
            fontFile.mkdir();
        }

        File videoFile = new File(videosDir);
        if (!videoFile.exists()) {
            videoFile.mkdir();
        }

        File audioFile = new File(audiosDir);
        if (!audioFile.exists()) {
            audioFile.mkdir();
        }

        File downloadFile = new File(downloadDir);
        if (!downloadFile.exists()) {
            downloadFile.mkdir();
        }

        File kakaVideoFiles = VideoSaver.getDcimFile("kakavideo");
        if (!kakaVideoFiles.exists()) {
            kakaVideoFiles.mkdir();
        }

        // Delete the old pictures once.
        if (PreferenceUtils.getBoolean(MyApplication.getInstance(), "first_time_delete", true)) {
            // The flag defaults to true, so the first run deletes the regular files directly
            // inside picsDir and leaves subfolders alone. It then stores false, so later runs skip
            // this step.
            File pics = new File(FileUtils.picsDir);
            if (pics.exists() && pics.isDirectory() && pics.listFiles() != null && pics.listFiles().length > 0) {
                for (File file : pics.listFiles()) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
            PreferenceUtils.putBoolean(MyApplication.getInstance(), "first_time_delete", false);
        }

    }

    /**
     * True only when every path is missing or is a directory with no entries. A regular file
     * counts as non-empty, and the scan stops at the first non-empty path. No arguments give true,
     * and a directory that cannot be listed counts as empty.
     */
    public static boolean isDirectoryEmpty(String... paths) {
        boolean allEmpty = true;
        for (String path : paths) {
            int fileCount = 1;
            if (allExist(path)) {
                File cacheDir = new File(path);
                if (cacheDir.isFile()) {
                    fileCount = 1;
                } else {
                    fileCount = cacheDir.listFiles() != null ? cacheDir.listFiles().length : 0;
                }
            } else {
                fileCount = 0;
            }
            if (fileCount > 0) {
                allEmpty = false;
                break;
            }
        }
        return allEmpty;
    }

    /**
     * True only when every path is non-empty and exists; no arguments give true.
     */
    public static boolean allExist(String... paths) {
        boolean res = true;
        for (String path : paths) {
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Only the first path that mkdirsAll accepts gets a .nomedia file, because the loop breaks
     * there. The result is createNewFile's, so it is false when the marker already exists. If no
     * path is accepted, true is returned.
     */
    public static boolean createNoMediaFile(String... paths) {
        boolean success = true;
        for (String path : paths) {
            if (mkdirsAll(path)) {
                try {
                    File file = new File(path + File.separator + ".nomedia");
                    success = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
                break;
            }
        }
        return success;
    }

    /**
     * Returns false at the first empty path or failed mkdirs. Existing paths are skipped, and no
     * arguments give true.
     */
    public static boolean mkdirsAll(String... paths) {
        for (String path : paths) {
            if (!allExist(path)) {
                if (TextUtils.isEmpty(path)) {
                    return false;
                } else {
                    if (!new File(path).mkdirs()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Children are removed before their directory, since delete fails on a non-empty directory.
     * Delete results are ignored, so a child that fails to delete leaves its parents in place.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
            file.delete();
        }
    }

    // Rethrows the original exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At a call site that declares nothing, T is inferred as RuntimeException, and the erased
        // cast checks nothing at runtime, so the original Throwable is thrown unchanged. The
        // return type lets callers write "throw rethrowUnchecked(e)", so the compiler sees that
        // branch end.
        throw (T) thrown;
    }
}
