package sg.com.norberen.fuelmeupsg.request;

/**
 * Body part naming the server model, serialised as {"model": ...}.
 */
public class ModelMessage extends Message {

	/**
	 * Stays null until setModel is called; nothing here gives a default.
	 */
	private String model;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

}
