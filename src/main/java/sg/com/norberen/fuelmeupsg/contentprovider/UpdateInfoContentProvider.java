/*
 * Gives content-URI access to the update_info table. A single path lists rows in descending order
 * of the caller's sort column, and insert and delete act on the table directly. Each change is
 * announced through the content resolver so that cursors registered by query see it. Database
 * handles come from the DatabaseConnector singleton for the provider's context.
 */
package sg.com.norberen.fuelmeupsg.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import sg.com.norberen.fuelmeupsg.db.DatabaseConnector;

public class UpdateInfoContentProvider extends ContentProvider {
    
    public static final Uri CONTENT_URI;
    
    /**
     * The sort column and the id column are the same, so sorting by COL_SORT_ORDER in query lists
     * the highest id first.
     */
    public static final String COL_SORT_ORDER = "_id";
    public static final String COL_ID = "_id";
    
    public static final String COL_VERSION = "version";
    public static final String COL_ADDED = "added";
    public static final String COL_MODIFIED = "modified";
    public static final String COL_DELETED = "deleted";
    public static final String COL_UPDATED = "updated";
    
    public static final String TABLE_UPDATE = "update_info";
    
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/updateinfo";
    
    private static final String AUTHORITY = "sg.com.norberen.fuelmeupsg.updateinfo.contentprovider";
    private static final String BASE_PATH = "updateinfo";
    
    private static final int UPDATES = 10;
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    static {
        // Only the bare base path is matched; any extra segment, including a row id, makes query
        // throw IllegalArgumentException. The id URIs that insert returns serve for change
        // notification and cannot be queried here.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH, UPDATES);
    
        CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
        SQLiteDatabase sqlDB = dbConnector.getWritableDatabase();
        int rowsDeleted = 0;
        
        // The URI is ignored and the selection is applied to the whole table. A null selection
        // empties it. Observers of the URI are told.
        rowsDeleted = sqlDB.delete(TABLE_UPDATE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for the table URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
        SQLiteDatabase sqlDB = dbConnector.getWritableDatabase();
        
        // A return of -1 from insert means failure and leads to the exception; on success
        // observers of the new row's URI are told.
        long rowID = sqlDB.insert(TABLE_UPDATE, "", values);
        
        if (rowID > 0) {
            Uri _uri = ContentUris.appendId(CONTENT_URI.buildUpon(), rowID).build();
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        return false;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_UPDATE);
        
        int uriType = sURIMatcher.match(uri); 
        switch (uriType) {
            case UPDATES:
                DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
                // " DESC" is appended, so sortOrder must be a single column name without a
                // direction, e.g. COL_SORT_ORDER gives ORDER BY _id DESC.
                Cursor c = queryBuilder.query(dbConnector.getReadableDatabase(),
                        projection, selection, selectionArgs, null, null, 
                        sortOrder + " DESC");
                // The cursor watches the query URI and its descendants, so a change notified on
                // the base URI or a row URI under it marks the cursor's data as changed.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                
                return c;
                
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not applied and zero rows are always reported.
        return 0;
    }

}
