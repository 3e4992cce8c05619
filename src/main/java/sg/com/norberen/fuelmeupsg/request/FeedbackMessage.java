package sg.com.norberen.fuelmeupsg.request;

/**
 * Body of a feedback post. Jackson writes it through the getters, so the JSON keys are the field
 * names. address is the station address the feedback is about; it is empty for ideas.
 */
public class FeedbackMessage {

	/**
	 * There are no setters, so the values are fixed once the message is built.
	 */
	private String firstname;
	private String lastname;
	private String email;
	private String application;
	private String feedback;
	private String address;
	private String subject;

	/**
	 * Arguments follow field order. All seven are strings, so two swapped arguments still compile
	 * and are sent under each other's keys.
	 */
	public FeedbackMessage(String firstname, String lastname, String email, String application,
			String feedback, String address, String subject) {
		this.firstname = firstname;
		this.lastname = lastname;
		this.email = email;
		this.application = application;
		this.feedback = feedback;
		this.address = address;
		this.subject = subject;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getEmail() {
		return email;
	}

	public String getApplication() {
		return application;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getAddress() {
		return address;
	}

	public String getSubject() {
		return subject;
	}

}
