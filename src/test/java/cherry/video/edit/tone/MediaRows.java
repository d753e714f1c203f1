/*
 * Answers MediaStore queries in Robolectric tests from rows held in memory, once install has
 * registered it under the MediaStore authority. Each row holds a media kind, a file path and a
 * duration, and query returns only the columns the caller projects.
 */
package cherry.video.edit.tone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** MediaStore: the rows of the kind (video, audio, images) the URI names, filtered by "_data LIKE ?". */
public class MediaRows extends ContentProvider {
    public final List<Object[]> rows = new ArrayList<>();

    public static MediaRows install() {
        return Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    /**
     * Returns this so several rows can be added in one chain.
     */
    public MediaRows add(String kind, String path, long durationMs) {
        rows.add(new Object[]{kind, path, durationMs});
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            String path = (String) row[1];
            if (row[0].equals(uri.getPathSegments().get(1))
                    && (selection == null || selection.equals("_data LIKE ?") && path.startsWith(args[0].replace("%", "")))) {
                Map<String, Object> values = Map.of("_data", path, "_display_name", new File(path).getName(), "duration", row[2], "_size", 1L);
                // Projected columns other than these four come back as null, and _size is always
                // 1.
                cursor.addRow(List.of(projection).stream().map(values::get).toArray());
            }
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
