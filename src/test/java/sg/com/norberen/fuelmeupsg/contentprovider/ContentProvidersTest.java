package sg.com.norberen.fuelmeupsg.contentprovider;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.com.norberen.fuelmeupsg.AppTestCase;

public class ContentProvidersTest extends AppTestCase {
	private ContentResolver resolver;

	@Before
	public void resolver() {
		resolver = app.getContentResolver();
	}

	@Test
	public void findsStationsByIdTypeFilterAndAddress() {
		Uri esso = addStation("Esso", "1 Main Road", 1.3, 103.8);
		addStation("Shell", "2 Main Road", 1.3, 103.8);
		addStation("SPC", "3 Side Street", 1.3, 103.8);
		addStation("Esso Express", "4 Side Street", 1.3, 103.8);
		Uri all = StationContentProvider.CONTENT_URI;

		assertEquals(asList("1 Main Road"), addresses(esso));
		assertEquals(asList("1 Main Road", "2 Main Road", "3 Side Street", "4 Side Street"), addresses(all));
		assertEquals(asList("1 Main Road"), addresses(Uri.withAppendedPath(all, "Esso")));
		assertEquals(asList("1 Main Road", "4 Side Street"), addresses(Uri.withAppendedPath(all, "Esso*")));
		assertEquals(asList("2 Main Road", "3 Side Street"), addresses(Uri.withAppendedPath(all, "S*")));
		assertEquals(asList("1 Main Road"),
				addresses(Uri.parse(StationContentProvider.CONTENT_TYPEADDRESS_URI + "/type;address/ss;main")));
		assertEquals(asList("1 Main Road", "4 Side Street"),
				addresses(Uri.parse(StationContentProvider.CONTENT_TYPEADDRESS_URI + "/type;address/Esso;")));
		assertEquals(asList("2 Main Road"), addresses(Uri.parse(StationContentProvider.CONTENT_ADDRESS_URI + "/2 Main Road")));
		assertEquals(Collections.emptyList(), addresses(Uri.parse(StationContentProvider.CONTENT_ADDRESS_URI + "/Main Road")));
		assertThrows(IllegalArgumentException.class,
				() -> addresses(Uri.parse(StationContentProvider.CONTENT_TYPEADDRESS_URI + "/ss;main")));
	}

	@Test
	public void findsStationsOfTheTypeWithinTheRadiusNearestFirst() {
		addStation("Shell", "4 km", 1.34, 103.8);
		addStation("Shell", "1 km", 1.3, 103.81);
		addStation("Esso", "here", 1.3, 103.8);
		addStation("Shell", "6 km", 1.35, 103.8);

		assertEquals(asList("1 km", "4 km"),
				addresses(Uri.parse(StationContentProvider.CONTENT_NEARBY_URI + "/type;latitude;longitude/Shell;1.3;103.8")));
	}

	@Test
	public void listsTypesUpdatesAndUsefulInfoInTheirOrder() {
		for (int i : new int[] { 2, 1, 3 }) {
			resolver.insert(StationTypeContentProvider.CONTENT_URI, values("name", "type" + i, "sortorder", i));
			resolver.insert(UpdateInfoContentProvider.CONTENT_URI, values("version", i));
			resolver.insert(UsefulInfoContentProvider.CONTENT_URI,
					values("title", "info" + i, "level", 1, "parentid", 0, "sortorder", i));
		}
		resolver.insert(UsefulInfoContentProvider.CONTENT_URI, values("title", "child", "level", 2, "parentid", 1, "sortorder", 0));

		assertEquals(asList("type1", "type2", "type3"), read(StationTypeContentProvider.CONTENT_URI, "name", null, "sortorder"));
		assertEquals(asList("3", "1", "2"), read(UpdateInfoContentProvider.CONTENT_URI, "version", null, "_id"));
		assertEquals(asList("info1", "info2", "info3"),
				read(UsefulInfoContentProvider.CONTENT_URI, "title", "level=1 and parentid=0", "sortorder"));
	}

	@Test
	public void writesReadsAndClearsPricesAndIdeas() {
		resolver.insert(PricesContentProvider.CONTENT_URI, values("type", "Esso", "fuel", "95", "before", "$2.69"));
		resolver.insert(PricesContentProvider.CONTENT_URI, values("type", "Shell", "fuel", "92", "before", "$2.58"));
		resolver.insert(IdeaContentProvider.CONTENT_URI, values("title", "Alerts", "msg", "<b>95</b>"));

		assertEquals(asList("$2.58", "$2.69"), read(PricesContentProvider.CONTENT_URI, "before", null, "fuel, type"));
		assertEquals(asList("<b>95</b>"), read(IdeaContentProvider.CONTENT_URI, "msg", null, "_id"));
		assertEquals(2, resolver.delete(PricesContentProvider.CONTENT_URI, null, null));
		assertEquals(1, resolver.delete(IdeaContentProvider.CONTENT_URI, null, null));
		assertEquals(Collections.emptyList(), read(PricesContentProvider.CONTENT_URI, "before", null, null));
		assertEquals(Collections.emptyList(), read(IdeaContentProvider.CONTENT_URI, "msg", null, null));
	}

	private List<String> addresses(Uri uri) {
		return read(uri, "address", null, "address");
	}

	private List<String> read(Uri uri, String column, String selection, String sortOrder) {
		List<String> found = new ArrayList<>();
		try (Cursor cursor = resolver.query(uri, new String[] { column }, selection, null, sortOrder)) {
			while (cursor.moveToNext()) {
				found.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
			}
		}
		return found;
	}

	private static ContentValues values(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return values;
	}
}
