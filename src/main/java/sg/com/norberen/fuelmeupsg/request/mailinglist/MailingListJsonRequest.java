/*
 * Sends a mailing-list request. The constructor keeps the caller's MailingListMessage, and
 * loadDataFromNetwork posts it as the JSON body together with the app-key, username and password
 * headers. The reply is returned mapped into MailingListResultsWrapper. The message is stored by
 * reference, so any edits made before execution reach the server.
 */
package sg.com.norberen.fuelmeupsg.request.mailinglist;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import sg.com.norberen.fuelmeupsg.request.MailingListMessage;

public class MailingListJsonRequest extends SpringAndroidSpiceRequest<MailingListResultsWrapper> {

	private MailingListMessage mailingListMessage;

	public MailingListJsonRequest(MailingListMessage mailingListMessage) {
		super(MailingListResultsWrapper.class);
		this.mailingListMessage = mailingListMessage;
	}

	@Override
	public MailingListResultsWrapper loadDataFromNetwork() throws Exception {
		HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_API_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_API_PASSWORD");
        requestHeaders.setContentType(new MediaType("application", "json"));
        
        // The content type is set to application/json so that the message converter writes the
        // message as JSON.
        HttpEntity<MailingListMessage> requestEntity = new HttpEntity<MailingListMessage>(mailingListMessage, requestHeaders);
        // Uses the mailingList path; any network failure or error status is thrown out of
        // loadDataFromNetwork for RoboSpice to report.
        ResponseEntity<MailingListResultsWrapper> response = getRestTemplate().exchange("https://api.fuelapp.example/backend/index.php/api/mailingList/", HttpMethod.POST,
        		requestEntity, MailingListResultsWrapper.class);

		return response.getBody();
	}

}
