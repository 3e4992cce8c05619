package sg.com.norberen.fuelmeupsg.idea;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import apistub.ApiServer;
import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;

public class IdeaFeedbackActivityTest extends AppTestCase {

	@Test
	public void tellsAnIncompleteFormOrABadEmailAndSendsAGoodOneKeepingNameAndEmail() throws Exception {
		serve("{}");
		ActivityController<IdeaFeedbackActivity> controller = Robolectric.buildActivity(IdeaFeedbackActivity.class).setup();
		Activity activity = controller.get();
		activity.findViewById(R.id.ideaFeedbackSendButton).performClick();
		waitForCrouton(activity, R.string.toast_message_error_submission_incomplete);

		set(activity, R.id.firstnameEditText, "Ann");
		set(activity, R.id.lastnameEditText, "Tan");
		set(activity, R.id.emailEditText, "ann@example");
		set(activity, R.id.feedbackEditText, "More ideas please");
		activity.findViewById(R.id.ideaFeedbackSendButton).performClick();
		waitForCrouton(activity, R.string.toast_message_error_submission_email);

		controller.pause().resume();
		set(activity, R.id.emailEditText, "ann@example.com");
		activity.findViewById(R.id.ideaFeedbackSendButton).performClick();
		waitFor(() -> text(activity, R.id.feedbackEditText).isEmpty());
		Map<String, Object> sent = ApiServer.posted("feedback").get(0);
		assertEquals("More ideas please", sent.get("feedback"));
		assertEquals("ann@example.com", sent.get("email"));

		controller.pause().stop().destroy();
		Activity next = Robolectric.buildActivity(IdeaFeedbackActivity.class).setup().get();
		assertEquals("Ann", text(next, R.id.firstnameEditText));
		assertEquals("Tan", text(next, R.id.lastnameEditText));
		assertEquals("ann@example.com", text(next, R.id.emailEditText));
	}

	private static void set(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
