/*
 * Answers content queries with rows a test supplies. serve stores the columns and rows in static
 * fields and registers the class under an authority. Every later query on that authority builds a
 * cursor from whatever was stored last.
 */
package ralmetor.android.com.pinpool;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** Stands in for the contacts and SMS providers: every query answers the rows a test sets. */
public class CursorProvider extends ContentProvider {
    /**
     * Static so the instance Robolectric creates sees what serve set. It is shared by every
     * registered authority, so the last serve call decides the rows for all of them.
     */
    private static String[] columns = {};
    private static Object[][] rows = {};

    static void serve(String authority, String[] columns, Object[]... rows) {
        CursorProvider.columns = columns;
        CursorProvider.rows = rows;
        // Must be called before the screen queries; calling it again replaces the rows for the
        // next query.
        Robolectric.setupContentProvider(CursorProvider.class, authority);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Ignores the URI, projection, selection and sort order and returns every row in the order
        // given. Each row needs exactly one value per column, or MatrixCursor throws
        // IllegalArgumentException.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Nothing to open; returning true reports the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
