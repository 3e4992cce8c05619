package sg.com.norberen.fuelmeupsg.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.ApiServer;
import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesTabActivity;
import sg.com.norberen.fuelmeupsg.fuelstationlisting.StationDetailsFragmentTest;

public class ContactFeedbackFragmentTest extends AppTestCase {

	@Test
	public void feedbackOnAStationTellsAnIncompleteFormOrABadEmailAndSendsTheStationAddress() throws Exception {
		serve("{}");
		addStation("Shell", "2 Orchard Link", 1.30, 103.83);
		Activity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		StationDetailsFragmentTest.showDetails(activity, "2 Orchard Link");
		shadowOf(activity).clickMenuItem(R.id.menu_item_station_details_feedback);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.contactFeedbackSendButton).performClick();
		waitForCrouton(activity, R.string.toast_message_error_submission_incomplete);

		set(activity, R.id.firstnameEditText, "Ben");
		set(activity, R.id.lastnameEditText, "Lim");
		set(activity, R.id.emailEditText, "ben.example.com");
		set(activity, R.id.feedbackEditText, "Pump 3 is broken");
		activity.findViewById(R.id.contactFeedbackSendButton).performClick();
		waitForCrouton(activity, R.string.toast_message_error_submission_email);

		set(activity, R.id.emailEditText, "ben@example.com");
		activity.findViewById(R.id.contactFeedbackSendButton).performClick();
		waitFor(() -> !ApiServer.posted("feedback").isEmpty());
		assertEquals("2 Orchard Link", ApiServer.posted("feedback").get(0).get("address"));
		assertEquals("Pump 3 is broken", ApiServer.posted("feedback").get(0).get("feedback"));
	}

	private static void set(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
