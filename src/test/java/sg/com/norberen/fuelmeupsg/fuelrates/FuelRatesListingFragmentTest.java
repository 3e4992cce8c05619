package sg.com.norberen.fuelmeupsg.fuelrates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.PricesContentProvider;
import sg.com.norberen.fuelmeupsg.util.FavouriteFuel;

public class FuelRatesListingFragmentTest extends AppTestCase {
	static final String PRICES = "{'prices':["
			+ "{'id':1,'type':'Esso','fuel':'92','before':'$2.58','previous_before':'$2.61','updated':'2026-12-01 08:00:00'},"
			+ "{'id':2,'type':'Esso','fuel':'95','before':'$2.69','previous_before':'$2.64','updated':'2026-12-01 08:00:00'},"
			+ "{'id':3,'type':'Shell','fuel':'95','before':'$2.72','previous_before':'$2.72','updated':'2026-12-01 08:00:00'},"
			+ "{'id':4,'type':'Caltex','fuel':'98','before':'-','previous_before':'-','updated':'2026-12-01 08:00:00'},"
			+ "{'id':5,'type':'SPC','fuel':'98','before':'Call','previous_before':'Call','updated':'2026-12-01 08:00:00'},"
			+ "{'id':6,'type':'Shell','fuel':'98','before':'$3.00','previous_before':'N.A.','updated':'2026-11-30 08:00:00'}]}";

	static ListView list(FuelRatesTabActivity activity) {
		return (ListView) activity.findViewById(R.id.fuelRatesListingTableView);
	}

	static String row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.type)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.pricing)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.updated)).getText();
	}

	static int star(ListView list, int i) {
		ImageView star = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.starImageView);
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	static void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	static ParseUser signUp() throws ParseException {
		ParseUser user = new ParseUser();
		user.setUsername("rates" + System.nanoTime());
		user.setPassword("secret");
		user.signUp();
		return user;
	}

	static int favourites(ParseUser user, String type, String fuel) throws ParseException {
		return ParseQuery.getQuery(FavouriteFuel.class).whereEqualTo("owner", user).whereEqualTo("pricesType", type)
				.whereEqualTo("pricesFuel", fuel).count();
	}

	@Test
	public void replacesStoredRatesWithFetchedOnesShownByTheRowRulesAndAsksASignedOutTapToLogIn() throws Exception {
		ContentValues stale = new ContentValues();
		stale.put("type", "Old");
		stale.put("fuel", "91");
		stale.put("before", "$1.00");
		stale.put("previous_before", "$1.00");
		stale.put("updated", "2020-01-01 00:00:00");
		app.getContentResolver().insert(PricesContentProvider.CONTENT_URI, stale);
		serve(PRICES);
		ListView list = list(Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get());
		waitFor(() -> list.getCount() == 6);

		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			rows.add(row(list, i));
		}
		assertEquals(Arrays.asList(
				"Esso (92) | Current: $2.58, down $0.03 from previous | (Last Updated: 01/12/2026)",
				"Esso (95) | Current: $2.69, up $0.05 from previous | (Last Updated: 01/12/2026)",
				"Shell (95) | Current: $2.72, no change from previous | (Last Updated: 01/12/2026)",
				"Caltex (98) | Not Applicable | ",
				"SPC (98) | Call | ",
				"Shell (98) | Current: $3.00, no change from previous | (Last Updated: 30/11/2026)"), rows);

		tap(list, 0);
		assertEquals(app.getString(R.string.alert_title_to_login_signup),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void listsTheRatesAgainOnReturnFromTheFavouritesTab() throws Exception {
		serve(PRICES);
		FuelRatesTabActivity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		waitFor(() -> list(activity).getCount() == 6);
		activity.getActionBar().setSelectedNavigationItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		activity.getActionBar().setSelectedNavigationItem(0);
		waitFor(() -> list(activity).getCount() == 6);
	}

	@Test
	public void starsTheUsersFavouritesAndATapAddsOrRemovesOneOnParse() throws Exception {
		ParseUser user = signUp();
		new FavouriteFuel("Esso", "92", user).save();
		serve(PRICES);
		ListView list = list(Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get());
		waitFor(() -> list.getCount() == 6 && star(list, 0) == R.drawable.btn_star_down);
		assertEquals(R.drawable.btn_star, star(list, 1));

		tap(list, 1);
		assertEquals(R.drawable.btn_star_down, star(list, 1));
		waitFor(() -> favourites(user, "Esso", "95") == 1);

		tap(list, 1);
		assertEquals(R.drawable.btn_star, star(list, 1));
		waitFor(() -> favourites(user, "Esso", "95") == 0);
		assertEquals(1, favourites(user, "Esso", "92"));
	}
}
