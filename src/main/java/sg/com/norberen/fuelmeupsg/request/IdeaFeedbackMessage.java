package sg.com.norberen.fuelmeupsg.request;

/**
 * Feedback about ideas; it is posted to the same endpoint as FeedbackMessage and has the same
 * fields.
 */
public class IdeaFeedbackMessage extends FeedbackMessage {

	/**
	 * Every argument passes to FeedbackMessage unchanged and in the same order; only the type
	 * differs.
	 */
	public IdeaFeedbackMessage(String firstname, String lastname, String email, String application,
			String feedback, String address, String subject) {
		super(firstname, lastname, email, application, feedback, address, subject);
	}

}
