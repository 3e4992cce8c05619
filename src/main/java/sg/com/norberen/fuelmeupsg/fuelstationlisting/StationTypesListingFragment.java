package sg.com.norberen.fuelmeupsg.fuelstationlisting;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgApplication;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.StationTypeContentProvider;

/**
 * Lists the station types in their sort order; a type opens the list of its stations.
 */
public class StationTypesListingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private SimpleCursorAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_station_types_listing, container, false);
		getActivity().setTitle(R.string.title_fragment_station_types_listing);
		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
				new String[] { "title" }, new int[] { android.R.id.text1 },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		ListView listView = (ListView) getView().findViewById(R.id.listingTableView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
				Bundle data = new Bundle();
				data.putString("type", cursor.getString(cursor.getColumnIndex("name")));
				StationsListingFragment.open(StationTypesListingFragment.this, new StationsListingFragment(), data);
			}
		});

		getLoaderManager().restartLoader(0, null, this);

		Tracker tracker = ((FuelMeUpSgApplication) getActivity().getApplication()).getTracker();
		tracker.setScreenName("Fuel Station Types");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = new String[] { "_id", "name", "title" };
		return new CursorLoader(getActivity(), StationTypeContentProvider.CONTENT_URI, projection, null, null,
				"sortorder");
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
