/*
 * Sends feedback about an idea. The constructor keeps the caller's IdeaFeedbackMessage, and
 * loadDataFromNetwork posts it as JSON with the app-key, username and password headers. The reply
 * is mapped into IdeaFeedbackRequestWrapper. The message is held by reference, so changes made
 * before execution are included in the request.
 */
package sg.com.norberen.fuelmeupsg.request.ideafeedback;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import sg.com.norberen.fuelmeupsg.request.IdeaFeedbackMessage;

public class IdeaFeedbackJsonRequest extends SpringAndroidSpiceRequest<IdeaFeedbackRequestWrapper> {


	private IdeaFeedbackMessage feedbackMessage;

	public IdeaFeedbackJsonRequest(IdeaFeedbackMessage feedbackMessage) {
		super(IdeaFeedbackRequestWrapper.class);
		this.feedbackMessage = feedbackMessage;
	}

	@Override
	public IdeaFeedbackRequestWrapper loadDataFromNetwork() throws Exception {
		HttpHeaders requestHeaders = new HttpHeaders();
		requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
		requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_API_USERNAME");
		requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_API_PASSWORD");
		requestHeaders.setContentType(new MediaType("application", "json"));

		HttpEntity<IdeaFeedbackMessage> requestEntity = new HttpEntity<IdeaFeedbackMessage>(feedbackMessage, requestHeaders);
		// FeedbackJsonRequest uses the same feedback endpoint, so the backend has to tell the two
		// kinds of body apart by their JSON fields.
		ResponseEntity<IdeaFeedbackRequestWrapper> response = getRestTemplate().exchange("https://api.fuelapp.example/backend/index.php/api/feedback/", HttpMethod.POST,
				requestEntity, IdeaFeedbackRequestWrapper.class);

		return response.getBody();
	}

}
