package sg.com.norberen.fuelmeupsg.request;

/**
 * Body part carrying a "yyyy-MM-dd HH:mm:ss" timestamp, serialised as {"updated": ...}.
 */
public class UpdatedMessage extends Message {

	/**
	 * Kept as text; the timestamp format is not checked here.
	 */
	private String updated;

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

}
