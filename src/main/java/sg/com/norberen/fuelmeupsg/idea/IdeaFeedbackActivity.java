/*
 * Collects a user's name, email and feedback and posts it to the server. onStart starts the
 * SpiceManager, fills in saved contact details from SharedPreferences and wires the send button. A
 * click checks that all four fields are filled and that the email passes EmailValidator, then
 * shows a sending notice that does not time out, saves the contact details and sends an
 * IdeaFeedbackMessage. The listener removes that notice and shows a result message, clearing the
 * feedback text only when the server reports success. Croutons are cleared in onPause so none
 * outlive the visible screen.
 */
package sg.com.norberen.fuelmeupsg.idea;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgActivity;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.request.IdeaFeedbackMessage;
import sg.com.norberen.fuelmeupsg.request.ideafeedback.IdeaFeedbackJsonRequest;
import sg.com.norberen.fuelmeupsg.request.ideafeedback.IdeaFeedbackRequestWrapper;
import sg.com.norberen.fuelmeupsg.util.Constants;
import sg.com.norberen.fuelmeupsg.util.EmailValidator;
import sg.com.norberen.fuelmeupsg.util.SharedPreferencesHelper;

public class IdeaFeedbackActivity extends FuelMeUpSgActivity {
	/**
	 * Rebuilt from the form on each valid send; it holds the last message sent.
	 */
	private IdeaFeedbackMessage ideaFeedbackMessage;

	private SpiceManager spiceManager = new SpiceManager(
			JacksonSpringAndroidSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idea_feedback);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_idea_feedback, menu);
		return true;
	}

	@Override
	protected void onPause() {
		Crouton.clearCroutonsForActivity(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Stopped in onStop as it is started in onStart, so a send after a pause still runs.
		spiceManager.shouldStop();
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		spiceManager.start(this);
		final EditText firstnameEditText = (EditText) findViewById(R.id.firstnameEditText);
		final EditText lastnameEditText = (EditText) findViewById(R.id.lastnameEditText);
		final EditText emailEditText = (EditText) findViewById(R.id.emailEditText);
		String savedFirstname = SharedPreferencesHelper.getInstance()
				.getSavedFirstName();
		String savedLastname = SharedPreferencesHelper.getInstance()
				.getSavedLastName();
		String savedEmail = SharedPreferencesHelper.getInstance().getSavedEmail();
		// A null or empty saved value leaves the field as it is rather than blanking it.
		if (savedFirstname != null && !savedFirstname.isEmpty()) {
			firstnameEditText.setText(savedFirstname);
		}
		if (savedLastname != null && !savedLastname.isEmpty()) {
			lastnameEditText.setText(savedLastname);
		}
		if (savedEmail != null && !savedEmail.isEmpty()) {
			emailEditText.setText(savedEmail);
		}

		// Add idea feedback events
		Button sendButton = (Button) findViewById(R.id.ideaFeedbackSendButton);
		// Registered again on every onStart; the new listener replaces the previous one.
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmailValidator emailValidator = new EmailValidator();
				final String firstname = firstnameEditText.getText().toString();
				final String lastname = lastnameEditText.getText().toString();
				final String email = emailEditText.getText().toString();
				final EditText feedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
				final String feedback = feedbackEditText.getText().toString();
				String application = getString(R.string.app_title_for_emails);
				String subject = getString(R.string.activity_idea_feedback_subject);

				// The checks run in order, so the user sees only one alert: missing fields first,
				// then a badly formed email.
				if (firstname.isEmpty() || lastname.isEmpty() || email.isEmpty()
						|| feedback.isEmpty()) {
					Crouton.makeText(IdeaFeedbackActivity.this,
							R.string.toast_message_error_submission_incomplete,
							Style.ALERT, R.id.crouton_view_group).show();
				} else if (!emailValidator.validate(email)) {
					Crouton
					.makeText(IdeaFeedbackActivity.this,
							R.string.toast_message_error_submission_email, Style.ALERT,
							R.id.crouton_view_group).show();
				} else {
					Crouton crouton = Crouton.makeText(IdeaFeedbackActivity.this,
							R.string.toast_message_sending, Style.INFO,
							R.id.crouton_view_group);
					// An infinite duration keeps the sending notice up until a listener callback
					// clears it.
					crouton.setConfiguration(Constants.CONFIGURATION_INFINITE);
					crouton.show();

					// Contact details are saved before the outcome is known, so they are filled in
					// next time even if sending fails.
					SharedPreferencesHelper.getInstance().setSavedFirstName(
							firstname);
					SharedPreferencesHelper.getInstance().setSavedLastName(lastname);
					SharedPreferencesHelper.getInstance().setSavedEmail(email);

					ideaFeedbackMessage = new IdeaFeedbackMessage(firstname, lastname,
							email, application, feedback, "", subject);

					// The null cache key and 0 duration send every submission to the server
					// instead of answering it from a cache.
					spiceManager.execute(
							new IdeaFeedbackJsonRequest(ideaFeedbackMessage), null,
							0L,
							new IdeaFeedbackRequestListener());
				}
			}
		});
	}

	///////////////////////////////////////////////////////////
	// Request listener
	///////////////////////////////////////////////////////////
	private class IdeaFeedbackRequestListener implements
	RequestListener<IdeaFeedbackRequestWrapper> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// Removes the indefinite sending notice before the error alert is shown.
			Crouton.clearCroutonsForActivity(IdeaFeedbackActivity.this);
			if (spiceException.getMessage().equals("Network is not available")) {
				Crouton.makeText(IdeaFeedbackActivity.this,
						R.string.toast_message_error_connection, Style.ALERT,
						R.id.crouton_view_group).show();
			} else {
				Crouton.makeText(IdeaFeedbackActivity.this,
						R.string.toast_message_error_server, Style.ALERT,
						R.id.crouton_view_group).show();
			}
		}

		@Override
		public void onRequestSuccess(IdeaFeedbackRequestWrapper feedbackResults) {
			Crouton.clearCroutonsForActivity(IdeaFeedbackActivity.this);
			String success = feedbackResults.getSuccess();
			// A null, empty or "false" value counts as failure; any other text, such as "true",
			// counts as success.
			if (success != null && !success.isEmpty() && !success.equals("false")) {
				EditText feedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
				// Only the feedback box is emptied; the name and email stay for a later message.
				feedbackEditText.setText("");
				Crouton.makeText(IdeaFeedbackActivity.this,
						R.string.toast_message_success_feedback, Style.CONFIRM,
						R.id.crouton_view_group).show();
			} else {
				Crouton.makeText(IdeaFeedbackActivity.this,
						R.string.toast_message_error_feedback, Style.ALERT,
						R.id.crouton_view_group).show();
			}
		}
	}
}
