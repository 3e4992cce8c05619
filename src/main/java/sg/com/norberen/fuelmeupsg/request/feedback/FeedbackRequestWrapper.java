/*
 * Reply to a feedback post: unknown keys are skipped, and success is kept as text, null when the
 * reply lacks the key.
 */
package sg.com.norberen.fuelmeupsg.request.feedback;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * "success" is "true" or "false".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackRequestWrapper {

	private String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

}
