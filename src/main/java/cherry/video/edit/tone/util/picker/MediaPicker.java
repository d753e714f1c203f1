package cherry.video.edit.tone.util.picker;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import cherry.video.edit.tone.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists media from MediaStore, newest first. Queries run on the calling thread and the callback is
 * called before the method returns.
 */
public final class MediaPicker {
    public interface MediaLoadCallback {
        void onLoaded(ArrayList<MediaModel> medias);
    }

    private MediaPicker() {
    }

    public static void loadVideos(Context context, MediaLoadCallback callback) {
        loadVideos(context, null, callback);
    }

    /**
     * Only the files under folder (null: everywhere).
     */
    public static void loadVideos(Context context, String folder, MediaLoadCallback callback) {
        query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder, 1, callback);
    }

    public static void loadAudios(Context context, MediaLoadCallback callback) {
        loadAudios(context, null, callback);
    }

    public static void loadAudios(Context context, String folder, MediaLoadCallback callback) {
        query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, folder, 2, callback);
    }

    public static void loadImages(Context context, MediaLoadCallback callback) {
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, 0, callback);
    }

    private static void query(Context context, Uri uri, String folder, int flag, MediaLoadCallback callback) {
        String[] columns = flag == 0
                ? new String[]{"_data", "_display_name", "_size"}
                : new String[]{"_data", "_display_name", "duration", "_size"};
        ArrayList<MediaModel> medias = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, columns,
                folder == null ? null : "_data LIKE ?", folder == null ? null : new String[]{folder + "/%"}, "date_added DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                medias.add(new MediaModel(cursor.getString(0), cursor.getString(1),
                        flag == 0 ? 0 : cursor.getLong(2), cursor.getLong(columns.length - 1), flag));
            }
        }
        callback.onLoaded(medias);
    }

    /**
     * Tells the media scanner about a new or changed file so it shows in the lists above.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Milliseconds as "mm:ss", e.g. 75000 gives "01:15".
     */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * prefix followed by the length from startSec to endSec (end comes first).
     */
    public static String formatDuration(String prefix, int endSec, int startSec) {
        return prefix + formatDuration((endSec - startSec) * 1000);
    }
}
