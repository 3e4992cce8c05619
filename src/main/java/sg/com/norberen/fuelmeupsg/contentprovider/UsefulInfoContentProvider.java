/*
 * Gives content-URI access to the useful_info table. One path lists rows in ascending order of the
 * caller's sort column, with the caller's selection. Insert and delete act on the table directly,
 * and each one notifies the content resolver so that cursors registered by query see the change.
 * Database handles come from the DatabaseConnector singleton for the provider's context.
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

public class UsefulInfoContentProvider extends ContentProvider {
    
    /**
     * Base URI of the table; insert appends the new row id to it for the URI it returns and
     * notifies.
     */
    public static final Uri CONTENT_URI;
    
    public static final String COL_SORT_ORDER = "sortorder";
    public static final String COL_PARENT_ID = "parentid";
    public static final String COL_INFOURL = "infourl";
    public static final String COL_LEVEL = "level";
    public static final String COL_ID = "_id";
    public static final String COL_TITLE = "title";
    public static final String COL_MODIFIED = "modified";
    public static final String COL_MODIFIED_BY = "modifiedby";
    
    public static final String TABLE_USEFUL_INFO = "useful_info";
    
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/usefulinfo";
    
    private static final String AUTHORITY = "sg.com.norberen.fuelmeupsg.usefulinfo.contentprovider";
    private static final String BASE_PATH = "usefulinfo";
    
    private static final int USEFULINFO = 10;
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    static {
        // Only the bare base path is matched; a row id or any other extra segment makes query
        // throw IllegalArgumentException.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH, USEFULINFO);
    
        CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
        SQLiteDatabase sqlDB = dbConnector.getWritableDatabase();
        int rowsDeleted = 0;
        
        // The URI is ignored and the selection is applied to the whole table. A null selection
        // removes every row. Observers of the URI are told.
        rowsDeleted = sqlDB.delete(TABLE_USEFUL_INFO, selection, selectionArgs);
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
        
        // A return of -1 from insert means the row was not written and leads to the exception;
        // otherwise the URI ends in the new row id.
        long rowID = sqlDB.insert(TABLE_USEFUL_INFO, "", values);
        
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
        queryBuilder.setTables(TABLE_USEFUL_INFO);
        
        int uriType = sURIMatcher.match(uri); 
        switch (uriType) {
            case USEFULINFO:
                DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
                // " ASC" is appended, so sortOrder must be one column name without a direction,
                // e.g. COL_SORT_ORDER gives ORDER BY sortorder ASC.
                Cursor c = queryBuilder.query(dbConnector.getReadableDatabase(),
                        projection, selection, selectionArgs, null, null, 
                        sortOrder + " ASC");
                // The cursor watches the query URI and its descendants, so notifications from
                // insert or delete under the base URI mark its data as changed.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                
                return c;
                
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not applied; the call always reports zero rows.
        return 0;
    }

}
