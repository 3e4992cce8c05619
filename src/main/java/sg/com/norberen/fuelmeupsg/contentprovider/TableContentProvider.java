package sg.com.norberen.fuelmeupsg.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import sg.com.norberen.fuelmeupsg.db.DatabaseConnector;

/**
 * Content provider over one table of the app's database, with a single URI for all its rows.
 */
public abstract class TableContentProvider extends ContentProvider {

    private final String table;
    private final Uri contentUri;

    protected TableContentProvider(String table, Uri contentUri) {
        this.table = table;
        this.contentUri = contentUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDB = DatabaseConnector.getInstance(getContext()).getWritableDatabase();
        int rowsDeleted = sqlDB.delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB = DatabaseConnector.getInstance(getContext()).getWritableDatabase();
        long rowID = sqlDB.insert(table, "", values);

        if (rowID > 0) {
            Uri _uri = ContentUris.appendId(contentUri.buildUpon(), rowID).build();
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
        if (!contentUri.equals(uri)) {
            throw new IllegalArgumentException("Unknown URI");
        }
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table);
        Cursor c = queryBuilder.query(DatabaseConnector.getInstance(getContext()).getReadableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
