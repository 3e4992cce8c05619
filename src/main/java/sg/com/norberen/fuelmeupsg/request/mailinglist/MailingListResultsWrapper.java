/*
 * Reply to a mailing-list sign-up: only success is kept, other keys are ignored, and a missing one
 * leaves null.
 */
package sg.com.norberen.fuelmeupsg.request.mailinglist;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MailingListResultsWrapper {

	private String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

}
