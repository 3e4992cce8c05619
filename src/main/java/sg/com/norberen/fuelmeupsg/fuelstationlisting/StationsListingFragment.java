package sg.com.norberen.fuelmeupsg.fuelstationlisting;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.StationContentProvider;

/**
 * Lists the stations of the type given in the "type" argument, by address; a station opens its
 * details.
 */
public class StationsListingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private SimpleCursorAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stations_listing, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
				new String[] { "address" }, new int[] { android.R.id.text1 },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		ListView listView = (ListView) getView().findViewById(R.id.listingTableView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle data = new Bundle();
				data.putString("_id", String.valueOf(id));
				open(StationsListingFragment.this, new StationDetailsFragment(), data);
			}
		});

		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Replaces the given fragment with the next one, which goes on the back stack.
	 */
	public static void open(Fragment current, Fragment next, Bundle data) {
		next.setArguments(data);
		FragmentTransaction trans = current.getFragmentManager().beginTransaction();
		trans.replace(current.getId(), next);
		trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trans.addToBackStack(null);
		trans.commit();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri requestURI = Uri.withAppendedPath(StationContentProvider.CONTENT_URI,
				Uri.encode(getArguments().getString("type")));
		return new CursorLoader(getActivity(), requestURI, new String[] { "_id", "address" }, null, null, "address");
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
