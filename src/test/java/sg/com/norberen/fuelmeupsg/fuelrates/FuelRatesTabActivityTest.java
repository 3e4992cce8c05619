package sg.com.norberen.fuelmeupsg.fuelrates;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sg.com.norberen.fuelmeupsg.AppTestCase;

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
}
