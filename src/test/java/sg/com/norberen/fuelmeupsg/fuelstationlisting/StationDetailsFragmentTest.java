package sg.com.norberen.fuelmeupsg.fuelstationlisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesTabActivity;

public class StationDetailsFragmentTest extends AppTestCase {

	@Test
	public void detailsByAddressOpenTheMapWithAMarkerAtTheStation() throws Exception {
		serve("{}");
		addStation("Caltex", "7 Jurong Way", 1.33, 103.74);
		Activity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		showDetails(activity, "7 Jurong Way");
		assertEquals("Caltex", ((TextView) activity.findViewById(R.id.typeTextView)).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.menu_item_station_details_viewmap);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StationMapActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1.33f, intent.getFloatExtra("latitude", 0), 0);
		assertEquals(103.74f, intent.getFloatExtra("longitude", 0), 0);

		Marker marker = startMap(intent).getMarkers().get(0);
		assertEquals("Caltex", marker.getTitle());
		assertEquals("7 Jurong Way", marker.getSnippet());
		assertEquals(1.33f, marker.getPosition().latitude, 0);
		assertEquals(103.74f, marker.getPosition().longitude, 0);
		assertEquals(activity.getString(R.string.alert_title_locationservices),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		assertTrue(startMap(intent).isMyLocationEnabled());
	}

	/** Shows StationDetailsFragment for the address in the tab screen, once its details are loaded. */
	public static void showDetails(Activity activity, String address) throws Exception {
		StationDetailsFragment details = new StationDetailsFragment();
		Bundle args = new Bundle();
		args.putString("address", address);
		details.setArguments(args);
		activity.getFragmentManager().beginTransaction().replace(android.R.id.content, details).commit();
		waitFor(() -> activity.findViewById(R.id.addressTextView) != null
				&& ((TextView) activity.findViewById(R.id.addressTextView)).getText().toString().equals(address));
	}

	private static GoogleMap startMap(Intent intent) {
		Activity map = Robolectric.buildActivity(StationMapActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}
}
