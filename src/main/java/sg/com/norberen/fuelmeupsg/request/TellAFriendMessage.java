/*
 * Holds a tell-a-friend post as four strings set once by the constructor; with no setters, Jackson
 * reads them through the getters, giving the keys from, to, message and application.
 */
package sg.com.norberen.fuelmeupsg.request;

/**
 * Body of a tell-a-friend post, written through the getters.
 */
public class TellAFriendMessage {

	private String from;
	private String to;
	private String message;
	private String application;

	public TellAFriendMessage(String from, String to, String message, String application) {
		this.from = from;
		this.to = to;
		this.message = message;
		this.application = application;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMessage() {
		return message;
	}

	public String getApplication() {
		return application;
	}

}
