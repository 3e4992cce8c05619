/*
 * Exposes the Types table of the shared database as content URIs, listing all rows or one row by
 * numeric id. The query method picks a WHERE term from the UriMatcher code, then runs an
 * SQLiteQueryBuilder with the caller's selection and sort column. Insert and delete write the
 * table directly and notify observers. Every call opens the database through the DatabaseConnector
 * singleton for the provider's context.
 */
package sg.com.norberen.fuelmeupsg.contentprovider;

import android.annotation.SuppressLint;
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

@SuppressLint({ "SimpleDateFormat" })
public class StationTypeContentProvider extends ContentProvider {
    
    // Base URI of the table; appending a numeric id targets one row, as insert does for each new
    // row.
    public static final Uri CONTENT_URI;
    
    public static final String TABLE_STATIONTYPE = "Types";
    
    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_TITLE = "title";
    public static final String COL_SORT_ORDER = "sortorder";
    
    private static final String AUTHORITY = "sg.com.norberen.fuelmeupsg.stationtypes.contentprovider";
    private static final String BASE_PATH = "stationtype";

    private static final int STATIONTYPE = 10;
    private static final int STATIONTYPE_ID = 20;
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    static {
        sURIMatcher.addURI(AUTHORITY, BASE_PATH, STATIONTYPE);
        // '#' matches only a digit segment, so stationtype/7 selects row 7; any other extra
        // segment matches nothing and makes query throw IllegalArgumentException.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH  + "/#", STATIONTYPE_ID);
        CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
        SQLiteDatabase sqlDB = dbConnector.getWritableDatabase();
        int rowsDeleted = 0;
        
        // The URI is ignored and the selection is applied to the whole table. A null selection
        // removes every row. Observers of the URI are told.
        rowsDeleted = sqlDB.delete(TABLE_STATIONTYPE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for either URI shape.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
        SQLiteDatabase sqlDB = dbConnector.getWritableDatabase();
        
        // A return of -1 from insert marks failure and leads to the exception; otherwise the
        // returned URI ends in the new row id.
        long rowID = sqlDB.insert(TABLE_STATIONTYPE, "", values);
        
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
        queryBuilder.setTables(TABLE_STATIONTYPE);
        
        int uriType = sURIMatcher.match(uri); 
        switch (uriType) {
            case STATIONTYPE_ID:
                String stationID = Uri.decode(uri.getLastPathSegment());
                // The digits from the '#' rule go into the WHERE text as the id, e.g.
                // stationtype/7 gives _id=7, and the builder ANDs the caller's selection onto it.
                queryBuilder.appendWhere(COL_ID + "=" + stationID);
                
                break;
                
            case STATIONTYPE: break;
                
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
        
        DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
        // The sort order is expected to be one column name with no direction, such as
        // COL_SORT_ORDER, and gets case-insensitive text ordering.
        Cursor cursor = queryBuilder.query(dbConnector.getReadableDatabase(), projection, selection, selectionArgs, 
                null, null, sortOrder + " COLLATE NOCASE");
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not applied; zero rows are always reported.
        return 0;
    }

}
