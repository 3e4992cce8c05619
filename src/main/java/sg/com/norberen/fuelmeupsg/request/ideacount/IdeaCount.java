package sg.com.norberen.fuelmeupsg.request.ideacount;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * "data" is how many records are newer than the posted timestamp.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdeaCount {

	/**
	 * A plain int, so it stays 0 when "data" is missing.
	 */
	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

}
