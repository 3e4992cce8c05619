/*
 * Reply holding a single update record under data, not a list as in ListUpdateInfo; data is null
 * when the key is absent.
 */
package sg.com.norberen.fuelmeupsg.request.update;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import sg.com.norberen.fuelmeupsg.request.updateinforequest.UpdateInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateWrapper {

	private UpdateInfo data;

	public UpdateInfo getData() {
		return data;
	}

	public void setData(UpdateInfo data) {
		this.data = data;
	}

}
