package sg.com.norberen.fuelmeupsg.contact;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.request.FeedbackMessage;
import sg.com.norberen.fuelmeupsg.request.feedback.FeedbackJsonRequest;
import sg.com.norberen.fuelmeupsg.request.feedback.FeedbackRequestWrapper;
import sg.com.norberen.fuelmeupsg.util.Constants;
import sg.com.norberen.fuelmeupsg.util.EmailValidator;
import sg.com.norberen.fuelmeupsg.util.SharedPreferencesHelper;

/**
 * Form for feedback on the station whose address comes in the "feedback_on_station_address"
 * argument; checked and sent as IdeaFeedbackActivity sends feedback on ideas.
 */
public class ContactFeedbackFragment extends Fragment {
	private SpiceManager spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);

	private EditText firstnameEditText;
	private EditText lastnameEditText;
	private EditText emailEditText;
	private EditText feedbackEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_contact_feedback, container, false);
		getActivity().setTitle(R.string.title_fragment_tab_contact_feedback);

		firstnameEditText = (EditText) fragmentView.findViewById(R.id.firstnameEditText);
		lastnameEditText = (EditText) fragmentView.findViewById(R.id.lastnameEditText);
		emailEditText = (EditText) fragmentView.findViewById(R.id.emailEditText);
		feedbackEditText = (EditText) fragmentView.findViewById(R.id.feedbackEditText);

		// Saved name and email are filled in.
		SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance();
		firstnameEditText.setText(preferences.getSavedFirstName());
		lastnameEditText.setText(preferences.getSavedLastName());
		emailEditText.setText(preferences.getSavedEmail());

		fragmentView.findViewById(R.id.contactFeedbackSendButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		spiceManager.start(getActivity());
	}

	@Override
	public void onStop() {
		Crouton.clearCroutonsForActivity(getActivity());
		spiceManager.shouldStop();
		super.onStop();
	}

	private void send() {
		String firstname = firstnameEditText.getText().toString();
		String lastname = lastnameEditText.getText().toString();
		String email = emailEditText.getText().toString();
		String feedback = feedbackEditText.getText().toString();

		if (firstname.isEmpty() || lastname.isEmpty() || email.isEmpty() || feedback.isEmpty()) {
			showMessage(R.string.toast_message_error_submission_incomplete, Style.ALERT);
		} else if (!new EmailValidator().validate(email)) {
			showMessage(R.string.toast_message_error_submission_email, Style.ALERT);
		} else {
			Crouton.makeText(getActivity(), R.string.toast_message_sending, Style.INFO, R.id.crouton_view_group)
					.setConfiguration(Constants.CONFIGURATION_INFINITE).show();

			SharedPreferencesHelper.getInstance().setSavedFirstName(firstname);
			SharedPreferencesHelper.getInstance().setSavedLastName(lastname);
			SharedPreferencesHelper.getInstance().setSavedEmail(email);

			FeedbackMessage feedbackMessage = new FeedbackMessage(firstname, lastname, email,
					getString(R.string.app_title_for_emails), feedback,
					getArguments().getString("feedback_on_station_address"),
					getString(R.string.title_fragment_tab_contact_feedback));
			spiceManager.execute(new FeedbackJsonRequest(feedbackMessage), null, 0L, new FeedbackRequestListener());
		}
	}

	private void showMessage(int message, Style style) {
		Crouton.clearCroutonsForActivity(getActivity());
		Crouton.makeText(getActivity(), message, style, R.id.crouton_view_group).show();
	}

	private class FeedbackRequestListener implements RequestListener<FeedbackRequestWrapper> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			if ("Network is not available".equals(spiceException.getMessage())) {
				showMessage(R.string.toast_message_error_connection, Style.ALERT);
			} else {
				showMessage(R.string.toast_message_error_server, Style.ALERT);
			}
		}

		@Override
		public void onRequestSuccess(FeedbackRequestWrapper feedbackResults) {
			String success = feedbackResults.getSuccess();
			if (success != null && !success.isEmpty() && !success.equals("false")) {
				feedbackEditText.setText("");
				showMessage(R.string.toast_message_success_feedback, Style.CONFIRM);
			} else {
				showMessage(R.string.toast_message_error_feedback, Style.ALERT);
			}
		}
	}
}
