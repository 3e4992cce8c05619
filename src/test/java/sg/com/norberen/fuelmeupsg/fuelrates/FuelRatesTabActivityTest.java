package sg.com.norberen.fuelmeupsg.fuelrates;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.StationTypeContentProvider;

public class FuelRatesTabActivityTest extends AppTestCase {

	@Test
	public void startsWithFourTabsAndKeepsTheSelectedOneAcrossRecreation() throws Exception {
		serve("{}");
		ActivityController<FuelRatesTabActivity> controller = Robolectric.buildActivity(FuelRatesTabActivity.class)
				.setup();
		ActionBar bar = controller.get().getActionBar();
		assertEquals(4, bar.getTabCount());
		assertEquals(0, bar.getSelectedNavigationIndex());

		bar.setSelectedNavigationItem(2);
		controller.recreate();
		assertEquals(2, controller.get().getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void reselectingATabPopsItsBackStack() throws Exception {
		serve("{}");
		ContentValues type = new ContentValues();
		type.put("name", "esso");
		type.put("title", "Esso");
		type.put("sortorder", 1);
		app.getContentResolver().insert(StationTypeContentProvider.CONTENT_URI, type);
		FuelRatesTabActivity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		ActionBar bar = activity.getActionBar();
		bar.setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView types = (ListView) activity.findViewById(R.id.listingTableView);
		waitFor(() -> types.getCount() == 1);
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, types.getAdapter().getItemId(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

		bar.selectTab(bar.getTabAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
	}
}
