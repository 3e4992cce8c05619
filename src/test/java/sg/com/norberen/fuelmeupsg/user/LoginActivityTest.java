package sg.com.norberen.fuelmeupsg.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;

public class LoginActivityTest extends AppTestCase {

	private static LoginActivity submit(String username, String password, int button) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.usernameEditText)).setText(username);
		((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
		activity.findViewById(button).performClick();
		return activity;
	}

	private void assertDialog(AlertDialog dialog, int title, int message) {
		assertEquals(app.getString(title), shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void logsInWithTheRightPasswordAndTellsAWrongOne() throws Exception {
		String name = "login" + System.nanoTime();
		ParseUser user = new ParseUser();
		user.setUsername(name);
		user.setPassword("secret");
		user.signUp();
		ParseUser.logOut();

		LoginActivity wrong = submit(name, "wrong", R.id.loginButton);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertDialog(ShadowAlertDialog.getLatestAlertDialog(), R.string.alert_title_login_failed,
				R.string.alert_message_login_failed);
		assertFalse(wrong.isFinishing());
		assertNull(ParseUser.getCurrentUser());

		LoginActivity right = submit(name, "secret", R.id.loginButton);
		waitFor(right::isFinishing);
		assertEquals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId());
	}

	@Test
	public void signsUpANewUserAndTellsATakenName() throws Exception {
		String name = "signup" + System.nanoTime();
		LoginActivity activity = submit(name, "secret", R.id.signupButton);
		waitFor(activity::isFinishing);
		assertEquals(name, ParseUser.getCurrentUser().getUsername());
		assertNotNull(ParseUser.getCurrentUser().getObjectId());
		ParseUser.logOut();

		LoginActivity taken = submit(name, "other", R.id.signupButton);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertDialog(ShadowAlertDialog.getLatestAlertDialog(), R.string.alert_title_signup_failed,
				R.string.alert_message_signup_username_email_taken);
		assertFalse(taken.isFinishing());
	}

	@Test
	public void tellsAnEmptyFieldAndSendsNothing() throws Exception {
		String name = "empty" + System.nanoTime();
		submit("  ", "secret", R.id.loginButton);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alert_message_login_registration_incomplete),
				shadowOf(first).getMessage().toString());

		submit(name, "", R.id.signupButton);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		assertEquals(app.getString(R.string.alert_message_login_registration_incomplete),
				shadowOf(second).getMessage().toString());
		assertNull(ParseUser.getCurrentUser());
		assertEquals(0, ParseUser.getQuery().whereEqualTo("username", name).count());
	}
}
