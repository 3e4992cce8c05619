/*
 * Wraps the price list under the reply's data key; the list is null, not empty, when that key is
 * absent.
 */
package sg.com.norberen.fuelmeupsg.request.prices;

import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListPrice {

	private List<Price> data;

	public List<Price> getData() {
		return data;
	}

	public void setData(List<Price> data) {
		this.data = data;
	}

}
