package sg.com.norberen.fuelmeupsg.fuelstationlisting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.StationTypeContentProvider;
import sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesTabActivity;

public class StationTypesListingFragmentTest extends AppTestCase {

	@Test
	public void aTypeListsItsStationsByAddressAndAStationShowsItsDetails() throws Exception {
		serve("{}");
		addType("Shell", "Shell Stations", 2);
		addType("Esso", "Esso Stations", 1);
		addStation("Shell", "9 Bukit Road", 1.35, 103.8);
		addStation("Esso", "5 Clementi Road", 1.31, 103.76);
		addStation("Shell", "1 Alpha Street", 1.30, 103.85);
		Activity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		activity.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView types = activity.findViewById(R.id.listingTableView);
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
		assertEquals("Shell Stations", text(types, 1));

		types.performItemClick(types.getAdapter().getView(1, null, types), 1, types.getAdapter().getItemId(1));
		shadowOf(Looper.getMainLooper()).idle();
		ListView stations = activity.findViewById(R.id.listingTableView);
		waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getCount() == 2);
		assertEquals("1 Alpha Street", text(stations, 0));
		assertEquals("9 Bukit Road", text(stations, 1));

		stations.performItemClick(stations.getAdapter().getView(1, null, stations), 1, stations.getAdapter().getItemId(1));
		waitFor(() -> activity.findViewById(R.id.addressTextView) != null
				&& ((TextView) activity.findViewById(R.id.addressTextView)).length() > 0);
		assertEquals("Shell", ((TextView) activity.findViewById(R.id.typeTextView)).getText().toString());
		assertEquals("9 Bukit Road", ((TextView) activity.findViewById(R.id.addressTextView)).getText().toString());
		assertEquals("Tel 9 Bukit Road", ((TextView) activity.findViewById(R.id.telTextView)).getText().toString());
		assertEquals("Shell shop", ((TextView) activity.findViewById(R.id.miscInfoTextView)).getText().toString());
	}

	private void addType(String name, String title, int sortorder) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("title", title);
		v.put("sortorder", sortorder);
		app.getContentResolver().insert(StationTypeContentProvider.CONTENT_URI, v);
	}

	private static String text(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}
}
