/*
 * Reply holding update records as a list under data; absent data leaves null rather than an empty
 * list.
 */
package sg.com.norberen.fuelmeupsg.request.updateinforequest;

import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListUpdateInfo {

	private List<UpdateInfo> data;

	public List<UpdateInfo> getData() {
		return data;
	}

	public void setData(List<UpdateInfo> data) {
		this.data = data;
	}

}
