package sg.com.norberen.fuelmeupsg.request;

/**
 * Body part naming the application, serialised as {"application": ...}.
 */
public class ApplicationMessage extends Message {

	/**
	 * Stays null until setApplication is called; the getter's name gives the JSON key.
	 */
	private String application;

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

}
