package sg.com.norberen.fuelmeupsg.contentprovider;

import android.net.Uri;

/**
 * Content provider for the prices table: type, fuel, before, previous_before and updated.
 */
public class PricesContentProvider extends TableContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://sg.com.norberen.fuelmeupsg.prices.contentprovider/prices");

    public PricesContentProvider() {
        super("prices", CONTENT_URI);
    }
}
