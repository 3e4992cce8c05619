/*
 * Immutable body of a mailing-list sign-up: the constructor sets all four fields once, and with no
 * setters the getters are the only way Jackson reads them, so the keys are firstname, lastname,
 * email and application.
 */
package sg.com.norberen.fuelmeupsg.request;

/**
 * Body of a mailing-list sign-up, written through the getters.
 */
public class MailingListMessage {

	private String firstname;
	private String lastname;
	private String email;
	private String application;

	public MailingListMessage(String firstname, String lastname, String email, String application) {
		this.firstname = firstname;
		this.lastname = lastname;
		this.email = email;
		this.application = application;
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

}
