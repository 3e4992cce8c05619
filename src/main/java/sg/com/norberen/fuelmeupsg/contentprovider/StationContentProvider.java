/*
 * Serves the Stations table of the shared database through content URIs, answering reads by id, by
 * type pattern, by type plus address substring, by exact address, and by distance from a reference
 * point. A static UriMatcher maps each path shape to a code. The query method switches on that
 * code to add WHERE terms to an SQLiteQueryBuilder, except in the nearby case, which runs its own
 * raw SQL. Inserts and deletes go straight to the table and notify observers. Every call reaches
 * the database through the DatabaseConnector singleton for the provider's context.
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
public class StationContentProvider extends ContentProvider {
    
    // Base URI for the table; insert appends the new row id to it, and a non-numeric last segment
    // after it queries by type pattern.
    public static final Uri CONTENT_URI;
    // These three need more path before they match: a value for the address URI, and the literal
    // segment "type;address" or "type;latitude;longitude" plus a value for the other two. The bare
    // URI matches nothing, so query throws IllegalArgumentException.
    public static final Uri CONTENT_ADDRESS_URI;
    public static final Uri CONTENT_TYPEADDRESS_URI;
    public static final Uri CONTENT_NEARBY_URI;
    
    public static final String TABLE_STATION = "Stations";
    
    public static final String COL_ID = "_id";
    public static final String COL_TYPE = "type";
    public static final String COL_ADDRESS = "address";
    public static final String COL_ADDRESSWOBLOCK = "addressWithoutBlock";
    public static final String COL_BLOCK = "block";
    public static final String COL_STREET = "street";
    public static final String COL_PHONE = "phone";
    public static final String COL_SERVICES = "services";
    public static final String COL_LATITUDE = "latitude";
    public static final String COL_LONGITUDE = "longitude";
    // The nearby query multiplies these stored values by sines and cosines of the reference point
    // in radians, so distance can be ranked in SQL with only products and sums.
    public static final String COL_SIN_LATITUDE = "sin_latitude";
    public static final String COL_COS_LATITUDE = "cos_latitude";
    public static final String COL_SIN_LONGITUDE = "sin_longitude";
    public static final String COL_COS_LONGITUDE = "cos_longitude";
    public static final String COL_UPDATED = "updated";
    // Alias of the computed cosine column in the nearby query; it is filtered on, sorted on and
    // returned as the first column.
    public static final String COL_VIRTUAL_PRE_DISTANCE = "pre_distance_selection";
    
    public static final String IS_USE_CURRENT_LOCATION = "isSearchUsingCurrentLocation";
    
    private static final String AUTHORITY = "sg.com.norberen.fuelmeupsg.station.contentprovider";
    private static final String BASE_PATH = "station";
    private static final String ADDRESS_PATH = "address";
    private static final String TYPEADDRESS_PATH = "filter";
    private static final String NEARBY_PATH = "nearby";
    
    // Match codes returned by sURIMatcher and switched on in query.
    private static final int STATION = 10;
    private static final int STATION_ID = 20;
    private static final int STATION_TYPE = 30;
    private static final int STATION_TYPEADDRESS = 40;
    private static final int STATION_ADDRESS = 50;
    private static final int STATION_NEARBY = 60;
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    static {
        // UriMatcher tries the children of a segment in the order they were added, and the first
        // fit wins. So the literal address, filter and nearby segments must be added before the
        // wildcard rules, and '#' before '*' keeps a numeric last segment as an id rather than a
        // type. A type spelled address, filter or nearby cannot be queried through the type path.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH, STATION);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + ADDRESS_PATH + "/*", STATION_ADDRESS);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + TYPEADDRESS_PATH + "/" + "type;address/*", STATION_TYPEADDRESS);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + NEARBY_PATH + "/" + "type;latitude;longitude/*", STATION_NEARBY);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH  + "/#", STATION_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH  + "/*", STATION_TYPE);
    
        CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
        CONTENT_ADDRESS_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH + "/" + ADDRESS_PATH);
        CONTENT_TYPEADDRESS_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH + "/" + TYPEADDRESS_PATH);
        CONTENT_NEARBY_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH + "/" + NEARBY_PATH);
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
        SQLiteDatabase sqlDB = dbConnector.getWritableDatabase();
        int rowsDeleted = 0;
        
        // The URI is ignored and the selection is applied to the whole table. A null selection
        // removes every row. Observers of the URI are told. Returns the number of rows removed.
        rowsDeleted = sqlDB.delete(TABLE_STATION, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
        SQLiteDatabase sqlDB = dbConnector.getWritableDatabase();
        
        // SQLiteDatabase.insert returns -1 when the row cannot be written, which falls through to
        // the exception; on success the row URI is built and announced.
        long rowID = sqlDB.insert(TABLE_STATION, "", values);
        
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
        // isRawQuery marks the nearby branch, which builds its own cursor with a raw query and must
        // skip the query builder below.
        Cursor cursor = null;
        boolean isRawQuery = false;
        
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_STATION);
        
        int uriType = sURIMatcher.match(uri); 
        switch (uriType) {
            case STATION_ID:
                // The decoded digits are put straight into the WHERE text, e.g. station/42 gives
                // _id=42; the builder ANDs the caller's selection onto it.
                String stationID = Uri.decode(uri.getLastPathSegment());
                queryBuilder.appendWhere(COL_ID + "=" + stationID);
                
                break;
                
            case STATION: break;
            
            case STATION_TYPEADDRESS:
                String stationTypeAddress = Uri.decode(uri.getLastPathSegment());
                // The value must contain a ';', otherwise index 1 is out of range; an empty part
                // is kept. A '*' in the type becomes the SQL '%' wildcard, and both parts are
                // wrapped in '%' so they match as substrings.
                String[] stationTypeAddressArray = stationTypeAddress.split(";", -1);
                // Example: "abc;12" gives type LIKE '%abc%' AND address LIKE '%12%', while "*;"
                // gives '%%%' and '%%', which match every row.
                String stationType = stationTypeAddressArray[0];
                
                stationType = stationType.replace("*", "%");
                
                String stationAddress = stationTypeAddressArray[1];

                queryBuilder.appendWhere(COL_TYPE + " LIKE ");
                queryBuilder.appendWhereEscapeString("%" + stationType + "%");
                queryBuilder.appendWhere(" AND " + COL_ADDRESS + " LIKE ");
                queryBuilder.appendWhereEscapeString("%" + stationAddress + "%");
                
                break;
                
            case STATION_TYPE:
                String type = Uri.decode(uri.getLastPathSegment());
                
                // Unlike the filter path, no '%' is added around the value, so a type without '*'
                // must match the whole column, e.g. station/a* gives type LIKE 'a%'.
                type = type.replace("*", "%");
                
                queryBuilder.appendWhere(COL_TYPE + " LIKE ");
                queryBuilder.appendWhereEscapeString(type);
                
                break;
                
            case STATION_ADDRESS:
                String address = Uri.decode(uri.getLastPathSegment());
                
                // Whole-value match on the address; appendWhereEscapeString quotes the value so it
                // is read as a literal.
                queryBuilder.appendWhere(COL_ADDRESS + " = ");
                queryBuilder.appendWhereEscapeString(address);
                
                break;
                
            case STATION_NEARBY:
                isRawQuery = true;
                    
                String refStationLatLong = Uri.decode(uri.getLastPathSegment());
                // Expects type;latitude;longitude in decimal degrees, e.g. "*;0;0". Fewer than
                // three parts throws ArrayIndexOutOfBoundsException, and a non-numeric coordinate
                // throws NumberFormatException.
                String[] refStationTypeLatLongArray = refStationLatLong.split(";");
                String refStationType = refStationTypeLatLongArray[0];
                
                refStationType = refStationType.replace("*", "%");
                
                double refStationLatitude = Double.valueOf(refStationTypeLatLongArray[1]);
                double refStationLongitude = Double.valueOf(refStationTypeLatLongArray[2]);
                
                // degrees to radians
                double sinRefStationLatRad = Math.sin(0.0174532925199433 * refStationLatitude);
                double cosRefStationLatRad = Math.cos(0.0174532925199433 * refStationLatitude);
                double sinRefStationLonRad = Math.sin(0.0174532925199433 * refStationLongitude);
                double cosRefStationLonRad = Math.cos(0.0174532925199433 * refStationLongitude);
                
                // cosine of the angular search radius; rows whose cosine term is at least this are within range
                double preDistance = Math.cos(0.0007848061528802386);
                // This is the spherical law of cosines, sin φ1 sin φ2 + cos φ1 cos φ2 cos(λ1 −
                // λ2), with the longitude difference expanded as cos λ1 cos λ2 + sin λ1 sin λ2.
                // Its value is the cosine of the angle between row and reference, so larger means
                // nearer; for a reference at 0,0 it reduces to cos_latitude * cos_longitude.
                String preDistanceSelection = "sin_latitude * " + sinRefStationLatRad + " + cos_latitude * "
                        + cosRefStationLatRad + " * (cos_longitude * " + cosRefStationLonRad + " + sin_longitude * "
                        + sinRefStationLonRad + ")";
                
                // Sorting the cosine descending puts the nearest station first. Only the type is
                // bound as a parameter; the reference terms are doubles formatted into the text.
                // The caller's selection, arguments and sort order are not used here, and
                // projection must be non-null for quoteColumns.
                String sqlStmt = "SELECT (" + preDistanceSelection + ") as " + COL_VIRTUAL_PRE_DISTANCE
                        + ", " + quoteColumns(projection) 
                        + " FROM " + TABLE_STATION 
                        + " WHERE " + COL_VIRTUAL_PRE_DISTANCE + " >= " + preDistance 
                        + " AND " + COL_TYPE + " LIKE ?"
                        + " ORDER BY " + COL_VIRTUAL_PRE_DISTANCE + " DESC";
                
                DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
                SQLiteDatabase sqliteDB = dbConnector.getReadableDatabase();
                
                cursor = sqliteDB.rawQuery(sqlStmt, new String[] { "%" + refStationType + "%" });
                
                break;
                
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
        
        // Callers pass a single sort column with no direction; NOCASE is appended so text sorts
        // ignore ASCII case.
        if (!isRawQuery) {
            DatabaseConnector dbConnector = DatabaseConnector.getInstance(getContext());
            cursor = queryBuilder.query(dbConnector.getReadableDatabase(), projection, selection, selectionArgs, 
                    null, null, sortOrder + " COLLATE NOCASE");
            // The cursor watches the query URI and its descendants, so a change notified on that
            // URI or below it marks the cursor's data as changed.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not applied; the call always reports zero rows.
        return 0;
    }

    // Wraps each name in double quotes, doubles any quote inside and joins with commas, e.g. {"a",
    // "b\"c"} gives "a", "b""c". A null array throws NullPointerException in the loop.
    private static String quoteColumns(String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append('"').append(column.replace("\"", "\"\"")).append('"');
        }
        return sb.toString();
    }

}
