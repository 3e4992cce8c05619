/*
 * Count read from the count key inside data; an absent key leaves 0, which reads the same as a
 * real zero.
 */
package sg.com.norberen.fuelmeupsg.request.updatecount;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Sits under UpdateCountWrapper.data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateCount {

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
