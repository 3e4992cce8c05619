package sg.com.norberen.fuelmeupsg.fuelrates;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mopub.mobileads.MoPubView;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgApplication;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.PricesContentProvider;
import sg.com.norberen.fuelmeupsg.request.prices.ListPrice;
import sg.com.norberen.fuelmeupsg.request.prices.Price;
import sg.com.norberen.fuelmeupsg.request.prices.PriceJsonRequest;
import sg.com.norberen.fuelmeupsg.util.Constants;
import sg.com.norberen.fuelmeupsg.util.FavouriteFuel;
import sg.com.norberen.fuelmeupsg.util.Utility;

/**
 * Lists every fuel price, fetched from the server on start; a tap adds the row to the signed-in
 * user's favourites, or removes it.
 */
public class FuelRatesListingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private ParseUser currentUser;
	private List<FavouriteFuel> favouriteFuelList;

	private MoPubView moPubView;

	private SimpleCursorAdapter adapter;

	private SpiceManager spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_fuelrates_listing, container, false);
		getActivity().setTitle(R.string.title_fragment_fuelrates_listing);

		setHasOptionsMenu(true);

		favouriteFuelList = new ArrayList<FavouriteFuel>();

		return fragmentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_fuelrates_listing, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onStart() {
		super.onStart();

		Crouton.makeText(getActivity(), R.string.toast_message_loading, Style.INFO, R.id.crouton_view_group)
				.setConfiguration(Constants.CONFIGURATION_INFINITE).show();

		spiceManager.start(getActivity());
		spiceManager.execute(new PriceJsonRequest(), null, 0L, new PriceRequestListener());

		final ListView listView = (ListView) getView().findViewById(R.id.fuelRatesListingTableView);

		String[] from = new String[] { "type", "before", "updated", "_id" };
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.rowlayout_prices, null, from,
				new int[] { R.id.type, R.id.pricing, R.id.updated, R.id.starImageView },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		adapter.setViewBinder(new PricesViewBinder() {
			@Override
			protected boolean isFavourite(String type, String fuel) {
				return currentUser != null && favouriteFuelList.contains(new FavouriteFuel(type, fuel, currentUser));
			}
		});
		listView.setAdapter(adapter);
		getLoaderManager().restartLoader(0, null, this);

		currentUser = ParseUser.getCurrentUser();
		if (currentUser != null) {
			ParseQuery<FavouriteFuel> query = ParseQuery.getQuery(FavouriteFuel.class);
			query.whereEqualTo("owner", currentUser);
			query.findInBackground(new FindCallback<FavouriteFuel>() {
				@Override
				public void done(List<FavouriteFuel> results, ParseException e) {
					if (e == null) {
						favouriteFuelList.clear();
						favouriteFuelList.addAll(results);
						adapter.notifyDataSetChanged();
					} else {
						Utility.handleParseException(getActivity(), e);
					}
				}
			});
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (currentUser == null) {
					FuelRatesFavouritesListingFragment.showLoginDialog(getActivity());
					return;
				}
				// This message stays until the save or delete ends and clears it.
				Crouton.makeText(getActivity(), R.string.toast_message_saving, Style.INFO, R.id.crouton_view_group)
						.setConfiguration(Constants.CONFIGURATION_INFINITE).show();

				Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String fuel = cursor.getString(cursor.getColumnIndex("fuel"));

				final FavouriteFuel favouriteFuel = new FavouriteFuel(type, fuel, currentUser);
				int idx = favouriteFuelList.indexOf(favouriteFuel);
				if (idx >= 0) {
					final FavouriteFuel storedFavouriteFuel = favouriteFuelList.remove(idx);
					storedFavouriteFuel.deleteInBackground(new DeleteCallback() {
						@Override
						public void done(ParseException e) {
							onSaved(e, storedFavouriteFuel, true);
						}
					});
				} else {
					favouriteFuelList.add(favouriteFuel);
					favouriteFuel.saveInBackground(new SaveCallback() {
						@Override
						public void done(ParseException e) {
							onSaved(e, favouriteFuel, false);
						}
					});
				}
				adapter.notifyDataSetChanged();
			}
		});

		moPubView = (MoPubView) getView().findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.mopub_banner_id));
		moPubView.loadAd();

		// Tracking
		Tracker tracker = ((FuelMeUpSgApplication) getActivity().getApplication()).getTracker();
		tracker.setScreenName("Fuel Rates");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	// A failed save or delete is told and the star turns back.
	private void onSaved(ParseException e, FavouriteFuel favouriteFuel, boolean deleted) {
		if (getActivity() == null) {
			return;
		}
		Crouton.clearCroutonsForActivity(getActivity());
		if (e != null) {
			Utility.handleParseException(getActivity(), e);
			if (deleted) {
				favouriteFuelList.add(favouriteFuel);
			} else {
				favouriteFuelList.remove(favouriteFuel);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		Crouton.clearCroutonsForActivity(getActivity());

		super.onPause();
	}

	@Override
	public void onStop() {
		spiceManager.shouldStop();

		super.onStop();
	}

	@Override
	public void onDestroy() {
		moPubView.destroy();

		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = new String[] { "_id", "type", "before", "previous_before", "updated", "fuel" };
		return new CursorLoader(getActivity(), PricesContentProvider.CONTENT_URI, projection, null, null, "fuel, type");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	private class PriceRequestListener implements RequestListener<ListPrice> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Crouton.clearCroutonsForActivity(getActivity());
			if ("Network is not available".equals(spiceException.getMessage())) {
				Toast.makeText(getActivity(), R.string.toast_message_error_connection, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), R.string.toast_message_error_server, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onRequestSuccess(ListPrice listPrice) {
			Crouton.clearCroutonsForActivity(getActivity());

			// The fetched prices replace the stored ones.
			getActivity().getContentResolver().delete(PricesContentProvider.CONTENT_URI, null, null);
			ContentValues values = new ContentValues();
			for (Price price : listPrice.getData()) {
				values.put("_id", price.getId());
				values.put("type", price.getType());
				values.put("fuel", price.getFuel());
				values.put("before", price.getBefore());
				values.put("previous_before", price.getPreviousBefore());
				values.put("updated", price.getUpdated());
				getActivity().getContentResolver().insert(PricesContentProvider.CONTENT_URI, values);
				values.clear();
			}
			getLoaderManager().restartLoader(0, null, FuelRatesListingFragment.this);
		}
	}
}
