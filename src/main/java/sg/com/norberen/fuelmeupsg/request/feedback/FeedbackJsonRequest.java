/*
 * Submits user feedback. The constructor keeps the caller-built FeedbackMessage, and
 * loadDataFromNetwork posts it as the JSON body with the authentication headers. The server reply
 * is returned mapped into FeedbackRequestWrapper. The message is held by reference, so edits made
 * after construction but before execution are sent.
 */
package sg.com.norberen.fuelmeupsg.request.feedback;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import sg.com.norberen.fuelmeupsg.request.FeedbackMessage;

public class FeedbackJsonRequest extends
		SpringAndroidSpiceRequest<FeedbackRequestWrapper> {

	private FeedbackMessage feedbackMessage;

	public FeedbackJsonRequest(FeedbackMessage feedbackMessage) {
		super(FeedbackRequestWrapper.class);
		this.feedbackMessage = feedbackMessage;
	}

	@Override
	public FeedbackRequestWrapper loadDataFromNetwork() throws Exception {
		HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_API_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_API_PASSWORD");
        requestHeaders.setContentType(new MediaType("application", "json"));
        
        HttpEntity<FeedbackMessage> requestEntity = new HttpEntity<FeedbackMessage>(feedbackMessage, requestHeaders);
        // IdeaFeedbackJsonRequest posts to this same endpoint; only the body type and the class
        // the reply is mapped into differ.
        ResponseEntity<FeedbackRequestWrapper> response = getRestTemplate().exchange("https://api.fuelapp.example/backend/index.php/api/feedback/", HttpMethod.POST,
        		requestEntity, FeedbackRequestWrapper.class);

		return response.getBody();
	}
	
}
