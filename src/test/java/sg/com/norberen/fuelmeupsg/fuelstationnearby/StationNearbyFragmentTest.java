package sg.com.norberen.fuelmeupsg.fuelstationnearby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesTabActivity;

public class StationNearbyFragmentTest extends AppTestCase {

	@Test
	public void listsTheStationsWithinReachNearestFirstOnceAllowedAndLocated() throws Exception {
		serve("{}");
		addStation("Shell", "1 km east", 1.3, 103.809);
		addStation("Esso", "11 km east", 1.3, 103.9);
		addStation("SPC", "100 m north", 1.3009, 103.8);
		Activity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		activity.getActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.nearbyStationsButton).performClick();
		assertEquals(activity.getString(R.string.alert_title_locationservices),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		activity.findViewById(R.id.nearbyStationsButton).performClick();
		assertEquals(activity.getString(R.string.toast_message_waiting_location), ShadowToast.getTextOfLatestToast());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(1.3);
		here.setLongitude(103.8);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
		ListView list = activity.findViewById(R.id.stationNearbyListingTableView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("100 m north", address(list, 0));
		assertEquals("1 km east", address(list, 1));
	}

	private static String address(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1))
				.getText().toString();
	}
}
