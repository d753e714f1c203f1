package cherry.video.edit.tone.util.picker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {
    private static String lastStamp = "";
    private static int sameStampCount;

    private FileUtils() {
    }

    public static void mkdirs(String path) {
        new File(path).mkdirs();
    }

    /**
     * Size in bytes, 0 when the file is missing.
     */
    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * e.g. "1.2MB", "320KB", "12B".
     */
    public static String getReadableFileSize(File file) {
        long size = getFileSize(file);
        if (size >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return size >= 1024 ? size / 1024 + "KB" : size + "B";
    }

    /**
     * yyyyMMddHHmmssSSS, with "_n" added when called again within the same millisecond, so every
     * call gives a new name.
     */
    public static synchronized String getTimeStamp() {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        if (stamp.equals(lastStamp)) {
            return stamp + "_" + ++sameStampCount;
        }
        lastStamp = stamp;
        sameStampCount = 0;
        return stamp;
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
