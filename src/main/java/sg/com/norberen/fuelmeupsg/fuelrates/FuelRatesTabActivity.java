/*
 * Shows an activity whose action bar has four tabs, each backed by a fragment kept in the
 * activity's content area under its own tag. Selecting a tab creates that fragment the first time
 * and reattaches it on later visits. Unselecting a tab clears the back stack and detaches the
 * fragment, so the instance stays in the fragment manager. The selected tab index is saved in the
 * instance state and restored once all tabs exist.
 */
package sg.com.norberen.fuelmeupsg.fuelrates;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgActivity;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.fuelstationlisting.StationTypesListingFragment;
import sg.com.norberen.fuelmeupsg.fuelstationnearby.StationNearbyFragment;

public class FuelRatesTabActivity extends FuelMeUpSgActivity {

	// Create string constants for the fragment tags;
	private static final String TAG_FUEL_RATES_LISTING = "TAG_FUEL_RATES_LISTING";
	private static final String TAG_FUEL_STATIONS_LISTING = "TAG_FUEL_STATIONS_LISTING";
	private static final String TAG_FUEL_STATIONS_NEARBY = "TAG_FUEL_STATIONS_NEARBY";
	private static final String TAG_FUEL_STATIONS_FAVOURITE = "TAG_FUEL_STATIONS_FAVOURITE";

	// Create string constant for current tab selected when orientation changes
	private static final String KEY_TAB_SAVE_IDX = "KEY_TAB_SAVE_IDX";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set main content
		setContentView(R.layout.activity_fuelrates_and_stationlisting_tab);

		// Create and set action bar type
		ActionBar bar = getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Create 4 tabs for fuel rates, fuel stations-by-types, fuel
		// stations-nearby and favourites
		ActionBar.Tab first = bar.newTab();
		first.setCustomView(R.layout.tab_fuelrates_listing);
		first.setTabListener(new TabListener<FuelRatesListingFragment>(
				this, TAG_FUEL_RATES_LISTING, FuelRatesListingFragment.class));
		// The first tab added becomes the selected one, so its listener's onTabSelected runs and
		// its fragment is shown before the other tabs are added.
		bar.addTab(first);

		ActionBar.Tab second = bar.newTab();
		second.setCustomView(R.layout.tab_station_types_listing);
		second.setTabListener(new TabListener<StationTypesListingFragment>(
				this, TAG_FUEL_STATIONS_LISTING,
				StationTypesListingFragment.class));
		bar.addTab(second);

		ActionBar.Tab third = bar.newTab();
		third.setCustomView(R.layout.tab_nearby);
		third.setTabListener(new TabListener<>(this,
				TAG_FUEL_STATIONS_NEARBY, StationNearbyFragment.class));
		bar.addTab(third);

		ActionBar.Tab fourth = bar.newTab();
		fourth.setCustomView(R.layout.tab_favourite);
		fourth.setTabListener(new TabListener<>(this,
				TAG_FUEL_STATIONS_FAVOURITE,
				FuelRatesFavouritesListingFragment.class));
		bar.addTab(fourth);

		// Retrieve on the current saved tab (when orientation changed),
		if (savedInstanceState != null) {
			// This runs only after all four tabs exist, so any saved index from 0 to 3 is valid.
			// If the key is absent, getInt returns 0 and the first tab stays selected.
			int idx = savedInstanceState.getInt(KEY_TAB_SAVE_IDX);
			// Select the tab that was selected before orientation change
			this.getActionBar().setSelectedNavigationItem(idx);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		// Save the user’s current tab state using the key defined
		// above
		saveState.putInt(KEY_TAB_SAVE_IDX,
				this.getActionBar().getSelectedNavigationIndex());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_rates_tab, menu);
		return true;
	}

	/**
	 * One listener is made per tab. Its tag is the key used to find that tab's fragment in the
	 * fragment manager, so each tab needs a distinct tag.
	 */
	public static class TabListener<T extends Fragment> implements
			ActionBar.TabListener {
		private final Activity myActivity;
		private final String myTag;
		private final Class<T> myClass;

		public TabListener(Activity activity, String tag,
				Class<T> cls) {
			myActivity = activity;
			myTag = tag;
			myClass = cls;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			Fragment myFragment = myActivity.getFragmentManager()
					.findFragmentByTag(myTag);

			// With no fragment under the tag, as on the first selection, one is created from the
			// class name and added to the content view. Otherwise the detached instance is
			// reattached, which rebuilds its view.
			if (myFragment == null) {
				myFragment = Fragment.instantiate(myActivity,
						myClass.getName());
				ft.add(android.R.id.content, myFragment, myTag);
			} else {
				ft.attach(myFragment);
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

			FragmentManager fm = myActivity.getFragmentManager();
			Fragment myFragment = fm.findFragmentByTag(myTag);

			if (myFragment != null) {
				// Popping inclusively from the bottom entry empties the whole stack. Screens
				// pushed inside this tab are then not left over the next tab.
				if (fm.getBackStackEntryCount() > 0) {
					fm.popBackStack(
							fm.getBackStackEntryAt(0).getName(),
							FragmentManager.POP_BACK_STACK_INCLUSIVE );
				}

				// Detach, not remove, keeps the fragment registered under its tag, so
				// onTabSelected finds and reattaches it.
				ft.detach(myFragment);
			}
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			FragmentManager fm = myActivity.getFragmentManager();
			// A null name with the inclusive flag pops every back stack entry. This returns the
			// tab to its root fragment.
			fm.popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}
}
