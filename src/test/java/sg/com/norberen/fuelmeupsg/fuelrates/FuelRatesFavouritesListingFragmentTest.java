package sg.com.norberen.fuelmeupsg.fuelrates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesListingFragmentTest.favourites;
import static sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesListingFragmentTest.list;
import static sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesListingFragmentTest.row;
import static sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesListingFragmentTest.star;
import static sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesListingFragmentTest.tap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.user.LoginActivity;
import sg.com.norberen.fuelmeupsg.util.FavouriteFuel;

public class FuelRatesFavouritesListingFragmentTest extends AppTestCase {

	@Test
	public void asksASignedOutUserToLogInAndOkOpensTheLoginScreen() throws Exception {
		serve("{}");
		FuelRatesTabActivity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		activity.getActionBar().setSelectedNavigationItem(3);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alert_title_to_login_signup), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsOnlyTheFavouritesPricesAndATapRemovesOneFromTheListAndParse() throws Exception {
		ParseUser user = FuelRatesListingFragmentTest.signUp();
		new FavouriteFuel("Esso", "92", user).save();
		new FavouriteFuel("Shell", "95", user).save();
		serve(FuelRatesListingFragmentTest.PRICES);
		FuelRatesTabActivity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		waitFor(() -> list(activity).getCount() == 6);
		activity.getActionBar().setSelectedNavigationItem(3);
		waitFor(() -> list(activity).getCount() == 2);
		ListView list = list(activity);
		assertEquals("Esso (92) | Current: $2.58, down $0.03 from previous | (Last Updated: 01/12/2026)", row(list, 0));
		assertEquals("Shell (95) | Current: $2.72, no change from previous | (Last Updated: 01/12/2026)", row(list, 1));
		assertEquals(R.drawable.btn_star_down, star(list, 1));

		tap(list, 0);
		waitFor(() -> list.getCount() == 1 && favourites(user, "Esso", "92") == 0);
		assertEquals("Shell (95)", row(list, 0).split(" \\| ")[0]);

		tap(list, 0);
		waitFor(() -> favourites(user, "Shell", "95") == 0);
		assertEquals(0, list.getCount());
	}

	@Test
	public void aTapOnAFavouriteRemovedElsewhereClearsTheSavingMessage() throws Exception {
		ParseUser user = FuelRatesListingFragmentTest.signUp();
		FavouriteFuel favourite = new FavouriteFuel("Esso", "92", user);
		favourite.save();
		serve(FuelRatesListingFragmentTest.PRICES);
		FuelRatesTabActivity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		waitFor(() -> list(activity).getCount() == 6);
		activity.getActionBar().setSelectedNavigationItem(3);
		waitFor(() -> list(activity).getCount() == 1);
		favourite.delete();

		tap(list(activity), 0);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> croutonText(activity) == null);
	}
}
