package sg.com.norberen.fuelmeupsg.fuelstationnearby;

import android.Manifest;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgApplication;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.StationContentProvider;
import sg.com.norberen.fuelmeupsg.fuelstationlisting.StationDetailsFragment;
import sg.com.norberen.fuelmeupsg.fuelstationlisting.StationMapActivity;
import sg.com.norberen.fuelmeupsg.fuelstationlisting.StationsListingFragment;

/**
 * Lists the stations near the device's location, nearest first; a station opens its details.
 */
public class StationNearbyFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_LONGITUDE = "longitude";

	private SimpleCursorAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_station_nearby, container, false);
		getActivity().setTitle(R.string.title_fragment_tab_station_nearby);
		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, null,
				new String[] { "address", "type" }, new int[] { android.R.id.text1, android.R.id.text2 },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		ListView listView = (ListView) getView().findViewById(R.id.stationNearbyListingTableView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle data = new Bundle();
				data.putString("_id", String.valueOf(id));
				StationsListingFragment.open(StationNearbyFragment.this, new StationDetailsFragment(), data);
			}
		});

		getView().findViewById(R.id.nearbyStationsButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findNearbyStations();
			}
		});

		Tracker tracker = ((FuelMeUpSgApplication) getActivity().getApplication()).getTracker();
		tracker.setScreenName("Fuel Stations Nearby");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	// Takes the last known fix, or waits for the next one, and lists the stations around it.
	private void findNearbyStations() {
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			StationMapActivity.showLocationServicesDialog(getActivity());
			return;
		}

		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			listStationsAround(location);
		} else {
			Toast.makeText(getActivity(), R.string.toast_message_waiting_location, Toast.LENGTH_LONG).show();
			locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (isAdded()) {
						listStationsAround(location);
					}
				}
			}, Looper.getMainLooper());
		}
	}

	private void listStationsAround(Location location) {
		Bundle args = new Bundle();
		args.putDouble(KEY_LATITUDE, location.getLatitude());
		args.putDouble(KEY_LONGITUDE, location.getLongitude());
		getLoaderManager().restartLoader(0, args, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri requestURI = Uri.parse(StationContentProvider.CONTENT_NEARBY_URI + "/type;latitude;longitude/*;"
				+ args.getDouble(KEY_LATITUDE) + ";" + args.getDouble(KEY_LONGITUDE));
		return new CursorLoader(getActivity(), requestURI, new String[] { "_id", "address", "type" }, null, null,
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}
}
