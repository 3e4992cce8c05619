package sg.com.norberen.fuelmeupsg.request;

/**
 * Body part carrying a "yyyy-MM-dd HH:mm:ss" timestamp, serialised as {"modified": ...}.
 */
public class ModifiedMessage extends Message {

	/**
	 * Kept as text; the timestamp format is not checked here.
	 */
	private String modified;

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

}
