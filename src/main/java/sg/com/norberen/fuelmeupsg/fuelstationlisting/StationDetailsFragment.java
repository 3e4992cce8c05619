package sg.com.norberen.fuelmeupsg.fuelstationlisting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mopub.mobileads.MoPubView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgApplication;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contact.ContactFeedbackFragment;
import sg.com.norberen.fuelmeupsg.contentprovider.StationContentProvider;

/**
 * Shows one station's details from the content provider, keeping type, address and coordinates for
 * the map and feedback menu items.
 */
public class StationDetailsFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private String stationType;
	private String stationAddress;
	private float stationLatitude;
	private float stationLongitude;
	
	private MoPubView moPubView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View fragmentView = inflater.inflate(
				R.layout.fragment_station_details, container, false);

		// Set action bar title to depict current fragment
		this.getActivity().setTitle(R.string.title_fragment_station_details);

		// Enable fragment menu
		this.setHasOptionsMenu(true);

		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Loader id 0 is reused if it already exists, so returning to this fragment redelivers the
		// last cursor instead of querying again.
		getLoaderManager().initLoader(0, null, this);	
		
		// Implementation of MoPub banner ad
		moPubView = (MoPubView) getActivity().findViewById(R.id.adview);	
		moPubView.setAdUnitId(getString(R.string.mopub_banner_id));		
		moPubView.loadAd();
		
		// Send fuel station details screen view to Google Analytics
		Tracker t = ((FuelMeUpSgApplication) getActivity().getApplication())
				.getTracker();
		t.setScreenName("Fuel Station Details");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onPause() {
		Crouton.clearCroutonsForActivity(getActivity());
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Destroying the banner view here assumes onStart has run and assigned it.
		moPubView.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_station_details, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_station_details_viewmap:					
					Activity activity = this.getActivity();
					Intent intent = new Intent(activity, StationMapActivity.class);
					// These keys and the float types must match what StationMapActivity reads in
					// onMapReady; before loading finishes they hold null and 0.
					intent.putExtra("type", stationType);
					intent.putExtra("address", stationAddress);
					intent.putExtra("latitude", stationLatitude);
					intent.putExtra("longitude", stationLongitude);
					activity.startActivity(intent);
					// The flag is set after startActivity has already been called.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.overridePendingTransition(
							R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.menu_item_station_details_feedback:			
					// Prepare to replace current fragment with ContactFeedbackFragment
					ContactFeedbackFragment contactFeedback = new ContactFeedbackFragment();
					FragmentTransaction trans = getFragmentManager()
																.beginTransaction();
					Bundle data = new Bundle();
					data.putString("feedback_on_station_address",stationAddress);
					contactFeedback.setArguments(data);
					
					// Commit changes to fragment
					trans.replace(this.getId(), contactFeedback);
					trans.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					trans.addToBackStack(null);
					trans.commit();		
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	//Create a new and initialise the loader
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The arguments must hold either "_id" or "address"; with no id the station is looked up
		// by address, encoded as one path segment.
		String stationId = getArguments().getString("_id");
		Uri requestURI;
		
		// If fuel station id is null, search based on record's address field
		if (stationId == null) {	
			String stationAddress = getArguments().getString("address");
			requestURI = Uri.parse(StationContentProvider.CONTENT_ADDRESS_URI
					+ "/" + Uri.encode(stationAddress));
		} else {
			requestURI = Uri.parse(StationContentProvider.CONTENT_URI
					+ "/" + stationId);
		}
		
		// Create projection array for all fuel station fields
		String[] projection = {
				"_id",
				"type",
				"address",
				"phone",
				"services",
				"latitude",
				"longitude",
		};
		
		CursorLoader loader = new CursorLoader(getActivity(), 
													   requestURI,
													   projection, 
													   null, 
													   null, 
													   null);
		return loader;
	}

	//Called when a previously created loader has finished loading
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty or null result leaves the fields and text views unchanged, so the menu items
		// then pass default values.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			
	        // Create index pointers for each of the columns
	        int typeColumn = cursor.getColumnIndex("type");
	        int addressColumn = cursor.getColumnIndex("address");
	        int phoneColumn = cursor.getColumnIndex("phone");
	        int servicesColumn = cursor.getColumnIndex("services");
	        int latitudeColumn = cursor.getColumnIndex("latitude");
	        int longitudeColumn = cursor.getColumnIndex("longitude");
	        
	        // Retrieve data from the cursor
	        String type = cursor.getString(typeColumn);
	        String address = cursor.getString(addressColumn);
	        String phone = cursor.getString(phoneColumn);
	        String services = cursor.getString(servicesColumn);
	        float latitude = cursor.getFloat(latitudeColumn);
	        float longitude = cursor.getFloat(longitudeColumn);        
	        
	        // Reassign received data to the class's instance variables
	        this.stationType = type;
	        this.stationAddress = address;
	        this.stationLatitude = latitude;
	        this.stationLongitude = longitude;
	        
			// Retrieve handlers to the text views
			final TextView typeTextView = (TextView) getActivity()
					.findViewById(R.id.typeTextView);
			final TextView addressTextView = (TextView) getActivity()
					.findViewById(R.id.addressTextView);
			final TextView telTextView = (TextView) getActivity()
					.findViewById(R.id.telTextView);
			final TextView servicesTextView = (TextView) getActivity()
					.findViewById(R.id.miscInfoTextView);
	        
	        typeTextView.setText(type);
	        addressTextView.setText(address);
	        telTextView.setText(phone);
	        servicesTextView.setText(services);
			
			// Send fuel station details to Google Analytics
			Tracker tracker = ((FuelMeUpSgApplication) getActivity()
					.getApplication()).getTracker();
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Fuel Station")
					.setAction("View Fuel Station Details")
					.setLabel(address + "(" + type + ")").build());
		}
	}

	//Called when a previously created loader is being reset
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
