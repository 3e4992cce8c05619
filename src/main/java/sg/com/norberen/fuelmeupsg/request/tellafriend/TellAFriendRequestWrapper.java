/*
 * Reply to a tell-a-friend post: success is kept as text, other keys are skipped, and a missing
 * key leaves null.
 */
package sg.com.norberen.fuelmeupsg.request.tellafriend;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TellAFriendRequestWrapper {

	private String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

}
