package sg.com.norberen.fuelmeupsg.fuelstationlisting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Menu;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgActivity;
import sg.com.norberen.fuelmeupsg.FuelMeUpSgApplication;
import sg.com.norberen.fuelmeupsg.R;

/**
 * Shows one station as a marker on a map, using the type, address and coordinates passed as intent
 * extras.
 */
public class StationMapActivity extends FuelMeUpSgActivity implements
		OnMapReadyCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_map);

		// Stays 0 on success or any result not listed in the switch, so only the four listed
		// failures open the error dialog.
		int isGoogleAvailable = 0;
		switch (GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(getApplicationContext())) {
		case ConnectionResult.SERVICE_MISSING:
			isGoogleAvailable = ConnectionResult.SERVICE_MISSING;
			break;
		case ConnectionResult.SERVICE_DISABLED:
			isGoogleAvailable = ConnectionResult.SERVICE_DISABLED;
			break;
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			isGoogleAvailable = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
			break;
		case ConnectionResult.SUCCESS:
			// Do nothing since it is the default return value.
			break;
		case ConnectionResult.SERVICE_INVALID:
			isGoogleAvailable = ConnectionResult.SERVICE_INVALID;
			break;
		}

		// Display alert dialog if Google Services is unavailable
		if (isGoogleAvailable != 0) {
			Dialog dialog = GoogleApiAvailability.getInstance()
					.getErrorDialog(this, isGoogleAvailable, 1);
			dialog.show();
		}

		MapFragment mapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.map);
		// Map setup continues in onMapReady once the map is available; the layout must contain the
		// map fragment id.
		mapFragment.getMapAsync(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_station_map, menu);
		return true;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Retrieve data from previous activity
		Bundle extras = getIntent().getExtras();
		// Missing latitude or longitude extras read as 0, placing the marker at 0,0.
		String stationType = extras.getString("type");
		String stationAddress = extras.getString("address");
		float stationLatitude = extras.getFloat("latitude");
		float stationLongitude = extras.getFloat("longitude");
		LatLng location = new LatLng(stationLatitude, stationLongitude);

		// Retrieve the map from the map fragment
		MapFragment mapFragment = (MapFragment) getFragmentManager()
				.findFragmentById(R.id.map);
		GoogleMap stationMap = mapFragment.getMap();

		// Place a marker on the map
		stationMap.addMarker(
				new MarkerOptions().position(location).title(stationType)
						.snippet(stationAddress)).showInfoWindow();

		// Set current map view to the particular location
		stationMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 10));

		// Set Map camera view
		stationMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

		// Show my location
		if (ContextCompat.checkSelfPermission(StationMapActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			showLocationServicesDialog(StationMapActivity.this);
		} else {
			if (stationMap != null) {
				stationMap.setMyLocationEnabled(true);
			}
		}
		// Send user activity to Google Analytics
		Tracker tracker = ((FuelMeUpSgApplication) getApplication())
				.getTracker();
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Fuel Station").setAction("View Fuel Station Map")
				.setLabel(stationAddress + "(" + stationType + ")").build());
	}

	/**
	 * Tells that the location permission is missing and offers the location settings.
	 */
	public static void showLocationServicesDialog(final Activity activity) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				activity);
	
		alertDialog.setTitle(R.string.alert_title_locationservices);
		alertDialog.setMessage(R.string.alert_message_locationservices);

		// On pressing OK button, open location settings
		alertDialog.setPositiveButton(R.string.alert_button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivity(intent);
					}
				});

		// On pressing Cancel button
		alertDialog.setNegativeButton(R.string.alert_button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});

		// Show Alert Message
		alertDialog.show();
	}
}
