/*
 * Shows the signed-in user's favourite fuel prices. onStart fetches the user's FavouriteFuel
 * records from Parse into favouriteFuelList, then restarts a loader. onCreateLoader turns that
 * list into an OR of fuel and type pairs against PricesContentProvider, and onLoadFinished swaps
 * the cursor into the adapter. Tapping a row drops that pair from the local list, reloads or
 * blanks the view, then deletes the matching Parse records in the background. A signed-out user
 * gets a login dialog instead.
 */
package sg.com.norberen.fuelmeupsg.fuelrates;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mopub.mobileads.MoPubView;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgApplication;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.PricesContentProvider;
import sg.com.norberen.fuelmeupsg.user.LoginActivity;
import sg.com.norberen.fuelmeupsg.util.Constants;
import sg.com.norberen.fuelmeupsg.util.FavouriteFuel;
import sg.com.norberen.fuelmeupsg.util.Utility;

public class FuelRatesFavouritesListingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private ParseUser currentUser;
	/**
	 * The local favourites, which drive the loader's selection; a tap removes an entry before the
	 * server confirms, and a failed delete adds it back.
	 */
	private List<FavouriteFuel> favouriteFuelList;

	private MoPubView moPubView;

	/**
	 * Created in the Parse callback in onStart; the loader is only restarted after this is set, so
	 * loader results always find it.
	 */
	private SimpleCursorAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_fuelrates_favourites_listing, container, false);
		getActivity().setTitle(R.string.title_fragment_fuelrates_favourites_listing);

		setHasOptionsMenu(true);

		// Made here, before onStart, so the Parse callback and click handler always have a list to
		// fill.
		favouriteFuelList = new ArrayList<FavouriteFuel>();

		return fragmentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_fuelrates_favourites_listing, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onStart() {
		super.onStart();

		final ListView listView = (ListView) getView().findViewById(R.id.fuelRatesListingTableView);

		// Read on every start, so signing in and coming back fetches the list again.
		currentUser = ParseUser.getCurrentUser();
		if (currentUser == null) {
			showLoginDialog(getActivity());
		} else {
			// Shown without timeout; cleared in the query callback or in onPause.
			Crouton.makeText(getActivity(), R.string.toast_message_loading, Style.INFO, R.id.crouton_view_group)
					.setConfiguration(Constants.CONFIGURATION_INFINITE).show();

			ParseQuery<FavouriteFuel> query = ParseQuery.getQuery(FavouriteFuel.class);
			// Sorting only orders the selection terms built later, since the loader itself passes
			// a null sort order.
			query.whereEqualTo("owner", currentUser);
			query.addAscendingOrder("pricesFuel");
			query.addAscendingOrder("pricesType");
			query.findInBackground(new FindCallback<FavouriteFuel>() {
				@Override
				public void done(List<FavouriteFuel> results, ParseException e) {
					if (e == null) {
						Crouton.clearCroutonsForActivity(getActivity());

						// Clearing first keeps a repeated onStart from doubling the entries.
						favouriteFuelList.clear();
						favouriteFuelList.addAll(results);

						// Columns map to views by position: type, before, updated and _id go to
						// the type, pricing, updated and star views.
						String[] from = new String[] { "type", "before", "updated", "_id" };
						adapter = new SimpleCursorAdapter(getActivity(), R.layout.rowlayout_prices, null, from,
								new int[] { R.id.type, R.id.pricing, R.id.updated, R.id.starImageView },
								CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
						// Every favourites row is starred, as this list only holds favourites.
						adapter.setViewBinder(new PricesViewBinder() {
							@Override
							protected boolean isFavourite(String type, String fuel) {
								return true;
							}
						});

						listView.setAdapter(adapter);

						// With no favourites the loader is not started, since onCreateLoader would
						// build a null selection.
						if (!favouriteFuelList.isEmpty()) {
							getLoaderManager().restartLoader(0, null, FuelRatesFavouritesListingFragment.this);
						}
					} else {
						Utility.handleParseException(getActivity(), e);
					}
				}
			});
		}

		// Set whether or not a user is signed in; the handler ignores taps while currentUser is
		// null.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				if (currentUser != null) {
					// This message stays until the lookup or a delete ends and clears it.
					Crouton.makeText(getActivity(), R.string.toast_message_saving, Style.INFO, R.id.crouton_view_group)
							.setConfiguration(Constants.CONFIGURATION_INFINITE).show();

					// The adapter returns its cursor already moved to the tapped row; fuel is read
					// here although no view shows it.
					Cursor cursor = (Cursor) adapter.getItemAtPosition(position);
					int columnTypeIdx = cursor.getColumnIndex("type");
					int columnFuelIdx = cursor.getColumnIndex("fuel");
					String type = cursor.getString(columnTypeIdx);
					String fuel = cursor.getString(columnFuelIdx);

					FavouriteFuel favouriteFuel = new FavouriteFuel(type, fuel, currentUser);
					// Matching relies on FavouriteFuel equality; with no match the list is left
					// unchanged.
					if (favouriteFuelList.contains(favouriteFuel)) {
						int idx = favouriteFuelList.indexOf(favouriteFuel);
						favouriteFuelList.remove(idx);
					}

					// For example, with two favourites a tap leaves one, and the reload builds a
					// single clause with two arguments. With none left, an empty adapter replaces
					// the list rather than querying with a null selection.
					if (favouriteFuelList.size() > 0) {
						getLoaderManager().restartLoader(0, null, FuelRatesFavouritesListingFragment.this);
					} else {
						ArrayAdapter<String> blankArrayAdapter = new ArrayAdapter<String>(getActivity(),
								R.layout.rowlayout_prices);
						listView.setAdapter(blankArrayAdapter);
					}

					// The server records are found by owner, type and fuel, so every duplicate of
					// the pair is deleted.
					ParseQuery<FavouriteFuel> query = ParseQuery.getQuery(FavouriteFuel.class);
					query.whereEqualTo("owner", currentUser);
					query.whereEqualTo("pricesType", type);
					query.whereEqualTo("pricesFuel", fuel);
					query.findInBackground(new FindCallback<FavouriteFuel>() {
						@Override
						public void done(List<FavouriteFuel> results, ParseException e) {
							if (e == null && results.size() > 0) {
								for (final FavouriteFuel favouriteFuel : results) {
									favouriteFuel.deleteInBackground(new DeleteCallback() {
										@Override
										public void done(ParseException e) {
											// Each finished delete clears the message, so with
											// several matches the first to finish removes it.
											Crouton.clearCroutonsForActivity(getActivity());
											if (e != null) {
												Utility.handleParseException(getActivity(), e);

												// The entry returns to the local list and appears
												// again at the next loader restart.
												favouriteFuelList.add(favouriteFuel);
											}
										}
									});
								}
							} else {
								// Nothing left to delete, or the lookup failed and is told.
								Crouton.clearCroutonsForActivity(getActivity());
								if (e != null) {
									Utility.handleParseException(getActivity(), e);
								}
							}
						}
					});
				}
			}
		});

		// The banner is looked up in the activity's layout, not in the fragment's view.
		moPubView = (MoPubView) getActivity().findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.mopub_banner_id));
		moPubView.loadAd();

		// Tracking
		Tracker tracker = ((FuelMeUpSgApplication) getActivity().getApplication()).getTracker();
		tracker.setScreenName("Favourites");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Offers the login to a signed-out user; OK opens LoginActivity.
	 */
	static void showLoginDialog(final Activity activity) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle(R.string.alert_title_to_login_signup);
		alertDialog.setMessage(R.string.alert_message_to_login_signup);

		alertDialog.setPositiveButton(R.string.alert_button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		alertDialog.setNegativeButton(R.string.alert_button_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Later only dismisses the dialog; the list stays empty until a later onStart
				// finds a signed-in user.
				dialog.cancel();
			}
		});

		alertDialog.show();
	}

	@Override
	public void onPause() {
		// Removes any message shown without timeout, so it does not outlive the pause.
		Crouton.clearCroutonsForActivity(getActivity());

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Frees the banner set up in onStart.
		moPubView.destroy();

		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// fuel and type are read back by the click handler to identify the tapped favourite.
		String[] projection = new String[] { "_id", "type", "before", "previous_before", "updated", "fuel" };
		String selection = null;
		// Values are bound as arguments so quotes in fuel or type names stay literal
		List<String> selectionArgs = new ArrayList<String>();
		// Favourites (F1, T1) and (F2, T2) give "(fuel=? AND type=?) OR (fuel=? AND type=?)" with
		// arguments F1, T1, F2, T2; fuel is added before type to match each clause.
		for (FavouriteFuel favouriteFuel : favouriteFuelList) {
			if (selection == null) {
				selection = "(fuel=? AND type=?)";
			} else {
				selection += " OR (fuel=? AND type=?)";
			}
			selectionArgs.add(favouriteFuel.getPricesFuel());
			selectionArgs.add(favouriteFuel.getPricesType());
		}
		// An empty list gives both a null selection and null arguments.
		CursorLoader cursorLoader = new CursorLoader(getActivity(), PricesContentProvider.CONTENT_URI, projection,
				selection, selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]), null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The old cursor is not closed here; the loader owns and closes its cursors.
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes the cursor.
		adapter.swapCursor(null);
	}

}
