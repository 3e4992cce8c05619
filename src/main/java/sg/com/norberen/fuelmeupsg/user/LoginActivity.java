/*
 * Shows username and password fields with two buttons: log in calls Parse's background login, and
 * sign up builds a new ParseUser and registers it in the background. Both first check that neither
 * field is empty, and both call finish() on success so the screen that opened this one comes back.
 * Failures are shown in an alert, with a separate message when sign-up hits a taken username or
 * email.
 */
package sg.com.norberen.fuelmeupsg.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgActivity;
import sg.com.norberen.fuelmeupsg.R;

/**
 * Logs a user in, or signs a new one up, through Parse; on success it returns to the screen that
 * opened it.
 */
public class LoginActivity extends FuelMeUpSgActivity {
	private EditText usernameEditText;
	private EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		usernameEditText = (EditText) findViewById(R.id.usernameEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);

		findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops before any network call when a field is empty; isIncomplete has already
				// shown its own dialog.
				if (isIncomplete()) {
					return;
				}
				ParseUser.logInInBackground(getUsername(), getPassword(), new LogInCallback() {
					@Override
					public void done(ParseUser user, ParseException e) {
						// A null user means failure; the exception is not inspected, so every
						// login failure gets the same alert.
						if (user != null) {
							finish();
						} else {
							showAlert(R.string.alert_title_login_failed, R.string.alert_message_login_failed);
						}
					}
				});
			}
		});

		findViewById(R.id.signupButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isIncomplete()) {
					return;
				}
				ParseUser user = new ParseUser();
				user.setUsername(getUsername());
				user.setPassword(getPassword());
				user.signUpInBackground(new SignUpCallback() {
					@Override
					public void done(ParseException e) {
						if (e == null) {
							finish();
						} else if (e.getCode() == ParseException.USERNAME_TAKEN
								|| e.getCode() == ParseException.EMAIL_TAKEN) {
							// A taken username and a taken email share one message, since either
							// code leads here.
							showAlert(R.string.alert_title_signup_failed,
									R.string.alert_message_signup_username_email_taken);
						} else {
							showAlert(R.string.alert_title_signup_failed, R.string.alert_message_signup_failed);
						}
					}
				});
			}
		});
	}

	/**
	 * Trimmed, so spaces around a name neither count as input nor reach Parse; the password is
	 * left as typed, spaces included.
	 */
	private String getUsername() {
		return usernameEditText.getText().toString().trim();
	}

	private String getPassword() {
		return passwordEditText.getText().toString();
	}

	// Both fields are needed to log in or sign up; an empty one is told.
	private boolean isIncomplete() {
		if (getUsername().isEmpty() || getPassword().isEmpty()) {
			new AlertDialog.Builder(this).setMessage(R.string.alert_message_login_registration_incomplete)
					.setPositiveButton(R.string.alert_button_ok, null).show();
			return true;
		}
		return false;
	}

	private void showAlert(int title, int message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.alert_button_ok, null).show();
	}
}
